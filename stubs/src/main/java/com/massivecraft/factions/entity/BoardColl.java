package com.massivecraft.factions.entity;

import com.massivecraft.massivecore.ps.PS;

import us.pellalin.standin.FactionBoard;

/** Stand-in for the MassiveCraft Factions API: who owns the land. */
public final class BoardColl {
    private static final BoardColl INSTANCE = new BoardColl();

    public static BoardColl get() {
        return INSTANCE;
    }

    public Faction getFactionAt(PS ps) {
        return FactionColl.get().byName(FactionBoard.factionAt(ps.getChunk()));
    }
}
