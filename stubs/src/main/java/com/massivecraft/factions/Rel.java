package com.massivecraft.factions;

/** Stand-in for the MassiveCraft Factions API: how one faction stands to another. */
public enum Rel {
    MEMBER, ALLY, NEUTRAL, ENEMY
}
