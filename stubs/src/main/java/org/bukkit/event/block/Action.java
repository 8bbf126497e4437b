package org.bukkit.event.block;

/**
 * Stand-in for the game server's API, not the real one: how a player clicked.
 */
public enum Action {
	RIGHT_CLICK_BLOCK
}
