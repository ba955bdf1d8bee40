/*
 * Enables the plugin with a single ping and checks the console banner, the exact default
 * settings.yml, the achievements file, the config.yml header written by onEnable, the lobby ping,
 * and that nothing was logged as SEVERE.
 */
package net.Zalvator.TheHaunted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EnableTest {

	@Test
	public void enablesWithItsFilesInLobby() throws Exception {
		StandIn server = new StandIn();
		String out = server.run("ping");
		assertTrue(out, out.contains("§5|               §eNightOwl7                 §5|"));
		assertEquals("# AVAIABLE LANGUAGES: \n\ngame-language: ''\nautoupdating: false\nplayers-need-to-start: 6\nsword-effects: true\n",
				server.read("plugins/TheHaunted/settings.yml"));
		assertTrue(server.dir.resolve("plugins/TheHaunted/achievements.yml").toFile().exists());
		// saveConfig writes the header as a comment line, so it must open the file.
		assertTrue(server.read("plugins/TheHaunted/config.yml").startsWith(
				"# Default Config of TheHaunted (DO NOT CHANGE HERE ANYTHING! IT CAN BREAK THE GAME!, USE THE SETTINGS.YML!)\n"));
		assertTrue(out, out.contains("* ping motd Â§5TheÂ§8Haunted Â§7Â§lã€‹ Â§aLobby max 12"));
		assertTrue(out, !out.contains("SEVERE"));
	}
}
