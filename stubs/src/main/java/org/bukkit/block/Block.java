package org.bukkit.block;

/**
 * Stand-in for the game server's API, not the real one: the block at x, y, z.
 */
public class Block {

	private final int x, y, z;

	public Block(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public Block getRelative(BlockFace face) {
		return new Block(x + face.x, y + face.y, z + face.z);
	}

}
