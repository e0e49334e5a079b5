package com.massivecraft.factions;

import com.massivecraft.factions.struct.Relation;

import us.pellalin.standin.FactionBoard;

/** Stand-in for the FactionsUUID API: a faction, one object for each name. */
public class Faction {
    private final String name;

    Faction(String name) {
        this.name = name;
    }

    public Relation getRelationTo(Faction other) {
        return Relation.valueOf(FactionBoard.relation(name, other.name));
    }
}
