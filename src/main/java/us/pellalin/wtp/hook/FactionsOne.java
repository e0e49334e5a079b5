/*
 * Accepts every location, ignoring the plugin, location and player it is given.
 */
package us.pellalin.wtp.hook;

import org.bukkit.Location;
import org.bukkit.entity.Player;

import us.pellalin.wtp.Core;

public class FactionsOne implements FactionsHook {

    @Override
    public boolean check(Core plugin, Location loc, Player player) {
        return true;
    }
}
