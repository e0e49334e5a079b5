package us.pellalin.wtp.hook;

import org.bukkit.Location;
import org.bukkit.entity.Player;

import us.pellalin.wtp.Core;

/**
 * One implementation per factions API; true means the location passes the enabled faction filters.
 */
public interface FactionsHook {

    /**
     * Method checks if a location is not blocked
     * by factions.
     *
     * @param plugin the main plugin class
     * @param loc the location to check
     * @param player the player who performed the task
     * @return true if check succeed
     */
    boolean check(Core plugin, Location loc, Player player);
}
