package org.bukkit.command;

/** Stand-in for the Bukkit server API: who can type a command and read messages. */
public interface CommandSender {
    void sendMessage(String message);
}
