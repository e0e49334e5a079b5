/*
 * Starts a random teleport when a player clicks a sign whose first line is the configured title.
 * It checks permission, the UUID-keyed cooldown and the world before handing off to core.teleport.
 */
package us.pellalin.wtp.listeners;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;

import us.pellalin.wtp.Core;
import us.pellalin.wtp.Util;

/**
 * Class listens to the PlayerInteractEvent
 */
public class SignListener implements Listener {

    private final Core core;

    public SignListener(Core core) {
        this.core = core;
    }

    @EventHandler
    public void signClick(PlayerInteractEvent e) {

        // Matching on the action name accepts both left and right clicks on a block.
        if (!e.getAction().toString().contains("CLICK_BLOCK")) return;
        if (!(e.getClickedBlock().getState() instanceof Sign)) return;

        if (!core.getSignTitle().equals(((Sign) e.getClickedBlock().getState()).getLine(0))) return;

        Player player = e.getPlayer();

        // Any pending teleport is cancelled before the permission and cooldown checks, so a
        // rejected click still stops it.
        if (core.getTask().containsKey(player)) {
            core.getServer().getScheduler().cancelTask(core.getTask().remove(player));
        }

        if (!player.hasPermission("wildtp.wild")) {
            core.getMessages().send(player, "no-permission");
            return;
        }

        // The stored value is an expiry time in milliseconds, and the remaining time is what is
        // shown to the player.
        if (core.getCooldown().containsKey(player.getUniqueId().toString())) {
            if (core.getCooldown().get(player.getUniqueId().toString()) > System.currentTimeMillis()) {
                core.getMessages().send(player, "in-cooldown", Util.timeFromMillis(core.getCooldown().get(player.getUniqueId().toString()) - System.currentTimeMillis()));
                return;
            }
        }

        // This removes an entry that has already expired.
        core.getCooldown().remove(player.getUniqueId().toString());

        Location location = player.getLocation();
        World world = player.getWorld();

        if (core.isUseWorld()) {
            location.setWorld(core.getWorld());
        }

        // The Nether test reads the player's current world even when a configured world replaces
        // the target. With useWorld on, the worlds list is not consulted.
        if (world.getEnvironment().equals(World.Environment.NETHER) || !(core.isUseWorld() || core.getWorlds().contains(player.getWorld()))) {
            core.getMessages().send(player, "disabled-world");
            return;
        }

        core.teleport(player, location.getWorld(), location);
    }
}
