package com.massivecraft.factions;

import org.bukkit.entity.Player;

/** Stand-in for the FactionsUUID API: the players' memberships. */
public final class FPlayers {
    private static final FPlayers INSTANCE = new FPlayers();

    public static FPlayers getInstance() {
        return INSTANCE;
    }

    public FPlayer getByPlayer(Player player) {
        return new FPlayer(player.getName());
    }
}
