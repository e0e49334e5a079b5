/*
 * Cancels a player's pending scheduled teleport once they move far enough, using the task map
 * shared through core.
 */
package us.pellalin.wtp.listeners;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

import us.pellalin.wtp.Core;

/**
 * Class listens to the PlayerMoveEvent
 */
public class MoveListener implements Listener {

    private final Core core;

    public MoveListener(Core core) {
        this.core = core;
    }

    @EventHandler
    public void playerMove(PlayerMoveEvent e) {
        Player player = e.getPlayer();
        if (!core.getTask().containsKey(player)) return;

        // Block coordinates are scaled by 0.3 and rounded, so only crossing a cell boundary
        // counts. For example, x 2 to 3 maps 1 to 1 and is ignored, while x 1 to 2 maps 0 to 1 and
        // cancels.
        long fx = Math.round(e.getFrom().getBlockX() * 0.3);
        long fy = Math.round(e.getFrom().getBlockY() * 0.3);
        long fz = Math.round(e.getFrom().getBlockZ() * 0.3);

        long tx = Math.round(e.getTo().getBlockX() * 0.3);
        long ty = Math.round(e.getTo().getBlockY() * 0.3);
        long tz = Math.round(e.getTo().getBlockZ() * 0.3);

        if (fx == tx && fy == ty && fz == tz) return;

        // Removing the entry makes later move events return early.
        core.getServer().getScheduler().cancelTask(core.getTask().get(player));
        core.getTask().remove(player);
        core.getMessages().send(player, "teleport-cancelled");
    }
}
