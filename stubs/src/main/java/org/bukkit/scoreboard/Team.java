// Stand-in for the game server's API: a team of a scoreboard, whose prefix colours its members' name tags.
package org.bukkit.scoreboard;

public class Team {
    private final Scoreboard scoreboard;
    private final String name;
    private String prefix = "";

    Team(Scoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /** Puts the entry in this team, which takes it out of the team it stood in. */
    public void addEntry(String entry) {
        scoreboard.entryTeams.put(entry, this);
    }
}
