package org.bukkit.event;

import org.bukkit.entity.Player;

/**
 * Stand-in for the game server's API, not the real one: something a player did, which the
 * server keeps unless a listener cancels it.
 */
public abstract class Event implements Cancellable {

	private final Player player;

	private boolean cancelled;

	protected Event(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}

}
