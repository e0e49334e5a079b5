package us.pellalin.wtp.hook;

import org.bukkit.Location;
import org.bukkit.entity.Player;

import us.pellalin.wtp.Core;

/**
 * Accepts every location without looking at any faction claim, so this hook never rejects a
 * destination.
 */
public class FactionsOne implements FactionsHook {

    @Override
    public boolean check(Core plugin, Location loc, Player player) {
        boolean wild = plugin.getConfig().getBoolean("factions.wilderness");
        boolean safe = plugin.getConfig().getBoolean("factions.safezone");
        boolean war = plugin.getConfig().getBoolean("factions.warzone");
        boolean neutral = plugin.getConfig().getBoolean("factions.neutral");
        boolean ally = plugin.getConfig().getBoolean("factions.ally");
        boolean enemy = plugin.getConfig().getBoolean("factions.enemy");

        return true;
    }
}
