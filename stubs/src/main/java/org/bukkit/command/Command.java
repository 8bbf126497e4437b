package org.bukkit.command;

/**
 * Stand-in for the game server's API, not the real one: a command declared in plugin.yml.
 */
public class Command {
}
