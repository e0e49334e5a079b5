package org.bukkit;

/** Stand-in for the Bukkit server API: the kinds of block. */
public enum Material {
    AIR, GRASS, WATER, ENDER_STONE, SIGN_POST
}
