package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Stand-in for the game server's API, not the real one: a player breaks a block.
 */
public class BlockBreakEvent extends Event {

	private final Block block;

	public BlockBreakEvent(Player player, Block block) {
		super(player);
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}

}
