package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the Bukkit server API: the enabled plug-ins and the listeners they registered. */
public class PluginManager {
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        // The plug-in argument is ignored, so listeners stay registered until disablePlugins, not
        // tied to their plug-in as in Bukkit.
        listeners.add(listener);
    }

    /** Hands the event to every registered @EventHandler method that takes its type. */
    public void callEvent(Object event) throws Exception {
        for (Listener listener : listeners) {
            for (Method m : listener.getClass().getMethods()) {
                if (!m.isAnnotationPresent(EventHandler.class) || m.getParameterCount() != 1
                        || !m.getParameterTypes()[0].isInstance(event)) continue;
                try {
                    m.invoke(listener, event);
                } catch (InvocationTargetException e) {
                    // Bukkit logs an exception thrown by a handler and goes on to the next one;
                    // here its cause is rethrown, so any later handlers never run.
                    throw (Exception) e.getCause();
                }
            }
        }
    }

    public void enablePlugin(JavaPlugin plugin) {
        plugins.put(plugin.getDescription().getName(), plugin);
        plugin.onEnable();
    }

    public void disablePlugins() {
        plugins.values().forEach(JavaPlugin::onDisable);
        plugins.clear();
        listeners.clear();
    }

    public boolean isPluginEnabled(String name) {
        return plugins.containsKey(name);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public Collection<JavaPlugin> getPlugins() {
        return plugins.values();
    }
}
