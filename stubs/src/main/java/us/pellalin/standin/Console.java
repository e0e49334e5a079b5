package us.pellalin.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for a Minecraft server and its console: it loads a plug-in jar (or classes folder) on the
 * Bukkit stand-in, started in a folder, and runs the lines typed at it (see the README).
 */
public class Console implements CommandSender {
    private final Server server;
    private final PrintStream out;
    private final Map<String, Player> players = new HashMap<>();

    public Console(File folder, PrintStream out) {
        this.server = new Server(folder);
        this.out = out;
        FactionBoard.clear();
    }

    /** java -jar server.jar &lt;plug-in jar&gt;: runs in this folder until "stop" or the end of input. */
    public static void main(String[] args) throws Exception {
        Console console = new Console(new File("."),
                new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        console.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) console.line(line);
        console.stop();
    }

    /** Loads the plug-in that the plugin.yml of the jar names, and enables it. */
    public void load(File jar) throws Exception {
        // Only the one jar named on the command line is loaded, while a Bukkit server loads every
        // jar in its plugins folder and calls onLoad before enabling.
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Console.class.getClassLoader());
        YamlConfiguration yaml;
        try (Reader reader = new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8)) {
            yaml = YamlConfiguration.loadConfiguration(reader);
        }
        PluginDescriptionFile description = new PluginDescriptionFile(yaml);
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        enable(plugin, description, loader);
    }

    private void enable(JavaPlugin plugin, PluginDescriptionFile description, ClassLoader loader) {
        plugin.init(server, description, loader);
        server.getPluginManager().enablePlugin(plugin);
        out.println("Enabled " + description.getName());
    }

    /** Disables every plug-in, as the server does when it stops. */
    public void stop() {
        server.getPluginManager().disablePlugins();
    }

    public Server getServer() {
        return server;
    }

    @Override
    public void sendMessage(String message) {
        out.println("[Console] " + ChatColor.stripColor(message));
    }

    /** Runs one typed line; an error in it is printed, and the server goes on. */
    public void line(String line) {
        String[] a = line.trim().split("\\s+");
        try {
            switch (a[0]) {
                case "":
                    break;
                case "join":
                    World world = server.getWorld(a[2]);
                    // A joining player starts one block above the highest block at column 0, 0,
                    // not at the world's spawn point as on a real server.
                    players.put(a[1], new Player(a[1], world.getHighestBlockAt(0, 0).getLocation().add(0, 1, 0), out));
                    break;
                case "perm":
                    player(a[1]).addPermission(a[2]);
                    break;
                case "move":
                    Player mover = player(a[1]);
                    Location to = new Location(mover.getWorld(), num(a[2]), num(a[3]), num(a[4]));
                    server.getPluginManager().callEvent(new PlayerMoveEvent(mover, mover.getLocation(), to));
                    // The move always takes effect after the event, whereas on a Bukkit server a
                    // listener could cancel it or change the destination.
                    mover.teleport(to);
                    break;
                case "click":
                    Player clicker = player(a[1]);
                    server.getPluginManager().callEvent(new PlayerInteractEvent(clicker, Action.RIGHT_CLICK_BLOCK,
                            clicker.getWorld().getBlockAt(num(a[2]), num(a[3]), num(a[4]))));
                    break;
                case "fill":
                    fill(server.getWorld(a[1]), a);
                    break;
                case "tick":
                    server.getScheduler().tick(num(a[1]));
                    break;
                case "quit":
                    server.getPluginManager().callEvent(new PlayerQuitEvent(player(a[1])));
                    players.remove(a[1]);
                    break;
                case "where":
                    Location l = player(a[1]).getLocation();
                    out.println(a[1] + " " + l.getWorld().getName() + " " + l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ());
                    break;
                case "block":
                    out.println(server.getWorld(a[1]).getBlockAt(num(a[2]), num(a[3]), num(a[4])).getType());
                    break;
                case "plugin":
                    YamlConfiguration yaml = new YamlConfiguration();
                    yaml.set("name", a[1]);
                    yaml.set("author", a[2]);
                    enable(new JavaPlugin() { }, new PluginDescriptionFile(yaml), null);
                    break;
                case "faction":
                    FactionBoard.join(a[1], a[2]);
                    break;
                case "claim":
                    FactionBoard.claim(a[1], a[2], num(a[3]), num(a[4]), num(a[5]), num(a[6]));
                    break;
                case "relation":
                    FactionBoard.relate(a[1], a[2], a[3].toUpperCase());
                    break;
                default:
                    if (a[0].startsWith("/")) command(this, a, 0);
                    else if (a.length > 1 && a[1].startsWith("/")) command(player(a[0]), a, 1);
                    else out.println("Unknown line: " + line);
            }
        } catch (Exception e) {
            out.println("Error in '" + line + "': " + e);
            e.printStackTrace();
        }
    }

    private Player player(String name) {
        Player player = players.get(name);
        if (player == null) throw new IllegalArgumentException("No player " + name + " is online");
        return player;
    }

    private static int num(String s) {
        return Integer.parseInt(s);
    }

    // fill <world> <x1> <y1> <z1> <x2> <y2> <z2> <material> [sign text]
    private static void fill(World world, String[] a) {
        Material type = Material.valueOf(a[8].toUpperCase());
        String text = a.length > 9 ? String.join(" ", Arrays.copyOfRange(a, 9, a.length)) : null;
        for (int x = Math.min(num(a[2]), num(a[5])); x <= Math.max(num(a[2]), num(a[5])); x++) {
            for (int y = Math.min(num(a[3]), num(a[6])); y <= Math.max(num(a[3]), num(a[6])); y++) {
                for (int z = Math.min(num(a[4]), num(a[7])); z <= Math.max(num(a[4]), num(a[7])); z++) {
                    world.setType(x, y, z, type);
                    if (text != null) world.setSignLines(x, y, z, text, "", "", "");
                }
            }
        }
    }

    private void command(CommandSender sender, String[] a, int at) {
        String label = a[at].substring(1);
        for (JavaPlugin plugin : server.getPluginManager().getPlugins()) {
            PluginCommand command = plugin.getCommand(label);
            if (command != null) {
                // Commands are matched by asking each enabled plug-in in the order it was enabled,
                // so the first plug-in whose plugin.yml names the label or an alias gets the
                // command.
                command.execute(sender, label, Arrays.copyOfRange(a, at + 1, a.length));
                return;
            }
        }
        sender.sendMessage("Unknown command /" + label);
    }
}
