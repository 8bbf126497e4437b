package org.bukkit.event;

/**
 * Stand-in for the game server's API, not the real one: when a handler runs beside others.
 */
public enum EventPriority {
	NORMAL, HIGH
}
