package org.bukkit.block;

/** Stand-in for the Bukkit server API: a sign and its four lines. */
public class Sign extends BlockState {
    private final String[] lines;

    public Sign(String[] lines) {
        this.lines = lines;
    }

    public String getLine(int index) {
        return lines[index];
    }
}
