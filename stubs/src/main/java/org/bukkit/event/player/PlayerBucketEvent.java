package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Stand-in for the game server's API, not the real one: a player uses a bucket on a face of a
 * block, which acts on the block beside that face.
 */
public abstract class PlayerBucketEvent extends Event {

	private final Block blockClicked;

	private final BlockFace blockFace;

	protected PlayerBucketEvent(Player player, Block blockClicked, BlockFace blockFace) {
		super(player);
		this.blockClicked = blockClicked;
		this.blockFace = blockFace;
	}

	public Block getBlockClicked() {
		return blockClicked;
	}

	public BlockFace getBlockFace() {
		return blockFace;
	}

}
