package net.Zalvator.TheHaunted;

import static net.Zalvator.TheHaunted.StandIn.TAG;
import static net.Zalvator.TheHaunted.StandIn.assertInOrder;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenusTest {

	@Test
	public void deleteAllSpawnsClearsTheSpawnPoints() throws Exception {
		StandIn server = StandIn.arena();
		String out = server.run("join Alice\nop Alice\nsay Alice /setup\nhold Alice 2\nuse Alice\nhold Alice 0\nuse Alice");
		String config = server.read("plugins/TheHaunted/config.yml");
		assertFalse(config, config.contains("pos1:") || config.contains("pos3:") || config.contains("Lobby:") || config.contains("Sword:"));
		assertTrue(config, config.contains("s1:") && config.contains("s3:"));
		assertInOrder(out, "> use Alice\n[Alice] " + TAG, "> use Alice\n[Alice] open \"§5The§8Haunted §eSpawnMenu\" 0=INK_SACK:8 \"§7Set SpawnPoint 1\"",
				"13=INK_SACK:8 \"§7Set LobbyPoint\" 15=INK_SACK:8 \"§7Set Haunted-Sword Point\"");
	}

	@Test
	public void languagePaperSwitchesTheLanguage() throws Exception {
		String out = StandIn.arena().run("join Alice\nhold Alice 4\nuse Alice\nclick Alice 2\nuse Alice\nclick Alice 2\njoin Bob");
		assertInOrder(out, "[Alice] open \"§eChoose your Language\" 2=INK_SACK:11 \"§eGerman\" 4=INK_SACK:4 \"§eEnglish\" 6=INK_SACK:15 \"§eFrench\"",
				"[Alice] " + TAG + "§aDeine Sprache ist nun §eDeutsch", "[Alice] close",
				"[Alice] open \"§eWähle deine Sprache aus\"", "[Alice] " + TAG + "§cDeine Sprache ist bereits §eDeutsch",
				"[Alice] Â§8[Â§5TheÂ§8Haunted] Â§6Bob Â§etauchte auf");
	}
}
