package com.massivecraft.factions.struct;

/** Stand-in for the FactionsUUID API: how one faction stands to another. */
public enum Relation {
    MEMBER, ALLY, NEUTRAL, ENEMY
}
