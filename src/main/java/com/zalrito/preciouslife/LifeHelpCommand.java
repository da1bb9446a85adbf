/*
 * Answers the help command by printing every command declared in the plugin's description. Each
 * line shows the name in bold and the description in italics, using § formatting codes.
 */
package com.zalrito.preciouslife;

import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class LifeHelpCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String s, String[] strings) {
        // Lists every command declared in the plugin description with its description.
        for (Map.Entry<String, Map<String, Object>> entry : Preciouslife.getPlugin().getDescription().getCommands().entrySet()){

            // A command with no description entry prints the text null after the dash.
            sender.sendMessage("§l/" + entry.getKey()  + "§r - §o" + entry.getValue().get("description"));
        }

        return true;
    }
}
