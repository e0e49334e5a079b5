package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.plugin.Plugin;

/** Stand-in for the Bukkit server API: tasks that run once their tick comes, 20 ticks a second. */
public class BukkitScheduler {
    private static final class Task {
        final Plugin plugin;
        final long due;
        final Runnable run;

        Task(Plugin plugin, long due, Runnable run) {
            this.plugin = plugin;
            this.due = due;
            this.run = run;
        }
    }

    private final Map<Integer, Task> tasks = new TreeMap<>();
    private long now;
    private int nextId = 1;

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        tasks.put(nextId, new Task(plugin, now + delay, task));
        return nextId++;
    }

    public void cancelTask(int id) {
        tasks.remove(id);
    }

    public void cancelTasks(Plugin plugin) {
        tasks.values().removeIf(t -> t.plugin == plugin);
    }

    /** Lets the ticks pass, running each task that falls due in the order it was scheduled. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            now++;
            for (Integer id : new ArrayList<>(tasks.keySet())) {
                Task t = tasks.get(id);
                if (t != null && t.due <= now) {
                    tasks.remove(id);
                    t.run.run();
                }
            }
        }
    }
}
