package that.region;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.Configuration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Plugin extends JavaPlugin {

	/**
	 * These run when the plugin is constructed, before onEnable, so the region data is loaded
	 * then.
	 */
	Functions functions = Functions.getInstance();
	RegionManager manager = JSONRegionManager.getInstance();
	RegionListener listener = new RegionListener();

	public static String user_perm = "thatregion.user";
	public static String bypass_perm = "thatregion.bypass";
	public static String admin_perm = "thatregion.admin";
	public static String format = "";
	/**
	 * Item id that RegionListener checks for admin region lookups.
	 */
	public static int test_id = 352; // for test in game
	public static String deny = "You can't modify blocks there!";
	/**
	 * Checked against Region.getVolume() before a region is extended.
	 */
	public static int max_volume = 1048576; // 128x128x64

	@Override
	public void onEnable() {
		getServer().getPluginManager().registerEvents(listener, this);
		Configuration config = getConfig();
		// Each value is read with the current one as default and then written back, so saveConfig
		// adds any missing keys to the file.
		config.set("format", format = config.getString("format", "&1[&2TRP&1] &2"));
		config.set("test-id", test_id = config.getInt("test-id", test_id));
		config.set("max-volume", max_volume = config.getInt("max-volume", max_volume));

		config.set("deny-message", deny = config.getString("deny-message", deny));
		saveConfig();

		// Colour conversion comes after saveConfig, so the config file keeps the '&' codes.
		format = new ColorUtils(format).parse().getMessage(); // convert format to use colour codes

		deny = new ColorUtils(deny).parse().getMessage(); // convert deny to use colour codes
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

		// Two-argument player commands other than wipe. An unknown first word shows help.
		if (args.length == 2 && sender instanceof Player && !args[0].equalsIgnoreCase("wipe")) {
			Player player = (Player) sender;
			if (args[0].equalsIgnoreCase("addbuddy")) {

				// Uses the online player's exact name when one matches, so case lines up with the
				// stored names.
				if (Bukkit.getPlayer(args[1]) != null)
					args[1] = Bukkit.getPlayer(args[1]).getName(); // make sure player name is right

				playerCommand(player, args[0], args[1]);
				return true;
			} else if (args[0].equalsIgnoreCase("rmbuddy")) {

				if (Bukkit.getPlayer(args[1]) != null)
					args[1] = Bukkit.getPlayer(args[1]).getName(); // make sure player name is right

				playerCommand(player, args[0], args[1]);
				return true;
			} else playerCommand(player, "help", null); // display help text anyway
			return true;
		}

		if (args.length == 1 && sender instanceof Player) {
			Player player = (Player) sender;
			playerCommand(player, "help", null); // assume a single argument means help
			return true;
		}

		// '/thatregion wipe name' uses the player's current world
		// '/thatregion wipe name world' console support same syntax as above
		if (args.length == 2 && args[0].equalsIgnoreCase("wipe") && sender instanceof Player) {
			Player player = (Player) sender;
			String world = player.getWorld().getName();
			adminCommand(sender, args[0], args[1], world);
			return true;
		}

		// Three-argument wipe matches only a lowercase "wipe".
		if (args.length == 3 && args[0].equals("wipe")) {
			adminCommand(sender, args[0], args[1], args[2]);
			return true;
		}

		if (args.length == 3 && args[0].equalsIgnoreCase("setworld")) {
			adminCommand(sender, args[0], args[1], args[2]);
			return true;
		}

		// make sure we don't have a failure due to the sender being the console.
		if (!(sender instanceof Player)) {
			sender.sendMessage(format + "Did not recognise input!"); // let them know the plugin works but they need to check their command
			return true; // end the command so the next section doesn't execute.
		}


		// catch any other commands that use player ONLY, because the above might mean other commands are dismissed despite them being in valid ranges
		Player player = (Player) sender;
		playerCommand(player, "help", null); // incorrect usage is likely, so sending the help command is beneficial

		return true;
	}

	/**
	 * value is null only for "help". The user permission is checked before any command, help
	 * included.
	 */
	public void playerCommand(Player player, String command, String value) {


		// check for the users command permission
		if (!player.hasPermission(user_perm)) {
			player.sendMessage(format + "You don't have permission to do that!");
			return;
		}

		if (command.equalsIgnoreCase("addbuddy")) {
			// The confirmation is sent before the friend is actually added.
			player.sendMessage(format + value + " can now modify blocks within your area.");
			functions.addFriend(player, value);
			try {
				manager.savePlayerToJSON(player);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		if (command.equalsIgnoreCase("rmbuddy")) {
			player.sendMessage(format + value + " can no longer modify blocks within your area.");
			functions.removeFriend(player, value);
			try {
				manager.savePlayerToJSON(player);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}

		if (command.equalsIgnoreCase("help")) {
			player.sendMessage(format + "Available commands:");
			if (player.hasPermission(admin_perm)) {
				player.sendMessage("/thatregion wipe name - wipe a players regions!");
				player.sendMessage("/thatregion wipe name world - wipe a players regions!");
				player.sendMessage("/thatregion setworld enable world - enable for that world!");
				player.sendMessage("/thatregion setworld disable world - disable for that world!");
			}
			player.sendMessage("/thatregion addbuddy name - let a friend build with you!");
			player.sendMessage("/thatregion rmbuddy name - removes the friend!");
			return;
		}

	}

	public void adminCommand(CommandSender sender, String command, String value_one, String value_two) {

		// The console always passes this check.
		if (sender instanceof Player && !sender.hasPermission(admin_perm)) {
			sender.sendMessage(format + "You don't have permission to do that. Access attempt logged.");
			System.out.println(((Player) sender).getName() + " tried to access admin commands for " + this.getDescription().getName() + "!");
			return;
		}

		if (command.equalsIgnoreCase("wipe")) {

			String player = value_one;
			String world = value_two;

			// Maps are keyed by exact names, so the names of an online player or a loaded world
			// are normalised first.
			if (Bukkit.getPlayer(player) != null)
				player = Bukkit.getPlayer(player).getName(); // make sure player name is right

			if (Bukkit.getWorld(world) != null)
				world = Bukkit.getWorld(world).getName(); // make sure world name is right

			if (!manager.regions.containsKey(world)) {
				sender.sendMessage(format + "No entries for " + world);
				return;
			}

			if (!manager.regions.get(world).containsKey(player)) {
				sender.sendMessage(format + "No entries for " + player + " in " + world);
				return;
			}
			sender.sendMessage(format + "Regions wiped for " + player + " in " + world);
			manager.regions.get(world).remove(player);

			try {
				manager.saveRegion(player, world);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return;
		}

		if (command.equalsIgnoreCase("setworld")) {

			boolean enable;
			if (value_one.equalsIgnoreCase("enable"))
				enable = true;
			else if (value_one.equalsIgnoreCase("disable"))
				enable = false;
			else {
				sender.sendMessage(format + "Use 'enable' or 'disable' to choose. Not " + value_one + "!");
				return;
			}

			String world = value_two;

			if (Bukkit.getWorld(world) != null)
				world = Bukkit.getWorld(world).getName(); // make sure world name is right

			// Only worlds that are currently loaded are accepted.
			if (Bukkit.getWorld(world) == null) {
				sender.sendMessage(format + "There is no world called " + world + "!");
				return;
			}

			sender.sendMessage(format + "Set to " + value_one + " in " + world);
			functions.setEnabled(Bukkit.getWorld(world), enable);

			try {
				// Enabled-world flags are saved as meta.
				manager.saveMetaToJSON();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
