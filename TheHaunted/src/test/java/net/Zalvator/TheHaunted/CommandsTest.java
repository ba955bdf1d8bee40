/*
 * Drives Main.onCommand through chat and console input and checks each label's replies: the op and
 * player checks, the argument checks, the setup tools, the pack URL, the /start countdown cut and
 * the shared buildmode toggle.
 */
package net.Zalvator.TheHaunted;

import static net.Zalvator.TheHaunted.StandIn.LOBBY;
import static net.Zalvator.TheHaunted.StandIn.assertInOrder;

import org.junit.Test;

public class CommandsTest {
	/**
	 * Holds only the first two lines of Main's refusal text, which is enough to tell a refusal
	 * apart from the other replies.
	 */
	private static final String REFUSED = "§cI'm sorry, but you do not have permission to perform this\n command.";

	@Test
	public void helpListsTheCommandsToOps() throws Exception {
		String out = new StandIn().run("join Alice\nop Alice\nsay Alice /?");
		assertInOrder(out, "> say Alice /?\n[Alice] §8---------------[§5TheHaunted§8]---------------\n[Alice] §5/setup - setups the game\n"
				+ "[Alice] §5/start - starts the game\n[Alice] §5/buildmode - (de)activates Building\n");
	}

	@Test
	public void commandsRefuseNonOpsConsoleAndArguments() throws Exception {
		String out = new StandIn().run("join Bob\nsay Bob /help\nsay Bob /setup\nsay Bob /start\nsay Bob /buildmode\n"
				+ "/help\n/setup\n/start\n/buildmode\nop Bob\nsay Bob /help x\nsay Bob /setup x\nsay Bob /start x\nsay Bob /buildmode x\nshow Bob");
		for (String command : new String[] { "help", "setup", "start", "buildmode" }) {
			// Bob tries each label before he is op, and then it is sent from the console, so the
			// expected replies are the refusal and then the player-only message.
			assertInOrder(out, "> say Bob /" + command + "\n[Bob] " + REFUSED, "> /" + command + "\n§cThis command is only for Player\n");
		}
		// Each usage line starts with §c because ChatColor.RED is put in front of a text that
		// already carries its own codes. Reaching the usage replies for /start and /buildmode
		// shows that op Bob passed both the op test and the permission test.
		assertInOrder(out, "> say Bob /help x\n[Bob] §c§8[§5The§8Haunted] §c§lWrong Syntax. Usage: /help or /?\n",
				"> say Bob /setup x\n[Bob] §c§8[§5The§8Haunted] §c§lWrong Syntax. Usage: /givespawnmenu\n",
				"> say Bob /start x\n[Bob] §c§8[§5The§8Haunted] §c§lWrong Syntax. Usage: /start\n",
				"> say Bob /buildmode x\n[Bob] §c§8[§5The§8Haunted] §c§lWrong Syntax. Usage: /buildmode\n", "inventory \"container.inventory\" 4=PAPER");
	}

	@Test
	public void setupHandsOutTheTools() throws Exception {
		String out = new StandIn().run("join Alice\nop Alice\nsay Alice /setup\nshow Alice");
		// Matches the three tools that setup puts in slots 0, 1 and 2 after clearing the
		// inventory, followed by the sound and the lightning.
		assertInOrder(out, "> say Alice /setup\n", "[Alice] §8[§5The§8Haunted] §5Here you go, MUAHAHAHAAA\n[Alice] sound thehaunted.hereyougo\n* lightning at",
				"inventory \"container.inventory\" 0=WATCH \"§5The§8Haunted §eSpawnMenu\" 1=NETHER_STAR \"§5The§8Haunted §eShardPlacer\" "
						+ "2=TNT \"§5The§8Haunted §cDelete all Spawns\" armour");
	}

	@Test
	public void resourcepackSendsThePack() throws Exception {
		String out = new StandIn().run("join Bob\nsay Bob /resourcepack");
		assertInOrder(out, "> say Bob /resourcepack\n[Bob] resource pack https://downloads.example/TheHaunted.zip\n");
	}

	@Test
	public void startCutsTheRunningCountdownOnce() throws Exception {
		// /start writes 16 into LobbyCountdown.lobbyTime, and after 20 ticks the expected
		// broadcast reads 15. The second /start then finds gameRunning already true and gets the
		// "already Starting" reply.
		String out = StandIn.arena().run("join Alice\njoin Bob\nop Alice\nsay Alice /start\ntick 20\nshow Bob\nsay Alice /start");
		assertInOrder(out, "> say Alice /start\n[Alice] §aYou Started the game\n> tick 20\n", "[Alice] " + LOBBY + "Â§5The game starts in Â§e15Â§5 seconds.",
				"level 15 ", "> say Alice /start\n[Alice] §cGame is already Starting!\n");
	}

	@Test
	public void buildmodeTogglesBuildingForEveryone() throws Exception {
		// Bob is not op, yet his block place goes from cancelled to allowed when Alice toggles
		// buildmode, because buildmode is a single static field.
		String out = new StandIn().run("join Alice\njoin Bob\nop Alice\nplace Bob STONE\nsay Alice /buildmode\nplace Bob STONE\nbreak Bob\n"
				+ "say Alice /buildmode\nbreak Bob");
		assertInOrder(out, "> place Bob STONE\n* place cancelled\n", "[Alice] §eBuildMode Activated\n> place Bob STONE\n* placed STONE\n"
				+ "> break Bob\n* broke a block\n", "[Alice] §eBuildMode Deactivated\n> break Bob\n* break cancelled\n");
	}
}
