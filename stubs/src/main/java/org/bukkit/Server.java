// Stand-in for the game server: loads the plug-in from plugin.yml, fires its events and runs its
// commands. Its main method is a console that takes these as lines from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Team;

public class Server {
    // Everyone who has joined, by lower-case name, so their data outlives a quit.
    private final Map<String, Player> players = new HashMap<>();
    private final Set<Player> online = new LinkedHashSet<>();
    private final PluginManager pluginManager = new PluginManager();
    private final JavaPlugin plugin;
    private final CommandSender console = new CommandSender() {
        @Override
        public boolean isOp() {
            return true;
        }

        @Override
        public void sendMessage(String message) {
            System.out.println(message);
        }
    };

    /** Loads the plug-in that plugin.yml on the classpath names, and enables it. */
    public Server() throws ReflectiveOperationException {
        Bukkit.server = this;
        PluginDescriptionFile description = new PluginDescriptionFile(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description);
        plugin.onEnable();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * Returns nothing here, unlike the game server's broadcastMessage, which returns how many
     * received the message.
     */
    public void broadcastMessage(String message) {
        System.out.println(message);
        online.forEach(player -> player.sendMessage(message));
    }

    /** The online player of that name, ignoring case, or null. */
    public Player getPlayer(String name) {
        Player player = players.get(name.toLowerCase());
        return online.contains(player) ? player : null;
    }

    /** Carries out one console line. */
    public void handle(String line) {
        String[] words = line.trim().split("\\s+");
        Player named = words.length > 1 ? getPlayer(words[1]) : null;
        if (words[0].equals("join") && words.length == 2 && named == null) {
            Player player = players.computeIfAbsent(words[1].toLowerCase(), key -> new Player(words[1]));
            online.add(player);
            PlayerJoinEvent event = new PlayerJoinEvent(player, player.getName() + " joined the game");
            pluginManager.callEvent(event);
            System.out.println(event.getJoinMessage());
        } else if (words[0].equals("quit") && named != null) {
            pluginManager.callEvent(new PlayerQuitEvent(named));
            online.remove(named);
            System.out.println(named.getName() + " left the game");
        } else if (words[0].equals("op") && named != null) {
            named.setOp(true);
            System.out.println("Made " + named.getName() + " a server operator");
        } else if (words[0].equals("kill") && named != null) {
            named.setKiller(words.length > 2 ? getPlayer(words[2]) : null);
            System.out.println(named.getName() + (named.getKiller() == null ? " died" : " was slain by " + named.getKiller().getName()));
            pluginManager.callEvent(new PlayerDeathEvent(named));
        } else if (words[0].equals("list")) {
            for (Player player : online) {
                Team team = player.getScoreboard().getEntryTeam(player.getName());
                System.out.println(player.getPlayerListName() + " " + player.getGameMode() + " team "
                        + (team == null ? "none" : team.getName() + " prefix " + team.getPrefix()) + " " + player.getPersistentDataContainer());
            }
        } else if (words[0].startsWith("/")) {
            dispatch(console, words, 0);
        } else if (words.length > 1 && words[1].startsWith("/") && getPlayer(words[0]) != null) {
            dispatch(getPlayer(words[0]), words, 1);
        } else {
            System.out.println("Lines: join NAME | quit NAME | op NAME | kill NAME [KILLER] | NAME /command args | /command args | list | stop");
        }
    }

    private void dispatch(CommandSender sender, String[] words, int at) {
        String label = words[at].substring(1);
        Command command = plugin.getCommand(label);
        if (command == null) {
            System.out.println("Unknown command: /" + label);
        } else {
            // The executor's boolean result is dropped, so a false result prints nothing here,
            // unlike the game server, which then sends the command's usage text.
            command.execute(sender, label, Arrays.copyOfRange(words, at + 1, words.length));
        }
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        Server server = new Server();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.handle(line);
        }
        server.plugin.onDisable();
    }
}
