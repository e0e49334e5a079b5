package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Bukkit server API: a player, whose UUID comes from its name and whose messages are
 * printed as "[name] text" without colour codes.
 */
public class Player implements CommandSender {
    private final String name;
    private final UUID uuid;
    private final PrintStream out;
    private final Set<String> permissions = new HashSet<>();
    private Location location;

    public Player(String name, Location location, PrintStream out) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("Player:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location.clone();
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * Bukkit fires a teleport event that a listener can cancel, which makes this return false;
     * here the move always happens and the result is always true.
     */
    public boolean teleport(Location to) {
        location = to.clone();
        return true;
    }

    /**
     * Only names given to addPermission count here; Bukkit also grants permissions to operators
     * and by their declared defaults.
     */
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + ChatColor.stripColor(message));
    }
}
