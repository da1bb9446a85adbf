/*
 * Lets a player move one of their own lives to another online player. Both counts are read, and
 * the donor must have at least one life. The transfer is then written to both containers and both
 * names are recoloured through DeathListener.SetDisplayNameColour. A receiver at 0 or below is
 * resurrected into survival, and a donor left at 0 is moved to spectator.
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

public class GiveLifeCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String s, String[] strings) {
        // Only player senders can give, since the life comes from the sender's own data; other
        // senders get no reply.
        if(sender instanceof Player){
            Player p = (Player)sender;
            if (strings.length > 0){
                Player target = Bukkit.getPlayer(strings[0]);
                if (target != null){
                    // A player who names themselves is refused before any data is read.
                    if (target == p){
                        p.sendMessage("You cannot give yourself a life!");
                        return true;
                    }
                    PersistentDataContainer data = p.getPersistentDataContainer();
                    PersistentDataContainer otherData = target.getPersistentDataContainer();
                    int thisLifeCount = data.get(new NamespacedKey(Preciouslife.getPlugin(), "lifeCount"), PersistentDataType.INTEGER);
                    int otherLifeCount = otherData.get(new NamespacedKey(Preciouslife.getPlugin(), "lifeCount"), PersistentDataType.INTEGER);
                    // This check comes before the receiver branch, so a donor with no lives cannot
                    // resurrect anyone.
                    if (thisLifeCount < 1){
                        p.sendMessage("You have no lives!");
                        return true;
                    }
                    // For example, with the receiver at 0 and the donor at 3, the receiver is
                    // announced and returned to survival, then the counts become 1 and 2.
                    if (otherLifeCount < 1){
                        Preciouslife.getPlugin().getServer().broadcastMessage(ChatColor.RED + target.getDisplayName() + ChatColor.WHITE + " has been RESURRECTED!");
                        target.setGameMode(GameMode.SURVIVAL);
                    }
                    thisLifeCount--;
                    otherLifeCount++;
                    data.set(new NamespacedKey(Preciouslife.getPlugin(), "lifeCount"), PersistentDataType.INTEGER, thisLifeCount);
                    otherData.set(new NamespacedKey(Preciouslife.getPlugin(), "lifeCount"), PersistentDataType.INTEGER, otherLifeCount);

                    DeathListener.SetDisplayNameColour(p);
                    DeathListener.SetDisplayNameColour(target);
                    p.spawnParticle(Particle.TOTEM, p.getLocation(), 20);
                    p.playEffect(EntityEffect.TOTEM_RESURRECT);
                    target.spawnParticle(Particle.TOTEM, target.getLocation(), 50);
                    target.sendMessage(ChatColor.GREEN+ "You have been given a life by "  + p.getDisplayName());
                    // For example, a donor who gives their last life goes from 1 to 0, is
                    // announced as ended and is moved to spectator.
                    if (thisLifeCount==0){
                        Preciouslife.getPlugin().getServer().broadcastMessage(ChatColor.RED + p.getDisplayName() + "'s precious life has come to an end.");
                        p.setGameMode(GameMode.SPECTATOR);
                    }
                    if (otherLifeCount==0){
                        Preciouslife.getPlugin().getServer().broadcastMessage(ChatColor.RED + target.getDisplayName() + "'s precious life has come to an end.");
                        target.setGameMode(GameMode.SPECTATOR);
                    }
                }
            }
        }
        return true;
    }
}
