package com.massivecraft.factions;

import java.util.HashMap;
import java.util.Map;

import us.pellalin.standin.FactionBoard;

/** Stand-in for the FactionsUUID API: the factions by name, the zones among them. */
public final class Factions {
    private static final Factions INSTANCE = new Factions();
    private final Map<String, Faction> factions = new HashMap<>();

    public static Factions getInstance() {
        return INSTANCE;
    }

    /**
     * Unlike the real plug-in, this makes a faction for any unknown name.
     */
    Faction byName(String name) {
        return factions.computeIfAbsent(name, Faction::new);
    }

    public Faction getWilderness() {
        return byName(FactionBoard.WILDERNESS);
    }

    public Faction getSafeZone() {
        return byName(FactionBoard.SAFEZONE);
    }

    public Faction getWarZone() {
        return byName(FactionBoard.WARZONE);
    }
}
