/*
 * Lets an operator raise a named online player's lifeCount by one in that player's persistent
 * data. A count that reaches 1 means the player was at 0, so they are announced as resurrected and
 * put back in survival. In every case the name colour is then recomputed through
 * DeathListener.SetDisplayNameColour and totem effects are shown to the target.
 */
package com.zalrito.preciouslife;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.EntityEffect;
import org.bukkit.GameMode;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class AddLifeCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String s, String[] strings) {

        if (sender.isOp()){
            if (strings.length > 0){
                Player target = Bukkit.getPlayer(strings[0]);
                if (target != null){
                    PersistentDataContainer data = target.getPersistentDataContainer();
                    // The value is read, incremented and written back under the same key. For
                    // example, 0 becomes 1 and triggers the resurrection branch, while 3 becomes 4
                    // and only recolours the name.
                    int lifeCount = data.get(new NamespacedKey(Preciouslife.getPlugin(), "lifeCount"), PersistentDataType.INTEGER);
                    lifeCount++;
                    data.set(new NamespacedKey(Preciouslife.getPlugin(), "lifeCount"), PersistentDataType.INTEGER, lifeCount);
                    if (lifeCount==1){
                        Preciouslife.getPlugin().getServer().broadcastMessage(ChatColor.RED + target.getDisplayName() + ChatColor.WHITE + " has been RESURRECTED!");
                        target.setGameMode(GameMode.SURVIVAL);
                    }

                    DeathListener.SetDisplayNameColour(target);
                    target.spawnParticle(Particle.TOTEM, target.getLocation(), 20);
                    target.playEffect(EntityEffect.TOTEM_RESURRECT);
                    target.sendMessage(ChatColor.GREEN + "You have been given a life by " + ChatColor.RED + "The Admin");
                }else{
                    sender.sendMessage("Correct Usage: /AddLife [Player]");
                }
            }

        }
        // Always returns true, so Bukkit never prints the command's own usage text.
        return true;
    }
}
