/*
 * Stops a quitting player's pending scheduled teleport so no task stays registered in core's task
 * map.
 */
package us.pellalin.wtp.listeners;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

import us.pellalin.wtp.Core;

/**
 * Class listens to the PlayerQuitEvent
 */
public class QuitListener implements Listener {

    private final Core core;

    public QuitListener(Core core) {
        this.core = core;
    }


    @EventHandler
    public void playerQuit(PlayerQuitEvent e) {
        Player player = e.getPlayer();
        if (!core.getTask().containsKey(player)) return;

        // The task id is read from the map before the entry is removed, so the scheduler still
        // receives a valid id.
        core.getServer().getScheduler().cancelTask(core.getTask().get(player));
        core.getTask().remove(player);
    }

}
