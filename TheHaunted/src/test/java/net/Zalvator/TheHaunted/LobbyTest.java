/*
 * Checks the lobby phase by running the plugin on a fresh server process per test, typing console
 * commands and matching the printed output. Most tests start from StandIn.arena(), whose config
 * places the lobby, sword, spawn and shard points and lets two players start a round.
 * assertInOrder only requires each fragment to appear after the previous one, so other output may
 * sit in between.
 */
package net.Zalvator.TheHaunted;

import static net.Zalvator.TheHaunted.StandIn.LOBBY;
import static net.Zalvator.TheHaunted.StandIn.assertInOrder;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class LobbyTest {

	@Test
	public void joinPromptComesASecondLater() throws Exception {
		// The prompt must appear only after the 20th tick: after 19 ticks nothing of it is
		// printed, and it follows the echo of the final "> tick" (19 + 1 = 20 ticks, one second at
		// 20 ticks per second).
		String out = new StandIn().run("join Alice\ntick 19\ntick");
		assertInOrder(out, "> tick 19\n> tick\n[Alice] resource pack https://downloads.example/TheHaunted.zip\n"
				+ "[Alice] §c§l§m=============================================\n"
				+ "[Alice] packet PacketPlayOutChat {\"text\":\"DONT HAVE THE RESOURCEPACK? CLICK TO RE-DOWNLOAD IT!\",\"color\":\"gold\","
				+ "\"bold\":\"true\",\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/resourcepack\"}}\n"
				+ "[Alice] §c§l§m=============================================\n");
	}

	@Test
	public void lobbyJoinResetsWorldAndPlayer() throws Exception {
		// Alice leaves animals, a monster and, by dying, dropped items in the world; the first
		// world listing still holds them, and Bob's join must clear the animals while the monster
		// stays.
		String out = StandIn.arena().run("join Alice\nspawn animal\nspawn monster\nkill Alice\nworld\njoin Bob\nworld\nshow Bob");
		// The count in the join message is 2 of 12, and Bob lands on the Lobby point from POINTS
		// with full health, food 20 and the language paper in slot 4.
		assertInOrder(out, "entities [Animals#", "Item#", "> join Bob\n[Alice] " + LOBBY + "Â§6Bob Â§eappeared Â§7(Â§82Â§0/Â§812Â§7)\n"
				+ "[Bob] " + LOBBY + "Â§6Bob Â§eappeared Â§7(Â§82Â§0/Â§812Â§7)\n", "[Bob] teleport world 100.5 64.0 100.5 0.0 0.0\n",
				"* world world time 6000 storm false thundering false thunder-duration 0 pvp true difficulty PEACEFUL entities [Monster#",
				"* Bob at world 100.5 64.0 100.5 0.0 0.0 health 20.0/20.0 food 20 ", "inventory \"container.inventory\" 4=PAPER \"§5Language/Sprache\" armour");
		// Searching only from "> join Bob" onwards is what shows the animals were removed by the
		// join, since the earlier listing contains them.
		assertFalse(out, out.substring(out.indexOf("> join Bob")).contains("Animals#"));
	}

	@Test
	public void lobbyCountdownStartsTheGame() throws Exception {
		// After 20 ticks Alice shows level 120. The 2400 further ticks, 120 seconds, run the
		// countdown to zero, after which players are placed on pos1 and pos2 in join order and the
		// server list reports InGame.
		String out = StandIn.arena().run("join Alice\njoin Bob\ntick 20\nshow Alice\ntick 2400\nshow Alice\nping");
		assertInOrder(out, "level 120 ", LOBBY + "Â§5The game starts in Â§e40Â§5 seconds.", "Â§e30Â§5", "Â§e15Â§5", "Â§e10Â§5", "Â§e5Â§5", "Â§e4Â§5",
				"Â§e3Â§5", "Â§e2Â§5", "[Bob] " + LOBBY + "Â§5The game starts in Â§e1Â§5 seconds.\n[Bob] sound NOTE_PLING\n",
				"[Alice] teleport world 1.5 64.0 1.5 90.0 0.0\n", "[Bob] teleport world 2.5 64.0 2.5 90.0 0.0\n",
				"* Alice at world 1.5 64.0 1.5 90.0 0.0 health 20.0/20.0 food 20 level 0 ", "inventory \"container.inventory\" armour",
				"* ping motd Â§5TheÂ§8Haunted Â§7Â§lã€‹ Â§eInGame max 12");
	}

	@Test
	public void tooFewPlayersRestartTheCountdown() throws Exception {
		// /start shortens the countdown, and Bob quitting leaves one of two needed players, so
		// after 320 ticks the countdown restarts, the server list still says Lobby and 20 ticks
		// later the level reads 119.
		String out = StandIn.arena().run("join Alice\njoin Bob\nop Alice\nsay Alice /start\nquit Bob\ntick 320\nping\ntick 20\nshow Alice");
		assertInOrder(out, "> quit Bob\n[Alice] " + LOBBY + "Â§6Bob Â§edisappeared.\n",
				"[Alice] " + LOBBY + "Â§cNot enough Players to Start the Game, restarting Countdown.\n", "Â§aLobby max 12", "level 119 ");
		// Quitting in the lobby must give only the lobby's leave message, not the in-game one.
		assertFalse(out, out.contains("left the game"));
	}

	@Test
	public void lobbyEmptiedBeforeZeroRestartsForTheNextPlayers() throws Exception {
		// Replacing '2' raises players-need-to-start to 3. The lobby empties, 2500 ticks pass, and
		// the next three players must still get a full countdown rather than a finished or stuck
		// one.
		String out = StandIn.arena().file("plugins/TheHaunted/settings.yml", StandIn.SETTINGS.replace('2', '3'))
				.run("join Alice\njoin Bob\njoin Carol\nquit Alice\nquit Bob\nquit Carol\ntick 2500\njoin Dave\ntick 40\nshow Dave\njoin Eve\njoin Frank\ntick 2400");
		// Dave, the first of the new players, gets pos1 and Frank, the third, gets pos3, so the
		// players who left hold no spawn points.
		assertInOrder(out, "> join Dave\n", "[Dave] " + LOBBY + "Â§cNot enough Players to Start the Game, restarting Countdown.\n", "* Dave at ", "level 119 ",
				"[Dave] teleport world 1.5 64.0 1.5 90.0 0.0\n", "[Frank] teleport world 3.5 64.0 3.5 90.0 0.0\n");
	}

	@Test
	public void loginsAndServerList() throws Exception {
		// Two players join although server.properties allows one, and the ping reports the
		// plugin's own maximum of 12. The 640 ticks, 32 seconds, cover the countdown shortened by
		// /start and the freeze, so Carol, joining after that, is kicked.
		String out = StandIn.arena().file("server.properties", "max-players=1\n")
				.run("join Alice\njoin Bob\nping\nop Alice\nsay Alice /start\ntick 640\njoin Carol\nping");
		assertInOrder(out, "> join Bob\n[Alice] " + LOBBY + "Â§6Bob Â§eappeared Â§7(Â§82Â§0/Â§812Â§7)", "* ping motd Â§5TheÂ§8Haunted Â§7Â§lã€‹ Â§aLobby max 12 online 2",
				"> join Carol\n* kick Carol: Â§cThe game already started!\n", "Â§eInGame max 12 online 2");
	}
}
