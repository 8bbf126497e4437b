package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for the game server's API, not the real one: an online player, whose messages are
 * printed with the name in front. A permission is granted by its default in plugin.yml and
 * whether the player is op; an undeclared one is for ops only.
 */
public class Player implements CommandSender {

	private final String name;

	public World world;

	public ItemStack itemInHand;

	public Player(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public World getWorld() {
		return world;
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println(name + ": " + message);
	}

	@Override
	public boolean hasPermission(String permission) {
		String value = Bukkit.getServer().permissions.getOrDefault(permission, "op");
		boolean op = Bukkit.getServer().operators.contains(name.toLowerCase());
		return value.equals("true") || value.equals(op ? "op" : "not op");
	}

}
