package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

/** Stand-in for the Bukkit server API: what a plug-in's plugin.yml says of it. */
public class PluginDescriptionFile {
    private final YamlConfiguration yaml;

    public PluginDescriptionFile(YamlConfiguration yaml) {
        this.yaml = yaml;
    }

    public String getName() {
        return yaml.getString("name");
    }

    public String getVersion() {
        return yaml.getString("version");
    }

    public String getMain() {
        return yaml.getString("main");
    }

    public List<String> getAuthors() {
        List<String> authors = new ArrayList<>(yaml.getStringList("authors"));
        if (yaml.getString("author") != null) authors.add(0, yaml.getString("author"));
        return authors;
    }

    /** The name of the command that a label names, itself or as one of its aliases, or null. */
    public String getCommandName(String label) {
        YamlConfiguration commands = yaml.getConfigurationSection("commands");
        if (commands == null) return null;
        for (String name : commands.getValues(false).keySet()) {
            if (name.equalsIgnoreCase(label)) return name;
            for (String alias : commands.getStringList(name + ".aliases")) {
                if (alias.equalsIgnoreCase(label)) return name;
            }
        }
        return null;
    }
}
