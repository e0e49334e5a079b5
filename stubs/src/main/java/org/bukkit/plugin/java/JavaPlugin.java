package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Stand-in for the Bukkit server API: the base of a plug-in, with its data folder plugins/&lt;name&gt;/
 * under the server's folder, its config.yml there and the resources of its jar.
 */
public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginDescriptionFile description;
    private ClassLoader loader;
    private File dataFolder;
    private YamlConfiguration config;
    private final Map<String, PluginCommand> commands = new HashMap<>();

    /** Called by the server once it has made the plug-in; the loader reads the jar's resources. */
    public void init(Server server, PluginDescriptionFile description, ClassLoader loader) {
        this.server = server;
        this.description = description;
        this.loader = loader;
        this.dataFolder = new File(new File(server.getFolder(), "plugins"), description.getName());
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    /** The command of plugin.yml that the name or an alias names, or null. */
    public PluginCommand getCommand(String name) {
        String command = description.getCommandName(name);
        return command == null ? null : commands.computeIfAbsent(command, c -> new PluginCommand());
    }

    public void saveDefaultConfig() {
        if (!new File(dataFolder, "config.yml").exists()) saveResource("config.yml", false);
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }

    public YamlConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    @Override
    public void saveResource(String name, boolean replace) {
        InputStream in = loader == null ? null : loader.getResourceAsStream(name);
        if (in == null) throw new IllegalArgumentException("The embedded resource '" + name + "' cannot be found");
        File file = new File(dataFolder, name);
        try (InputStream resource = in) {
            file.getParentFile().mkdirs();
            if (replace || !file.exists()) Files.copy(resource, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
