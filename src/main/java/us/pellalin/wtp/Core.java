/*
 * Runs a Bukkit plugin that sends players to a random spot inside a configured X/Z box. onEnable
 * loads config values into fields through the register methods, hooks up the command and
 * listeners, and reads saved cooldowns. onDisable cancels scheduled tasks and writes the cooldowns
 * back to cooldowns.yml. teleport picks a spot with newLoc and retries past water or rejected
 * faction land until a time limit runs out. It then moves the player at once, or later through a
 * scheduled task. The cooldown and task maps are shared with other classes through their getters.
 */
package us.pellalin.wtp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

import us.pellalin.wtp.commands.WildCmd;
import us.pellalin.wtp.hook.FactionsHook;
import us.pellalin.wtp.listeners.MoveListener;
import us.pellalin.wtp.listeners.QuitListener;
import us.pellalin.wtp.listeners.SignListener;

public class Core extends JavaPlugin implements Listener {
    /**
     * Maps a player's UUID string to the epoch-millisecond time their cooldown ends; entries are
     * written by teleport and read or removed by WildCmd.
     */
    private final Map<String, Long> cooldown = new HashMap<>();
    /**
     * Maps each player with a delayed teleport waiting to the scheduler task id, so that task can
     * be cancelled before it fires.
     */
    private final Map<Player, Integer> task = new HashMap<>();
    
    /**
     * Stays null until registerFactions loads a hook; a failed reflective load also leaves it at
     * its previous value.
     */
    private FactionsHook hook = null;
    private boolean useUUID;
    
    /**
     * Zone flags read from the factions.* keys; this class only stores them and exposes them
     * through getters and setters.
     */
    private boolean useFactions;
    private boolean wild;
    private boolean safe;
    private boolean war;
    private boolean neutral;
    private boolean ally;
    private boolean enemy;
    
    private boolean useWorld;
    private World world;
    private final List<World> worlds = new ArrayList<>();
    
    private double teleDelay;
    private double teleCooldown;
    /**
     * Bounds of the box that newLoc draws random X and Z values from.
     */
    private double minX, maxX;
    private double minZ, maxZ;
    private boolean noWater;
    
    private String signTitle;
    private String cordsFormat;
    
    private Util.Messages messages;
    
    @Override
    public void onEnable() {
        // saveDefaultConfig writes the bundled config only when no file exists, and reloadConfig
        // then reads whatever is on disk.
        saveDefaultConfig();
        reloadConfig();
        registerFactions();
        registerWorldOptions();
        registerTeleOptions();
        registerMessages();
        
        // Read here and again by the reload subcommand, because it is not part of any register
        // method.
        signTitle = Util.color(getConfig().getString("sign-text"));
        
        getCommand("wilderness").setExecutor(new WildCmd(this));
        getServer().getPluginManager().registerEvents(new MoveListener(this), this);
        getServer().getPluginManager().registerEvents(new QuitListener(this), this);
        getServer().getPluginManager().registerEvents(new SignListener(this), this);
    
        // Each key under Cooldowns is a UUID string and each value is an expiry time; parsing
        // through toString accepts both int and long YAML numbers.
        YamlConfiguration storage = Util.getConfiguration(Util.getFile(this, "cooldowns.yml", true));
        if (storage.isConfigurationSection("Cooldowns")) {
            storage.getConfigurationSection("Cooldowns").getValues(false).forEach((k, v) ->
                cooldown.put(k, Long.valueOf(v.toString())));
        }
    }
    
    @Override
    public void onDisable() {
        // Cancelling stops any pending delayed teleport from firing after disable, so the stored
        // task ids no longer mean anything and are dropped.
        getServer().getScheduler().cancelTasks(this);
        task.clear();
        
        YamlConfiguration storage = Util.getConfiguration(Util.getFile(this, "cooldowns.yml", true));
        // The whole map is written, including expired entries, since those are removed only when
        // the player next runs the command.
        storage.set("Cooldowns", cooldown);
        Util.save(this, storage, "cooldowns.yml");
        cooldown.clear();
    }
    
