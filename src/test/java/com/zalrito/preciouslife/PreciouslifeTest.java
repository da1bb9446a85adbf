/*
 * Drives the plug-in end to end. Each test builds a fresh Server, which loads the main class named
 * in plugin.yml and enables it. The test then feeds that Server console lines through run and
 * checks the printed text and the values stored on players. System.out is redirected into a buffer
 * before the Server is made, so every message to the console, players and broadcasts lands in out.
 * Stored values are read and written under keys of the plug-in's own name: lifeCount as an
 * integer, and isDeadly and isCured as floats of 1 or 0. Bukkit.getPlayer finds only online
 * players, so checks made after a quit use a Player reference kept beforehand.
 */
package com.zalrito.preciouslife;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scoreboard.Team;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Each job through the plug-in as the stand-in server loads it from plugin.yml, fed console lines. */
class PreciouslifeTest {
    /**
     * Collects all output, because messages, titles, sounds and broadcasts to players are all
     * printed rather than sent.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        // Encoding in UTF-8 here and decoding in UTF-8 in run lets each § survive the round trip,
        // so the contains checks can match it.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        // A new Server points Bukkit at itself and creates a new plug-in instance, so players and
        // their stored data do not carry over between tests.
        server = new Server();
    }

    /** Carries out the console lines and returns what was printed. */
    private String run(String... lines) {
        // Drops earlier output, so the result holds only what these lines printed.
        out.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static <Z> void store(Player player, String key, PersistentDataType<Z> type, Z value) {
        // A new NamespacedKey is made on each call; keys built from the same plug-in name and key
        // compare equal, so they reach the same stored entry.
        player.getPersistentDataContainer().set(new NamespacedKey(Preciouslife.getPlugin(), key), type, value);
    }

    private static <Z> Z stored(Player player, String key, PersistentDataType<Z> type) {
        return player.getPersistentDataContainer().get(new NamespacedKey(Preciouslife.getPlugin(), key), type);
    }

    private static int lives(String name) {
        // Call this only for online players: an offline name gives null from getPlayer, and a
        // missing count cannot be unboxed into an int.
        return stored(Bukkit.getPlayer(name), "lifeCount", PersistentDataType.INTEGER);
    }

    private static float deadly(String name) {
        return stored(Bukkit.getPlayer(name), "isDeadly", PersistentDataType.FLOAT);
    }

    private static void setDeadly(String name, float isDeadly) {
        store(Bukkit.getPlayer(name), "isDeadly", PersistentDataType.FLOAT, isDeadly);
    }

    @Test
    void enableRegistersCommandsListenersAndTeams() {
        // Every command declared in plugin.yml must be registered; getCommand ignores case, so the
        // mixed-case names match.
        for (String name : new String[] {"givelife", "cure", "addLife", "lives", "setLives", "lifeHelp"}) {
            assertNotNull(Preciouslife.getPlugin().getCommand(name));
        }
        // Pairs each team name with the prefix it must carry.
        String[][] teams = {{"RedNames", "§c"}, {"YellowNames", "§e"}, {"GreenNames", "§a"}, {"DarkGreenNames", "§2"}, {"Dead", "§7"}};
        for (String[] team : teams) {
            assertEquals(team[1], Preciouslife.sb.getTeam(team[0]).getPrefix());
        }
        // A join shows that the listener is registered: both the welcome broadcast and the deadly
        // roll must appear, and both roll messages contain " Deadly" whichever way the roll went.
        String said = run("join Alice");
        assertTrue(said.contains("try not to die!") && said.contains(" Deadly"));
    }

    @Test
    void firstJoinRollsLivesAndLaterJoinsKeepThem() {
        String said = run("join Alice");
        Player alice = Bukkit.getPlayer("Alice");
        int lives = lives("Alice");
        // The first join rolls between 2 and 6 lives, inclusive.
        assertTrue(lives >= 2 && lives <= 6);
        // A title prints as "title | subtitle", so this one check covers both parts.
        assertTrue(said.contains("[title to Alice] Welcome to the server! | §aYou have been selected " + lives + " Lives!"));
        assertTrue(said.contains("[to Alice] Welcome to the server! You have been selected " + lives + " Lives!"));
        assertTrue(said.contains("Welcome " + alice.getDisplayName() + "§f try not to die!"));
        assertSame(Preciouslife.sb, alice.getScoreboard());
        Team team = alice.getScoreboard().getEntryTeam("Alice");
        // The display name is the entry team's prefix followed by the name; for example, §a plus
        // Alice for a green team.
        assertEquals(team.getPrefix() + "Alice", alice.getDisplayName());

        // Alice is not deadly before quitting, so the quit cannot cut her count to one as it does
        // for a deadly, uncured player, and the equality below holds.
        setDeadly("Alice", 0f);
        // A later join prints no "selected" message and keeps the count from the first roll.
        assertFalse(run("quit Alice", "join Alice").contains("selected"));
        assertEquals(lives, lives("Alice"));
    }

    @Test
    void everyJoinRollsDeadlyOneInNineAndClearsCure() {
        run("join Alice");
        int deadlyJoins = 0;
        // At one in nine, 450 joins give about 50 deadly rolls; the bounds of 20 to 90 are wide,
        // so chance alone rarely fails the test.
        for (int i = 0; i < 450; i++) {
            // isCured is set to 1 before each rejoin, so the check below proves that the join
            // reset it.
            store(Bukkit.getPlayer("Alice"), "isCured", PersistentDataType.FLOAT, 1f);
            String said = run("quit Alice", "join Alice");
            boolean deadly = said.contains("[to Alice] You have become§c Deadly...");
            // Every join must print at least one of the two roll messages.
            assertTrue(deadly || said.contains("[to Alice] You are not§c Deadly"));
            // The stored isDeadly is 1 after a deadly roll and 0 otherwise.
            assertEquals(deadly ? 1f : 0f, deadly("Alice"));
            assertEquals(0f, stored(Bukkit.getPlayer("Alice"), "isCured", PersistentDataType.FLOAT));
            deadlyJoins += deadly ? 1 : 0;
        }
        assertTrue(deadlyJoins > 20 && deadlyJoins < 90, deadlyJoins + " deadly joins of 450");
    }

    @Test
    void deathCostsALifeAndTheLastEndsTheGame() {
        // Console commands run as op, so /setLives works here without an op line.
        run("join Alice", "/setLives Alice 2");
        // Going from 2 lives to 1, the player stays in survival and gets a red name.
        assertFalse(run("kill Alice").contains("come to an end"));
        assertEquals(1, lives("Alice"));
        assertEquals("§cAlice", Bukkit.getPlayer("Alice").getDisplayName());
        assertEquals(GameMode.SURVIVAL, Bukkit.getPlayer("Alice").getGameMode());

        // Losing the last life broadcasts the end in grey and turns the player into a spectator.
        assertTrue(run("kill Alice").contains("§7Alice's precious life has come to an end."));
        assertEquals(0, lives("Alice"));
        assertEquals(GameMode.SPECTATOR, Bukkit.getPlayer("Alice").getGameMode());
    }

    @Test
    void deadlyPlayerWhoKillsAPlayerIsCured() {
        run("join Alice", "join Bob");
        setDeadly("Bob", 1f);
        // "kill Alice Bob" records Bob as Alice's killer before the death event fires.
        String said = run("kill Alice Bob");
        assertTrue(said.contains("[sound at Bob] ITEM_TOTEM_USE"));
        assertTrue(said.contains("[title to Bob] You have been §9cured  | You are no longer §cDeadly!"));
        assertEquals(0f, deadly("Bob"));
        // The cure clears isDeadly and marks isCured.
        assertEquals(1f, stored(Bukkit.getPlayer("Bob"), "isCured", PersistentDataType.FLOAT));

        setDeadly("Alice", 1f);
        // A death with no killer cures nobody, even with another deadly player online.
        assertFalse(run("kill Bob").contains("cured"));
        assertEquals(1f, deadly("Alice"));
    }

    @Test
    void deadlyUncuredPlayerWhoQuitsDropsToOneLife() {
        run("join Alice", "join Bob", "/setLives Alice 5", "/setLives Bob 5");
        Player alice = Bukkit.getPlayer("Alice");
        Player bob = Bukkit.getPlayer("Bob");
        setDeadly("Alice", 1f);
        setDeadly("Bob", 0f);
        String said = run("quit Alice", "quit Bob");
        // Alice's name is dark green because 5 lives fall in the band that starts at 4.
        assertTrue(said.contains("§2Alice§f was deadly and has left the server without curing their hunger."));
        // Quitting while deadly and uncured leaves one life, while Bob, who was not deadly, keeps
        // all five; kept references are used because both are offline.
        assertEquals(1, stored(alice, "lifeCount", PersistentDataType.INTEGER));
        assertEquals(5, stored(bob, "lifeCount", PersistentDataType.INTEGER));

        run("join Carol", "/setLives Carol 0");
        Player carol = Bukkit.getPlayer("Carol");
        setDeadly("Carol", 1f);
        run("quit Carol");
        // The drop to one never raises a count: a deadly player with 0 lives stays at 0.
        assertEquals(0, stored(carol, "lifeCount", PersistentDataType.INTEGER));
    }

    @Test
    void giveLifeMovesOneLifeToAnotherPlayer() {
        run("join Alice", "join Bob", "/setLives Alice 2", "/setLives Bob 0");
        // The self check ignores case, so alice and Alice count as the same player.
        assertTrue(run("Alice /givelife alice").contains("[to Alice] You cannot give yourself a life!"));

        String said = run("Alice /givelife Bob");
        // Giving a life moves it: Alice goes from 2 to 1 and Bob from 0 to 1, and Bob's return
        // from 0 is announced and puts him back in survival.
        assertTrue(said.contains("Bob§f has been RESURRECTED!"));
        assertTrue(said.contains("[to Bob] §aYou have been given a life by §cAlice"));
        assertEquals(1, lives("Alice"));
        assertEquals(1, lives("Bob"));
        assertEquals(GameMode.SURVIVAL, Bukkit.getPlayer("Bob").getGameMode());

        // Giving away the last life ends the giver's game as a death would.
        assertTrue(run("Alice /givelife Bob").contains("Alice's precious life has come to an end."));
        assertEquals(GameMode.SPECTATOR, Bukkit.getPlayer("Alice").getGameMode());
        // With 0 lives the command is refused and neither count changes, leaving Alice at 0 and
        // Bob at 2.
        assertTrue(run("Alice /givelife Bob").contains("[to Alice] You have no lives!"));
        assertEquals(0, lives("Alice"));
        assertEquals(2, lives("Bob"));
    }

    @Test
    void cureLiftsTheDeadlyState() {
        run("join Alice", "join Bob", "op Alice");
        setDeadly("Alice", 1f);
        setDeadly("Bob", 1f);
        // Bob is not op, so he is refused and stays deadly.
        assertTrue(run("Bob /cure").contains("[to Bob] You don't have permission to use that command"));
        assertEquals(1f, deadly("Bob"));

        // Without a name, /cure cures the sender.
        assertTrue(run("Alice /cure").contains("[to Alice] §9Cured!"));
        assertEquals(0f, deadly("Alice"));
        // Curing a player who is not deadly only reports that fact.
        assertTrue(run("Alice /cure").contains("[to Alice] §cPlayer isn't deadly"));

        // A lower-case name still finds Bob, and the title goes to him.
        assertTrue(run("Alice /cure bob").contains("[title to Bob] You have §9cured §fyourself!"));
        assertEquals(0f, deadly("Bob"));

        setDeadly("Bob", 1f);
        // From the console, the first output is the totem sound at the cured player.
        assertTrue(run("/cure Bob").startsWith("[sound at Bob] ITEM_TOTEM_USE"));
        assertEquals(0f, deadly("Bob"));
        assertTrue(run("/cure Bob").contains("§cPlayer isn't deadly"));
        // The console has no player of its own to cure, so a bare /cure gives the usage line.
        assertTrue(run("/cure").contains("Correct Usage: /cure [Player]"));
    }

    @Test
    void addLifeGivesOneLifeForOpsOnly() {
        run("join Alice", "join Bob", "op Alice", "/setLives Bob 0");
        String said = run("Alice /addLife Bob");
        assertTrue(said.contains("Bob§f has been RESURRECTED!"));
        // An op's gift names The Admin as the giver.
        assertTrue(said.contains("[to Bob] §aYou have been given a life by §cThe Admin"));
        assertEquals(1, lives("Bob"));
        assertEquals(GameMode.SURVIVAL, Bukkit.getPlayer("Bob").getGameMode());

        // The label differs in case but reaches the same command; Bob already has a life, so this
        // gift raises him to 2 without a resurrection message.
        assertFalse(run("Alice /AddLife Bob").contains("RESURRECTED"));
        assertEquals(2, lives("Bob"));
        // A non-op gets no output at all, and nothing changes.
        assertEquals("", run("Bob /addLife Bob"));
        assertEquals(2, lives("Bob"));
        // A name that is not online gives the usage line.
        assertTrue(run("Alice /addLife Carol").contains("Correct Usage: /AddLife [Player]"));
    }

    @Test
    void livesTellsThePlayerTheirLives() {
        run("join Alice", "/setLives Alice 4");
        // The output is exactly this one line, so no other message is sent.
        assertEquals("[to Alice] §aYou have 4 lives!\n", run("Alice /lives"));
    }

    @Test
    void setLivesSetsTheCountForOpsOnly() {
        run("join Alice", "join Bob", "op Alice");
        // Setting 0 ends the game just as the last death does.
        assertTrue(run("Alice /setLives Bob 0").contains("Bob's precious life has come to an end."));
        assertEquals(GameMode.SPECTATOR, Bukkit.getPlayer("Bob").getGameMode());

        String said = run("Alice /setLives Bob 3");
        // Raising a count from 0 resurrects the player, returns them to survival and tells them
        // the new count.
        assertTrue(said.contains("Bob§f has been RESURRECTED!") && said.contains("[to Bob] §aYou now have 3 lives!"));
        assertEquals(GameMode.SURVIVAL, Bukkit.getPlayer("Bob").getGameMode());
        assertEquals(3, lives("Bob"));

        // A non-numeric amount gives the usage line.
        assertTrue(run("Alice /setLives Bob three").contains("Correct Usage: /SetLives [Player] [Amount]"));
        // A player who is not online also gives the usage line.
        assertTrue(run("Alice /setLives Carol 2").contains("Correct Usage: /SetLives [Player] [Amount]"));
        // Non-ops are ignored silently, and the count stays at 3.
        assertEquals("", run("Bob /setLives Bob 9"));
        assertEquals(3, lives("Bob"));
    }

    @Test
    void lifeHelpListsTheCommandsOfPluginYml() {
        String said = run("/lifeHelp");
        for (String name : new String[] {"givelife", "cure", "addLife", "lives", "setLives", "lifeHelp"}) {
            // Descriptions come from plugin.yml, so the expected text follows whatever it
            // declares.
            Object description = Preciouslife.getPlugin().getDescription().getCommands().get(name).get("description");
            assertTrue(said.contains("§l/" + name + "§r - §o" + description + "\n"), name);
        }
    }

    @Test
    void nameColourAndTeamFollowTheCount() {
        run("join Alice");
        Player alice = Bukkit.getPlayer("Alice");
        // Each row holds a count, the expected prefix and the expected team; both 0 and -1 map to
        // Dead.
        String[][] expected = {{"1", "§c", "RedNames"}, {"2", "§e", "YellowNames"}, {"3", "§a", "GreenNames"},
                {"4", "§2", "DarkGreenNames"}, {"0", "§7", "Dead"}, {"-1", "§7", "Dead"}};
        for (String[] count : expected) {
            run("/setLives Alice " + count[0]);
            assertEquals(count[1] + "Alice", alice.getDisplayName(), count[0]);
            assertEquals(count[1] + "Alice", alice.getPlayerListName(), count[0]);
            // Each new count moves the name to its new team, since an entry stands in one team at
            // a time.
            assertEquals(count[2], Preciouslife.sb.getEntryTeam("Alice").getName(), count[0]);
        }
    }
}
