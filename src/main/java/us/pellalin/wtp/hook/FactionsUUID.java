/*
 * Checks a location against the FactionsUUID API for the FactionsHook contract. It passes when the
 * faction claiming the location's chunk matches a zone or relation whose flag core has enabled.
 */
package us.pellalin.wtp.hook;

import com.massivecraft.factions.Board;
import com.massivecraft.factions.FLocation;
import com.massivecraft.factions.FPlayers;
import com.massivecraft.factions.Faction;
import com.massivecraft.factions.Factions;
import com.massivecraft.factions.struct.Relation;

import org.bukkit.Location;
import org.bukkit.entity.Player;

import us.pellalin.wtp.Core;

public class FactionsUUID implements FactionsHook {

    @Override
    public boolean check(Core core, Location loc, Player player) {
        Faction wild = Factions.getInstance().getWilderness();
        Faction safe = Factions.getInstance().getSafeZone();
        Faction war = Factions.getInstance().getWarZone();
        Faction faction = Board.getInstance().getFactionAt(new FLocation(loc));
        Faction playerFaction = FPlayers.getInstance().getByPlayer(player).getFaction();

        // One enabled match is enough to return true, and with every flag off the result is false.
        // Zones are compared by object identity; relations are read from the location faction
        // toward the player's faction.
        if ((core.isWild() && wild == faction)
                || (core.isSafe() && safe == faction)
                || (core.isWar() && war == faction)
                || (core.isNeutral() && faction.getRelationTo(playerFaction) == Relation.NEUTRAL)
                || (core.isAlly() && faction.getRelationTo(playerFaction) == Relation.ALLY)
                || (core.isEnemy() && faction.getRelationTo(playerFaction) == Relation.ENEMY)) {

            return true;
        }
        return false;
    }
}
