/*
 * End-to-end tests that run the plug-in in a separate JVM as a console server, type a script of
 * console lines into it and compare the printed lines, in order, with the expected ones. Only
 * fired events, messages to players or the console, and errors print anything, while world, join,
 * op and hold lines stay silent, so each expected list follows just the events and commands. Each
 * test gets a fresh working folder, so config.yml and saved data start empty, and a test that
 * calls play twice sees what the first run saved.
 */
package that.region;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertLinesMatch;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/**
 * Each test plays the plug-in on the stand-in server, started in its own folder as a user starts
 * it, by typing console lines and reading what it prints.
 */
class PluginTest {

	/**
	 * Colour prefix in section-sign form, matching the default format &1[&2TRP&1] &2 after
	 * conversion. Most plug-in messages start with it, but help entries and the console log line
	 * do not.
	 */
	static final String FORMAT = "\u00a71[\u00a72TRP\u00a71] \u00a72";

	static final String DENY = FORMAT + "You can't modify blocks there!";

	/**
	 * Typed without a slash, so it runs as a console command; world is the one world the server
	 * creates at start.
	 */
	static final String ENABLE = "thatregion setworld enable world";

	static final String ENABLED = FORMAT + "Set to enable in world";

	/**
	 * JUnit injects a new empty directory for each test method, and both play calls within one
	 * test share it.
	 */
	@TempDir
	Path folder;

