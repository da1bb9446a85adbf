// Stand-in for the game server's API: a player or the console, who types commands.
package org.bukkit.command;

public interface CommandSender {
    boolean isOp();

    void sendMessage(String message);
}