    public void registerFactions() {
        // Factions support needs both the config flag and an enabled Factions plugin; otherwise
        // the method returns before reading the zone flags, which then keep their earlier values.
        useFactions = getConfig().getBoolean("factions.enabled") &&
                getServer().getPluginManager().isPluginEnabled("Factions");
        if (!useFactions) return;
        
        // The author list of the installed Factions plugin chooses which hook class to load.
        useUUID = getServer().getPluginManager().getPlugin("Factions")
                .getDescription().getAuthors().contains("factionsdev");
        
        wild = getConfig().getBoolean("factions.wilderness");
        safe = getConfig().getBoolean("factions.safezone");
        war = getConfig().getBoolean("factions.warzone");
        neutral = getConfig().getBoolean("factions.neutral");
        ally = getConfig().getBoolean("factions.ally");
        enemy = getConfig().getBoolean("factions.enemy");
        
        try {
            // Builds the class name FactionsUUID or FactionsMC in the hook package and
            // instantiates it reflectively, so only the chosen one is loaded.
            hook = (FactionsHook) Class.forName("us.pellalin.wtp.hook.Factions" + (useUUID ? "UUID" : "MC")).newInstance();
        } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
    
    public void registerWorldOptions() {
        // Option 1
        useWorld = getConfig().getBoolean("world-teleportation.option-1");
        // Any exception while resolving worlds is printed, and the remaining steps in the block
        // are skipped.
        try {
            world = getServer().getWorld(getConfig().getString("world-teleportation.teleport-world"));
            
            // Option 2
            worlds.clear();
            // The list is rebuilt on each call; a name with no loaded world adds a null entry.
            getConfig().getStringList("world-teleportation.command-worlds").forEach(s -> worlds.add(getServer().getWorld(s)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void registerTeleOptions() {
        // Delay and cooldown are in seconds: teleport turns the delay into ticks (times 20) and
        // the cooldown into milliseconds (times 1000).
        teleDelay = getConfig().getDouble("teleportation.delay");
        teleCooldown = getConfig().getDouble("teleportation.cooldown");
        noWater = getConfig().getBoolean("teleportation.no-teleport-in-water");
        minX = getConfig().getDouble("teleportation.minimum-x");
        maxX = getConfig().getDouble("teleportation.maximum-x");
        minZ = getConfig().getDouble("teleportation.minimum-z");
        maxZ = getConfig().getDouble("teleportation.maximum-z");
    }
    
    public void registerMessages() {
        cordsFormat = getConfig().getString("cords-format");
        
        messages = new Util.Messages(this);
        // An empty teleport-cancelled message is treated as a sign that the default message set is
        // missing, so all defaults are written and saved.
        if (messages.getMessage("teleport-cancelled").isEmpty()) {
            messages.put("prefix", "&bWild&aTP &8» &7");
            messages.put("disabled-world", "The world you are in does not allow that command");
            messages.put("teleport-cancelled", "Teleporting cancelled because you moved");
            messages.put("no-permission", "You do not have permission for that");
            messages.put("reloaded", "Updated the configuration file");
            messages.put("teleporting", "Teleporting to random location. Please wait &e%s &7seconds.");
            // Callers fill these three %s slots with the coordinates, the world name and the
            // distance, in that order.
            messages.put("teleported", "You were teleported to &e%s &7in &e%s &7(&e%s &7blocks away)");
            messages.put("in-cooldown", "You are currently in cooldown for &e%s &7seconds");
            messages.saveMessages();
        }
        // Checked on its own so that a message store holding the other keys but not this one still
        // gets it added.
        if (messages.getMessage("water-failure").isEmpty()) {
            messages.put("water-failure", "Could not find a valid location outside water during the time to teleport");
            messages.saveMessages();
        }
    }
    
    // This method finds a new location to look in on the map
    private Location newLoc(World world, boolean end) {
        // Uniform pick inside the box: with minX -1000, maxX 1000 and nextDouble 0.25, x is
        // floor(-1000 + 2000 * 0.25) = -500.
        int x = (int) Math.floor(minX + (maxX - minX) * new Random().nextDouble());
        int z = (int) Math.floor(minZ + (maxZ - minZ) * new Random().nextDouble());
        // The highest block's location is cloned so later setY and add calls change only this
        // copy.
        Location loc = world.getHighestBlockAt(x, z).getLocation().clone();
        // In the End the top block of an empty column is air, so a random Y from 0 to 255 is used
        // instead.
        if (end && loc.getBlock().getType() == Material.AIR) {
            loc.setY(new Random().nextInt(256));
        }
        return loc;
    }
    
    // Finds a location and teleports the player there, right away or after the delay
    public void teleport(Player player, World world, Location original) {
        // End worlds skip the water check and get random heights and a placed floor block.
        boolean end = world.getEnvironment() == World.Environment.THE_END;
        Location teleportLocation = newLoc(world, end);
        long time = System.currentTimeMillis();
        boolean notWater = false; // If false check water, else just check other modes
        // This local shadows the safe field, so the loop never touches the zone flag.
        boolean safe = false; // If false check faction claim, else just check other modes
    
        // Makes its way until it finds an acceptable location or runs out of time, trying at least once
        do {
            // Check water
            if (!end && noWater && !notWater && teleportLocation.getBlock().getType().toString().contains("WATER")) {
                teleportLocation = newLoc(world, end);
                // The method returns the top block so if this is the case than the inside is surrounded by water
                // This is increasingly difficult to overcome and because of this we do this check quickly to start with
                if (teleportLocation.getBlock().getType().toString().contains("WATER")) continue;
                notWater = true;
            }
            // Check faction claim
            if (useFactions && !hook.check(this, teleportLocation, player)) {
                // Unlike the water branch, this retry does not recheck the new spot for water.
                teleportLocation = newLoc(world, end);
                // Same as the water, only one new location is tried here
                if (!hook.check(this, teleportLocation, player)) continue;
                safe = true;
            }
            // Any pass that reaches this line leaves the loop; only the two continue statements
            // repeat it.
            safe = true; break;
        } while (!safe && time + teleDelay * 990 > System.currentTimeMillis());
    
        // In the End, place an end stone block below a location that is in the air
        if (end && teleportLocation.getBlock().getType() == Material.AIR) {
            // Puts a block under an airborne End spot so the player does not fall into the void.
            world.getBlockAt(teleportLocation.clone().subtract(0, 1, 0)).setType(Material.ENDER_STONE);
        }
    
        // Fills the placeholders from the block coordinates, so a format "%x%, %z%" at x -500, z
        // 320 gives "-500, 320".
        String cords = Util.color(cordsFormat.replaceAll("%x%", String.valueOf(teleportLocation.getBlockX()))
                .replaceAll("%y%", String.valueOf(teleportLocation.getBlockY()))
                .replaceAll("%z%", String.valueOf(teleportLocation.getBlockZ())));
    
        // With no delay, or with the bypass permission, the player moves at once and no task is
        // scheduled.
        if (teleDelay <= 0 || player.hasPermission("wildtp.bypass")) {
            messages.send(player, "teleported", cords, world.getName(),
                    String.valueOf((int) teleportLocation.distance(original)));
            // Only this immediate path reports a spot that is still water.
            if (teleportLocation.getBlock().getType().toString().contains("WATER"))
                messages.send(player, "water-failure");
            // Two blocks above the chosen block puts the player on top of it instead of inside it.
            player.teleport(teleportLocation.clone().add(0, 2, 0));
            if (!player.hasPermission("wildtp.bypass"))
                cooldown.put(player.getUniqueId().toString(), System.currentTimeMillis() + (int) (teleCooldown * 1000));
            return;
        }

        // Tells the player that they are about to teleport
        messages.send(player, "teleporting", String.valueOf(teleDelay));
    
        // Effectively final copy for the lambda
        Location finalLoc = teleportLocation;
        // The delay is converted to server ticks at 20 per second, so 5 seconds schedules the task
        // 100 ticks later.
        int taskId = getServer().getScheduler().scheduleSyncDelayedTask(this, () -> {
        
            // Sends them the correct variables and teleports them to that location
            messages.send(player, "teleported", cords, world.getName(),
                    String.valueOf((int) finalLoc.distance(original)));
            player.teleport(finalLoc.clone().add(0, 2, 0));
        
            // Cleans up, stops from being an issue in memory and sets their cooldown
            task.remove(player);
            // Only players without the bypass permission reach the delayed path, so the cooldown
            // is always set here.
            cooldown.put(player.getUniqueId().toString(), System.currentTimeMillis() + (int) (teleCooldown * 1000));

        }, (int) (teleDelay * 20));
    
        // Puts them in the teleportation memory
        task.put(player, taskId);
    }
    
    /**
     * Returns the live map, so clearing or removing through it changes the plugin's own state.
     */
    public Map<String, Long> getCooldown() {
        return cooldown;
    }
    
    public Map<Player, Integer> getTask() {
        return task;
    }
    
    public FactionsHook getHook() {
        return hook;
    }
    
    public boolean isUseUUID() {
        return useUUID;
    }
    
    public boolean isUseFactions() {
        return useFactions;
    }
    
    public boolean isWild() {
        return wild;
    }
    
    public boolean isSafe() {
        return safe;
    }
    
    public boolean isWar() {
        return war;
    }
    
    public boolean isNeutral() {
        return neutral;
    }
    
    public boolean isAlly() {
        return ally;
    }
    
    public boolean isEnemy() {
        return enemy;
    }
    
    public boolean isUseWorld() {
        return useWorld;
    }
    
    public World getWorld() {
        return world;
    }
    
    public List<World> getWorlds() {
        return worlds;
    }
    
    public double getTeleDelay() {
        return teleDelay;
    }
    
    public double getTeleCooldown() {
        return teleCooldown;
    }
    
    public double getMinX() {
        return minX;
    }
    
    public double getMaxX() {
        return maxX;
    }
    
    public double getMinZ() {
        return minZ;
    }
    
    public double getMaxZ() {
        return maxZ;
    }
    
    public boolean isNoWater() {
        return noWater;
    }
    
    public String getSignTitle() {
        return signTitle;
    }
    
    public String getCordsFormat() {
        return cordsFormat;
    }
    
    public Util.Messages getMessages() {
        return messages;
    }
    
    public void setHook(FactionsHook hook) {
        this.hook = hook;
    }
    
    public void setUseUUID(boolean useUUID) {
        this.useUUID = useUUID;
    }
    
    public void setUseFactions(boolean useFactions) {
        this.useFactions = useFactions;
    }
    
    public void setWild(boolean wild) {
        this.wild = wild;
    }
    
    public void setSafe(boolean safe) {
        this.safe = safe;
    }
    
    public void setWar(boolean war) {
        this.war = war;
    }
    
    public void setNeutral(boolean neutral) {
        this.neutral = neutral;
    }
    
    public void setAlly(boolean ally) {
        this.ally = ally;
    }
    
    public void setEnemy(boolean enemy) {
        this.enemy = enemy;
    }
    
    public void setUseWorld(boolean useWorld) {
        this.useWorld = useWorld;
    }
    
    public void setWorld(World world) {
        this.world = world;
    }
    
    public void setTeleDelay(double teleDelay) {
        this.teleDelay = teleDelay;
    }
    
    public void setTeleCooldown(double teleCooldown) {
        this.teleCooldown = teleCooldown;
    }
    
    public void setMinX(double minX) {
        this.minX = minX;
    }
    
    public void setMaxX(double maxX) {
        this.maxX = maxX;
    }
    
    public void setMinZ(double minZ) {
        this.minZ = minZ;
    }
    
    public void setMaxZ(double maxZ) {
        this.maxZ = maxZ;
    }
    
    public void setNoWater(boolean noWater) {
        this.noWater = noWater;
    }
    
    public void setSignTitle(String signTitle) {
        this.signTitle = signTitle;
    }
    
    public void setCordsFormat(String cordsFormat) {
        this.cordsFormat = cordsFormat;
    }
    
    public void setMessages(Util.Messages messages) {
        this.messages = messages;
    }
    
}
