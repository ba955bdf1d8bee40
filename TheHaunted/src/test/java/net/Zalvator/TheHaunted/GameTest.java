/*
 * Plays whole rounds in an arena: the frozen lobby countdown, the sword drop and its particles,
 * the split into a Haunted player and Survivors, shard delivery, deaths, quits, the items, and the
 * rules that cancel actions. Each test feeds in one script and matches the expected output
 * fragments with assertInOrder.
 */
package net.Zalvator.TheHaunted;

import static net.Zalvator.TheHaunted.StandIn.GAME;
import static net.Zalvator.TheHaunted.StandIn.LOBBY;
import static net.Zalvator.TheHaunted.StandIn.TAG;
import static net.Zalvator.TheHaunted.StandIn.assertInOrder;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameTest {

	@Test
	public void freezeThenSwordWithParticles() throws Exception {
		// Five ticks after the sword drops, ParticleEffect.display sends the portal packet centred
		// on the sword at 10, 64, 10 with offsets 1, 2, 1, speed 0 and count 100. The smoke and
		// witchMagic packets follow it.
		String out = StandIn.arena().run("join Alice\njoin Bob\nop Alice\nsay Alice /start\ntick 320\nmove Alice 2.2 64 1.2\n"
				+ "move Alice 1.9 64 1.1\ntick 320\nworld\ntick 5\nmove Alice 3 64 3\nshow Alice");
		// Alice's first move is answered by a teleport back to 1.5, 64.0, 1.5 facing 90, and her
		// second move by none. The countdown then passes 15, 10, 5 and 1.
		assertInOrder(out, "> move Alice 2.2 64 1.2\n[Alice] teleport world 1.5 64.0 1.5 90.0 0.0\n> move Alice 1.9 64 1.1\n> tick 320\n",
				"[Bob] " + LOBBY + "Â§5The game will start in Â§e15Â§5 seconds.", "Â§e10Â§5", "Â§e5Â§5", "Â§e1Â§5",
				"* dropped IRON_SWORD at world 10.0 64.0 10.0 0.0 0.0\n> world\n* world world time 19000 storm true thundering true",
				"> tick 5\n[Alice] packet PacketPlayOutWorldParticles portal 10.0 64.0 10.0 offset 1.0 2.0 1.0 speed 0.0 count 100\n",
				"[Alice] packet PacketPlayOutWorldParticles smoke ", "[Alice] packet PacketPlayOutWorldParticles witchMagic ",
				"> move Alice 3 64 3\n> show Alice\n* Alice at world 3.0 64.0 3.0 ");
	}

	@Test
	public void swordPickerIsHauntedTheRestSurvive() throws Exception {
		// Before pvp opens, Bob's hit is cancelled. After 100 ticks the Haunted player can be
		// attacked, the first shard lies at 20, 64, 20, Bob's hit takes Alice from 40 to 39, and
		// his compass points at the shard.
		String out = StandIn.arena().run(GAME + "show Alice\nshow Bob\nhit Bob Alice\ntick 100\nhit Bob Alice\nshow Bob\ntick 40");
		assertInOrder(out, "[Bob] " + LOBBY + "Â§eAlice Â§5is the Haunted Player!\n",
				"[Alice] " + LOBBY + "Â§cYour Quest is to kill all Survivors, Good Luck!\n", "[Bob] " + LOBBY + "Â§cYour Quest is to collect all 3 Shards\n",
				"[Alice]    §eBe the Haunted the first Time\n", "* pickup cancelled\n",
				"health 40.0/40.0", "0=IRON_SWORD \"Â§cSacrifice Slayer\" DAMAGE_ALL 1 1=INK_SACK:1 \"Â§cMedi-Pack\" 2=INK_SACK:1 \"Â§cMedi-Pack\" "
						+ "3=INK_SACK:1 \"Â§cMedi-Pack\" 4=PACKED_ICE \"Â§9Freeze\" 5=FEATHER \"Â§eSpeed\" armour [SKULL_ITEM, IRON_CHESTPLATE, null, null]",
				"effects [SLOW 2, INVISIBILITY 3, NIGHT_VISION 3, JUMP -5]", "* Bob at ", "0=STONE_SWORD \"Â§7Sword of Hope\" 8=COMPASS \"Â§cShard Detector\" "
						+ "armour [CHAINMAIL_HELMET, CHAINMAIL_CHESTPLATE, CHAINMAIL_LEGGINGS, CHAINMAIL_BOOTS]", "effects [BLINDNESS 3, SLOW 1, JUMP -5]",
				"> hit Bob Alice\n* hit cancelled (pvp off)\n", "[Bob] " + LOBBY + "Â§5The Haunted Player is now attackable\n",
				"* dropped NETHER_STAR at world 20.0 64.0 20.0", "> hit Bob Alice\n[Alice] hurt to 39.0\n", "compass world 20.0 64.0 20.0",
				"> tick 40\n[Alice] sound LEVEL_UP\n[Bob] sound LEVEL_UP\n");
		// indexOf must find the pickup line, or substring gets -1 and throws. After that point, no
		// particle packet may be sent.
		assertFalse(out, out.substring(out.indexOf("> pickup Alice")).contains("PacketPlayOutWorldParticles"));
	}

	@Test
	public void threeDeliveredShardsWinTheRound() throws Exception {
		// Alice's shard pickup is cancelled and Bob's lands in slot 1. Each delivery at the
		// enchantment table counts one more of 3 and drops the next shard, first at 30 and then at
		// 40, and the third delivery wins the round for the Survivors.
		String out = StandIn.arena().run(GAME + "tick 100\npickup Alice NETHER_STAR\npickup Bob NETHER_STAR\nhold Bob 1\ntick\nshow Bob\n"
				+ "use Bob ENCHANTMENT_TABLE\ntick 100\npickup Bob NETHER_STAR\nuse Bob ENCHANTMENT_TABLE\ntick 100\npickup Bob NETHER_STAR\ntick 5\n"
				+ "use Bob ENCHANTMENT_TABLE\nping");
		assertInOrder(out, "> pickup Alice NETHER_STAR\n* pickup cancelled\n> pickup Bob NETHER_STAR\n[Bob] slot 1 NETHER_STAR \"§5Shard\"\n",
				"[Alice] " + TAG + "§eBob §9got the Shard.\n", "8=COMPASS", "> use Bob ENCHANTMENT_TABLE\n",
				"[Alice] " + TAG + "§e1§7/§e3 §5Shards\n", "* use cancelled\n> tick 100\n", "* dropped NETHER_STAR at world 30.0 64.0 30.0",
				"[Bob] " + TAG + "§e2§7/§e3 §5Shards\n", "* dropped NETHER_STAR at world 40.0 64.0 40.0", "[Bob]           §eShard Collector\n",
				"[Bob] " + TAG + "§e3§7/§e3 §5Shards\n[Bob] " + TAG + "§bThe Survivors got all Shards.\n[Bob] " + TAG + "§bThe Survivors have won the game.\n",
				"[Bob] teleport world 100.5 64.0 100.5", "Â§cRestarting...");
		assertFalse(out, out.contains("Alice §9got the Shard"));
		// Index 1 is the text after the first "* Bob at", so Bob's first show must list the shard
		// in slot 1, between the sword and the compass.
		assertTrue(out, out.split("\\* Bob at ")[1].contains("inventory \"container.inventory\" 0=STONE_SWORD \"Â§7Sword of Hope\" 1=NETHER_STAR \"§5Shard\" 8=COMPASS"));
	}

	@Test
	public void deadSurvivorsSpectateAndTheLastDeathLoses() throws Exception {
		// Bob dies carrying the shard, which drops at his death spot 3.5, 64.0, 3.5. He then
		// becomes a spectator with 20 health, flight, no armour and invisibility, and Carol's
		// death leaves no Survivor, so the Haunted player wins.
		String out = StandIn.arena().run("join Carol\n" + GAME + "tick 100\npickup Bob NETHER_STAR\nkill Bob Alice\nshow Bob\nkill Carol Alice\nping");
		assertInOrder(out, "> kill Bob Alice\n", "[Carol] " + TAG + "§6Bob §edropped the Shard.\n", "* dropped NETHER_STAR at world 3.5 64.0 3.5",
				"[Carol] " + LOBBY + "Â§eBob Â§9 was killed by The Â§cHaunted Player\n", "> show Bob\n* Bob at world 3.5 64.0 3.5 90.0 0.0 health 20.0/20.0",
				"flight true/true", "inventory \"container.inventory\" armour [null, null, null, null]\n  effects [INVISIBILITY 3]",
				"> kill Carol Alice\n", "[Alice] " + LOBBY + "Â§cThe Haunted Player has won the game.\n", "[Alice] teleport world 100.5 64.0 100.5",
				"Â§cRestarting...");
		// Carol carried no shard, so her death drops none.
		assertFalse(out, out.contains("Carol §edropped the Shard"));
	}

	@Test
	public void hauntedDeathWinsForTheSurvivors() throws Exception {
		// Bob's kill of Alice ends the round for the Survivors and teleports Bob to 100.5, 64,
		// 100.5.
		String out = StandIn.arena().run(GAME + "tick 100\nkill Alice Bob\nshow Bob\nping");
		assertInOrder(out, "> kill Alice Bob\n", "[Bob] teleport world 100.5 64.0 100.5 0.0 0.0\n",
				"[Bob] " + LOBBY + "Â§eBob Â§9killed The Â§cHaunted Player(Â§5AliceÂ§c)\n[Bob] " + LOBBY + "Â§bThe Survivors have won the game.\n",
				"inventory \"container.inventory\" armour [null, null, null, null]", "Â§cRestarting...");
		// a death with no killer, as in lava or the void
		out = StandIn.arena().run(GAME + "tick 100\nkill Alice\nping");
		assertInOrder(out, "> kill Alice\n", "[Bob] teleport world 100.5 64.0 100.5 0.0 0.0\n", "[Bob] " + LOBBY + "Â§bThe Survivors have won the game.\n",
				"Â§cRestarting...");
		// The death without a killer must not log anything as SEVERE.
		assertFalse(out, out.contains("SEVERE"));
	}

	@Test
	public void hauntedQuitEndsTheRoundAndTheServer() throws Exception {
		// When the Haunted player quits, the Survivors win, and a restart countdown runs from 10
		// down to 1 before the server stops.
		String out = StandIn.arena().run(GAME + "tick 100\nquit Alice\nshow Bob\ntick 220\nworld");
		assertInOrder(out, "> quit Alice\n[Bob] " + LOBBY + "Â§cThe Haunted Player left the game.\n[Bob] " + LOBBY
				+ "Â§bThe Survivors have won the game.\n", "[Bob] teleport world 100.5 64.0 100.5 0.0 0.0\n",
				"inventory \"container.inventory\" armour [null, null, null, null]", "[Bob] " + LOBBY + "Â§5The server restarts in Â§e10Â§5 seconds.",
				"Â§e5Â§5", "Â§e4Â§5", "Â§e3Â§5", "Â§e2Â§5", "Â§e1Â§5", "* server stopped");
		// The trailing world command must leave no echo in the output.
		assertFalse(out, out.contains("> world"));
	}

	@Test
	public void quitsInGameDecideTheRound() throws Exception {
		// After Carol and then Bob quit, no Survivor is left, so Bob's quit alone gives the win to
		// the Haunted player.
		String out = StandIn.arena().run("join Carol\n" + GAME + "tick 100\nquit Carol\nquit Bob\nquit Alice\ntick 20\nworld");
		assertInOrder(out, "> quit Carol\n[Alice] " + LOBBY + "Â§6Carol Â§eleft the game.\n", "> quit Bob\n[Alice] " + LOBBY
				+ "Â§cThe Haunted Player has won the game.\n", "> quit Alice\n", "> tick 20\n", "* server stopped");
		assertFalse(out, out.contains("> world"));
		// a quit before the sword is picked up decides nothing
		out = StandIn.arena().run("join Carol\njoin Alice\njoin Bob\nop Alice\nsay Alice /start\ntick 320\nquit Carol\nping");
		assertInOrder(out, "> quit Carol\n[Alice] " + LOBBY + "Â§6Carol Â§eleft the game.\n", "Â§eInGame");
		assertFalse(out, out.contains("has won the game"));
	}

	@Test
	public void freezeAndSpeedItems() throws Exception {
		// The Freeze item raises the Survivors' SLOW from 1 to 5 for 3 seconds, and it drops back
		// to 1 after 60 ticks. The Speed item swaps Alice's SLOW for SPEED 3 for 5 seconds and is
		// used up, while the Freeze item stays in slot 4.
		String out = StandIn.arena().run(GAME + "hold Alice 4\nuse Alice\nshow Bob\ntick 60\nshow Bob\nhold Alice 5\nuse Alice\nshow Alice\ntick 100\nshow Alice");
		assertInOrder(out, "> use Alice\n[Alice] " + LOBBY + "Â§9The Haunted Player froze all Survivors for 3 seconds.\n",
				"effects [BLINDNESS 3, JUMP -5, SLOW 5]", "> tick 60\n", "effects [BLINDNESS 3, JUMP -5, SLOW 1]",
				"> use Alice\n[Alice] " + LOBBY + "Â§9You have now Speed for 5 seconds.\n", "4=PACKED_ICE \"Â§9Freeze\" armour",
				"effects [INVISIBILITY 3, NIGHT_VISION 3, JUMP -5, SPEED 3]", "> tick 100\n", "effects [INVISIBILITY 3, NIGHT_VISION 3, JUMP -5, SLOW 1]");
	}

	@Test
	public void damageRules() throws Exception {
		// Survivors cannot hurt animals, monsters or each other, while the Haunted player's 2
		// damage takes Bob from 20 to 18. Once Alice is dead, hits on her and shard pickups are
		// both cancelled.
		String out = StandIn.arena().run("join Carol\n" + GAME + "tick 100\nspawn animal\nspawn monster\nhit Bob animal\nhit Bob monster\nhit Bob Carol\n"
				+ "hit Alice Bob 2\nkill Carol Alice\nkill Alice Bob\nhit Bob Alice\npickup Bob NETHER_STAR");
		assertInOrder(out, "> hit Bob animal\n* hit cancelled\n> hit Bob monster\n* hit cancelled\n> hit Bob Carol\n* hit cancelled\n> hit Alice Bob 2\n[Bob] hurt to 18.0\n",
				"> hit Bob Alice\n* hit cancelled\n> pickup Bob NETHER_STAR\n* pickup cancelled\n");
	}

	@Test
	public void roundRules() throws Exception {
		// Chat names change colour once the sword is picked up, and Alice's colour differs from
		// Bob's. During the round, hunger, item drops and inventory clicks are all cancelled.
		String out = StandIn.arena().run("join Alice\njoin Bob\nsay Bob hi\nclick Bob 4\nop Alice\nsay Alice /start\ntick 640\npickup Alice IRON_SWORD\n"
				+ "say Alice boo\nsay Bob hi\nhunger Bob\ndrop Bob\nclick Bob 0\nmove Bob 2.5 60 2.5\nshow Bob");
		assertInOrder(out, "> say Bob hi\n[Alice] Â§9BobÂ§8> Â§7hi\n", "> click Bob 4\n> op Alice", "> say Alice boo\n[Alice] Â§4AliceÂ§8> Â§7boo\n",
				"> say Bob hi\n[Alice] Â§aBobÂ§8> Â§7hi\n", "> hunger Bob\n* hunger cancelled\n> drop Bob\n* drop cancelled\n> click Bob 0\n* click cancelled\n",
				"health 20.0/20.0 food 20 level 0 slot 0 fall -100000.0", "0=STONE_SWORD");
	}

	@Test
	public void spectatorsNeitherTakeShardsNorFightTheHauntedPlayer() throws Exception {
		// A dead Survivor can neither pick up a shard nor hit the Haunted player or be hit by her,
		// and Alice's health stays at 40.
		String out = StandIn.arena().run("join Carol\n" + GAME + "tick 100\nkill Bob Alice\npickup Bob NETHER_STAR\nhit Bob Alice 5\nhit Alice Bob 5\nshow Alice");
		assertInOrder(out, "> pickup Bob NETHER_STAR\n", "* pickup cancelled\n> hit Bob Alice 5\n* hit cancelled\n> hit Alice Bob 5\n* hit cancelled\n",
				"* Alice at world 2.5 64.0 2.5 90.0 0.0 health 40.0/40.0");
		assertFalse(out, out.contains("Bob §9got the Shard"));
	}

	@Test
	public void mediPackHealsUpToMaxHealth() throws Exception {
		// Alice is hurt from 40 to 35. The first Medi-Pack plays the level-up sound and is used
		// up, while the second, used at full health, stays in slot 2 and plays no sound.
		String out = StandIn.arena().run(GAME + "tick 100\nhit Bob Alice 5\nhold Alice 1\nuse Alice\nhold Alice 2\nuse Alice\nshow Alice");
		assertInOrder(out, "[Alice] hurt to 35.0\n", "> use Alice\n[Alice] sound LEVEL_UP\n> hold Alice 2\n> use Alice\n> show Alice\n",
				"health 40.0/40.0", "0=IRON_SWORD \"Â§cSacrifice Slayer\" DAMAGE_ALL 1 2=INK_SACK:1 \"Â§cMedi-Pack\" 3=INK_SACK:1");
		assertFalse(out, out.contains("SEVERE"));
	}
}
