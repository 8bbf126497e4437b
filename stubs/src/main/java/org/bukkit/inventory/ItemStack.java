package org.bukkit.inventory;

/**
 * Stand-in for the game server's API, not the real one: an item, known by its type id.
 */
public class ItemStack {

	private final int typeId;

	public ItemStack(int typeId) {
		this.typeId = typeId;
	}

	public int getTypeId() {
		return typeId;
	}

}
