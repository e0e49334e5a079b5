package org.bukkit.command;

/** Stand-in for the Bukkit server API: a command that can be typed. */
public abstract class Command {
}
