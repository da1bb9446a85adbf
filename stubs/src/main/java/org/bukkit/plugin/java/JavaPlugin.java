// Stand-in for the game server's API: the base of a plug-in's main class, set up by the stand-in Server.
package org.bukkit.plugin.java;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
    private final Map<String, Command> commands = new HashMap<>();
    private Server server;
    private PluginDescriptionFile description;

    /** Called by the server once, before onEnable: one command for each declared in plugin.yml. */
    public final void init(Server server, PluginDescriptionFile description) {
        this.server = server;
        this.description = description;
        description.getCommands().keySet().forEach(name -> commands.put(name.toLowerCase(), new Command()));
    }

    /** The command declared under this name, ignoring case, or null. */
    public Command getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public Server getServer() {
        return server;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
