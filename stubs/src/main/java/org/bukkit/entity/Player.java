// Stand-in for the game server's API: a player. What the game would show them is printed on the console.
package org.bukkit.entity;

import org.bukkit.EntityEffect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.scoreboard.Scoreboard;

public class Player implements CommandSender {
    private final String name;
    private final PersistentDataContainer data = new PersistentDataContainer();
    private final Location location = new Location();
    private boolean op;
    private String displayName;
    private String playerListName;
    private GameMode gameMode = GameMode.SURVIVAL;
    private Player killer;
    // Until given another, a player is shown a board of the server's own, with no teams on it.
    private Scoreboard scoreboard = new Scoreboard();

    public Player(String name) {
        this.name = displayName = playerListName = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPlayerListName() {
        return playerListName;
    }

    public void setPlayerListName(String playerListName) {
        this.playerListName = playerListName;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    /** The player who dealt the last death, or null. */
    public Player getKiller() {
        return killer;
    }

    public void setKiller(Player killer) {
        this.killer = killer;
    }

    public Location getLocation() {
        return location;
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[to " + name + "] " + message);
    }

    /**
     * The fade times are ignored and nothing is shown in game here; the game server's sendTitle
     * uses them as tick counts.
     */
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        System.out.println("[title to " + name + "] " + title + " | " + subtitle);
    }

    /**
     * The location, volume and pitch are ignored here; the game server plays the sound at that
     * place with them.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        System.out.println("[sound at " + name + "] " + sound);
    }

    public void spawnParticle(Particle particle, Location location, int count) {
        System.out.println("[particles at " + name + "] " + count + " " + particle);
    }

    public void playEffect(EntityEffect effect) {
        System.out.println("[effect on " + name + "] " + effect);
    }
}
