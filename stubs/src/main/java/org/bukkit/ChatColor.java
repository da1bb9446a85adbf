// Stand-in for the game server's API: the chat colours the plug-in uses, each printing as § and its code.
package org.bukkit;

public enum ChatColor {
    RED('c'), WHITE('f'), GREEN('a'), BLUE('9'), YELLOW('e'), DARK_GREEN('2'), GRAY('7');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
