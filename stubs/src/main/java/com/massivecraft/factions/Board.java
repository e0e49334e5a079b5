package com.massivecraft.factions;

import us.pellalin.standin.FactionBoard;

/** Stand-in for the FactionsUUID API: who owns the land. */
public final class Board {
    private static final Board INSTANCE = new Board();

    public static Board getInstance() {
        return INSTANCE;
    }

    public Faction getFactionAt(FLocation loc) {
        return Factions.getInstance().byName(FactionBoard.factionAt(loc.chunk));
    }
}
