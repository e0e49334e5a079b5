package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

/**
 * Stand-in for the Bukkit server API: a world 256 blocks high. Normal and Nether worlds are flat, grass
 * up to y 64; the End is empty. Blocks set since are kept by position, and signs with their lines.
 */
public class World {
    public enum Environment { NORMAL, NETHER, THE_END }

    private final String name;
    private final Environment environment;
    private final Map<String, Material> blocks = new HashMap<>();
    private final Map<String, String[]> signs = new HashMap<>();

    public World(String name, Environment environment) {
        this.name = name;
        this.environment = environment;
    }

    public String getName() {
        return name;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Block getBlockAt(Location loc) {
        return getBlockAt(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());
    }

    /** The top block of the column that is not air, or the air block at y 0 when there is none. */
    public Block getHighestBlockAt(int x, int z) {
        for (int y = 255; y > 0; y--) {
            if (getType(x, y, z) != Material.AIR) return getBlockAt(x, y, z);
        }
        return getBlockAt(x, 0, z);
    }

    public Material getType(int x, int y, int z) {
        Material set = blocks.get(key(x, y, z));
        if (set != null) return set;
        return environment != Environment.THE_END && y >= 0 && y <= 64 ? Material.GRASS : Material.AIR;
    }

    public void setType(int x, int y, int z, Material type) {
        blocks.put(key(x, y, z), type);
    }

    public String[] getSignLines(int x, int y, int z) {
        return signs.getOrDefault(key(x, y, z), new String[] {"", "", "", ""});
    }

    public void setSignLines(int x, int y, int z, String... lines) {
        signs.put(key(x, y, z), lines);
    }

    private static String key(int x, int y, int z) {
        return x + "," + y + "," + z;
    }
}
