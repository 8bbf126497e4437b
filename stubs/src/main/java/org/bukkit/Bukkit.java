package org.bukkit;

import org.bukkit.entity.Player;

/**
 * Stand-in for the game server's API, not the real one: asks the running server for online
 * players and loaded worlds by name, ignoring case.
 */
public final class Bukkit {

	private static Server server;

	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	public static Server getServer() {
		return server;
	}

	public static Player getPlayer(String name) {
		return server.players.get(name.toLowerCase());
	}

	public static World getWorld(String name) {
		return server.worlds.get(name.toLowerCase());
	}

}
