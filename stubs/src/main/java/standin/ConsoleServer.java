/*
 * Loads plugin.yml from the class path, copies each permission's default into the server, creates
 * the world named world, then builds the main class and enables it. Each non-blank console line is
 * split on spaces and dispatched. Events go to the registered listeners and their outcome is
 * printed, while a missing word or bad number prints the usage and an unknown player or world
 * prints an error.
 */
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the game server that loads the plug-in, not the real one: it creates and enables
 * the plug-in named in plugin.yml, then reads console lines from standard input until "stop",
 * turning them into players, commands and events for the plug-in and printing what it says.
 */
public class ConsoleServer {

	static final String USAGE = "Usage: world NAME | join NAME WORLD | op NAME | hold NAME ITEM_ID | place|break|click NAME X Y Z"
			+ " | fill|empty NAME X Y Z FACE | as NAME /COMMAND ARGS... | COMMAND ARGS... | stop";

	private final Server server = new Server();

	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println(message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};

	private JavaPlugin plugin;

	private Map<String, Object> commands;

	public static void main(String[] args) throws Exception {
		ConsoleServer console = new ConsoleServer();
		console.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop"))
			if (!line.isBlank()) console.run(line.trim().split("\\s+"));
	}

	@SuppressWarnings("unchecked")
	void start() throws Exception {
		Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		commands = (Map<String, Object>) description.get("commands");
		Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) description.get("permissions");
		for (String permission : permissions.keySet())
			server.permissions.put(permission, String.valueOf(permissions.get(permission).get("default")));
		server.worlds.put("world", new World("world"));
		Bukkit.setServer(server);

		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(server, new PluginDescriptionFile((String) description.get("name")));
		plugin.onEnable();
		System.out.println("Enabled " + description.get("name"));
	}

	void run(String[] words) {
		try {
			switch (words[0]) {
			case "world" -> server.worlds.put(words[1].toLowerCase(), new World(words[1]));
			case "join" -> {
				World world = world(words[2]);
				if (Bukkit.getPlayer(words[1]) == null) server.players.put(words[1].toLowerCase(), new Player(words[1]));
				Bukkit.getPlayer(words[1]).world = world;
			}
			case "op" -> server.operators.add(words[1].toLowerCase());
			case "hold" -> player(words[1]).itemInHand = new ItemStack(Integer.parseInt(words[2]));
			case "place" -> fire(new BlockPlaceEvent(player(words[1]), block(words)));
			case "break" -> fire(new BlockBreakEvent(player(words[1]), block(words)));
			case "fill" -> fire(new PlayerBucketFillEvent(player(words[1]), block(words), BlockFace.valueOf(words[5].toUpperCase())));
			case "empty" -> fire(new PlayerBucketEmptyEvent(player(words[1]), block(words), BlockFace.valueOf(words[5].toUpperCase())));
			case "click" -> fire(new PlayerInteractEvent(player(words[1]), Action.RIGHT_CLICK_BLOCK, block(words)));
			case "as" -> command(player(words[1]), words[2].replaceFirst("^/", ""), Arrays.copyOfRange(words, 3, words.length));
			default -> command(console, words[0], Arrays.copyOfRange(words, 1, words.length));
			}
		} catch (IllegalStateException e) {
			System.out.println(e.getMessage());
		} catch (IndexOutOfBoundsException | IllegalArgumentException e) {
			System.out.println(USAGE);
		}
	}

	private World world(String name) {
		if (Bukkit.getWorld(name) == null) throw new IllegalStateException("There is no world " + name);
		return Bukkit.getWorld(name);
	}

	private Player player(String name) {
		if (Bukkit.getPlayer(name) == null) throw new IllegalStateException(name + " is not online");
		return Bukkit.getPlayer(name);
	}

	private Block block(String[] words) {
		return new Block(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
	}

	private void fire(Event event) {
		server.getPluginManager().callEvent(event);
		System.out.println(event.getClass().getSimpleName() + (event.isCancelled() ? " cancelled" : " allowed"));
	}

	private void command(CommandSender sender, String label, String[] args) {
		// Only labels listed under commands in plugin.yml reach the plug-in, and its return value
		// is dropped, whereas Bukkit sends the command's usage message when onCommand returns
		// false.
		if (commands.containsKey(label.toLowerCase()))
			plugin.onCommand(sender, new Command(), label, args);
		else System.out.println("Unknown command: " + label);
	}

}
