package org.bukkit.plugin;

/**
 * Stand-in for the game server's API, not the real one: what plugin.yml says of a plug-in.
 */
public class PluginDescriptionFile {

	private final String name;

	public PluginDescriptionFile(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
