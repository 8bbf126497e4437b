package org.bukkit.block;

/**
 * Stand-in for the game server's API, not the real one: the six faces of a block, each with the
 * step to the block beside it. North is towards negative Z, east towards positive X.
 */
public enum BlockFace {
	NORTH(0, 0, -1), EAST(1, 0, 0), SOUTH(0, 0, 1), WEST(-1, 0, 0), UP(0, 1, 0), DOWN(0, -1, 0);

	final int x, y, z;

	BlockFace(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
