/*
 * Plugin entry point. On enable it stores itself in a static field, binds the six command
 * executors, registers itself and the two listener classes, and builds the shared scoreboard. That
 * scoreboard holds the five colour teams that DeathListener.SetDisplayNameColour puts players on.
 * Other classes reach the plugin through getPlugin and the scoreboard through the package-visible
 * sb field.
 */
package com.zalrito.preciouslife;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;

public final class Preciouslife extends JavaPlugin implements Listener {
    private static Preciouslife instance;
    static Scoreboard sb;
    @Override
    public void onEnable() {
        // Plugin startup logic
        instance = this;
        System.out.println("Precious Life plugin Online!");
        // getCommand looks up commands declared in the plugin description, so each name here must
        // also be declared there.
        getCommand("givelife").setExecutor(new GiveLifeCommand());
        getCommand("cure").setExecutor(new CureCommand());
        getCommand("addLife").setExecutor(new AddLifeCommand());
        getCommand("lives").setExecutor(new LivesCommand());
        getCommand("setLives").setExecutor(new SetLivesCommand());
        getCommand("lifeHelp").setExecutor(new LifeHelpCommand());
        getServer().getPluginManager().registerEvents(this, this);
        getServer().getPluginManager().registerEvents(new DeathListener(), this);
        getServer().getPluginManager().registerEvents(new DeadlyController(), this);
        // onEnable runs on the server thread, so no join handler can read sb before this
        // assignment completes.
        sb = Bukkit.getScoreboardManager().getNewScoreboard();

        sb.registerNewTeam("RedNames");
        sb.registerNewTeam("YellowNames");
        sb.registerNewTeam("GreenNames");
        sb.registerNewTeam("DarkGreenNames");
        sb.registerNewTeam("Dead");

        // Each team prefix carries the same colour that SetDisplayNameColour gives the display
        // name for that life count.
        sb.getTeam("RedNames").setPrefix(ChatColor.RED + "");
        sb.getTeam("YellowNames").setPrefix(ChatColor.YELLOW + "");
        sb.getTeam("GreenNames").setPrefix(ChatColor.GREEN + "");
        sb.getTeam("DarkGreenNames").setPrefix(ChatColor.DARK_GREEN + "");
        sb.getTeam("Dead").setPrefix(ChatColor.GRAY + "");



    }

    @Override
    public void onDisable() {
        // Plugin shutdown logic
        System.out.println("Precious Life plugin Offline...");
    }

    public static Preciouslife getPlugin(){
        return instance;
    }
}
