package org.bukkit.event;

/**
 * Stand-in for the game server's API, not the real one: an event whose action the server undoes
 * when it is cancelled.
 */
public interface Cancellable {

	boolean isCancelled();

	void setCancelled(boolean cancel);

}
