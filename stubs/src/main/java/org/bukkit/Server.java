package org.bukkit;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

/**
 * Stand-in for the game server's API, not the real one: the server's players, worlds,
 * operators and permission defaults, which the stand-in server in standin/ fills.
 */
public class Server {

	public final Map<String, Player> players = new HashMap<>(); // Lowercase names, players

	public final Map<String, World> worlds = new HashMap<>(); // Lowercase names, worlds

	public final Set<String> operators = new HashSet<>(); // Lowercase names

	public final Map<String, String> permissions = new HashMap<>(); // Permissions, defaults from plugin.yml

	private final PluginManager pluginManager = new PluginManager();

	public PluginManager getPluginManager() {
		return pluginManager;
	}

}
