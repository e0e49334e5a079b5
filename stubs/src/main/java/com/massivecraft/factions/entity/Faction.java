package com.massivecraft.factions.entity;

import com.massivecraft.factions.Rel;

import us.pellalin.standin.FactionBoard;

/** Stand-in for the MassiveCraft Factions API: a faction, one object for each name. */
public class Faction {
    private final String name;

    Faction(String name) {
        this.name = name;
    }

    public Rel getRelationTo(Faction other) {
        return Rel.valueOf(FactionBoard.relation(name, other.name));
    }
}
