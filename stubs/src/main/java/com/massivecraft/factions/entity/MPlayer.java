package com.massivecraft.factions.entity;

import org.bukkit.entity.Player;

import us.pellalin.standin.FactionBoard;

/** Stand-in for the MassiveCraft Factions API: a player's membership. */
public final class MPlayer {
    private final String name;

    private MPlayer(String name) {
        this.name = name;
    }

    /**
     * Each call makes a new object, not a stored one.
     */
    public static MPlayer get(Player player) {
        return new MPlayer(player.getName());
    }

    public Faction getFaction() {
        return FactionColl.get().byName(FactionBoard.factionOf(name));
    }
}
