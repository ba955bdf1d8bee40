/*
 * Runs one scripted session with two players and checks three things: Alice's achievements appear
 * in chat, they are saved to achievements.yml, and they are not announced again when she rejoins.
 */
package net.Zalvator.TheHaunted;

import static net.Zalvator.TheHaunted.StandIn.assertInOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AchievementsTest {

	@Test
	public void achievementsAreGrantedOnceAndKept() throws Exception {
		StandIn server = new StandIn();
		String out = server.run("join Alice\njoin Bob\nsay Alice I am 13\nsay Alice 13 again\nsay Alice 88\nsay Alice 42\nquit Alice\njoin Alice");
		assertInOrder(out, "> join Alice\n", "[Alice]          §ePlay the first Time\n",
				"> say Alice I am 13\n[Alice] §6§l§k==========================\n[Alice]           §5Achievement Get!\n[Alice]        §eThe Haunted Number...\n",
				"[Alice] sound LEVEL_UP\n[Alice] Â§9AliceÂ§8> Â§7I am 13\n[Bob] Â§9AliceÂ§8> Â§7I am 13\n", "* chat cancelled\n",
				"> say Alice 13 again\n[Alice] Â§9AliceÂ§8> Â§713 again\n", "[Alice]        §eThe Forbidden Number...\n",
				"[Alice] §eThe Answer for everything and the Universe...\n", "> join Alice\n");
		// split returns one piece more than the number of matches, so a length of 2 means the
		// first-join line appears exactly once, even though Alice joins twice.
		assertEquals(2, out.split("\\[Alice\\]          §ePlay the first Time").length);
		String kept = server.read("plugins/TheHaunted/achievements.yml");
		assertTrue(kept, kept.contains("firstjoin: true\n    thehauntednumber: true\n    theforbiddennumber: true\n    theanswer: true\n"));
		// A second run on the same server object reads back the saved flags, so this join must
		// announce no achievement.
		String again = server.run("join Alice");
		assertFalse(again, again.contains("Achievement Get!"));
	}
}
