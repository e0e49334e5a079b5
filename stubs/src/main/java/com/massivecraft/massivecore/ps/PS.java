package com.massivecraft.massivecore.ps;

import org.bukkit.Location;

import us.pellalin.standin.FactionBoard;

/** Stand-in for the MassiveCraft Factions API: the chunk of a location. */
public final class PS {
    private final String chunk;

    private PS(String chunk) {
        this.chunk = chunk;
    }

    public static PS valueOf(Location loc) {
        return new PS(FactionBoard.chunk(loc));
    }

    public String getChunk() {
        return chunk;
    }
}
