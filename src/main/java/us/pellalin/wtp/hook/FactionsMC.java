/*
 * Checks a location against the MassiveCraft Factions API for the FactionsHook contract. It passes
 * when the faction owning the location matches a zone or a relation whose flag is switched on in
 * core.
 */
package us.pellalin.wtp.hook;

import com.massivecraft.factions.Rel;
import com.massivecraft.factions.entity.BoardColl;
import com.massivecraft.factions.entity.Faction;
import com.massivecraft.factions.entity.FactionColl;
import com.massivecraft.factions.entity.MPlayer;
import com.massivecraft.massivecore.ps.PS;

import org.bukkit.Location;
import org.bukkit.entity.Player;

import us.pellalin.wtp.Core;

public class FactionsMC implements FactionsHook {

    @Override
    public boolean check(Core core, Location loc, Player player) {
        Faction wild = FactionColl.get().getNone();
        Faction safe = FactionColl.get().getSafezone();
        Faction war = FactionColl.get().getWarzone();
        Faction faction = BoardColl.get().getFactionAt(PS.valueOf(loc));
        Faction playerFaction = MPlayer.get(player).getFaction();

        // The six tests are joined by OR, so any one enabled match is enough, and with every flag
        // off the result is false. Zone tests compare faction objects by identity; relation tests
        // take the location faction's relation toward the player's faction.
        if ((core.isWild() && wild == faction)
                || (core.isSafe() && safe == faction)
                || (core.isWar() && war == faction)
                || (core.isNeutral() && faction.getRelationTo(playerFaction) == Rel.NEUTRAL)
                || (core.isAlly() && faction.getRelationTo(playerFaction) == Rel.ALLY)
                || (core.isEnemy() && faction.getRelationTo(playerFaction) == Rel.ENEMY)) {

            return true;
        }
        return false;
    }
}
