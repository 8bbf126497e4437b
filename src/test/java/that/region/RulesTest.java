/*
 * Checks the plug-in's rules directly, with no server: region bounds and volume, saving and
 * reloading a region through JSON text, and colour-code conversion.
 */
package that.region;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.Test;

class RulesTest {

	@Test
	void regionBoundsIncludeBothEndsAndGiveTheVolume() {
		Region region = new Region(0, 64, 0, "Steve");
		assertEquals(1, region.getVolume());
		region.maxX = 4;
		assertTrue(region.contains(0, 64, 0) && region.contains(4, 64, 0));
		assertFalse(region.contains(-1, 64, 0) || region.contains(5, 64, 0) || region.contains(0, 65, 0) || region.contains(0, 64, -1));
		// Bounds 0..4 on x with one block on y and z give 5 * 1 * 1 = 5.
		assertEquals(5, region.getVolume());
	}

	@Test
	void savedRegionLoadsBackWithTheSameBounds() throws Exception {
		Region region = new Region(-3, 10, 7, "Steve");
		region.maxX = 2;
		region.minY = 0;
		region.maxZ = 9;
		// Goes through real JSON text and the parser, so the loading constructor receives parsed
		// numbers, not the ints that were put in.
		Region loaded = new Region((JSONObject) new JSONParser().parse(region.getDataJSON().toJSONString()), "Steve");
		assertEquals(List.of(-3, 2, 0, 10, 7, 9), List.of(loaded.minX, loaded.maxX, loaded.minY, loaded.maxY, loaded.minZ, loaded.maxZ));
	}

	@Test
	void onlyLowercaseColourCodesAreConverted() {
		// &a and &9 become section-sign codes; &A (uppercase) and &g (not a colour code) pass
		// through unchanged.
		assertEquals("\u00a7a&A&g\u00a79", new ColorUtils("&a&A&g&9").parse().getMessage());
	}

}
