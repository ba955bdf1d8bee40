package net.Zalvator.TheHaunted;

import static net.Zalvator.TheHaunted.StandIn.GAME;
import static net.Zalvator.TheHaunted.StandIn.TAG;
import static net.Zalvator.TheHaunted.StandIn.assertInOrder;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameTest {

	@Test
	public void spectatorsNeitherTakeShardsNorHurtTheHauntedPlayer() throws Exception {
		String out = StandIn.arena().run("join Carol\n" + GAME + "tick 100\nkill Bob Alice\npickup Bob NETHER_STAR\nhit Bob Alice 5\nshow Alice");
		assertInOrder(out, "> pickup Bob NETHER_STAR\n", "* pickup cancelled\n> hit Bob Alice 5\n* hit cancelled\n", "* Alice at world 2.5 64.0 2.5 90.0 0.0 health 40.0/40.0");
		assertFalse(out, out.contains("Bob §9got the Shard"));
	}

	@Test
	public void mediPackHealsUpToMaxHealth() throws Exception {
		String out = StandIn.arena().run(GAME + "tick 100\nhit Bob Alice 5\nhold Alice 1\nuse Alice\nhold Alice 2\nuse Alice\nshow Alice");
		assertInOrder(out, "[Alice] hurt to 35.0\n", "> use Alice\n[Alice] sound LEVEL_UP\n> hold Alice 2\n> use Alice\n> show Alice\n",
				"health 40.0/40.0", "0=IRON_SWORD \"Â§cSacrifice Slayer\" DAMAGE_ALL 1 2=INK_SACK:1 \"Â§cMedi-Pack\" 3=INK_SACK:1");
		assertFalse(out, out.contains("SEVERE"));
	}
}