	/**
	 * Starts the server, types the lines and gives back what it printed after enabling the plug-in.
	 */
	List<String> play(String... lines) throws Exception {
		// Uses the same java binary and class path as the test, so the server finds the compiled
		// plug-in, its plugin.yml and the libraries. The encoding flag asks for UTF-8 output to
		// match the reader below, and merging standard error means a stack trace shows up among
		// the printed lines and fails the match.
		Process server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Dsun.stdout.encoding=UTF-8",
				"-cp", System.getProperty("java.class.path"), "standin.ConsoleServer").directory(folder.toFile()).redirectErrorStream(true).start();
		// Closing standard input is what ends the server, because its read loop stops at end of
		// input, so no stop line is needed; without the close, the reading below would never
		// finish.
		try (OutputStream console = server.getOutputStream()) {
			console.write(String.join("\n", lines).getBytes(UTF_8));
		}
		// Reads all output before waiting, so the server cannot block on a full output pipe.
		List<String> printed = new BufferedReader(new InputStreamReader(server.getInputStream(), UTF_8)).lines().collect(Collectors.toList());
		server.waitFor();
		// The first line must be the enable message printed after onEnable, so anything printed
		// while enabling fails here.
		assertEquals("Enabled ThatRegionPlugin", printed.remove(0));
		return printed;
	}

	@Test
	void enablingWritesTheConfigAndColoursTheMessages() throws Exception {
		// A bare thatregion with no arguments is rejected. Starting the plug-in writes the full
		// default config, which is compared as parsed YAML so that key order and quoting don't
		// matter.
		assertLinesMatch(List.of(FORMAT + "Did not recognise input!"), play("thatregion"));
		assertEquals(Map.of("format", "&1[&2TRP&1] &2", "test-id", 352, "max-volume", 1048576, "deny-message", "You can't modify blocks there!"),
				new Yaml().load(Files.readString(folder.resolve("plugins/ThatRegionPlugin/config.yml"))));
	}

	@Test
	void theConfigSetsTheDenyMessageAndTheVolumeThatStopsGrowth() throws Exception {
		Files.createDirectories(folder.resolve("plugins/ThatRegionPlugin"));
		// The quotes are needed because an unquoted value starting with & is read by YAML as an
		// anchor. format and test-id are left out, so their defaults still apply, as the expected
		// FORMAT prefix shows.
		Files.writeString(folder.resolve("plugins/ThatRegionPlugin/config.yml"), "max-volume: 2\ndeny-message: '&cFull!'\n");
		// Volume 2 still grows to 3; the block at 3 is then allowed without growth, so 4 touches nothing.
		assertLinesMatch(List.of(ENABLED, "BlockPlaceEvent allowed", "BlockPlaceEvent allowed", "BlockPlaceEvent allowed", "BlockPlaceEvent allowed",
				"Steve: " + FORMAT + "\u00a7cFull!", "BlockPlaceEvent cancelled"),
				play(ENABLE, "join Steve world", "place Steve 0 64 0", "place Steve 1 64 0", "place Steve 2 64 0", "place Steve 3 64 0", "place Steve 4 64 0"));
	}

	@Test
	void placingAndBreakingAreCheckedAgainstOtherPlayersRegions() throws Exception {
		// assertLinesMatch compares each pair by equality before trying it as a pattern, so the
		// brackets in FORMAT need no escaping. Steve acts first, so his region exists when Alex is
		// checked at x=2 and at z=1. Admin, an op, is allowed at the same x=2.
		assertLinesMatch(List.of(ENABLED,
				"BlockPlaceEvent allowed", "BlockBreakEvent allowed", // Steve's region opens, then grows to x=1
				"Alex: " + DENY, "BlockPlaceEvent cancelled",
				"Alex: " + DENY, "BlockBreakEvent cancelled",
				"Steve: " + DENY, "BlockPlaceEvent cancelled", // a second region in the same world
				"BlockPlaceEvent allowed", // bypass
				"BlockPlaceEvent allowed", "BlockPlaceEvent allowed"), // a world never enabled
				play(ENABLE, "join Steve world", "join Alex world", "op Admin", "join Admin world",
						"place Steve 0 64 0", "break Steve 1 64 0", "place Alex 2 64 0", "break Alex 0 64 1", "place Steve 0 64 5", "place Admin 2 64 0",
						"world other", "join Steve other", "join Alex other", "place Steve 0 64 0", "place Alex 1 64 0"));
	}

	@Test
	void bucketsCheckTheBlockBesideTheClickedFace() throws Exception {
		// WEST steps x by -1, so emptying on the west face of 2 64 0 acts on 1 64 0 and is
		// refused; EAST steps x by +1, so filling on the east face of 1 64 0 acts on 2 64 0 and is
		// allowed.
		assertLinesMatch(List.of(ENABLED, "BlockPlaceEvent allowed", "Alex: " + DENY, "PlayerBucketEmptyEvent cancelled", "PlayerBucketFillEvent allowed"),
				play(ENABLE, "join Steve world", "join Alex world", "place Steve 0 64 0", "empty Alex 2 64 0 WEST", "fill Alex 1 64 0 EAST"));
	}

	@Test
	void adminsLookUpRegionsWithTheTestItem() throws Exception {
		// 352 is the default test-id. Steve's two blocks give volume 2. A lookup cancels the click
		// whether or not a region is found, while another item, or a player without admin rights,
		// leaves the click allowed.
		assertLinesMatch(List.of(ENABLED, "BlockPlaceEvent allowed", "BlockPlaceEvent allowed",
				"Admin: " + FORMAT + "Region: Steve Volume: 2", "PlayerInteractEvent cancelled",
				"Admin: " + FORMAT + "No regions!", "PlayerInteractEvent cancelled",
				"PlayerInteractEvent allowed", // another item
				"PlayerInteractEvent allowed"), // not an admin
				play(ENABLE, "join Steve world", "place Steve 0 64 0", "place Steve 1 64 0", "op Admin", "join Admin world",
						"hold Admin 352", "click Admin 2 64 0", "click Admin 5 64 0", "hold Admin 1", "click Admin 1 64 0", "hold Steve 352", "click Steve 1 64 0"));
	}

	@Test
	void buddiesMayBuildBesideTheOwnersRegionUntilRemoved() throws Exception {
		// alex, Alex and ALEX all refer to the same player, and adding the same buddy twice gives
		// the same reply again.
		assertLinesMatch(List.of(ENABLED, "BlockPlaceEvent allowed",
				"Steve: " + FORMAT + "Alex can now modify blocks within your area.", "BlockPlaceEvent allowed",
				"Steve: " + FORMAT + "Alex can now modify blocks within your area.",
				"Steve: " + FORMAT + "Alex can no longer modify blocks within your area.", "Alex: " + DENY, "BlockPlaceEvent cancelled"),
				play(ENABLE, "join Steve world", "join Alex world", "place Steve 0 64 0",
						"as Steve /thatregion addbuddy alex", "place Alex 1 64 0", "as Steve /thatregion addbuddy Alex",
						"as Steve /thatregion rmbuddy ALEX", "place Alex 0 64 1"));
	}

	@Test
	void helpAndTheAdminCommandRefusal() throws Exception {
		// No world is enabled here, and the commands still answer. Admin, being op, gets the admin
		// entries ahead of the buddy ones. The refused wipe also prints a line with no player
		// prefix, which goes to the console.
		assertLinesMatch(List.of("Steve: " + FORMAT + "Available commands:",
				"Steve: /thatregion addbuddy name - let a friend build with you!", "Steve: /thatregion rmbuddy name - removes the friend!",
				"Admin: " + FORMAT + "Available commands:",
				"Admin: /thatregion wipe name - wipe a players regions!", "Admin: /thatregion wipe name world - wipe a players regions!",
				"Admin: /thatregion setworld enable world - enable for that world!", "Admin: /thatregion setworld disable world - disable for that world!",
				"Admin: /thatregion addbuddy name - let a friend build with you!", "Admin: /thatregion rmbuddy name - removes the friend!",
				"Steve: " + FORMAT + "You don't have permission to do that. Access attempt logged.",
				"Steve tried to access admin commands for ThatRegionPlugin!"),
				play("join Steve world", "op Admin", "join Admin world", "as Steve /thatregion help", "as Admin /thatregion", "as Steve /thatregion wipe Alex"));
	}

	@Test
	void wipeAndSetworldAreSavedForTheNextStart() throws Exception {
		// WORLD finds the world named world, and the reply uses its stored name. Wipe without a
		// world uses the sender's world, and its reply shows Steve rather than the typed steve.
		assertLinesMatch(List.of(FORMAT + "No entries for world", ENABLED, "BlockPlaceEvent allowed", FORMAT + "No entries for Bob in world",
				"Admin: " + FORMAT + "Regions wiped for Steve in world",
				FORMAT + "Use 'enable' or 'disable' to choose. Not maybe!", FORMAT + "There is no world called nowhere!"),
				play("thatregion wipe Steve world", "thatregion setworld enable WORLD", "join Steve world", "place Steve 0 64 0", "thatregion wipe Bob world",
						"op Admin", "join Admin world", "as Admin /thatregion wipe steve", "thatregion setworld maybe world", "thatregion setworld enable nowhere"));
		// Steve's region stays wiped, so Alex may build where it was; then nothing is checked.
		assertLinesMatch(List.of("BlockPlaceEvent allowed", FORMAT + "Set to disable in world", "BlockPlaceEvent allowed"),
				play("join Alex world", "join Steve world", "place Alex 1 64 0", "thatregion setworld disable world", "place Steve 2 64 0"));
	}

	@Test
	void regionsBuddiesAndEnabledWorldsLoadBackAfterARestart() throws Exception {
		// The first run only builds state, Steve's two-block region and Alex as his buddy, saved
		// to the shared folder, and its output is not checked.
		play(ENABLE, "join Steve world", "place Steve 0 64 0", "place Steve 1 64 0", "as Steve /thatregion addbuddy Alex");
		// This run never types ENABLE, so Bob's denial shows that the enabled world, the region
		// and the buddy list were all loaded back from disk.
		assertLinesMatch(List.of("Bob: " + DENY, "BlockPlaceEvent cancelled", "BlockPlaceEvent allowed"),
				play("join Bob world", "join Alex world", "place Bob 2 64 0", "place Alex 0 64 1"));
	}

}
