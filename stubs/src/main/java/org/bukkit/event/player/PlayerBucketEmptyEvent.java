package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;

/**
 * Stand-in for the game server's API, not the real one: a player empties a bucket.
 */
public class PlayerBucketEmptyEvent extends PlayerBucketEvent {

	public PlayerBucketEmptyEvent(Player player, Block blockClicked, BlockFace blockFace) {
		super(player, blockClicked, blockFace);
	}

}
