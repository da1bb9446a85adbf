/*
 * Keeps each player's lifeCount and the name colour that shows it. Each death lowers the count by
 * one, and reaching 0 moves the player to spectator. A player with no stored count gets a random
 * starting count. Every join attaches the shared scoreboard from Preciouslife and recolours the
 * name. The command classes also call SetDisplayNameColour after they change the count, so colours
 * follow the stored value.
 */
package com.zalrito.preciouslife;

import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scoreboard.Scoreboard;

public class DeathListener implements Listener {
    @EventHandler
    public void onDeath(PlayerDeathEvent e){
        Player p = e.getEntity();
        PersistentDataContainer data = p.getPersistentDataContainer();
        // Every player death costs one life, including kills that DeadlyController treats as a
        // cure; for example, 1 becomes 0, which ends the life below.
        int lifeCount = data.get(new NamespacedKey(Preciouslife.getPlugin(), "lifeCount"), PersistentDataType.INTEGER);
        lifeCount--;
        data.set(new NamespacedKey(Preciouslife.getPlugin(), "lifeCount"), PersistentDataType.INTEGER, lifeCount);
        // Recolouring happens before the broadcast, so a player who reaches 0 is already announced
        // with a grey name.
        SetDisplayNameColour(p);
        if (lifeCount==0){
            Preciouslife.getPlugin().getServer().broadcastMessage(ChatColor.RED + p.getDisplayName() + "'s precious life has come to an end.");
            p.setGameMode(GameMode.SPECTATOR);

        }

    }
    @EventHandler
    public void onJoin(PlayerJoinEvent e){
        Player p = e.getPlayer();
        PersistentDataContainer data = p.getPersistentDataContainer();
        if (!data.has(new NamespacedKey(Preciouslife.getPlugin(), "lifeCount"), PersistentDataType.INTEGER)){
            // Only players without a stored count get one, so the random start of 2 to 6 (upper
            // bound exclusive) is rolled once per player and kept on later joins.
            data.set(new NamespacedKey(Preciouslife.getPlugin(), "lifeCount"), PersistentDataType.INTEGER, ThreadLocalRandom.current().nextInt(2, 7));
            p.sendTitle("Welcome to the server!", ChatColor.GREEN + "You have been selected " + data.get(new NamespacedKey(Preciouslife.getPlugin(), "lifeCount"), PersistentDataType.INTEGER) + " Lives!", 20, 60, 20);
            p.sendMessage("Welcome to the server! You have been selected " + data.get(new NamespacedKey(Preciouslife.getPlugin(), "lifeCount"), PersistentDataType.INTEGER) + " Lives!");
        }
        // All players share one scoreboard, so the team entries made by SetDisplayNameColour are
        // the same for everyone.
        p.setScoreboard(Preciouslife.sb);
        SetDisplayNameColour(p);
        e.setJoinMessage("Welcome "+ p.getDisplayName() +  ChatColor.WHITE +" try not to die!");
    }
    /**
     * Maps the stored count to a team and a colour: 1 red, 2 yellow, 3 green, above 3 dark green,
     * 0 grey. A negative count matches no branch and leaves the previous team and names as they
     * were.
     */
    public static void SetDisplayNameColour (Player p){
        PersistentDataContainer data = p.getPersistentDataContainer();

        Scoreboard sb = Preciouslife.sb;

        int lifeCount = data.get(new NamespacedKey(Preciouslife.getPlugin(), "lifeCount"), PersistentDataType.INTEGER);
        if (lifeCount==1){
            sb.getTeam("RedNames").addEntry(p.getName());
            p.setDisplayName(ChatColor.RED + p.getName());
            p.setPlayerListName(ChatColor.RED + p.getName());
        }else if (lifeCount==2){
            sb.getTeam("YellowNames").addEntry(p.getName());
            p.setDisplayName(ChatColor.YELLOW + p.getName());
            p.setPlayerListName(ChatColor.YELLOW + p.getName());
        }else if (lifeCount==3){
            sb.getTeam("GreenNames").addEntry(p.getName());
            p.setDisplayName(ChatColor.GREEN + p.getName());
            p.setPlayerListName(ChatColor.GREEN + p.getName());
        }else if(lifeCount > 3){
            sb.getTeam("DarkGreenNames").addEntry(p.getName());
            p.setDisplayName(ChatColor.DARK_GREEN + p.getName());
            p.setPlayerListName(ChatColor.DARK_GREEN + p.getName());
        }else if(lifeCount==0){
            sb.getTeam("Dead").addEntry(p.getName());
            p.setDisplayName(ChatColor.GRAY + p.getName());
            p.setPlayerListName(ChatColor.GRAY + p.getName());
        }

    }


}
