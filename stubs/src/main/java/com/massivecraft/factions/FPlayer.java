package com.massivecraft.factions;

import us.pellalin.standin.FactionBoard;

/** Stand-in for the FactionsUUID API: a player's membership. */
public final class FPlayer {
    private final String name;

    FPlayer(String name) {
        this.name = name;
    }

    public Faction getFaction() {
        return Factions.getInstance().byName(FactionBoard.factionOf(name));
    }
}
