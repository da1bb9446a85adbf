/*
 * Runs the deadly mechanic through three event handlers that share two float flags, isDeadly and
 * isCured, in each player's persistent data. On join a player is randomly made deadly and isCured
 * is reset to 0. Killing another player while deadly clears isDeadly and sets isCured to 1.
 * Quitting while still deadly cuts the player's lifeCount to at most 1. The kill and quit handlers
 * read the flags that the join handler writes.
 */
package com.zalrito.preciouslife;

import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class DeadlyController implements Listener {
    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player p = event.getPlayer();
        PersistentDataContainer data = p.getPersistentDataContainer();
        // The flag is rolled afresh on every join, so deadliness never carries over from an earlier
        // session.
        float isDeadly;
        // The upper bound is exclusive, so values run from 1 to 9 and drawing 5 makes the player
        // deadly with a 1 in 9 chance.
        int randomNumber = ThreadLocalRandom.current().nextInt(1, 10 );
        if (randomNumber==5){
            p.sendMessage("You have become" + ChatColor.RED + " Deadly..."  + ChatColor.WHITE +" Kill another player before you leave or else you'll become a " + ChatColor.RED + "Red Name");
            isDeadly=1f;
        }else {
            p.sendMessage("You are not" + ChatColor.RED + " Deadly" +ChatColor.WHITE + " this time. "+ ChatColor.WHITE + "Look out for other players, they could be " + ChatColor.RED + "Deadly!");
            isDeadly=0f;
        }
        data.set(new NamespacedKey(Preciouslife.getPlugin(),"isDeadly"), PersistentDataType.FLOAT, isDeadly);
        // isCured is reset here so a cure earned by a kill in an earlier session does not carry
        // over.
        data.set(new NamespacedKey(Preciouslife.getPlugin(), "isCured"), PersistentDataType.FLOAT, 0f);


    }
    @EventHandler
    public void OnLeave(PlayerQuitEvent event){
        System.out.println("Player quit");
        Player p = event.getPlayer();
        PersistentDataContainer data = p.getPersistentDataContainer();
        // The penalty applies only while still deadly and not cured by a kill. It caps lifeCount
        // at 1 rather than subtracting, so a player on 5 lives drops to 1 and one on 0 stays out.
        if (data.get(new NamespacedKey(Preciouslife.getPlugin(),"isDeadly"), PersistentDataType.FLOAT)==1f
        && data.get(new NamespacedKey(Preciouslife.getPlugin(), "isCured"), PersistentDataType.FLOAT) != 1f){
            System.out.println("Player quit and was not cured of Deadliness");
            data.set(new NamespacedKey(Preciouslife.getPlugin(), "lifeCount"), PersistentDataType.INTEGER, Math.min(data.get(new NamespacedKey(Preciouslife.getPlugin(), "lifeCount"), PersistentDataType.INTEGER), 1));
            // The colour is not recomputed here; DeathListener recomputes it from the lowered
            // count on the player's next join.
            Preciouslife.getPlugin().getServer().broadcastMessage(p.getDisplayName() + ChatColor.WHITE + " was deadly and has left the server without curing their hunger.");
        }
    }
    @EventHandler
    public void playerKilledPlayer(PlayerDeathEvent event){
        // getKiller gives null for deaths not caused by a player, and instanceof rejects null, so
        // only player kills reach the cure.
        if (event.getEntity().getKiller() instanceof Player){
            Player p = event.getEntity().getKiller();
            PersistentDataContainer data = p.getPersistentDataContainer();
            System.out.println("Player killed by player");
            // This is the same test the quit penalty uses; once isCured is 1, a later kill in the
            // same session changes nothing.
            if (data.get(new NamespacedKey(Preciouslife.getPlugin(),"isDeadly"), PersistentDataType.FLOAT)==1f
                    && data.get(new NamespacedKey(Preciouslife.getPlugin(), "isCured"), PersistentDataType.FLOAT) != 1f){
                System.out.println("Player killed by player and cured themselves");
                p.playSound(p.getLocation(), Sound.ITEM_TOTEM_USE, 1, 1);
                p.sendTitle("You have been " + ChatColor.BLUE + "cured ", "You are no longer " + ChatColor.RED + "Deadly!", 20, 40, 20);
                // Clearing isDeadly alone already makes OnLeave skip the penalty; isCured is also
                // set so that both flags record the cure.
                data.set(new NamespacedKey(Preciouslife.getPlugin(),"isDeadly"), PersistentDataType.FLOAT, 0f);
                data.set(new NamespacedKey(Preciouslife.getPlugin(), "isCured"), PersistentDataType.FLOAT, 1f);
            }
        }
    }
}
