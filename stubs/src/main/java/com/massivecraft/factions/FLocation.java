package com.massivecraft.factions;

import org.bukkit.Location;

import us.pellalin.standin.FactionBoard;

/** Stand-in for the FactionsUUID API: the chunk of a location. */
public final class FLocation {
    final String chunk;

    public FLocation(Location loc) {
        chunk = FactionBoard.chunk(loc);
    }
}
