/*
 * Runs a round-based game on a Bukkit server from one listener whose state lives entirely in
 * public static fields shared by the event handlers and the scheduled tasks. A join during LOBBY
 * resets the player. Once enough players are in, a repeating lobby task counts down, sets
 * GameState to INGAME, spreads players over spawn positions and calls onStart. onStart freezes
 * everyone for a second countdown, then drops the sword whose first picker becomes the haunted
 * player, and that pickup equips both sides and schedules spawnshard1. Deaths and quits decide the
 * winner and call onEnd, which sets FINISH and shuts the server down after its own countdown.
 * Every message is sent per language, chosen by membership in eng, ger or frn, so a player in none
 * of them gets none.
 */
package net.Zalvator.TheHaunted;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Difficulty;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

/**
 * All fields are static, so every instance shares one game; the instance only serves as the
 * registered listener and as the holder of handler methods.
 */
public class LobbyCountdown implements Listener {

	/**
	 * Each lobby tick decrements before showing anything, so starting at 121 shows 120 on the
	 * first tick and reaches 0 on the 121st, about 121 seconds after the countdown starts, given
	 * the 20-tick delay and period.
	 */
	public static int lobbyTime = 121;
	/**
	 * Decremented by the gameSc task before use: the first tick announces 15 and the 16th tick
	 * reaches 0 and releases the players. Nothing in this class sets it back.
	 */
	public static int GameCountDown = 16;
	/**
	 * Decremented by endSc before use: the first tick announces 10 and the 11th reaches 0 and
	 * shuts the server down.
	 */
	public static int EndCountDown = 11;
	/**
	 * Set true when the start threshold is reached; onJoin then returns before scheduling, so only
	 * one lobby task runs. The lobby task cancels itself if it sees false, but this class only
	 * ever assigns true here.
	 */
	public static boolean playersOnline = false;
	/**
	 * Set true when the lobby count reaches 15 and false when the lobby countdown restarts; no
	 * handler in this class reads it.
	 */
	public static boolean gameRunning = false;
	/**
	 * True from onStart until the game countdown reaches 0; while set, onMove pins every moving
	 * player to the block they stand on.
	 */
	public static boolean freezed = false;
	/**
	 * Players who joined during LOBBY; its size is compared with players-need-to-start on each
	 * join, and lobby quits remove from it.
	 */
	public static List<Player> online = new ArrayList<Player>();
	/**
	 * Survivors still in play. The sword pickup adds every online player and then removes the
	 * haunted one. onDeath and onLeave remove from it, and an empty list with a haunted player set
	 * means the haunted side has won.
	 */
	public static List<Player> alive = new ArrayList<Player>();
	/**
	 * Players who died in INGAME; onDamage cancels any player-on-player hit where either side is
	 * listed here.
	 */
	public static List<Player> spec = new ArrayList<Player>();
	/**
	 * The three language lists drive every message in this class; onJoin puts each joiner into
	 * eng, and onLeave removes the leaver from all three before any message loop runs.
	 */
	public static List<Player> eng = new ArrayList<Player>();
	public static List<Player> ger = new ArrayList<Player>();
	public static List<Player> frn = new ArrayList<Player>();
	/**
	 * Spawn counter advanced once per teleported player at the end of the lobby countdown; values
	 * 1 to 12 select getpos1 to getpos12, and a 13th player gets no teleport. It is not reset in
	 * this class.
	 */
	public static int sp = 0;
	/**
	 * Null until the sword is first picked up, and then it holds that first picker; onDamage,
	 * onChat, onDeath and onLeave all compare against it by reference.
	 */
	public static Player haunted = null;
	/**
	 * onPlace and onBreak let block changes through only while this is true; onJoin and the game
	 * start set it false.
	 */
	public static boolean buildmode = false;
	
	/**
	 * Scheduler task ids kept so a task can cancel itself (lobbySc, gameSc) or be cancelled from
	 * another handler (effects, on sword pickup).
	 */
	public static int lobbySc;
	public static int gameSc;
	public static int endSc;
	public static int effects;
	public static int spawnshard1;
	/**
	 * Static so the static onEnd and spawnshard1 can schedule tasks and read the configured
	 * locations; each construction overwrites it.
	 */
	public static Main main;
	
	public LobbyCountdown(Main main) {
		LobbyCountdown.main = main;
	}

	/**
	 * Acts only in LOBBY; in other states onPreLogin already refuses the login.
	 */
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		if (GameState.getState() != GameState.LOBBY) return;
		final Player p = e.getPlayer();
		
		// eng and ger are cleared first so the add below leaves the player in eng exactly once; a
		// join always resets the language to English, and frn is not touched here.
		if (eng.contains(p) || ger.contains(p)) {
			ger.remove(p);
			eng.remove(p);
			
		} 
		
		eng.add(p);
		// The empty string suppresses the default join broadcast; the count shown is
		// getOnlinePlayers().length, which includes the joiner, against a fixed 12.
		e.setJoinMessage("");
		for (Player ps : Bukkit.getOnlinePlayers()) {
			if (eng.contains(ps)) {
				ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a76" + p.getDisplayName() + " \u00c2\u00a7eappeared \u00c2\u00a77(\u00c2\u00a78" + Bukkit.getOnlinePlayers().length + "\u00c2\u00a70/\u00c2\u00a7812\u00c2\u00a77)");
			}
			if (ger.contains(ps)) {
				ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a76" + p.getDisplayName() + " \u00c2\u00a7etauchte auf \u00c2\u00a77(\u00c2\u00a78" + Bukkit.getOnlinePlayers().length + "\u00c2\u00a70/\u00c2\u00a7812\u00c2\u00a77)");
			}
			if (frn.contains(ps)) {
				ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a76" + p.getDisplayName() + " \u00c2\u00a7eest apparu \u00c2\u00a77(\u00c2\u00a78" + Bukkit.getOnlinePlayers().length + "\u00c2\u00a70/\u00c2\u00a7812\u00c2\u00a77)");
			}
			
		}
		p.getWorld().strikeLightningEffect(p.getLocation());
		// Effects, inventory, armour, health and food are all reset, so nothing carries over from
		// an earlier session, including the 40 max health the haunted player is given.
		for (PotionEffect effect : p.getActivePotionEffects()) {
			p.removePotionEffect(effect.getType());
		}
		p.getInventory().clear();
		p.setHealth(20);
		p.setMaxHealth(20);
		p.setFoodLevel(20);
		
		p.getInventory().setHelmet(null);
        p.getInventory().setChestplate(null);
        p.getInventory().setLeggings(null);
        p.getInventory().setBoots(null);
        
        // The paper goes into hotbar slot 4 and is recognised only by its display name.
        ItemStack lang = new ItemStack(Material.PAPER);
        ItemMeta langmeta = lang.getItemMeta();
        langmeta.setDisplayName("\u00a75Language/Sprache");
        lang.setItemMeta(langmeta);
        p.getInventory().setItem(4, lang);

