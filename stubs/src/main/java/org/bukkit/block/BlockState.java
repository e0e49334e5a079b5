package org.bukkit.block;

/** Stand-in for the Bukkit server API: what a block holds beside its type. */
public class BlockState {
}
