/*
 * Reads the life count kept in the sending player's persistent data and replies with it as a green
 * chat line; for example, a stored 4 gives "You have 4 lives!".
 */
package com.zalrito.preciouslife;

import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;

/**
 * Tells the sending player how many lives they have left. Console senders get no reply.
 */
public class LivesCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String s, String[] strings) {
        if(sender instanceof Player){
            Player p = (Player)sender;
            // The stored value is unboxed into an int, so the player's lifeCount key must already
            // hold an integer.
            int lifeCount = p.getPersistentDataContainer().get(new NamespacedKey(Preciouslife.getPlugin(), "lifeCount"), PersistentDataType.INTEGER);
            p.sendMessage(ChatColor.GREEN + "You have " + lifeCount + " lives!");
        }
        return true;
    }
}
