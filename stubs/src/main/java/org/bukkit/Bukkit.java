// Stand-in for the game server's API: static access to the running stand-in Server.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
    static Server server;

    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    public static ScoreboardManager getScoreboardManager() {
        return new ScoreboardManager();
    }
}
