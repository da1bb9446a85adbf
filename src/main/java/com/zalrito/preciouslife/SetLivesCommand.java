/*
 * Lets an operator set a named online player's lifeCount to an exact integer. The old count
 * decides whether the player is resurrected. The new count is then written and the name recoloured
 * through DeathListener.SetDisplayNameColour, and a new count below 1 sends the player to
 * spectator. isInt checks the amount first, so a non-numeric amount gets a usage message instead
 * of an exception.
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

public class SetLivesCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String s, String[] strings) {
        if(sender.isOp()){
            // Needs both a player name and an amount; with fewer arguments, or from a
            // non-operator, there is no reply.
            if (strings.length > 1){
                Player target = Bukkit.getPlayer(strings[0]);
                if (target != null){
                    if (isInt(strings[1])){
                        PersistentDataContainer data = target.getPersistentDataContainer();

                        int lifeCount = Integer.parseInt(strings[1]);
                        // The old stored value is read before it is overwritten. For example,
                        // going from 0 to 3 resurrects the player, while going from 2 to 3 does
                        // not.
                        if (data.get(new NamespacedKey(Preciouslife.getPlugin(), "lifeCount"), PersistentDataType.INTEGER) <1 && lifeCount >0){
                            Preciouslife.getPlugin().getServer().broadcastMessage(ChatColor.RED + target.getDisplayName() + ChatColor.WHITE + " has been RESURRECTED!");
                            target.setGameMode(GameMode.SURVIVAL);
                        }

                        data.set(new NamespacedKey(Preciouslife.getPlugin(), "lifeCount"), PersistentDataType.INTEGER, lifeCount);

                        target.sendMessage(ChatColor.GREEN + "You now have " + lifeCount + " lives!");
                        target.spawnParticle(Particle.TOTEM, target.getLocation(), 20);
                        target.playEffect(EntityEffect.TOTEM_RESURRECT);
                        // Recolouring comes before the end-of-life broadcast, so a player set to 0
                        // is announced with a grey name; a negative amount matches no colour
                        // branch.
                        DeathListener.SetDisplayNameColour(target);
                        // Setting 0 or -2 ends the life even if the player was already in
                        // spectator, so the broadcast is sent again.
                        if (lifeCount < 1){
                            Preciouslife.getPlugin().getServer().broadcastMessage(ChatColor.RED + target.getDisplayName() + "'s precious life has come to an end.");
                            target.setGameMode(GameMode.SPECTATOR);
                        }
                    }else{
                        sender.sendMessage(ChatColor.RED + "Correct Usage: /SetLives [Player] [Amount]");
                    }
                }else{
                    sender.sendMessage(ChatColor.RED + "Correct Usage: /SetLives [Player] [Amount]");
                }
            }

        }
        return true;
    }
    /**
     * Tries a full decimal parse: "12" and "-3" pass, while "abc", "1.5" and "3000000000" fail,
     * the last because it is out of int range.
     */
    public static boolean isInt(String str){
        try{
            Integer.parseInt(str);
            return true;
        }catch (NumberFormatException nfe){
            return false;
        }
    }
}
