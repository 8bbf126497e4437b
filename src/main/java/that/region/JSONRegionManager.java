/*
 * Persists regions as one JSON object in regionFile, keyed by world name and then player name,
 * each value holding that player's region data. getInstance builds the single manager and loads
 * players, meta and regions in that order, printing any failure and still returning the partly
 * loaded manager. Loading merges the file into the in-memory maps; saving rereads the file,
 * replaces or removes one player's entry and rewrites the whole file.
 */
package that.region;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.entity.Player;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

@SuppressWarnings({"rawtypes", "unchecked"})
public class JSONRegionManager extends RegionManager {

	private static RegionManager instance = null;

	public static RegionManager getInstance() {
		if (instance == null) {
			instance = new JSONRegionManager();
			try {
				instance.loadPlayersFromJSON();
				instance.loadMetaFromJSON();
				instance.loadRegions();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return instance;
	}

	@Override
	public void loadRegions() throws Exception {
		loadRegionsFromJSON();
	}

	public void loadRegionsFromJSON() throws Exception {
		boolean fresh = false;
		// A missing file is created empty and nothing is loaded.
		if (!regionFile.exists()) {
			regionFile.getParentFile().mkdirs();
			regionFile.createNewFile();
			fresh = true;
		}

		if (fresh) return;

		JSONParser parser = new JSONParser();
		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(regionFile)));

		// Only the first line is read, matching the single string that saveRegionToJSON writes; an
		// empty file leaves the maps as they are.
		String line = br.readLine();
		br.close();
		if (line == null || line.equals("")) return;

		JSONObject worlds = (JSONObject) parser.parse(line);
		Set keys = worlds.keySet();
		for (Object oKey : keys) {

			String key = (String) oKey;

			// Existing world maps are kept, so entries already in memory survive and file entries
			// with the same player name replace them.
			if (!regions.containsKey(key)) regions.put(key, new HashMap<String, Region>());

			JSONObject players = (JSONObject) worlds.get(key);
			Set pkeys = players.keySet();
			for (Object pkey : pkeys) {

				String playerName = (String) pkey;
				JSONObject data = (JSONObject) players.get(playerName);

				Region region = new Region(data, playerName);
				Map<String, Region> worldRegions = regions.get(key);
				worldRegions.put(playerName, region);
			}
		}
	}

	@Override
	public void saveRegion(Player player) throws Exception {
		// Uses the world the player is standing in now.
		saveRegion(player.getName(), player.getWorld().getName());
	}

	@Override
	public void saveRegion(String playerName, String worldName) throws Exception {
		saveRegionToJSON(playerName, worldName);
	}

	public void saveRegionToJSON(String playerName, String worldName) throws Exception {
		boolean fresh = false;
		if (!regionFile.exists()) {
			regionFile.getParentFile().mkdirs();
			regionFile.createNewFile();
			fresh = true;
		}

		if (!regions.containsKey(worldName)) regions.put(worldName, new HashMap<String, Region>());

		JSONObject worlds;

		// A newly created file starts from an empty object for this world.
		if (fresh) {
			worlds = new JSONObject();
			worlds.put(worldName, new JSONObject());
		} else {
			JSONParser parser = new JSONParser();
			// The file is reread on every save, so entries for other players and worlds are
			// written back as they were on disk, not from memory.
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(regionFile)));
			String line = br.readLine();
			br.close();

			if (line == null || line.equals(""))
				worlds = new JSONObject();
			else worlds = (JSONObject) parser.parse(line);
		}

		JSONObject world = (JSONObject) worlds.get(worldName);
		if (world == null) {
			world = new JSONObject();
			worlds.put(worldName, world);
		}

		// A player with no region in memory, as after a wipe, is removed from the file.
		Region region = regions.get(worldName).get(playerName);
		if (region == null) world.remove(playerName);
		else world.put(playerName, region.getDataJSON());

		// FileOutputStream truncates the file, so the string written replaces all earlier
		// contents.
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(regionFile)));
		writer.write(worlds.toJSONString());
		writer.flush();
		writer.close();
	}

}
