package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.Configuration;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Stand-in for the game server's API, not the real one: the base of a plug-in, whose settings are
 * kept in plugins/<name>/config.yml.
 */
public class JavaPlugin {

	private Server server;

	private PluginDescriptionFile description;

	private Configuration config;

	/**
	 * Called by the server that loads the plug-in, before onEnable.
	 */
	public final void init(Server server, PluginDescriptionFile description) {
		this.server = server;
		this.description = description;
	}

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Configuration getConfig() {
		if (config == null)
			config = new Configuration(new File("plugins/" + description.getName() + "/config.yml"));
		return config;
	}

	public void saveConfig() {
		getConfig().save();
	}

	public void onEnable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

}
