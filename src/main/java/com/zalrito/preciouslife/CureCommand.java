/*
 * Clears the isDeadly flag that DeadlyController rolls on join, either for a named online player
 * or, for an operator player with no argument, for the sender. Player senders must be operators,
 * while any other sender, such as the console, skips that check but must name a target. The flag
 * is stored as a float and only the value 1 counts as deadly; any other value is refused with a
 * message before anything is written. isCured is not touched here, and DeadlyController's quit
 * penalty needs isDeadly to equal 1, so setting it to 0 is enough to avoid that penalty.
 */
package com.zalrito.preciouslife;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class CureCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String s, String[] strings) {

        // Player senders always return from inside this block, so the code after it handles only
        // non-player senders, which need no operator status.
        if(sender instanceof Player){
            if (sender.isOp()){
                if (strings.length > 0){
                    Player target = Bukkit.getPlayer(strings[0]);
                    if (target != null){
                        PersistentDataContainer data = target.getPersistentDataContainer();
                        float isDeadly = data.get(new NamespacedKey(Preciouslife.getPlugin(), "isDeadly"), PersistentDataType.FLOAT);
                        // An exact float comparison is used because this class and
                        // DeadlyController only ever set the flag to 0 or 1.
                        if (isDeadly==1){
                            isDeadly=0;
                        }else{
                            sender.sendMessage(ChatColor.RED + "Player isn't deadly");
                            return true;
                        }
                        // Writes the cleared value back; without this the change would stay in the
                        // local variable.
                        data.set(new NamespacedKey(Preciouslife.getPlugin(),"isDeadly"), PersistentDataType.FLOAT, isDeadly);
                        target.playSound(target.getLocation(), Sound.ITEM_TOTEM_USE, 1, 1);
                        target.sendTitle("You have " + ChatColor.BLUE + "cured " + ChatColor.WHITE + "yourself!", "You can continue without any deadly hunger anymore!", 20, 40, 20);
                        sender.sendMessage(ChatColor.BLUE+"Cured!");
                    }
                }else{
                    // The cast is valid because this branch lies inside the Player check; with no
                    // argument, an operator cures themselves.
                    Player p = (Player)sender;
                    PersistentDataContainer data = p.getPersistentDataContainer();
                    float isDeadly = data.get(new NamespacedKey(Preciouslife.getPlugin(), "isDeadly"), PersistentDataType.FLOAT);
                    if (isDeadly==1){
                        isDeadly=0;
                    }else {
                        sender.sendMessage(ChatColor.RED + "Player isn't deadly");
                        return true;
                    }
                    data.set(new NamespacedKey(Preciouslife.getPlugin(),"isDeadly"), PersistentDataType.FLOAT, isDeadly);
                    p.playSound(p.getLocation(), Sound.ITEM_TOTEM_USE, 1, 1);
                    p.sendTitle("You have been " + ChatColor.BLUE + "cured ", "You are no longer " + ChatColor.RED + "Deadly!", 20, 40, 20);
                    sender.sendMessage(ChatColor.BLUE+"Cured!");
                }
            }else{
                // Non-operator players get this reply, whereas AddLifeCommand and SetLivesCommand
                // stay silent for non-operators.
                sender.sendMessage("You don't have permission to use that command");
            }
            return true;
        }
        if (strings.length > 0){
            Player target = Bukkit.getPlayer(strings[0]);
            // A name that matches no online player gets no reply here.
            if (target != null){
                PersistentDataContainer data = target.getPersistentDataContainer();
                float isDeadly = data.get(new NamespacedKey(Preciouslife.getPlugin(), "isDeadly"), PersistentDataType.FLOAT);
                if (isDeadly==1){
                    isDeadly=0;
                }else {
                    sender.sendMessage(ChatColor.RED + "Player isn't deadly");
                    return true;
                }
                data.set(new NamespacedKey(Preciouslife.getPlugin(),"isDeadly"), PersistentDataType.FLOAT, isDeadly);
                target.playSound(target.getLocation(), Sound.ITEM_TOTEM_USE, 1, 1);
                target.sendTitle("You have " + ChatColor.BLUE + "cured " + ChatColor.WHITE + "yourself!", "You can continue without any deadly hunger anymore!", 20, 40, 20);
                sender.sendMessage(ChatColor.BLUE+"Cured!");
            }
        }else{
            // A non-player sender has no persistent data of its own to clear, so it must name a
            // player.
            sender.sendMessage("Correct Usage: /cure [Player]");
        }



        return true;
    }
}
