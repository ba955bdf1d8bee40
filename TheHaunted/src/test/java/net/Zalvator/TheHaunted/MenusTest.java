/*
 * Checks the op setup tools and the language paper: /setup hands out items, using one opens a
 * menu, and clicking a slot stores a point in config.yml or changes the player's language. Each
 * test reads the console output and, for points, the saved config.yml from the StandIn's folder. A
 * menu reopens one tick after a click, with the stored slots turned from grey (INK_SACK:8) to
 * green (INK_SACK:10).
 */
package net.Zalvator.TheHaunted;

import static net.Zalvator.TheHaunted.StandIn.TAG;
import static net.Zalvator.TheHaunted.StandIn.assertInOrder;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenusTest {

	@Test
	public void spawnMenuStoresThePointsAndReopens() throws Exception {
		StandIn server = new StandIn();
		// Slots are zero-based, so slot 5 sets SpawnPoint 6 (5 + 1), while slots 13 and 15 set the
		// Lobby and Haunted-Sword points at the position Alice moved to.
		String out = server.run("join Alice\nop Alice\nsay Alice /setup\nmove Alice 7.5 65 -3.25\nuse Alice\nclick Alice 5\nclick Alice 13\n"
				+ "click Alice 15\ntick");
		// The first click is cancelled, so the menu item is not taken, and the refreshed menu
		// appears only after the extra tick.
		assertInOrder(out, "> click Alice 5\n[Alice] " + TAG + "§5Successfully setted SpawnPoint 6\n* lightning at world 7.5 65.0 -3.25",
				"* click cancelled\n", "[Alice] " + TAG + "§5Successfully setted LobbyPoint\n",
				"[Alice] " + TAG + "§5Successfully setted Haunted-Sword Point\n", "> tick\n[Alice] open \"§5The§8Haunted §eSpawnMenu\"",
				"5=INK_SACK:10 \"§aRe-set SpawnPoint 6\"", "13=INK_SACK:10 \"§aRe-set LobbyPoint\" 15=INK_SACK:10 \"§aRe-set Haunted-Sword Point\"");
		String config = server.read("plugins/TheHaunted/config.yml");
		// The spawn point keeps the exact position moved to, including the fraction -3.25, with
		// yaw and pitch of 0.0.
		assertTrue(config, config.contains("pos6:\n  world: world\n  x: 7.5\n  y: 65.0\n  z: -3.25\n  yaw: 0.0\n  pitch: 0.0\n"));
		assertTrue(config, config.contains("Lobby:\n  world: world\n  x: 7.5\n") && config.contains("Sword:\n  world: world\n  x: 7.5\n"));
	}

	@Test
	public void shardPlacerStoresTheShardPoints() throws Exception {
		StandIn server = new StandIn();
		// Holding hotbar slot 1 selects the shard tool. Clicking slot 2 stores ShardPoint 3, saved
		// under the key s3.
		String out = server.run("join Alice\nop Alice\nsay Alice /setup\nhold Alice 1\nmove Alice 20 64 20\nuse Alice\nclick Alice 2\ntick");
		assertInOrder(out, "> use Alice\n[Alice] open \"§5The§8Haunted §eShardPlacer\" 0=INK_SACK:8 \"§7Set ShardPoint 1\"",
				"> click Alice 2\n[Alice] " + TAG + "§5Successfully setted ShardPoint 3\n", "> tick\n[Alice] open \"§5The§8Haunted §eShardPlacer\"",
				"2=INK_SACK:10 \"§aRe-set ShardPoint 3\"");
		assertTrue(server.read("plugins/TheHaunted/config.yml").contains("s3:\n  world: world\n  x: 20.0\n  y: 64.0\n  z: 20.0\n"));
	}

	@Test
	public void deleteAllSpawnsClearsTheSpawnPoints() throws Exception {
		StandIn server = StandIn.arena();
		// Slot 2 holds the delete tool, and slot 0 reopens the SpawnMenu to show the result.
		String out = server.run("join Alice\nop Alice\nsay Alice /setup\nhold Alice 2\nuse Alice\nhold Alice 0\nuse Alice");
		String config = server.read("plugins/TheHaunted/config.yml");
		// Deleting must remove the spawn, lobby and sword points from the arena config while
		// leaving the shard points s1 to s3.
		assertFalse(config, config.contains("pos1:") || config.contains("pos3:") || config.contains("Lobby:") || config.contains("Sword:"));
		assertTrue(config, config.contains("s1:") && config.contains("s3:"));
		assertInOrder(out, "> use Alice\n[Alice] " + TAG, "> use Alice\n[Alice] open \"§5The§8Haunted §eSpawnMenu\" 0=INK_SACK:8 \"§7Set SpawnPoint 1\"",
				"13=INK_SACK:8 \"§7Set LobbyPoint\" 15=INK_SACK:8 \"§7Set Haunted-Sword Point\"");
	}

	@Test
	public void languagePaperSwitchesTheLanguage() throws Exception {
		// Slot 4 holds the language paper and slot 2 picks German. The second attempt shows the
		// German menu title and an already-chosen message, and later broadcasts such as Bob's join
		// reach Alice in German.
		String out = StandIn.arena().run("join Alice\nhold Alice 4\nuse Alice\nclick Alice 2\nuse Alice\nclick Alice 2\njoin Bob");
		assertInOrder(out, "[Alice] open \"§eChoose your Language\" 2=INK_SACK:11 \"§eGerman\" 4=INK_SACK:4 \"§eEnglish\" 6=INK_SACK:15 \"§eFrench\"",
				"[Alice] " + TAG + "§aDeine Sprache ist nun §eDeutsch", "[Alice] close",
				"[Alice] open \"§eWähle deine Sprache aus\"", "[Alice] " + TAG + "§cDeine Sprache ist bereits §eDeutsch",
				"[Alice] Â§8[Â§5TheÂ§8Haunted] Â§6Bob Â§etauchte auf");
	}
}
