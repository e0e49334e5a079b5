package us.pellalin.standin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;

/**
 * Stand-in for the claims, members and relations that a Factions plug-in keeps: one board, read by the
 * stand-ins of both Factions APIs and written by the console. Land is claimed by chunk (16 by 16
 * columns); unclaimed land and a player in no faction belong to the wilderness.
 */
public final class FactionBoard {
    public static final String WILDERNESS = "Wilderness";
    public static final String SAFEZONE = "SafeZone";
    public static final String WARZONE = "WarZone";

    private static final Map<String, String> claims = new HashMap<>();
    private static final Map<String, String> members = new HashMap<>();
    private static final Map<String, String> relations = new HashMap<>();

    private FactionBoard() {
    }

    public static void clear() {
        claims.clear();
        members.clear();
        relations.clear();
    }

    /** The board's key of the chunk that holds the location. */
    public static String chunk(Location loc) {
        return chunk(loc.getWorld().getName(), loc.getBlockX() >> 4, loc.getBlockZ() >> 4);
    }

    private static String chunk(String world, int chunkX, int chunkZ) {
        return world + ":" + chunkX + ":" + chunkZ;
    }

    /** The faction claims every chunk that the block rectangle touches. */
    public static void claim(String faction, String world, int x1, int z1, int x2, int z2) {
        for (int cx = Math.min(x1, x2) >> 4; cx <= Math.max(x1, x2) >> 4; cx++) {
            for (int cz = Math.min(z1, z2) >> 4; cz <= Math.max(z1, z2) >> 4; cz++) {
                claims.put(chunk(world, cx, cz), faction);
            }
        }
    }

    public static String factionAt(String chunk) {
        return claims.getOrDefault(chunk, WILDERNESS);
    }

    public static void join(String player, String faction) {
        members.put(player, faction);
    }

    public static String factionOf(String player) {
        return members.getOrDefault(player, WILDERNESS);
    }

    /** Sets the relation both ways: ALLY, NEUTRAL or ENEMY. */
    public static void relate(String a, String b, String relation) {
        relations.put(a + "|" + b, relation);
        relations.put(b + "|" + a, relation);
    }

    /** MEMBER between a faction and itself, else the relation set, NEUTRAL by default. */
    public static String relation(String a, String b) {
        return a.equals(b) ? "MEMBER" : relations.getOrDefault(a + "|" + b, "NEUTRAL");
    }
}