		// The world is reset only while no countdown is running: time 6000, clear weather,
		// peaceful difficulty, and dropped items and animals removed from the same entity snapshot
		// in two passes.
		if (playersOnline == false) {
			p.getWorld().setTime(6000);
			p.getWorld().setThundering(false);
			p.getWorld().setStorm(false);
			p.getWorld().setDifficulty(Difficulty.PEACEFUL);
			List<Entity> entList = p.getWorld().getEntities();
			for (Entity items : entList) {
				if (items instanceof Item) {
					items.remove();
				}
			}
			for (Entity mobs : entList) {
				if (mobs instanceof Animals) {
					mobs.remove();
				}
			}
		}
		// The player is added after the reset and sent to the lobby; only then is the start
		// threshold checked, so the joiner counts toward it.
		online.add(p);
		p.teleport(main.getLobby());
		buildmode = false;
		// With a countdown already scheduled, later joins stop here and do not start a second
		// lobby task.
		if (playersOnline) return;
		// The config value is cast to Integer, so a non-integer entry throws ClassCastException.
		// Example: with players-need-to-start at 4, the fourth join in LOBBY schedules the task.
		if (online.size() >= (Integer) SimpleConfig.get("players-need-to-start")) {
			playersOnline = true;
			gameRunning = false;
			freezed = false;

			// Delay and period of 20 ticks make the task run once per second on the main thread;
			// the returned id is kept so the task can cancel itself.
			lobbySc = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {

				public void run() {
					// Cancelling here stops future runs, and the return ends this run; the count
					// goes back to 120 for the next countdown.
					if (playersOnline == false) {
						Bukkit.getServer().getScheduler().cancelTask(lobbySc);
						lobbyTime = 120;
						for(Player ps : Bukkit.getOnlinePlayers()) {
							if (eng.contains(ps)) {
								ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a7cNot enough Players to Start the Game.");
							}
							if (ger.contains(ps)) {
								ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a7cNicht genug Spieler um das Spiel zu starten.");
							}
							if (frn.contains(ps)) {
								ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a7cPas assez de joueurs pour d\u00c3\u00a9marrer le jeu.");
							}
						}
						return;
					}
					// The XP level bar shows the seconds left to every online player, not just
					// those in the online list.
					lobbyTime--;
					for (Player ps : Bukkit.getOnlinePlayers()) {
						ps.setLevel(lobbyTime);
					}
					for (Player ps : Bukkit.getOnlinePlayers()) {
						// Announcements go out at 40, 30, 15, 10 and 5 down to 1, with a note
						// sound added for the last five; each check runs once per player inside
						// the loop.
						if (lobbyTime == 40) {
							if (eng.contains(ps)) {
								ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75The game starts in \u00c2\u00a7e" + lobbyTime + "\u00c2\u00a75 seconds.");
							}
							if (ger.contains(ps)) {
								ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Das Spiel beginnt in \u00c2\u00a7e" + lobbyTime + "\u00c2\u00a75 Sekunden.");
							}
							if (frn.contains(ps)) {
								ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Le jeu commence dans \u00c2\u00a7e" + lobbyTime + "\u00c2\u00a75 secondes.");
							}
						}
						if (lobbyTime == 30) {
							if (eng.contains(ps)) {
								ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75The game starts in \u00c2\u00a7e" + lobbyTime + "\u00c2\u00a75 seconds.");
							}
							if (ger.contains(ps)) {
								ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Das Spiel beginnt in \u00c2\u00a7e" + lobbyTime + "\u00c2\u00a75 Sekunden.");
							}
							if (frn.contains(ps)) {
								ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Le jeu commence dans \u00c2\u00a7e" + lobbyTime + "\u00c2\u00a75 secondes.");
							}
						}
						// gameRunning is set inside the per-player loop, so it becomes true at 15
						// only when at least one player is online.
						if (lobbyTime == 15) {
							gameRunning = true;
							if (eng.contains(ps)) {
								ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75The game starts in \u00c2\u00a7e" + lobbyTime + "\u00c2\u00a75 seconds.");
							}
							if (ger.contains(ps)) {
								ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Das Spiel beginnt in \u00c2\u00a7e" + lobbyTime + "\u00c2\u00a75 Sekunden.");
							}
							if (frn.contains(ps)) {
								ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Le jeu commence dans \u00c2\u00a7e" + lobbyTime + "\u00c2\u00a75 secondes.");
							}
						}
						if (lobbyTime == 10) {
							if (eng.contains(ps)) {
								ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75The game starts in \u00c2\u00a7e" + lobbyTime + "\u00c2\u00a75 seconds.");
							}
							if (ger.contains(ps)) {
								ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Das Spiel beginnt in \u00c2\u00a7e" + lobbyTime + "\u00c2\u00a75 Sekunden.");
							}
							if (frn.contains(ps)) {
								ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Le jeu commence dans \u00c2\u00a7e" + lobbyTime + "\u00c2\u00a75 secondes.");
							}
						}
						if (lobbyTime == 5) {
							if (eng.contains(ps)) {
								ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75The game starts in \u00c2\u00a7e" + lobbyTime + "\u00c2\u00a75 seconds.");
							}
							if (ger.contains(ps)) {
								ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Das Spiel beginnt in \u00c2\u00a7e" + lobbyTime + "\u00c2\u00a75 Sekunden.");
							}
							if (frn.contains(ps)) {
								ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Le jeu commence dans \u00c2\u00a7e" + lobbyTime + "\u00c2\u00a75 secondes.");
							}
							ps.playSound(ps.getLocation(), Sound.NOTE_PLING, 10, 1);
						}
						if (lobbyTime == 4) {
							if (eng.contains(ps)) {
								ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75The game starts in \u00c2\u00a7e" + lobbyTime + "\u00c2\u00a75 seconds.");
							}
							if (ger.contains(ps)) {
								ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Das Spiel beginnt in \u00c2\u00a7e" + lobbyTime + "\u00c2\u00a75 Sekunden.");
							}
							if (frn.contains(ps)) {
								ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Le jeu commence dans \u00c2\u00a7e" + lobbyTime + "\u00c2\u00a75 secondes.");
							}
							ps.playSound(ps.getLocation(), Sound.NOTE_PLING, 10, 1);
						}
						if (lobbyTime == 3) {
							if (eng.contains(ps)) {
								ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75The game starts in \u00c2\u00a7e" + lobbyTime + "\u00c2\u00a75 seconds.");
							}
							if (ger.contains(ps)) {
								ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Das Spiel beginnt in \u00c2\u00a7e" + lobbyTime + "\u00c2\u00a75 Sekunden.");
							}
							if (frn.contains(ps)) {
								ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Le jeu commence dans \u00c2\u00a7e" + lobbyTime + "\u00c2\u00a75 secondes.");
							}
							ps.playSound(ps.getLocation(), Sound.NOTE_PLING, 10, 1);
						}
						if (lobbyTime == 2) {
							if (eng.contains(ps)) {
								ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75The game starts in \u00c2\u00a7e" + lobbyTime + "\u00c2\u00a75 seconds.");
							}
							if (ger.contains(ps)) {
								ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Das Spiel beginnt in \u00c2\u00a7e" + lobbyTime + "\u00c2\u00a75 Sekunden.");
							}
							if (frn.contains(ps)) {
								ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Le jeu commence dans \u00c2\u00a7e" + lobbyTime + "\u00c2\u00a75 secondes.");
							}
							ps.playSound(ps.getLocation(), Sound.NOTE_PLING, 10, 1);
						}
						if (lobbyTime == 1) {
							if (eng.contains(ps)) {
								ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75The game starts in \u00c2\u00a7e" + lobbyTime + "\u00c2\u00a75 seconds.");
							}
							if (ger.contains(ps)) {
								ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Das Spiel beginnt in \u00c2\u00a7e" + lobbyTime + "\u00c2\u00a75 Sekunden.");
							}
							if (frn.contains(ps)) {
								ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Le jeu commence dans \u00c2\u00a7e" + lobbyTime + "\u00c2\u00a75 secondes.");
							}
							ps.playSound(ps.getLocation(), Sound.NOTE_PLING, 10, 1);
						}
					}
					// At zero the threshold is checked against the players actually online, not
					// the online list. If there are too few, the task is not cancelled: lobbyTime
					// goes back to 120 and the next tick shows 119, so the countdown restarts by
					// itself. With nobody online at zero the check waits below zero for the first
					// player back.
					if (lobbyTime <= 0) {
						// The threshold is checked once for the state change and again per player
						// below. Both checks use the same online count, so on a given tick either
						// every player is teleported or every player gets the restart message.
						if (Bukkit.getOnlinePlayers().length >= (Integer) SimpleConfig.get("players-need-to-start")) {
							GameState.setState(GameState.INGAME);
							// onStart only schedules its task with a 20-tick delay, so the spawn
							// teleports below finish before its first countdown tick. Its
							// parameter is the player whose join started this countdown.
							onStart(p);
							buildmode = false;
						}
						// Inventories are cleared whether or not the game starts, which also
						// removes the language paper.
						for (Player ps : Bukkit.getOnlinePlayers()) {
						ps.getInventory().clear();
							if (Bukkit.getOnlinePlayers().length >= (Integer) SimpleConfig.get("players-need-to-start")) {
								// The cancel takes effect after this run; later iterations of the
								// loop repeat it for the same id.
								Bukkit.getServer().getScheduler().cancelTask(lobbySc);
								ps.playSound(ps.getLocation(), Sound.NOTE_PLING, 10, 2);						
								
								// each player gets the next spawn position
								sp = sp + 1;
								// Players are placed in getOnlinePlayers order. Example: with 5
								// online and sp at 0, they get pos1 to pos5 and sp ends at 5.
								if (sp == 1) {
									ps.teleport(main.getpos1());
								}
								if (sp == 2) {
									ps.teleport(main.getpos2());
								}
								if (sp == 3) {
									ps.teleport(main.getpos3());
								}
								if (sp == 4) {
									ps.teleport(main.getpos4());
								}
								if (sp == 5) {
									ps.teleport(main.getpos5());
								}
								if (sp == 6) {
									ps.teleport(main.getpos6());
								}
								if (sp == 7) {
									ps.teleport(main.getpos7());
								}
								if (sp == 8) {
									ps.teleport(main.getpos8());
								}
								if (sp == 9) {
									ps.teleport(main.getpos9());
								}
								if (sp == 10) {
									ps.teleport(main.getpos10());
								}
								if (sp == 11) {
									ps.teleport(main.getpos11());
								}
								if (sp == 12) {
									ps.teleport(main.getpos12());
								}
							} else {
								// Reached only when the count is too low. The state stays LOBBY,
								// and lobbyTime, gameRunning and freezed are reset once per
								// player, with the same values each time.
								GameState.setState(GameState.LOBBY);
								lobbyTime = 120;
								gameRunning = false;
								freezed = false;
								if (eng.contains(ps)) {
									ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a7cNot enough Players to Start the Game, restarting Countdown.");
								}
								if (ger.contains(ps)) {
									ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a7cNicht genug Spieler um das Spiel zu Starten, Restarte Countdown.");
								}
								if (frn.contains(ps)) {
									ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a7cPas assez de joueurs pour commencer le jeu, le red\u00c3\u00a9marrage de compte \u00c3\u00a0 rebours.");
								}
							}
						}
					}

				}
			}, 20, 20);
		}

	}

	
	/**
	 * Freezes players, then counts down from GameCountDown in its own once-per-second task, and at
	 * zero unfreezes them, turns the world to night and thunder, and drops the sword. The player
	 * argument is not read.
	 */
	public void onStart(final Player p) {
		freezed = true;
		gameSc = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {

			public void run() {
				// Decrementing before the checks makes the first announcement 15, matching the
				// starting value 16.
				GameCountDown--;
				for (Player ps : Bukkit.getOnlinePlayers()) {
					
					if (GameCountDown == 15) {
						if (eng.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75The game will start in \u00c2\u00a7e" + GameCountDown + "\u00c2\u00a75 seconds.");
						}
						if (ger.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Das Spiel beginnt in \u00c2\u00a7e" + GameCountDown + "\u00c2\u00a75 Sekunden.");
						}
						if (frn.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Le jeu commence dans \u00c2\u00a7e" + GameCountDown + "\u00c2\u00a75 secondes.");
						}
					}
					
					if (GameCountDown == 10) {
						if (eng.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75The game will start in \u00c2\u00a7e" + GameCountDown + "\u00c2\u00a75 seconds.");
						}
						if (ger.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Das Spiel beginnt in \u00c2\u00a7e" + GameCountDown + "\u00c2\u00a75 Sekunden.");
						}
						if (frn.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Le jeu commence dans \u00c2\u00a7e" + GameCountDown + "\u00c2\u00a75 secondes.");
						}
					}
					if (GameCountDown == 5) {
						if (eng.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75The game will start in \u00c2\u00a7e" + GameCountDown + "\u00c2\u00a75 seconds.");
						}
						if (ger.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Das Spiel beginnt in \u00c2\u00a7e" + GameCountDown + "\u00c2\u00a75 Sekunden.");
						}
						if (frn.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Le jeu commence dans \u00c2\u00a7e" + GameCountDown + "\u00c2\u00a75 secondes.");
						}
						ps.playSound(ps.getLocation(), Sound.NOTE_STICKS, 10, 1);
					}
					if (GameCountDown == 4) {
						if (eng.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75The game will start in \u00c2\u00a7e" + GameCountDown + "\u00c2\u00a75 seconds.");
						}
						if (ger.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Das Spiel beginnt in \u00c2\u00a7e" + GameCountDown + "\u00c2\u00a75 Sekunden.");
						}
						if (frn.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Le jeu commence dans \u00c2\u00a7e" + GameCountDown + "\u00c2\u00a75 secondes.");
						}
						ps.playSound(ps.getLocation(), Sound.NOTE_STICKS, 10, 1);
					}
					if (GameCountDown == 3) {
						if (eng.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75The game will start in \u00c2\u00a7e" + GameCountDown + "\u00c2\u00a75 seconds.");
						}
						if (ger.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Das Spiel beginnt in \u00c2\u00a7e" + GameCountDown + "\u00c2\u00a75 Sekunden.");
						}
						if (frn.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Le jeu commence dans \u00c2\u00a7e" + GameCountDown + "\u00c2\u00a75 secondes.");
						}
						ps.playSound(ps.getLocation(), Sound.NOTE_STICKS, 10, 1);
					}
					if (GameCountDown == 2) {
						if (eng.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75The game will start in \u00c2\u00a7e" + GameCountDown + "\u00c2\u00a75 seconds.");
						}
						if (ger.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Das Spiel beginnt in \u00c2\u00a7e" + GameCountDown + "\u00c2\u00a75 Sekunden.");
						}
						if (frn.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Le jeu commence dans \u00c2\u00a7e" + GameCountDown + "\u00c2\u00a75 secondes.");
						}
						ps.playSound(ps.getLocation(), Sound.NOTE_STICKS, 10, 1);
					}
					if (GameCountDown == 1) {
						if (eng.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75The game will start in \u00c2\u00a7e" + GameCountDown + "\u00c2\u00a75 seconds.");
						}
						if (ger.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Das Spiel beginnt in \u00c2\u00a7e" + GameCountDown + "\u00c2\u00a75 Sekunden.");
						}
						if (frn.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Le jeu commence dans \u00c2\u00a7e" + GameCountDown + "\u00c2\u00a75 secondes.");
						}
						ps.playSound(ps.getLocation(), Sound.NOTE_STICKS, 10, 1);
					}
				}
				// Clearing freezed lets onMove stop snapping players back. The thunder duration of
				// 100000000 ticks is about 58 days at 20 ticks per second.
				if (GameCountDown == 0) {
					freezed = false;
					Bukkit.getServer().getScheduler().cancelTask(gameSc);
					for (Player ps : Bukkit.getOnlinePlayers()) {
						ps.playSound(ps.getLocation(), Sound.NOTE_STICKS, 10, 2);
						ps.getWorld().setTime(19000);
						ps.getWorld().setThundering(true);
						ps.getWorld().setThunderDuration(100000000);
					}
					
					Bukkit.getServer().getScheduler().cancelTask(gameSc);
					// whoever picks up this sword becomes the haunted player
					ItemStack item = new ItemStack(Material.IRON_SWORD);
					// The sword is a plain one-item iron sword, which is exactly what onPickUp
					// compares against with equals.
					main.getSword().getWorld().dropItem(main.getSword(), item);
					// The config value is cast to Boolean; when it is false no particle task
					// exists, and effects keeps whatever it held before.
					if ((Boolean) SimpleConfig.get("sword-effects")) {
						// Scheduled asynchronously every 5 ticks (four times a second), with the
						// id kept so onPickUp can stop the particles once the sword is taken.
						effects = Bukkit.getServer().getScheduler().scheduleAsyncRepeatingTask(main, new Runnable() {
	
							public void run () {
								ParticleEffect.PORTAL.display(1, 2, 1, 0, 100, main.getSword(), 20);
								ParticleEffect.SMOKE.display(1, 2, 1, 0, 100, main.getSword(), 20);
								ParticleEffect.WITCH_MAGIC	.display(1, 2, 1, 0, 100, main.getSword(), 20);
							}
						}, 5, 5);
					}
				}
			}
		}, 20, 20);
	}
	/**
	 * Runs for every move in every state, so it does both jobs on the same event: fall reset
	 * during INGAME and the freeze pin.
	 */
	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		if(GameState.getState() == GameState.INGAME) {
			// Resetting the fall distance to -100000 on every move keeps it far below the point
			// where fall damage applies.
			e.getPlayer().setFallDistance(-100000);
		}
		// while frozen, snap players back to the centre of their block
		if (freezed) {
		    // Only the block X and Z are compared, so looking around, moving inside the block or
		    // moving vertically is allowed.
		    Location from = e.getFrom();
		    Location to = e.getTo();
		    double x = Math.floor(from.getX());
		    double z = Math.floor(from.getZ());
		 
		    // Example: from X 10.3 to X 11.01, the floors 10 and 11 differ, so the player is
		    // teleported to X 10.5 with the old Y, yaw and pitch.
		    if (Math.floor(to.getX()) != x || Math.floor(to.getZ()) != z) {
		        x += .5;
		        z += .5;
		        e.getPlayer().teleport(new Location(from.getWorld(), x, from.getY(), z, from.getYaw(), from.getPitch()));
		    }
		}
	}
	
	/**
	 * Acts only in INGAME, and only for a stack equal to a new one-item iron sword; the nether
	 * star shard and other items fall through to normal pickup.
	 */
	@EventHandler
	public void onPickUp(final PlayerPickupItemEvent e) {
		if (GameState.getState() == GameState.INGAME) {
			ItemStack item = new ItemStack(Material.IRON_SWORD);
			final Player p = e.getPlayer();
			if (e.getItem().getItemStack().equals(item)) {
					for (Player ps : Bukkit.getOnlinePlayers()) {
						// Every online player is added, the picker included; the haunted player is
						// taken out again in the kit loop below.
						alive.add(ps);
						if (eng.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a7e" + p.getDisplayName() + " \u00c2\u00a75is the Haunted Player!");
						}
						if (ger.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a7e" + p.getDisplayName() + " \u00c2\u00a75ist der Haunted Player!");
						}
						if (frn.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a7e" + p.getDisplayName() + " \u00c2\u00a75est le joueur Haunted!");
						}
					}
					// Stops the sword particles now that the sword has been taken.
					Bukkit.getServer().getScheduler().cancelTask(effects);
					// PVP is switched off in the world for 100 ticks (5 seconds) and then back on
					// with an announcement.
					p.getWorld().setPVP(false);
    				main.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable () {
    					
    					public void run() {
	    					p.getWorld().setPVP(true);
	    					for (Player ps : Bukkit.getOnlinePlayers()) {
	    						if (eng.contains(ps)) {
	    							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75The Haunted Player is now attackable");
	    						}
	    						if (ger.contains(ps)) {
	    							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Der Haunted Player ist jetzt angreifbar.");
	    						}
	    						if (frn.contains(ps)) {
	    							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Le joueur Haunted est maintenant vuln\u00c3\u00a9rable.");
	    						}
	    					}
    					}
    				}, 100);
					
					p.getWorld().strikeLightningEffect(p.getLocation());
					// The pickup is cancelled, so the sword never enters the inventory. Every
					// dropped item in the world is then removed, including the sword on the
					// ground, and the haunted player gets a separate enchanted sword below.
					e.setCancelled(true);
					Collection<Item> items = p.getWorld().getEntitiesByClass(org.bukkit.entity.Item.class);
					for (Entity en : items) {
						en.remove();
					}
					// The first shard appears 100 ticks (5 seconds) after the pickup.
					main.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable () {
						public void run() {
							spawnshard1();
						}
					}, 100);
					
					// Only the first picker is stored; a later matching pickup leaves haunted
					// unchanged.
					if (haunted == null) {
						haunted = p;
					}
					for (Player ps : Bukkit.getOnlinePlayers()) {
						// A volume far above 1 makes the named sound audible over a wide range
						// around each player.
						ps.playSound(ps.getLocation(), "thehaunted.music1", 100000, 1);
					}
					// Each online player gets one of two kits: the haunted player the attacker
					// kit, everyone else the survivor kit. Inside the haunted branch p and ps are
					// the same player.
					for (Player ps : Bukkit.getOnlinePlayers()) {
						if (ps == haunted) {
							alive.remove(p);	
							if (eng.contains(ps)) {
								p.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a7cYour Quest is to kill all Survivors, Good Luck!");
							}
							if (ger.contains(ps)) {
								p.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a7cDeine Aufgabe ist es alle \u00c3\u0153berlebenden zu t\u00c3\u00b6ten, Viel Gl\u00c3\u00bcck!");
							}
							if (frn.contains(ps)) {
								p.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a7cVotre t\u00c3\u00a2che est de tuer tous les survivants, bonne chance!");
							}						
							// Max health is raised before health, since setHealth above the
							// current maximum throws IllegalArgumentException.
							p.setMaxHealth(40);
							p.setHealth(40);
							// Durations of 999999999 ticks make these effects last the whole
							// round; amplifier 2 is level III.
							p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 999999999, 2));
							p.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 999999999, 3));
							p.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 999999999, 3));
							ps.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 999999999, -5));
							ItemStack helmet = new ItemStack(Material.SKULL_ITEM);
							ItemStack chest = new ItemStack(Material.IRON_CHESTPLATE);
							ItemStack sword = new ItemStack(Material.IRON_SWORD);
							sword.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, 1);
							ItemMeta metas = sword.getItemMeta();
							metas.setDisplayName("\u00c2\u00a7cSacrifice Slayer");
							sword.setItemMeta(metas);
							// Three one-item Medi-Packs go into slots 1 to 3; onInteract
							// recognises them only by display name.
							ItemStack heal = new ItemStack(Material.INK_SACK, 1, (short) 1);
							ItemMeta healmeta = heal.getItemMeta();
							healmeta.setDisplayName("\u00c2\u00a7cMedi-Pack");
							heal.setItemMeta(healmeta);
							ItemStack free = new ItemStack(Material.PACKED_ICE);
							ItemMeta freemeta = free.getItemMeta();
							freemeta.setDisplayName("\u00c2\u00a79Freeze");
							free.setItemMeta(freemeta);
							ItemStack speed = new ItemStack(Material.FEATHER);
							ItemMeta speedmeta = speed.getItemMeta();
							speedmeta.setDisplayName("\u00c2\u00a7eSpeed");
							speed.setItemMeta(speedmeta);
							p.getInventory().setHelmet(helmet);
					        p.getInventory().setItem(0, sword);
							p.getInventory().setChestplate(chest);
							p.getInventory().setItem(1, heal);
							p.getInventory().setItem(2, heal);
							p.getInventory().setItem(3, heal);
							p.getInventory().setItem(4, free);
							p.getInventory().setItem(5, speed);							
						} else {
							if (eng.contains(ps)) {
								ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a7cYour Quest is to collect all 3 Shards");
							}
							if (ger.contains(ps)) {
								ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a7cDeine Aufgabe ist es alle 3 Splitter zu sammeln.");
							}
							if (frn.contains(ps)) {
								ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a7cVotre t\u00c3\u00a2che est de recueillir tous les trois \u00c3\u00a9charde.");
							}
							// Survivors are blinded and slowed with amplifier 1 (level II) for the
							// whole round; onInteract restores this same SLOW level after Freeze
							// and Speed.
							ps.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 999999999, 3));
							ps.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 999999999, 1));
							ps.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 999999999, -5));
							ItemStack helmet = new ItemStack(Material.CHAINMAIL_HELMET);
							ItemStack chest = new ItemStack(Material.CHAINMAIL_CHESTPLATE);
							ItemStack legg = new ItemStack(Material.CHAINMAIL_LEGGINGS);
							ItemStack boot = new ItemStack(Material.CHAINMAIL_BOOTS);
							ItemStack sword = new ItemStack(Material.STONE_SWORD);
							// The compass sits in slot 8 and points wherever spawnshard1 sets each
							// player's compass target.
							ItemStack compass = new ItemStack(Material.COMPASS);
							ItemMeta smeta = sword.getItemMeta();
							smeta.setDisplayName("\u00c2\u00a77Sword of Hope");
							sword.setItemMeta(smeta);
							ItemMeta cmeta = compass.getItemMeta();
							cmeta.setDisplayName("\u00c2\u00a7cShard Detector");
							compass.setItemMeta(cmeta);
							// Existing armour is overwritten rather than cleared; the inventory
							// was emptied at the end of the lobby countdown.
							ps.getInventory().setItem(8, compass);
					        ps.getInventory().setHelmet(helmet);
							ps.getInventory().setChestplate(chest);
							ps.getInventory().setLeggings(legg);
							ps.getInventory().setBoots(boot);
							ps.getInventory().setItem(0, sword);
						}
					}
				}
			}
		}
	

	/**
	 * Acts only in INGAME. The dead player moves from alive to spec, and the result depends on
	 * whether the haunted player died.
	 */
	@EventHandler
	public void onDeath(PlayerDeathEvent e) {
		final Player p = e.getEntity();
		Player k = p.getKiller();
		if (GameState.getState() == GameState.INGAME) {
			if (alive.contains(p)) {
				alive.remove(p);
			}
			if (!spec.contains(p)) {
				spec.add(p);
			}
			// A survivor's death ends the game when it empties alive. The death message always
			// names the haunted player as killer, whatever getKiller returned.
			if (p != haunted) {
				// Example: survivors A and B alive; A dies and alive holds B, so play goes on; B
				// dies and alive is empty, so the haunted side wins and onEnd runs.
				if (alive.isEmpty() == true) {
					for (Player ps : Bukkit.getOnlinePlayers()) {
						if (eng.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a7cThe Haunted Player has won the game.");
						}
						if (ger.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a7cDer Haunted Player hat das Spiel gewonnen.");
						}
						if (frn.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a7cLe joueur Haunted a gagn\u00c3\u00a9 la partie.");
						}
					}
					for (final Player ps : Bukkit.getOnlinePlayers()) {
						for (PotionEffect effect : ps.getActivePotionEffects()) {
							ps.removePotionEffect(effect.getType());
						}
						main.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable () {

							public void run() {
								ps.playSound(ps.getLocation(), Sound.ENDERDRAGON_DEATH, 100000, 1);
							}
						}, 20);
					}
					
					onEnd(p);
				}
				// This broadcast and the spectator setup below still run after onEnd in the same
				// call.
				for (Player ps : Bukkit.getOnlinePlayers()) {
					if (eng.contains(ps)) {
						e.setDeathMessage("");
						ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a7e" + p.getDisplayName() + " \u00c2\u00a79 was killed by The \u00c2\u00a7cHaunted Player");
					}
					if (ger.contains(ps)) {
						e.setDeathMessage("");
						ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a7e" + p.getDisplayName() + " \u00c2\u00a79 wurde vom \u00c2\u00a7cHaunted Player \u00c2\u00a79get\u00c3\u00b6tet");
					}
					if (frn.contains(ps)) {
						ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a7e" + p.getDisplayName() + " \u00c2\u00a79 a \u00c3\u00a9t\u00c3\u00a9 tu\u00c3\u00a9 par \u00c2\u00a7cHaunted lecteur");
					}
				}					
				p.setHealth(20);
				// Removes the killer from alive if listed; a null killer is a no-op, since
				// ArrayList.remove(Object) accepts null.
				alive.remove(k);
				for (PotionEffect effect : p.getActivePotionEffects()) {
					p.removePotionEffect(effect.getType());
				}
				p.getWorld().strikeLightningEffect(p.getLocation());
				p.getInventory().clear();
				p.getInventory().setHelmet(null);
		        p.getInventory().setChestplate(null);
		        p.getInventory().setLeggings(null);
		        p.getInventory().setBoots(null);
		        e.setDroppedExp(0);
		        e.getDrops().clear();
		        // An upward velocity of 2 lifts the spectator off the ground before flight and
		        // invisibility are granted.
		        p.setVelocity(new Vector(0, 2, 0));
		        p.setAllowFlight(true);
		        p.setFlying(true);
		        p.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 999999999, 3));
			}
			// Every online player is sent to the lobby, cleared and stripped of effects, with a
			// dragon death sound 20 ticks later.
			if (p == haunted) {
				for (final Player ps : Bukkit.getOnlinePlayers()) {
					p.setHealth(20);
					ps.teleport(main.getLobby());
					ps.getInventory().clear();
					p.getWorld().strikeLightningEffect(p.getLocation());
					p.getInventory().clear();
					p.getInventory().setHelmet(null);
			        p.getInventory().setChestplate(null);
			        p.getInventory().setLeggings(null);
			        p.getInventory().setBoots(null);
			        e.setDroppedExp(0);
			        e.getDrops().clear();
			        for (PotionEffect effect : ps.getActivePotionEffects()) {
			        	ps.removePotionEffect(effect.getType());
			        }
					main.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable () {

						public void run() {
							ps.playSound(ps.getLocation(), Sound.ENDERDRAGON_DEATH, 100000, 1);
						}
					}, 20);
				}	
				// getKiller is null for a death without a player killer, so only the win line is
				// sent then.
				for (Player ps : Bukkit.getOnlinePlayers()) {
					if (eng.contains(ps)) {
						e.setDeathMessage("");
						if (k != null) ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a7e" + k.getDisplayName() + " \u00c2\u00a79killed The \u00c2\u00a7cHaunted Player(\u00c2\u00a75" + p.getDisplayName() + "\u00c2\u00a7c)");
						ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a7bThe Survivors have won the game.");
					}
					if (ger.contains(ps)) {
						e.setDeathMessage("");
						if (k != null) ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a7e" + k.getDisplayName() + " \u00c2\u00a79t\u00c3\u00b6tete den \u00c2\u00a7cHaunted Player(\u00c2\u00a75" + p.getDisplayName() + "\u00c2\u00a7c)");
						ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a7bDie \u00c3\u0153berlebenden haben das Spiel gewonnen.");
					}
					if (frn.contains(ps)) {
						e.setDeathMessage("");
						if (k != null) ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a7e" + k.getDisplayName() + " \u00c2\u00a79tu\u00c3\u00a9 le \u00c2\u00a7cjoueur Haunted(\u00c2\u00a75" + p.getDisplayName() + "\u00c2\u00a7c)");
						ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a7bLes survivants ont gagn\u00c3\u00a9 le jeu.");
					}
				}
				onEnd(p);
			}
		}
	}

	/**
	 * Static so both handlers can end the game. FINISH makes onDamage cancel player hits,
	 * onPickUpInFinish cancel pickups and onPreLogin refuse logins. The player argument is not
	 * read.
	 */
	public static void onEnd(Player p) {
		// The state is set before the teleports and set again after them; the second call writes
		// the same value.
		GameState.setState(GameState.FINISH);
		for (Player ps : Bukkit.getOnlinePlayers()) {
			ps.teleport(main.getLobby());
			ps.getInventory().clear();
			ps.getInventory().setHelmet(null);
	        ps.getInventory().setChestplate(null);
	        ps.getInventory().setLeggings(null);
	        ps.getInventory().setBoots(null);
		}
		GameState.setState(GameState.FINISH);
		// Once per second; the task is not cancelled, since the shutdown at 0 ends it.
		endSc = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {

			public void run() {
				// Example: from 11 the first tick announces 10, ticks 7 to 11 announce 4 down to
				// 0, and the run that reaches 0 shuts down.
				EndCountDown--;
				for (Player ps : Bukkit.getOnlinePlayers()) {

					if (EndCountDown == 10) {
						if (eng.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75The server restarts in \u00c2\u00a7e" + EndCountDown + "\u00c2\u00a75 seconds.");
						}
						if (ger.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Der Server restartet in \u00c2\u00a7e" + EndCountDown + "\u00c2\u00a75 Sekunden.");
						}
						if (frn.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Le red\u00c3\u00a9marrage du serveur \u00c2\u00a7e" + EndCountDown + "\u00c2\u00a75 secondes.");
						}
					}
					if (EndCountDown == 5) {
						if (eng.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75The server restarts in \u00c2\u00a7e" + EndCountDown + "\u00c2\u00a75 seconds.");
						}
						if (ger.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Der Server restartet in \u00c2\u00a7e" + EndCountDown + "\u00c2\u00a75 Sekunden.");
						}
						if (frn.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Le red\u00c3\u00a9marrage du serveur \u00c2\u00a7e" + EndCountDown + "\u00c2\u00a75 secondes.");
						}
					}
					if (EndCountDown == 4) {
						if (eng.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75The server restarts in \u00c2\u00a7e" + EndCountDown + "\u00c2\u00a75 seconds.");
						}
						if (ger.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Der Server restartet in \u00c2\u00a7e" + EndCountDown + "\u00c2\u00a75 Sekunden.");
						}
						if (frn.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Le red\u00c3\u00a9marrage du serveur \u00c2\u00a7e" + EndCountDown + "\u00c2\u00a75 secondes.");
						}
					}
					if (EndCountDown == 3) {
						if (eng.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75The server restarts in \u00c2\u00a7e" + EndCountDown + "\u00c2\u00a75 seconds.");
						}
						if (ger.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Der Server restartet in \u00c2\u00a7e" + EndCountDown + "\u00c2\u00a75 Sekunden.");
						}
						if (frn.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Le red\u00c3\u00a9marrage du serveur \u00c2\u00a7e" + EndCountDown + "\u00c2\u00a75 secondes.");
						}
					}
					if (EndCountDown == 2) {
						if (eng.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75The server restarts in \u00c2\u00a7e" + EndCountDown + "\u00c2\u00a75 seconds.");
						}
						if (ger.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Der Server restartet in \u00c2\u00a7e" + EndCountDown + "\u00c2\u00a75 Sekunden.");
						}
						if (frn.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Le red\u00c3\u00a9marrage du serveur \u00c2\u00a7e" + EndCountDown + "\u00c2\u00a75 secondes.");
						}
					}
					if (EndCountDown == 1) {
						if (eng.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75The server restarts in \u00c2\u00a7e" + EndCountDown + "\u00c2\u00a75 seconds.");
						}
						if (ger.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Der Server restartet in \u00c2\u00a7e" + EndCountDown + "\u00c2\u00a75 Sekunden.");
						}
						if (frn.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a75Le red\u00c3\u00a9marrage du serveur \u00c2\u00a7e" + EndCountDown + "\u00c2\u00a75 secondes.");
						}
					}
				}
				if (EndCountDown == 0) {
					Bukkit.getServer().shutdown();
				}
			}

		}, 20, 20);
	}
	/**
	 * Hunger is cancelled in every state, so food levels stay wherever onJoin set them.
	 */
	@EventHandler
	public void onHunger(FoodLevelChangeEvent e) {
		e.setCancelled(true);
	}
	
	/**
	 * This and onLogin both handle PlayerLoginEvent. onLogin reacts only to KICK_FULL, so
	 * whichever runs first, a login outside LOBBY ends refused with KICK_OTHER.
	 */
	@EventHandler
	public void onPreLogin(PlayerLoginEvent e) {
		if (GameState.getState() != GameState.LOBBY) 
			e.disallow(PlayerLoginEvent.Result.KICK_OTHER, "\u00c2\u00a7cThe game already started!");
	}
	
	/**
	 * The leaver is taken out of the language lists first, so none of the messages below reach
	 * them although they are still online during the event.
	 */
	@EventHandler
	public void onLeave(PlayerQuitEvent e) {
		final Player p = e.getPlayer();
		if (eng.contains(p)) {
			eng.remove(p);			
		}
		if (ger.contains(p)) {
			ger.remove(p);
		}
		if (frn.contains(p)) {
			frn.remove(p);
		}
		// The empty-server check waits 20 ticks, when the quitting player should no longer count
		// among online players, and shuts down if nobody is left.
		if (GameState.getState() == GameState.INGAME) {
			main.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
			
				public void run() {
					if (Bukkit.getOnlinePlayers().length == 0) {
						  Bukkit.shutdown();
					}
				}
			}, 20);
		}
		// In LOBBY the quit is announced and the player is dropped from online; the running
		// countdown is left alone.
		if (GameState.getState() == GameState.LOBBY) {
			for (Player ps : Bukkit.getOnlinePlayers()) {
				if (eng.contains(ps)) {
					e.setQuitMessage("");
					ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a76" + p.getDisplayName() + " \u00c2\u00a7edisappeared.");
				}
				if (ger.contains(ps)) {
					e.setQuitMessage("");
					ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a76" + p.getDisplayName() + " \u00c2\u00a7everschwand.");
				}
				if (frn.contains(ps)) {
					e.setQuitMessage("");
					ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a76" + p.getDisplayName() + " \u00c2\u00a7edisparu.");
				}
			}
			e.getPlayer().getWorld().strikeLightningEffect(e.getPlayer().getLocation());
			online.remove(p);
		} else if (GameState.getState() == GameState.INGAME) {
			if (alive.contains(p)) {
				alive.remove(p);
			}
			// Example: survivors A and B alive; A quits and alive holds B, so it is just
			// announced; B quits and alive is empty with haunted set, so the haunted side wins.
			if (p != haunted) {
				// Before the sword is picked up nobody is haunted and alive is still empty, so a quit
				// then is only announced.
				if (alive.isEmpty() == false || haunted == null) {
					for (Player ps : Bukkit.getOnlinePlayers()) {
						if (eng.contains(ps)) {
							e.setQuitMessage("");
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a76" + p.getDisplayName() + " \u00c2\u00a7eleft the game.");
						}
						if (ger.contains(ps)) {
							e.setQuitMessage("");
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a76" + p.getDisplayName() + " \u00c2\u00a7ehat das Spiel verlassen.");
						}
						if (frn.contains(ps)) {
							e.setQuitMessage("");
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a76" + p.getDisplayName() + " \u00c2\u00a7ea quitt\u00c3\u00a9 la partie.");
						}
					}
				} else if(alive.isEmpty() == true) {
					for (Player ps : Bukkit.getOnlinePlayers()) {
						if (eng.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a7cThe Haunted Player has won the game.");
						}
						if (ger.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a7cDer Haunted Player hat das Spiel gewonnen.");
						}
						if (frn.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a7cLe joueur Haunted a gagn\u00c3\u00a9 le jeu.");
						}
					}
					for (final Player ps : Bukkit.getOnlinePlayers()) {
						for (PotionEffect effect : ps.getActivePotionEffects()) {
							ps.removePotionEffect(effect.getType());
						}
						main.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable () {

							public void run() {
								ps.playSound(ps.getLocation(), Sound.ENDERDRAGON_DEATH, 100000, 1);
							}
						}, 20);
					}
					onEnd(p);
				}
			}
			// The haunted player quitting ends the game as a survivor win, with the same effect
			// clearing and delayed sound as a haunted death.
			if (p == haunted) {
				for (final Player ps : Bukkit.getOnlinePlayers()) {
					for (PotionEffect effect : ps.getActivePotionEffects()) {
						ps.removePotionEffect(effect.getType());
					}
					main.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable () {

						public void run() {
							ps.playSound(ps.getLocation(), Sound.ENDERDRAGON_DEATH, 100000, 1);
						}
					}, 20);
				}	
				for (Player ps : Bukkit.getOnlinePlayers()) {
					if (eng.contains(ps)) {
						e.setQuitMessage("");
						ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a7cThe Haunted Player left the game.");
						ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a7bThe Survivors have won the game.");
					}
					if (ger.contains(ps)) {
						e.setQuitMessage("");
						ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a7cDer Haunted Player hat das Spiel verlassen.");
						ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a7bDie \u00c3\u0153berlebenden haben das Spiel gewonnen.");
					}
					if (frn.contains(ps)) {
						e.setQuitMessage("");
						ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a7cLe Haunted Player a quitt\u00c3\u00a9 la partie.");
						ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a7bLes survivants ont gagn\u00c3\u00a9 le jeu.");
					}
				}
				onEnd(p);
			}
		}
	}
	/**
	 * Right-click handler for the three named items; the item in hand is looked up again for each
	 * name check.
	 */
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		try {
			final Player p = e.getPlayer();
			if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				// Nothing restricts the Medi-Pack to the haunted player; any holder can use it.
				if (p.getItemInHand().getItemMeta().getDisplayName().equals("\u00c2\u00a7cMedi-Pack")) {
					double heal = ((Damageable) p).getHealth();
					if (heal >= 40)
						return;
					// Heals 8 health, capped at the current maximum. Example: 35 of 40 gives
					// min(43, 40) = 40, while a survivor at 15 of 20 gets 20. At 40 or more it
					// returns without using the pack.
					int amount = 8;
					p.setHealth(Math.min(heal + amount, ((Damageable) p).getMaxHealth()));
					p.setItemInHand(null);
					p.playSound(p.getLocation(), Sound.LEVEL_UP, 1000, 2);
				}
				// Freeze is not consumed, so the item stays in hand and can be used again.
				if(p.getItemInHand().getItemMeta().getDisplayName().equals("\u00c2\u00a79Freeze")) {
					for (Player ps : Bukkit.getOnlinePlayers()) {
						if (eng.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a79The Haunted Player froze all Survivors for 3 seconds.");
						}
						if (ger.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a79Der Haunted Player hat alle Spieler f\u00c3\u00bcr 3 Sekunden eingefroren.");
						}
						if (frn.contains(ps)) {
							ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a79Le joueur a hant\u00c3\u00a9 tous les joueurs gel\u00c3\u00a9s pendant 3 secondes.");
						}
					}
					// Only the comparison with haunted selects the branch: the clicking player
					// gets the haunted SLOW, and everyone else is frozen.
					for (final Player ps : Bukkit.getOnlinePlayers()) {
						if (ps == haunted) {
							p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 999999999, 2));
						} else {
							// addPotionEffect without force leaves an existing effect of the same
							// type in place, so SLOW is removed before the stronger one is added.
							ps.removePotionEffect(PotionEffectType.SLOW);
							ps.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 999999999, 5));
							// After 60 ticks (3 seconds) the freeze SLOW is swapped back to
							// amplifier 1, the survivor level.
							main.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
								
								public void run() {
									ps.removePotionEffect(PotionEffectType.SLOW);
									ps.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 999999999, 1));
										
								}
							}, 60);
						}
					}
				}
				// Speed is consumed at once. The buff goes to the clicking player, and is applied
				// only if the haunted player is found among those online.
				if (p.getItemInHand().getItemMeta().getDisplayName().equals("\u00c2\u00a7eSpeed")) {
					p.setItemInHand(null);
					for (Player ps : Bukkit.getOnlinePlayers()) {
						if (ps == haunted) {
							if (eng.contains(p)) {
								p.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a79You have now Speed for 5 seconds.");
							}
							if (ger.contains(p)) {
								p.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a79Du hast nun f\u00c3\u00bcr 5 Sekunden einen Speed Buff.");
							}
							if (frn.contains(p)) {
								p.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a79Vous avez maintenant la vitesse pendant 5 secondes");
							}
							p.removePotionEffect(PotionEffectType.SLOW);						
							p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 999999999, 3));
							// After 100 ticks (5 seconds) SPEED is removed and SLOW returns at
							// amplifier 1.
							main.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
								
								public void run() {
									p.removePotionEffect(PotionEffectType.SPEED);
									p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 999999999, 1));
								}
							}, 100);
						}
					}
				}
			}
		} catch (NullPointerException e1) {
			// items without meta or display name are ignored
			return;
		}
		
	}
	/**
	 * The checks run in order and each cancelling branch returns. Only Player damagers are
	 * considered, so hits from projectiles or mobs pass through unchanged.
	 */
	@EventHandler
	public void onDamage(EntityDamageByEntityEvent e) {
		// Players cannot hurt monsters or animals in any state.
		if (e.getDamager() instanceof Player && e.getEntity() instanceof Monster) {
			e.setCancelled(true);
			return;
		} else if (e.getDamager() instanceof Player && e.getEntity() instanceof Animals) {
			e.setCancelled(true);
			return;
		} else if (e.getDamager() instanceof Player && e.getEntity() instanceof Player && GameState.getState() == GameState.FINISH) {
			e.setCancelled(true);
			return;
		} else if (e.getDamager() instanceof Player && e.getEntity() instanceof Player && (spec.contains(e.getDamager()) || spec.contains(e.getEntity()))) {
			e.setCancelled(true);
			return;
		}
		// players may only fight when the haunted player is involved
		if (e.getDamager() instanceof Player && e.getEntity() instanceof Player) {
			// This check decides every player-on-player hit that got past the returns above.
			if (e.getEntity() != haunted && e.getDamager() != haunted) {
				e.setCancelled(true);
			} else {
				// Explicitly uncancelling lets a hit involving the haunted player through even if
				// another listener cancelled it earlier.
				e.setCancelled(false);
			}
		}
		
	}
	/**
	 * In the format, %1$s is the sender's display name and %2$s the message; only the prefix
	 * differs between the states and between the haunted player and everyone else.
	 */
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		if (GameState.getState() != GameState.INGAME) {
			e.setFormat("\u00c2\u00a79%1$s\u00c2\u00a78> \u00c2\u00a77%2$s");
		}
		if (GameState.getState() == GameState.INGAME) {
			// The same format is used for everyone outside INGAME; inside it the haunted player is
			// told apart by reference.
			if (e.getPlayer() == haunted) {
				e.setFormat("\u00c2\u00a74%1$s\u00c2\u00a78> \u00c2\u00a77%2$s");
			} else {
				e.setFormat("\u00c2\u00a7a%1$s\u00c2\u00a78> \u00c2\u00a77%2$s");
			}
		}
		
	}
	@EventHandler
	public void onLogin(PlayerLoginEvent e) {
		// lets players in while fewer than 12 are online, even if the server reports full
		int maxplayers = 12;
		// Example: with 11 online a KICK_FULL login is allowed; with 12 the refusal stands.
		if(Bukkit.getOnlinePlayers().length < maxplayers)
		{
			// Only the server-full refusal is overturned; bans, whitelist and KICK_OTHER results
			// are kept.
			if (e.getResult() == PlayerLoginEvent.Result.KICK_FULL) e.allow();
		}
	}
	@EventHandler
	public void onPing(ServerListPingEvent e) {
		int maxplayers = 12;
		// 12 matches the join counter, the 12 spawn positions and the login cap in onLogin.
		e.setMaxPlayers(maxplayers);
	}
	
	/**
	 * Explicitly uncancelling while buildmode is on overrides any earlier listener's cancellation;
	 * nothing in this class sets buildmode to true.
	 */
	@EventHandler
	public void onPlace(BlockPlaceEvent e) {
		if(buildmode) {
			e.setCancelled(false);
		} else {
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onBreak(BlockBreakEvent e) {
		if(buildmode) {
			e.setCancelled(false);
		} else {
			e.setCancelled(true);
		}
	}
	
	/**
	 * Drops are refused in every state, including the lobby.
	 */
	@EventHandler
	public void onDrop(PlayerDropItemEvent e) {
		e.setCancelled(true);
		// Resending the inventory keeps the client from showing the item as gone.
		e.getPlayer().updateInventory();
	}
	
	/**
	 * The cast assumes the clicker is a Player.
	 */
	@EventHandler
	public void onClick(InventoryClickEvent e) {
		final Player p = (Player)e.getWhoClicked();
		// Only INGAME clicks are cancelled; in other states inventories can be rearranged freely.
		if (GameState.getState() == GameState.INGAME) {
			main.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
				
				public void run() {
					p.updateInventory();
				}
			}, 10);
			// The resync 10 ticks later corrects a client that briefly showed the moved item.
			e.setCancelled(true);
		} else {
			return;
		}
		 
		}
	/**
	 * Drops a nether star at getshard1(), points every compass there and plays a sound at that
	 * spot every 40 ticks (2 s).
	 */
	public static void spawnshard1() {
		for (Player ps : Bukkit.getOnlinePlayers()){
			if (eng.contains(ps)) {
				ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a7eA Shard has Spawned, Follow your Shard-Finder");
			}
			if (ger.contains(ps)) {
				ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a7eEin Splitter ist erschienen, Folge dem Shard-Finder");
			}
			if (frn.contains(ps)) {
				ps.sendMessage("\u00c2\u00a78[\u00c2\u00a75The\u00c2\u00a78Haunted] \u00c2\u00a7eUne \u00c3\u00a9charde est apparu. Suivre la \u00c3\u00a9charde-chercheur.");
			}
		}
		ItemStack shard = new ItemStack(Material.NETHER_STAR);		
		main.getshard1().getWorld().dropItem(main.getshard1(), shard);
		for (Player ps : Bukkit.getOnlinePlayers()) {
			// Every online player's compass target is set, so the survivors' Shard Detector points
			// at the shard.
			ps.setCompassTarget(main.getshard1());
		}
		// The id is kept in spawnshard1; the sound repeats every 40 ticks until that task is
		// cancelled.
		spawnshard1 = main.getServer().getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {

			public void run() {
				main.getshard1().getWorld().playSound(main.getshard1(), Sound.LEVEL_UP, 1, 1);
			}
		}, 40, 40);
	}
	
	/**
	 * A second handler for the same pickup event. onPickUp acts only in INGAME and this one only
	 * in FINISH, so at most one of them acts on any pickup.
	 */
	@EventHandler
	public void onPickUpInFinish(PlayerPickupItemEvent e) {
		if (GameState.getState() == GameState.FINISH) {
			e.setCancelled(true);
		}
	}
}
