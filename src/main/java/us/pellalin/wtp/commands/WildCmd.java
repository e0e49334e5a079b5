/*
 * Handles the wilderness command for players. A few one-word subcommands are checked first, and
 * anything else becomes a random teleport through Core. Before teleporting it cancels any pending
 * delayed teleport, checks the wildtp.wild permission and the cooldown expiry, and then allows the
 * player's world only if it is not a Nether world and either option 1 is on or the world is in the
 * option 2 list.
 */
package us.pellalin.wtp.commands;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import us.pellalin.wtp.Core;
import us.pellalin.wtp.Util;

public class WildCmd implements CommandExecutor {
    private final Core core;
    
    public WildCmd(Core core) {
        this.core = core;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only players can use this, not the console
        if (!(sender instanceof Player)) return false;
        // Console senders get false back, so Bukkit shows the command's usage text.
        Player player = (Player) sender;
        
        // Some backup permission/hidden command type things
        if (args.length == 1 && args[0].equalsIgnoreCase("info")) {
            // The info subcommand requires no permission.
            player.sendMessage(Util.color("&bWild&aTP &8» &6Made by &cZephyr42 &6- Version &9"
                    + core.getDescription().getVersion()));
            return true;
        }
        // Without wildtp.reload the argument matches none of these checks and is handled as a
        // normal teleport request.
        if (args.length == 1 && args[0].equalsIgnoreCase("reload") && player.hasPermission("wildtp.reload")) {
            // Repeats the loading steps of onEnable in the same order, plus the sign title that no
            // register method reads.
            core.reloadConfig();
            core.registerFactions();
            core.registerWorldOptions();
            core.registerTeleOptions();
            core.registerMessages();
            core.setSignTitle(Util.color(core.getConfig().getString("sign-text")));
            core.getMessages().send(player, "reloaded");
            return true;
        }
        if (args.length == 1 && args[0].equalsIgnoreCase("clear") && player.hasPermission("wildtp.clear")) {
            // Clears every player's cooldown in memory; the file changes only when the plugin is
            // disabled.
            core.getCooldown().clear();
            player.sendMessage(Util.color("&bWild&aTP &8» &aCleared Cooldowns"));
            return true;
        }
        // The debug subcommand also requires no permission and prints the whole cooldown map.
        if (args.length == 1 && args[0].equalsIgnoreCase("debug")) {
            player.sendMessage(Util.color("&e&lUseFactions: &6" + core.isUseFactions()));
            player.sendMessage(Util.color("&e&lUseUUID: &6" + core.isUseUUID()));
            player.sendMessage(Util.color("&e&lHook: &6"
                    + (core.getHook() == null ? "null" : core.getHook().getClass().getName())));
            player.sendMessage(Util.color("&e&lWilderness: &6" + core.isWild()));
            player.sendMessage(Util.color("&e&lSafezone: &6" + core.isSafe()));
            player.sendMessage(Util.color("&e&lWarzone: &6" + core.isWar()));
            player.sendMessage(Util.color("&e&lNeutral: &6" + core.isNeutral()));
            player.sendMessage(Util.color("&e&lAlly: &6" + core.isAlly()));
            player.sendMessage(Util.color("&e&lEnemy: &6" + core.isEnemy()));
            player.sendMessage(Util.color("&e&lList: &6" + core.getCooldown().toString()));
            return true;
        }
        
        // Cancels a pending teleport
        if (core.getTask().containsKey(player)) {
            // remove returns the stored task id, so the pending teleport is cancelled and
            // forgotten in one step, before any permission check.
            core.getServer().getScheduler().cancelTask(core.getTask().remove(player));
        }
    
        if (!player.hasPermission("wildtp.wild")) {
            core.getMessages().send(player, "no-permission");
            return true;
        }
        
        // Checking if they are not in cooldown
        if (core.getCooldown().containsKey(player.getUniqueId().toString())
                && core.getCooldown().get(player.getUniqueId().toString()) > System.currentTimeMillis()) {
            // The argument is the remaining time in milliseconds: an expiry 30000 ms ahead passes
            // 30000.
            core.getMessages().send(player, "in-cooldown", Util.timeFromMillis(core.getCooldown()
                    .get(player.getUniqueId().toString()) - System.currentTimeMillis()));
            return true;
        }
        // Reached only when there is no entry or the expiry has passed, so stale entries are
        // dropped here.
        core.getCooldown().remove(player.getUniqueId().toString());
        
        // Save the original location and world
        Location originalLocation = player.getLocation();
        // With option 1, the location's world is swapped for the configured world below, so
        // teleport searches that world and measures distance from the player's coordinates placed
        // in it.
        World world = player.getWorld();
        
        // Excludes the nether; allowed are all worlds with "option 1" or the worlds listed for "option 2"
        if (!world.getEnvironment().equals(World.Environment.NETHER) && (core.isUseWorld() || core.getWorlds().contains(player.getWorld()))) {
            // Option 1 then the world changed to the desired world as specified
            if (core.isUseWorld()) originalLocation.setWorld(core.getWorld());
            
            // Send player away on the quest of trying to find a new location
            core.teleport(player, originalLocation.getWorld(), originalLocation);
            // Core.teleport handles the cooldown and any delay from here.
            return true;
        }
        
        // The world is disallowed for the command, end our encounter.
        core.getMessages().send(player, "disabled-world");
        // Nether worlds, and worlds outside both options, end up here.
        return true;
    }
    
}
