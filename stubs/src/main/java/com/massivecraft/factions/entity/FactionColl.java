package com.massivecraft.factions.entity;

import java.util.HashMap;
import java.util.Map;

import us.pellalin.standin.FactionBoard;

/** Stand-in for the MassiveCraft Factions API: the factions by name, the zones among them. */
public final class FactionColl {
    private static final FactionColl INSTANCE = new FactionColl();
    private final Map<String, Faction> factions = new HashMap<>();

    public static FactionColl get() {
        return INSTANCE;
    }

    /**
     * Unlike the real plug-in, this makes a faction for any unknown name.
     */
    Faction byName(String name) {
        return factions.computeIfAbsent(name, Faction::new);
    }

    public Faction getNone() {
        return byName(FactionBoard.WILDERNESS);
    }

    public Faction getSafezone() {
        return byName(FactionBoard.SAFEZONE);
    }

    public Faction getWarzone() {
        return byName(FactionBoard.WARZONE);
    }
}
