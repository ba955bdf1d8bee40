/*
 * Runs one round of a hunt-or-survive minigame on a Bukkit server, using static shared state and
 * scheduler tasks. Joining players are reset and sent to the lobby. Once the configured player
 * count is reached, a one-second task counts lobbyTime down, switches GameState to INGAME, places
 * players on up to twelve spawn points and calls onStart, whose own countdown freezes movement and
 * then drops an iron sword. The first player to pick up that sword becomes haunted and the rest
 * get survivor gear and a compass aimed at a shard. Deaths and quits decide the winner and call
 * onEnd, which sets FINISH and shuts the server down after a further countdown. Each message is
 * sent in English, German or French, depending on which of the eng, ger or frn lists holds the
 * player.
 */
package net.Zalvator.TheHaunted;

import java.util.ArrayList;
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

public class LobbyCountdown implements Listener {

	/**
	 * Seconds left in the lobby countdown. The task decrements before it displays, so starting
	 * from 121 the first tick shows 120; after an aborted start the value is reset to 120, so the
	 * next tick shows 119.
	 */
	public static int lobbyTime = 121;
	/**
	 * Starts at 16 because onStart's task decrements before it checks, so the first tick lands on
	 * 15, the first announced value.
	 */
	public static int GameCountDown = 16;
	/**
	 * Starts at 11 so the first decrement in onEnd's task yields 10, the first announced value.
	 */
	public static int EndCountDown = 11;
	/**
	 * Becomes true once the lobby countdown task is scheduled; later joins see it and schedule no
	 * second task and skip the world reset. If the running task finds it false, the task cancels
	 * itself and resets lobbyTime.
	 */
	public static boolean playersOnline = false;
	/**
	 * Set true when the lobby countdown reaches 15 and set false again when a start is aborted.
	 */
	public static boolean gameRunning = false;
	/**
	 * While true, onMove holds every player in the block column they stand in; onStart sets it and
	 * clears it when its countdown reaches zero.
	 */
	public static boolean freezed = false;
	/**
	 * Players who joined during LOBBY; its size is compared with the players-need-to-start setting
	 * to start the countdown.
	 */
	public static List<Player> online = new ArrayList<Player>();
	/**
	 * Survivors. Every online player is added when the sword is picked up and the haunted player
	 * is then removed, so an empty list during INGAME means the haunted player has won.
	 */
	public static List<Player> alive = new ArrayList<Player>();
	/**
	 * Dead players; onDamage cancels any player-versus-player hit in which one of them is the
	 * attacker or the target.
	 */
	public static List<Player> spec = new ArrayList<Player>();
	/**
	 * Language lists: each message loop sends a text only to players found in the matching list,
	 * so a player in none of the three gets no plugin messages; onJoin puts every joiner in eng.
	 */
	public static List<Player> eng = new ArrayList<Player>();
	public static List<Player> ger = new ArrayList<Player>();
	public static List<Player> frn = new ArrayList<Player>();
	/**
	 * Counts players as they are placed on spawn points: the 1st goes to pos1, the 3rd to pos3. A
	 * value above 12 matches no position, so that player keeps their current location.
	 */
	public static int sp = 0;
	/**
	 * Set by the first sword pickup and not replaced while non-null; damage, chat, death and quit
	 * handling compare players to it by reference.
	 */
	public static Player haunted = null;
	/**
	 * When true, block placing and breaking are allowed; every join and the game start set it back
	 * to false.
	 */
	public static boolean buildmode = false;
	/**
	 * Scheduler task ids, kept so each repeating task can cancel itself or be cancelled from
	 * another handler.
	 */
	public static int lobbySc;
	public static int gameSc;
	public static int endSc;
	/**
	 * Id of the asynchronous particle task around the dropped sword; onPickUp cancels it.
	 */
	public static int effects;
	/**
	 * Id of the repeating shard sound task started by spawnshard1.
	 */
	public static int spawnshard1;
	/**
	 * Plugin instance stored statically so static code such as onEnd and spawnshard1 can reach the
	 * scheduler, config locations and sword position; it must be set by the constructor before any
	 * handler runs.
	 */
	public static Main main;

	/**
	 * Writes the plugin into the static field, so every instance of this listener shares the most
	 * recently passed plugin.
	 */
	public LobbyCountdown(Main main) {
		LobbyCountdown.main = main;
	}

//PlayerJoinEvent
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		// Joins outside the lobby are ignored; onPreLogin refuses logins in any other state
		// anyway.
		if (GameState.getState() != GameState.LOBBY) {
			return;
		}
		final Player p = e.getPlayer();
		// Clears any earlier eng or ger entry before adding to eng, so a player is not listed
		// twice and every joiner starts with English messages.
		if (LobbyCountdown.eng.contains(p) || LobbyCountdown.ger.contains(p)) {
			LobbyCountdown.ger.remove(p);
			LobbyCountdown.eng.remove(p);
		}
		LobbyCountdown.eng.add(p);
		// The default join broadcast is blanked and replaced by the per-language messages below.
		e.setJoinMessage("");
		for(Player ps : Bukkit.getOnlinePlayers()){
			if(LobbyCountdown.eng.contains(ps)){
				// The count comes from the server's online players, which already includes the
				// joiner; the "/12" matches the cap in onLogin and onPing.
				ps.sendMessage("§8[§5The§8Haunted] §6"+p.getDisplayName()+" §eappeared §7(§8"+Bukkit.getOnlinePlayers().length+"§0/§812§7)");
			}
			if(LobbyCountdown.ger.contains(ps)){
				ps.sendMessage("§8[§5The§8Haunted] §6"+p.getDisplayName()+" §etauchte auf §7(§8"+Bukkit.getOnlinePlayers().length+"§0/§812§7)");
			}
			if(LobbyCountdown.frn.contains(ps)){
				ps.sendMessage("§8[§5The§8Haunted] §6"+p.getDisplayName()+" §eest apparu §7(§8"+Bukkit.getOnlinePlayers().length+"§0/§812§7)");
			}
		}
		// Resets the joiner to a clean state: no effects, empty inventory and armour, full health
		// and food.
		p.getWorld().strikeLightningEffect(p.getLocation());
		for (PotionEffect effect : p.getActivePotionEffects())
			p.removePotionEffect(effect.getType());
		p.getInventory().clear();
		p.setHealth(20);
		p.setMaxHealth(20);
		p.setFoodLevel(20);
		p.getInventory().setHelmet(null);
		p.getInventory().setChestplate(null);
		p.getInventory().setLeggings(null);
		p.getInventory().setBoots(null);
		ItemStack lang = new ItemStack(Material.PAPER);
		ItemMeta langmeta = lang.getItemMeta();
		langmeta.setDisplayName("§5Language/Sprache");
		lang.setItemMeta(langmeta);
		p.getInventory().setItem(4, lang);
		// Until a countdown is running, every join resets the world: midday, clear weather,
		// peaceful difficulty, and removal of dropped items and animals.
		if (!playersOnline) {
			p.getWorld().setTime(6000L);
			p.getWorld().setThundering(false);
			p.getWorld().setStorm(false);
			p.getWorld().setDifficulty(Difficulty.PEACEFUL);
			// The same entity snapshot is scanned twice, first for dropped items and then for
			// animals.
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
		// The joiner is counted in online before the threshold check, so the join that reaches the
		// required number starts the countdown.
		LobbyCountdown.online.add(p);
		p.teleport(main.getLobby());
		buildmode = false;
		// Once a countdown is running, later joiners are only reset and teleported to the lobby.
		if (playersOnline) {
			return;
		}
		// The config value is cast to Integer, so the setting must hold a whole number.
		if (LobbyCountdown.online.size() >= (Integer) SimpleConfig.get("players-need-to-start")) {
			playersOnline = true;
			gameRunning = false;
			freezed = false;
			// Repeats every 20 ticks, one second at the normal tick rate, after a first delay of
			// 20 ticks.
			LobbyCountdown.lobbySc = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(LobbyCountdown.main, new Runnable() {
				@SuppressWarnings("static-access")
				public void run() {
					if (!playersOnline) {
						Bukkit.getServer().getScheduler().cancelTask(lobbySc);
						lobbyTime = 120;
						for (Player ps : Bukkit.getOnlinePlayers()) {
							if (LobbyCountdown.eng.contains(ps)) {
								ps.sendMessage("§8[§5The§8Haunted] §cNot enough Players to Start the Game.");
							}
							if (LobbyCountdown.ger.contains(ps)) {
								ps.sendMessage("§8[§5The§8Haunted] §cNicht genug Spieler um das Spiel zu starten.");
							}
							if (LobbyCountdown.frn.contains(ps)) {
								ps.sendMessage("§8[§5The§8Haunted] §cPas assez de joueurs pour démarrer le jeu.");
							}
						}
						return;
					}
					// The decrement happens before display, and the new value is shown as every
					// online player's experience level.
					LobbyCountdown.lobbyTime -= 1;
					for (Player ps : Bukkit.getOnlinePlayers()) {
						ps.setLevel(LobbyCountdown.lobbyTime);
					}
					// Announces at 40, 30, 15 and 10 seconds and at each of the last five seconds;
					// the last five also play a pling.
					for (Player ps : Bukkit.getOnlinePlayers()) {
						if (LobbyCountdown.lobbyTime == 40) {
							if (LobbyCountdown.eng.contains(ps)) {
								ps.sendMessage("§8[§5The§8Haunted] §5The game starts in §e"+lobbyTime+"§5 seconds.");
							}
							if (LobbyCountdown.ger.contains(ps)) {
								ps.sendMessage("§8[§5The§8Haunted] §5Das Spiel beginnt in §e"+lobbyTime+"§5 Sekunden.");
							}
							if (LobbyCountdown.frn.contains(ps)) {
								ps.sendMessage("§8[§5The§8Haunted] §5Le jeu commence dans §e"+lobbyTime+"§5 secondes.");
							}
						}
						if (LobbyCountdown.lobbyTime == 30) {
							if (LobbyCountdown.eng.contains(ps)) {
								ps.sendMessage("§8[§5The§8Haunted] §5The game starts in §e"+lobbyTime+"§5 seconds.");
							}
							if (LobbyCountdown.ger.contains(ps)) {
								ps.sendMessage("§8[§5The§8Haunted] §5Das Spiel beginnt in §e"+lobbyTime+"§5 Sekunden.");
							}
							if (LobbyCountdown.frn.contains(ps)) {
								ps.sendMessage("§8[§5The§8Haunted] §5Le jeu commence dans §e"+lobbyTime+"§5 secondes.");
							}
						}
						if (LobbyCountdown.lobbyTime == 15) {
							// Set inside the per-player loop, so it changes only if at least one
							// player is online on that tick.
							gameRunning = true;
							if (LobbyCountdown.eng.contains(ps)) {
								ps.sendMessage("§8[§5The§8Haunted] §5The game starts in §e"+lobbyTime+"§5 seconds.");
							}
							if (LobbyCountdown.ger.contains(ps)) {
								ps.sendMessage("§8[§5The§8Haunted] §5Das Spiel beginnt in §e"+lobbyTime+"§5 Sekunden.");
							}
							if (LobbyCountdown.frn.contains(ps)) {
								ps.sendMessage("§8[§5The§8Haunted] §5Le jeu commence dans §e"+lobbyTime+"§5 secondes.");
							}
						}
						if (LobbyCountdown.lobbyTime == 10) {
							if (LobbyCountdown.eng.contains(ps)) {
								ps.sendMessage("§8[§5The§8Haunted] §5The game starts in §e"+lobbyTime+"§5 seconds.");
							}
							if (LobbyCountdown.ger.contains(ps)) {
								ps.sendMessage("§8[§5The§8Haunted] §5Das Spiel beginnt in §e"+lobbyTime+"§5 Sekunden.");
							}
							if (LobbyCountdown.frn.contains(ps)) {
								ps.sendMessage("§8[§5The§8Haunted] §5Le jeu commence dans §e"+lobbyTime+"§5 secondes.");
							}
						}
						if (LobbyCountdown.lobbyTime == 5) {
							if (LobbyCountdown.eng.contains(ps)) {
								ps.sendMessage("§8[§5The§8Haunted] §5The game starts in §e"+lobbyTime+"§5 seconds.");
							}
							if (LobbyCountdown.ger.contains(ps)) {
								ps.sendMessage("§8[§5The§8Haunted] §5Das Spiel beginnt in §e"+lobbyTime+"§5 Sekunden.");
							}
							if (LobbyCountdown.frn.contains(ps)) {
								ps.sendMessage("§8[§5The§8Haunted] §5Le jeu commence dans §e"+lobbyTime+"§5 secondes.");
							}
							ps.playSound(ps.getLocation(), Sound.NOTE_PLING, 10.0F, 1.0F);
						}
						if (LobbyCountdown.lobbyTime == 4) {
							if (LobbyCountdown.eng.contains(ps)) {
								ps.sendMessage("§8[§5The§8Haunted] §5The game starts in §e"+lobbyTime+"§5 seconds.");
							}
							if (LobbyCountdown.ger.contains(ps)) {
								ps.sendMessage("§8[§5The§8Haunted] §5Das Spiel beginnt in §e"+lobbyTime+"§5 Sekunden.");
							}
							if (LobbyCountdown.frn.contains(ps)) {
								ps.sendMessage("§8[§5The§8Haunted] §5Le jeu commence dans §e"+lobbyTime+"§5 secondes.");
							}
							ps.playSound(ps.getLocation(), Sound.NOTE_PLING, 10.0F, 1.0F);
						}
						if (LobbyCountdown.lobbyTime == 3) {
							if (LobbyCountdown.eng.contains(ps)) {
								ps.sendMessage("§8[§5The§8Haunted] §5The game starts in §e"+lobbyTime+"§5 seconds.");
							}
							if (LobbyCountdown.ger.contains(ps)) {
								ps.sendMessage("§8[§5The§8Haunted] §5Das Spiel beginnt in §e"+lobbyTime+"§5 Sekunden.");
							}
							if (LobbyCountdown.frn.contains(ps)) {
								ps.sendMessage("§8[§5The§8Haunted] §5Le jeu commence dans §e"+lobbyTime+"§5 secondes.");
							}
							ps.playSound(ps.getLocation(), Sound.NOTE_PLING, 10.0F, 1.0F);
						}
						if (LobbyCountdown.lobbyTime == 2) {
							if (LobbyCountdown.eng.contains(ps)) {
								ps.sendMessage("§8[§5The§8Haunted] §5The game starts in §e"+lobbyTime+"§5 seconds.");
							}
							if (LobbyCountdown.ger.contains(ps)) {
								ps.sendMessage("§8[§5The§8Haunted] §5Das Spiel beginnt in §e"+lobbyTime+"§5 Sekunden.");
							}
							if (LobbyCountdown.frn.contains(ps)) {
								ps.sendMessage("§8[§5The§8Haunted] §5Le jeu commence dans §e"+lobbyTime+"§5 secondes.");
							}
							ps.playSound(ps.getLocation(), Sound.NOTE_PLING, 10.0F, 1.0F);
						}
						if (LobbyCountdown.lobbyTime == 1) {
							if (LobbyCountdown.eng.contains(ps)) {
								ps.sendMessage("§8[§5The§8Haunted] §5The game starts in §e"+lobbyTime+"§5 seconds.");
							}
							if (LobbyCountdown.ger.contains(ps)) {
								ps.sendMessage("§8[§5The§8Haunted] §5Das Spiel beginnt in §e"+lobbyTime+"§5 Sekunden.");
							}
							if (LobbyCountdown.frn.contains(ps)) {
								ps.sendMessage("§8[§5The§8Haunted] §5Le jeu commence dans §e"+lobbyTime+"§5 secondes.");
							}
							ps.playSound(ps.getLocation(), Sound.NOTE_PLING, 10.0F, 1.0F);
						}
					}
					// At zero the player count is checked again using the server's online players
					// rather than the online list. With enough players the state becomes INGAME
					// and onStart begins the second countdown; p is the player whose join started
					// this countdown.
					if (LobbyCountdown.lobbyTime <= 0) {
						if (Bukkit.getOnlinePlayers().length >= (Integer) SimpleConfig.get("players-need-to-start")) {
							GameState.setState(GameState.INGAME);
							onStart(p);
							buildmode = false;
						}
						for (Player ps : Bukkit.getOnlinePlayers()) {
							// Inventories are cleared on both branches, which also removes the
							// lobby language paper when a start is aborted.
							ps.getInventory().clear();
							if (Bukkit.getOnlinePlayers().length >= (Integer) SimpleConfig.get("players-need-to-start")) {
								// Cancelling the task again for each later player has no further
								// effect.
								Bukkit.getServer().getScheduler().cancelTask(lobbySc);
								ps.playSound(ps.getLocation(), Sound.NOTE_PLING, 10.0F, 2.0F);
								// Spawn points are assigned in the order getOnlinePlayers returns
								// the players: with three players, sp becomes 1, 2 and 3 and they
								// go to pos1, pos2 and pos3.
								LobbyCountdown.sp += 1;
								if (LobbyCountdown.sp == 1) {
									ps.teleport(main.getpos1());
								}
								if (LobbyCountdown.sp == 2) {
									ps.teleport(main.getpos2());
								}
								if (LobbyCountdown.sp == 3) {
									ps.teleport(main.getpos3());
								}
								if (LobbyCountdown.sp == 4) {
									ps.teleport(main.getpos4());
								}
								if (LobbyCountdown.sp == 5) {
									ps.teleport(main.getpos5());
								}
								if (LobbyCountdown.sp == 6) {
									ps.teleport(main.getpos6());
								}
								if (LobbyCountdown.sp == 7) {
									ps.teleport(main.getpos7());
								}
								if (LobbyCountdown.sp == 8) {
									ps.teleport(main.getpos8());
								}
								if (LobbyCountdown.sp == 9) {
									ps.teleport(main.getpos9());
								}
								if (LobbyCountdown.sp == 10) {
									ps.teleport(main.getpos10());
								}
								if (LobbyCountdown.sp == 11) {
									ps.teleport(main.getpos11());
								}
								if (LobbyCountdown.sp == 12) {
									ps.teleport(main.getpos12());
								}
							} else {
								// Aborted start: the state returns to LOBBY and lobbyTime is reset
								// to 120, but the task is not cancelled and playersOnline stays
								// true, so the countdown continues with 119 on the next tick.
								GameState.setState(GameState.LOBBY);
								lobbyTime = 120;
								gameRunning = false;
								freezed = false;
								if (LobbyCountdown.eng.contains(ps)) {
									ps.sendMessage("§8[§5The§8Haunted] §cNot enough Players to Start the Game, restarting Countdown.");
								}
								if (LobbyCountdown.ger.contains(ps)) {
									ps.sendMessage("§8[§5The§8Haunted] §cNicht genug Spieler um das Spiel zu Starten, Restarte Countdown.");
								}
								if (LobbyCountdown.frn.contains(ps)) {
									ps.sendMessage("§8[§5The§8Haunted] §cPas assez de joueurs pour commencer le jeu, le redémarrage de compte \u00c3\u00a0rebours.");
								}
							}
						}
						return;
					}
				}
			}, 20L, 20L);
		}
	}

//GAME COUNTDOWN  
	public void onStart(final Player p)  {
		// Freezing starts before the first tick so players stay at their spawn points for the
		// whole 15-second countdown.
		freezed = true;
		gameSc = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(LobbyCountdown.main, new Runnable() {
			public void run() {

				// Announces at 15 and 10 seconds and at each of the last five seconds with a
				// note-stick sound.
				LobbyCountdown.GameCountDown -= 1;	
				for(Player ps : Bukkit.getOnlinePlayers()){
					if (LobbyCountdown.GameCountDown == 15) {
						if (LobbyCountdown.eng.contains(ps)) {
							ps.sendMessage("§8[§5The§8Haunted] §5The game will start in §e"+GameCountDown+"§5 seconds.");
						}
						if (LobbyCountdown.ger.contains(ps)) {
							ps.sendMessage("§8[§5The§8Haunted] §5Das Spiel beginnt in §e"+GameCountDown+"§5 Sekunden.");
						}
						if (LobbyCountdown.frn.contains(ps)) {
							ps.sendMessage("§8[§5The§8Haunted] §5Le jeu commence dans §e"+GameCountDown+"§5 secondes.");
						}
					}
					if (LobbyCountdown.GameCountDown == 10) {
						if (LobbyCountdown.eng.contains(ps)) {
							ps.sendMessage("§8[§5The§8Haunted] §5The game will start in §e"+GameCountDown+"§5 seconds.");
						}
						if (LobbyCountdown.ger.contains(ps)) {
							ps.sendMessage("§8[§5The§8Haunted] §5Das Spiel beginnt in §e"+GameCountDown+"§5 Sekunden.");	
						}
						if (LobbyCountdown.frn.contains(ps)) {
							ps.sendMessage("§8[§5The§8Haunted] §5Le jeu commence dans §e"+GameCountDown+"§5 secondes.");	
						}
					}
					if (GameCountDown == 5) {
						if (eng.contains(ps)) {
							ps.sendMessage("§8[§5The§8Haunted] §5The game will start in §e"+GameCountDown+"§5 seconds.");
						}
						if (ger.contains(ps)) {
							ps.sendMessage("§8[§5The§8Haunted] §5Das Spiel beginnt in §e"+GameCountDown+"§5 Sekunden.");
						}
						if (frn.contains(ps)) {
							ps.sendMessage("§8[§5The§8Haunted] §5Le jeu commence dans §e"+GameCountDown+"§5 secondes.");
						}
						ps.playSound(ps.getLocation(), Sound.NOTE_STICKS, 10.0F, 1.0F);
					}
					if (GameCountDown == 4) {
						if (eng.contains(ps)) {						
							ps.sendMessage("§8[§5The§8Haunted] §5The game will start in §e"+GameCountDown+"§5 seconds.");
						}
						if (ger.contains(ps)) {
							ps.sendMessage("§8[§5The§8Haunted] §5Das Spiel beginnt in §e"+GameCountDown+"§5 Sekunden.");	
						}
						if (frn.contains(ps)) {
							ps.sendMessage("§8[§5The§8Haunted] §5Le jeu commence dans §e"+GameCountDown+"§5 secondes.");
						}
						ps.playSound(ps.getLocation(), Sound.NOTE_STICKS, 10.0F, 1.0F);
					}
					if (GameCountDown == 3) {
						if (eng.contains(ps)) {						
							ps.sendMessage("§8[§5The§8Haunted] §5The game will start in §e"+GameCountDown+"§5 seconds.");
						}
						if (ger.contains(ps)) {
							ps.sendMessage("§8[§5The§8Haunted] §5Das Spiel beginnt in §e"+GameCountDown+"§5 Sekunden.");	
						}
						if (frn.contains(ps)) {
							ps.sendMessage("§8[§5The§8Haunted] §5Le jeu commence dans §e"+GameCountDown+"§5 secondes.");	
						}
						ps.playSound(ps.getLocation(), Sound.NOTE_STICKS, 10.0F, 1.0F);
					}
					if (GameCountDown == 2) {
						if (eng.contains(ps)) {						
							ps.sendMessage("§8[§5The§8Haunted] §5The game will start in §e"+GameCountDown+"§5 seconds.");
						}
						if (ger.contains(ps)) {
							ps.sendMessage("§8[§5The§8Haunted] §5Das Spiel beginnt in §e"+GameCountDown+"§5 Sekunden.");	
						}
						if (frn.contains(ps)) {
							ps.sendMessage("§8[§5The§8Haunted] §5Le jeu commence dans §e"+GameCountDown+"§5 secondes.");	
						}
						ps.playSound(ps.getLocation(), Sound.NOTE_STICKS, 10.0F, 1.0F);
					}
					if (GameCountDown == 1) {
						if (eng.contains(ps)) {						
							ps.sendMessage("§8[§5The§8Haunted] §5The game will start in §e"+GameCountDown+"§5 seconds.");
						}
						if (ger.contains(ps)) {
							ps.sendMessage("§8[§5The§8Haunted] §5Das Spiel beginnt in §e"+GameCountDown+"§5 Sekunden.");	
						}
						if (frn.contains(ps)) {
							ps.sendMessage("§8[§5The§8Haunted] §5Le jeu commence dans §e"+GameCountDown+"§5 secondes.");	
						}
						ps.playSound(ps.getLocation(), Sound.NOTE_STICKS, 10.0F, 1.0F);
					}
				}
				// At zero movement is released, the task is cancelled, and every player's world is
				// set to night (time 19000) with thunder for a very long duration.
				if (LobbyCountdown.GameCountDown == 0) {
					freezed = false;
					Bukkit.getServer().getScheduler().cancelTask(gameSc);
					for(Player ps : Bukkit.getOnlinePlayers()){
						ps.playSound(ps.getLocation(), Sound.NOTE_STICKS, 10.0F, 2.0F);
						ps.getWorld().setTime(19000L);
						ps.getWorld().setThundering(true);
						ps.getWorld().setThunderDuration(100000000);
					}
					Bukkit.getServer().getScheduler().cancelTask(gameSc);
					ItemStack item = new ItemStack(Material.IRON_SWORD);
					// Drops a single plain iron sword at the configured sword location; onPickUp
					// recognises it by equality with a fresh iron sword.
					main.getSword().getWorld().dropItem(main.getSword(), item);
					// The sword-effects setting is cast to Boolean. When it is on, an asynchronous
					// task shows three particle effects at the sword every 5 ticks until onPickUp
					// cancels it by its id.
					if ((Boolean) SimpleConfig.get("sword-effects")) {
						effects = Bukkit.getServer().getScheduler().scheduleAsyncRepeatingTask(main, new Runnable() {
							public void run() {
								ParticleEffect.PORTAL.display(1, 2, 1, 0, 100, main.getSword(), 20);
								ParticleEffect.SMOKE.display(1, 2, 1, 0, 100, main.getSword(), 20);
								ParticleEffect.WITCH_MAGIC.display(1, 2, 1, 0, 100, main.getSword(), 20);
							}	
						}, 5L, 5L);
					}
				}
			}
		}, 20L, 20L);
	}

//Freeze
	@EventHandler
	public void onMove(final PlayerMoveEvent e) {
		// During INGAME every move resets fall distance to a large negative value, so fall damage
		// never builds up.
		if (GameState.getState() == GameState.INGAME) {
			e.getPlayer().setFallDistance(-100000.0F);
		}
		// Freezing compares only the floored X and Z, so jumping, falling and turning are still
		// allowed. Moving from x 10.7 to 11.1 changes the floor from 10 to 11, so the player is
		// teleported back to x 10.5, the centre of the old column, with the same height, yaw and
		// pitch.
		if (freezed) {
			Location from = e.getFrom();
			Location to = e.getTo();
			double x = Math.floor(from.getX());
			double z = Math.floor(from.getZ());
			if ((Math.floor(to.getX()) != x) || (Math.floor(to.getZ()) != z)) {
				x += 0.5D;
				z += 0.5D;
				e.getPlayer().teleport(new Location(from.getWorld(), x, from.getY(), z, from.getYaw(), from.getPitch()));
			}
		}
	}

//Sword pickup
	@SuppressWarnings("static-access")
	@EventHandler
	public void onPickUp(final PlayerPickupItemEvent e) {
		// Only INGAME pickups are handled; ItemStack equality compares type, amount, durability
		// and meta, so only a plain single iron sword like the one onStart drops starts the round,
		// and the shard star does not.
		if (GameState.getState() == GameState.INGAME) {
			ItemStack item = new ItemStack(Material.IRON_SWORD);
			final Player p = e.getPlayer();
			if (e.getItem().getItemStack().equals(item)) {
				for(Player ps : Bukkit.getOnlinePlayers()){
					// Every online player, the picker included, is added to alive; the haunted
					// player is removed in the loop further down.
					alive.add(ps);
					if (eng.contains(ps)) {
						ps.sendMessage("§8[§5The§8Haunted] §e"+p.getDisplayName()+" §5is the Haunted Player!");
					}
					if (ger.contains(ps)) {
						ps.sendMessage("§8[§5The§8Haunted] §e"+p.getDisplayName()+" §5ist der Haunted Player!");
					}
					if (frn.contains(ps)) {
						ps.sendMessage("§8[§5The§8Haunted] §e"+p.getDisplayName()+" §5est le joueur Haunted!");
					}
				}
				Bukkit.getServer().getScheduler().cancelTask(effects);
				// PvP is turned off in the picker's world for 100 ticks (5 seconds), then back on
				// with an announcement.
				p.getWorld().setPVP(false);
				main.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
					public void run() {
						p.getWorld().setPVP(true);
						for (Player ps : Bukkit.getOnlinePlayers()) {
							if (LobbyCountdown.eng.contains(ps)) 
								ps.sendMessage("§8[§5The§8Haunted] §5The Haunted Player is now attackable");
							if (LobbyCountdown.ger.contains(ps))
								ps.sendMessage("§8[§5The§8Haunted] §5Der Haunted Player ist jetzt angreifbar.");
							if (LobbyCountdown.frn.contains(ps))
								ps.sendMessage("§8[§5The§8Haunted] §5Le joueur Haunted est maintenant vulnérable.");
						}
					}
				}, 100L);
				p.getWorld().strikeLightningEffect(p.getLocation());
				// The pickup is cancelled and all dropped items in the world are removed,
				// including the sword, so no one else can pick it up.
				e.setCancelled(true);
				for (Entity en : p.getWorld().getEntitiesByClass(Item.class)) {
					en.remove();
				}
				// The first shard appears 100 ticks (5 seconds) after the sword is taken.
				main.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
					public void run() {
						spawnshard1();
					}
				}, 100L);					
				// Only the first picker becomes haunted; a non-null value is kept.
				if (haunted == null) {
					haunted = p;
				}
				for (Player ps : Bukkit.getOnlinePlayers()) {
					// Plays a custom sound by name; a volume far above 1 makes it audible from far
					// away.
					ps.playSound(ps.getLocation(), "thehaunted.music1", 100000, 1);
				}
				for (Player ps : Bukkit.getOnlinePlayers()) {
					// Splits all online players into the haunted player, who gets the hunter kit,
					// and everyone else, who gets the survivor kit.
					if (ps == haunted) {
						alive.remove(p);
						if (eng.contains(ps)) {
							p.sendMessage("§8[§5The§8Haunted] §cYour Quest is to kill all Survivors, Good Luck!");
						}
						if (ger.contains(ps)) {
							p.sendMessage("§8[§5The§8Haunted] §cDeine Aufgabe ist es alle Überlebenden zu töten, Viel Glück!");
						}
						if (frn.contains(ps)) {
							p.sendMessage("§8[§5The§8Haunted] §cVotre tâche est de tuer tous les survivants, bonne chance!");
						}
						// The haunted player gets 40 health, permanent slowness, invisibility and
						// night vision, a sharpness sword, three Medi-Packs, a Freezer and a Speed
						// item; onInteract identifies these items only by their display names.
						p.setMaxHealth(40.0D);
						p.setHealth(40.0D);
						p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 999999999, 2));
						p.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 999999999, 3));
						p.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 999999999, 3));
						ps.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 999999999, -5));
						ItemStack helmet = new ItemStack(Material.SKULL_ITEM);
						ItemStack chest = new ItemStack(Material.IRON_CHESTPLATE);
						ItemStack sword = new ItemStack(Material.IRON_SWORD);
						sword.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, 1);
						ItemMeta metas = sword.getItemMeta();
						metas.setDisplayName("§cSacrifice Slayer");
						sword.setItemMeta(metas);
						// The same one-item Medi-Pack stack is placed in slots 1 to 3, so using
						// one removes only the stack in hand.
						ItemStack heal = new ItemStack(Material.INK_SACK, 1, (short) 1);
						ItemMeta healmeta = heal.getItemMeta();
						healmeta.setDisplayName("§cMedi-Pack");
						heal.setItemMeta(healmeta);
						ItemStack free = new ItemStack(Material.PACKED_ICE);
						ItemMeta freemeta = free.getItemMeta();
						freemeta.setDisplayName("§9Freezer");
						free.setItemMeta(freemeta);
						ItemStack speed = new ItemStack(Material.FEATHER);
						ItemMeta speedmeta = speed.getItemMeta();
						speedmeta.setDisplayName("§eSpeed");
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
							ps.sendMessage("§8[§5The§8Haunted] §cYour Quest is to collect all 3 Shards");
						}
						if (ger.contains(ps)) {
							ps.sendMessage("§8[§5The§8Haunted] §cDeine Aufgabe ist es alle 3 Splitter zu sammeln.");
						}
						if (frn.contains(ps)) {
							ps.sendMessage("§8[§5The§8Haunted] §cVotre tâche est de recueillir tous les trois écharde.");
						}
						// Survivors get permanent blindness and slowness, chainmail, a stone sword
						// and in slot 8 the compass that spawnshard1 points at the shard.
						ps.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 999999999, 3));
						ps.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 999999999, 1));
						ps.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 999999999, -5));
						ItemStack helmet = new ItemStack(Material.CHAINMAIL_HELMET);
						ItemStack chest = new ItemStack(Material.CHAINMAIL_CHESTPLATE);
						ItemStack legg = new ItemStack(Material.CHAINMAIL_LEGGINGS);
						ItemStack boot = new ItemStack(Material.CHAINMAIL_BOOTS);
						ItemStack sword = new ItemStack(Material.STONE_SWORD);
						ItemStack compass = new ItemStack(Material.COMPASS);
						ItemMeta smeta = sword.getItemMeta();
						smeta.setDisplayName("§7Sword of Hope");
						sword.setItemMeta(smeta);
						ItemMeta cmeta = compass.getItemMeta();
						cmeta.setDisplayName("§cShard Detector");
						compass.setItemMeta(cmeta);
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

//Kill
	@EventHandler
	public void onDeath(final PlayerDeathEvent e) {
		final Player p = e.getEntity();
		// The killer is null when the death was not caused by a player.
		Player k = p.getKiller();
		if (GameState.getState() == GameState.INGAME) {
			// Only INGAME deaths are handled: the victim leaves alive and joins spec whatever
			// their role.
			if (alive.contains(p)) 
				alive.remove(p);	
			spec.add(p);
			if (p != haunted) {
				// The last survivor's death ends the game as a win for the haunted player: effects
				// are removed, the dragon death sound plays one second later, and onEnd runs
				// before the death message and spectator setup below.
				if (alive.isEmpty()) {
					for (Player ps : Bukkit.getOnlinePlayers()) {
						if (LobbyCountdown.eng.contains(ps)) {
							ps.sendMessage("§8[§5The§8Haunted] §cThe Haunted Player has won the game.");
						}
						if (LobbyCountdown.ger.contains(ps)) {
							ps.sendMessage("§8[§5The§8Haunted] §cDer Haunted Player hat das Spiel gewonnen.");
						}
						if (frn.contains(ps)) {
							ps.sendMessage("§8[§5The§8Haunted] §cLe joueur Haunted a gagné la partie.");
						}
					}
					for (final Player member : Bukkit.getOnlinePlayers()) {
						for (PotionEffect effect : member.getActivePotionEffects()) {
							member.removePotionEffect(effect.getType());
						}
						main.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
							public void run() {
								member.playSound(member.getLocation(), Sound.ENDERDRAGON_DEATH, 100000, 1);
							}
						}, 20L);
					}
					onEnd(p);
				}
				// Every survivor death is announced as a kill by the haunted player, whoever the
				// killer was; the default death message is blanked only in the English and German
				// branches.
				for (Player ps : Bukkit.getOnlinePlayers()) {
					if (eng.contains(ps)) {
						e.setDeathMessage("");
						ps.sendMessage("§8[§5The§8Haunted] §e"+p.getDisplayName()+" §9 was killed by The §cHaunted Player");
					}
					if (ger.contains(ps)) {
						e.setDeathMessage("");
						ps.sendMessage("§8[§5The§8Haunted] §e"+p.getDisplayName()+" §9 wurde vom §cHaunted Player §9getötet");
					}
					if (frn.contains(ps)) {
						ps.sendMessage("§8[§5The§8Haunted] §e"+p.getDisplayName()+" §9 a été tué par §cHaunted lecteur");
					}
				}
				p.setHealth(20.0D);
				// Also takes the killer out of alive; with no killer, remove(null) changes
				// nothing.
				alive.remove(k);
				for (PotionEffect effect : p.getActivePotionEffects()) {
					p.removePotionEffect(effect.getType());
				}
				p.getWorld().strikeLightningEffect(p.getLocation());
				// Turns the dead survivor into an invisible flying spectator with nothing dropped:
				// inventory and armour cleared, no drops or experience, and an upward push.
				p.getInventory().clear();
				p.getInventory().setHelmet(null);
				p.getInventory().setChestplate(null);
				p.getInventory().setLeggings(null);
				p.getInventory().setBoots(null);
				e.setDroppedExp(0);
				e.getDrops().clear();
				p.setVelocity(new Vector(0, 2, 0));
				p.setAllowFlight(true);
				p.setFlying(true);
				p.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 999999999, 3));
			}
			// The haunted player's death means the survivors win. Each online player is sent to
			// the lobby with cleared inventory and effects and hears the dragon sound one second
			// later; the haunted player's own cleanup is repeated once per online player.
			if (p == haunted) {
				for (final Player ps2 : Bukkit.getOnlinePlayers()) {
					p.setHealth(20.0D);
					ps2.teleport(main.getLobby());
					ps2.getInventory().clear();
					p.getWorld().strikeLightningEffect(p.getLocation());
					p.getInventory().clear();
					p.getInventory().setHelmet(null);
					p.getInventory().setChestplate(null);
					p.getInventory().setLeggings(null);
					p.getInventory().setBoots(null);
					e.setDroppedExp(0);
					e.getDrops().clear();	
					for (PotionEffect effect : ps2.getActivePotionEffects()) {
						ps2.removePotionEffect(effect.getType());
					}
					main.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
						public void run() {
							ps2.playSound(ps2.getLocation(), Sound.ENDERDRAGON_DEATH, 100000, 1);
						}
					}, 20L);
				}
				for (Player ps : Bukkit.getOnlinePlayers()) {
					if (eng.contains(ps)) {
						e.setDeathMessage("");
						// The killer is named only when there is one; the win message is sent in
						// any case.
						if (k != null) ps.sendMessage("§8[§5The§8Haunted] §e"+k.getDisplayName()+" §9killed The §cHaunted Player(§5"+p.getDisplayName()+"§c)");
						ps.sendMessage("§8[§5The§8Haunted] §bThe Survivors have won the game.");
					}
					if (ger.contains(ps)) {
						e.setDeathMessage("");
						if (k != null) ps.sendMessage("§8[§5The§8Haunted] §e"+k.getDisplayName()+" §9tötete den §cHaunted Player(§5"+p.getDisplayName()+"§c)");
						ps.sendMessage("§8[§5The§8Haunted] §bDie Überlebenden haben das Spiel gewonnen.");
					}
					if (frn.contains(ps)) {
						e.setDeathMessage("");
						if (k != null) ps.sendMessage("§8[§5The§8Haunted] §e"+k.getDisplayName()+" §9tué le §cjoueur Haunted(§5"+p.getDisplayName()+"§c)");
						ps.sendMessage("§8[§5The§8Haunted] §bLes survivants ont gagné le jeu.");
					}
				}
				onEnd(p);
				return;
			}
		}
	}

//End-Game
	@SuppressWarnings("static-access")
	public static void onEnd(final Player p) {	
		// Setting FINISH first makes onDamage cancel PvP and onPickUpInFinish cancel pickups while the
		// shutdown countdown runs.
		GameState.setState(GameState.FINISH);
		// Every player is sent to the lobby with inventory and armour removed, so game items do
		// not carry over into the shutdown countdown.
		for (final Player ps2 : Bukkit.getOnlinePlayers()) {
			ps2.teleport(main.getLobby());
			ps2.getInventory().clear();
			ps2.getInventory().setHelmet(null);
			ps2.getInventory().setChestplate(null);
			ps2.getInventory().setLeggings(null);
			ps2.getInventory().setBoots(null);
		}
		GameState.setState(GameState.FINISH);
		// Repeats every second: announces at 10 and each of the last five seconds, then shuts the
		// server down when the count reaches zero.
		endSc = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(LobbyCountdown.main, new Runnable() {
			public void run() {

				EndCountDown -= 1;	
				for(Player ps : Bukkit.getOnlinePlayers()){
					if (EndCountDown == 10) {
						if (eng.contains(ps)) {						
							ps.sendMessage("§8[§5The§8Haunted] §5The server restarts in §e"+EndCountDown+"§5 seconds.");
						}
						if (ger.contains(ps)) {
							ps.sendMessage("§8[§5The§8Haunted] §5Der Server restartet in §e"+EndCountDown+"§5 Sekunden.");	
						}
						if (frn.contains(ps)) {
							ps.sendMessage("§8[§5The§8Haunted] §5Le redémarrage du serveur §e"+EndCountDown+"§5 secondes.");	
						}
					}
					if (EndCountDown == 5) {
						if (eng.contains(ps)) {
							ps.sendMessage("§8[§5The§8Haunted] §5The server restarts in §e"+EndCountDown+"§5 seconds.");
						}
						if (ger.contains(ps)) {
							ps.sendMessage("§8[§5The§8Haunted] §5Der Server restartet in §e"+EndCountDown+"§5 Sekunden.");	
						}
						if (frn.contains(ps)) {
							ps.sendMessage("§8[§5The§8Haunted] §5Le redémarrage du serveur §e"+EndCountDown+"§5 secondes.");	
						}
					}
					if (EndCountDown == 4) {
						if (eng.contains(ps)) {						
							ps.sendMessage("§8[§5The§8Haunted] §5The server restarts in §e"+EndCountDown+"§5 seconds.");
						}
						if (ger.contains(ps)) {
							ps.sendMessage("§8[§5The§8Haunted] §5Der Server restartet in §e"+EndCountDown+"§5 Sekunden.");	
						}
						if (frn.contains(ps)) {
							ps.sendMessage("§8[§5The§8Haunted] §5Le redémarrage du serveur §e"+EndCountDown+"§5 secondes.");	
						}
					}
					if (EndCountDown == 3) {
						if (eng.contains(ps)) {						
							ps.sendMessage("§8[§5The§8Haunted] §5The server restarts in §e"+EndCountDown+"§5 seconds.");
						}
						if (ger.contains(ps)) {
							ps.sendMessage("§8[§5The§8Haunted] §5Der Server restartet in §e"+EndCountDown+"§5 Sekunden.");	
						}
						if (frn.contains(ps)) {
							ps.sendMessage("§8[§5The§8Haunted] §5Le redémarrage du serveur §e"+EndCountDown+"§5 secondes.");	
						}
					}
					if (EndCountDown == 2) {
						if (eng.contains(ps)) {						
							ps.sendMessage("§8[§5The§8Haunted] §5The server restarts in §e"+EndCountDown+"§5 seconds.");
						}
						if (ger.contains(ps)) {
							ps.sendMessage("§8[§5The§8Haunted] §5Der Server restartet in §e"+EndCountDown+"§5 Sekunden.");	
						}
						if (frn.contains(ps)) {
							ps.sendMessage("§8[§5The§8Haunted] §5Le redémarrage du serveur §e"+EndCountDown+"§5 secondes.");	
						}
					}
					if (EndCountDown == 1) {
						if (eng.contains(ps)) {						
							ps.sendMessage("§8[§5The§8Haunted] §5The server restarts in §e"+EndCountDown+"§5 seconds.");
						}
						if (ger.contains(ps)) {
							ps.sendMessage("§8[§5The§8Haunted] §5Der Server restartet in §e"+EndCountDown+"§5 Sekunden.");	
						}
						if (frn.contains(ps)) {
							ps.sendMessage("§8[§5The§8Haunted] §5Le redémarrage du serveur §e"+EndCountDown+"§5 secondes.");	
						}
					}
				}
				if (EndCountDown == 0) {
					Bukkit.getServer().shutdown();
				}
			}
		}, 20L, 20L);
	}

//Food
	@EventHandler
	public void onHunger(final FoodLevelChangeEvent e) {
		// Hunger never changes in any state, because every food level change is cancelled.
		e.setCancelled(true);
	}

//Pre-Login
	@EventHandler
	public void onPreLogin(PlayerLoginEvent e) {
		// Refuses any login once the state has left LOBBY, so no one can join a game that is
		// running or finishing.
		if (GameState.getState() != GameState.LOBBY) {
			e.disallow(PlayerLoginEvent.Result.KICK_OTHER, "§cThe game already started!");
		}
	}

//Quit
	@EventHandler
	public void onLeave(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		// The quitter is removed from all three language lists first, so the messages below never
		// reach them and a rejoin starts again in English.
		if (LobbyCountdown.eng.contains(p)) {
			LobbyCountdown.eng.remove(p);
		}
		if (LobbyCountdown.ger.contains(p)) {
			LobbyCountdown.ger.remove(p);
		}
		if (LobbyCountdown.frn.contains(p)) {
			LobbyCountdown.frn.remove(p);
		}
		if (GameState.getState() == GameState.INGAME) {
			// During a game the empty-server check waits 20 ticks, until after the quit has
			// completed, and shuts down if no one is left.
			main.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
				public void run() {
					if (Bukkit.getOnlinePlayers().length == 0) {
						Bukkit.shutdown();
					}
				}
			}, 20L);
		}
		// In the lobby a quit is only announced and removes the player from online; playersOnline
		// stays true, so a running countdown goes on and checks the real player count again at
		// zero.
		if (GameState.getState() == GameState.LOBBY) {
			for(Player ps : Bukkit.getOnlinePlayers()){
				if (LobbyCountdown.eng.contains(ps)) {
					e.setQuitMessage("");
					ps.sendMessage("§8[§5The§8Haunted] §6"+p.getDisplayName()+" §edisappeared.");
				}
				if (LobbyCountdown.ger.contains(ps)) {
					e.setQuitMessage("");
					ps.sendMessage("§8[§5The§8Haunted] §6"+p.getDisplayName()+" §everschwand.");
				}
				if (LobbyCountdown.frn.contains(ps)) {
					e.setQuitMessage("");
					ps.sendMessage("§8[§5The§8Haunted] §6"+p.getDisplayName()+" §edisparu.");	
				}
			}
			e.getPlayer().getWorld().strikeLightningEffect(e.getPlayer().getLocation());
			LobbyCountdown.online.remove(p);
			return;
		}	
		// Once the round has ended, a quit decides nothing more.
		if (GameState.getState() == GameState.FINISH) {
			return;
		}
		if (alive.contains(p)) 
			alive.remove(p);	
		// If survivors remain, or the sword is not yet picked up, a survivor who quits is only
		// announced. The last survivor leaving ends the game as a win for the haunted player.
		if (p != haunted) {
			if (!alive.isEmpty() || haunted == null) {
				for(Player ps : Bukkit.getOnlinePlayers()){
					if (LobbyCountdown.eng.contains(ps)) {
						e.setQuitMessage("");
						ps.sendMessage("§8[§5The§8Haunted] §6"+p.getDisplayName()+" §eleft the game.");
					}	
					if (LobbyCountdown.ger.contains(ps)) {
						e.setQuitMessage("");
						ps.sendMessage("§8[§5The§8Haunted] §6"+p.getDisplayName()+" §ehat das Spiel verlassen.");
					}
					if (LobbyCountdown.frn.contains(ps)) {
						e.setQuitMessage("");
						ps.sendMessage("§8[§5The§8Haunted] §6"+p.getDisplayName()+" §ea quitté la partie.");	
					}
				}
				return;
			}
			// Reached only when no survivor is left and a haunted player exists; this runs the
			// same win sequence as the last survivor's death in onDeath.
			if (alive.isEmpty()) {
				for (Player ps : Bukkit.getOnlinePlayers()) {
					if (eng.contains(ps)) {
						ps.sendMessage("§8[§5The§8Haunted] §cThe Haunted Player has won the game.");
					}
					if (ger.contains(ps)) {
						ps.sendMessage("§8[§5The§8Haunted] §cDer Haunted Player hat das Spiel gewonnen.");
					}
					if (frn.contains(ps)) {
						ps.sendMessage("§8[§5The§8Haunted] §cLe joueur Haunted a gagné le jeu.");
					}
				}
				for (final Player member : Bukkit.getOnlinePlayers()) {
					for (PotionEffect effect : member.getActivePotionEffects()) {
						member.removePotionEffect(effect.getType());
					}
					main.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
						public void run() {
							member.playSound(member.getLocation(), Sound.ENDERDRAGON_DEATH, 100000, 1);
						}
					}, 20L);
				}
				onEnd(p);
			}
		}
		// The haunted player leaving gives the survivors the win; onEnd then moves everyone to the
		// lobby.
		if (p == haunted) {
			for (final Player ps2 : Bukkit.getOnlinePlayers()) {	
				for (PotionEffect effect : ps2.getActivePotionEffects()) {
					ps2.removePotionEffect(effect.getType());
				}
				main.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
					public void run() {
						ps2.playSound(ps2.getLocation(), Sound.ENDERDRAGON_DEATH, 100000, 1);
					}
				}, 20L);
			}
			for(Player ps : Bukkit.getOnlinePlayers()){
				if (LobbyCountdown.eng.contains(ps)) {
					e.setQuitMessage("");
					ps.sendMessage("§8[§5The§8Haunted] §cThe Haunted Player left the game.");
					ps.sendMessage("§8[§5The§8Haunted] §bThe Survivors have won the game.");
				}
				if (LobbyCountdown.ger.contains(ps)) {
					e.setQuitMessage("");
					ps.sendMessage("§8[§5The§8Haunted] §cDer Haunted Player hat das Spiel verlassen.");
					ps.sendMessage("§8[§5The§8Haunted] §bDie Überlebenden haben das Spiel gewonnen.");
				}
				if (LobbyCountdown.frn.contains(ps)) {
					e.setQuitMessage("");
					ps.sendMessage("§8[§5The§8Haunted] §cLe Haunted Player a quitté la partie.");
					ps.sendMessage("§8[§5The§8Haunted] §bLes survivants ont gagné le jeu.");
				}
			}
			onEnd(p);
			return;
		}
	}

//INTERACT
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		// Only right clicks count, and items are matched only by their display name, so any item
		// given one of these names works the same way.
		try {
			Player p = e.getPlayer();
			if (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK) {
				return;
			}
			// A Medi-Pack heals 8 up to maximum health, with nothing used when health is already
			// 40 or more. Example: 35 of 40 becomes min(43, 40) = 40; a survivor at 15 of 20 ends
			// at 20.
			if (p.getItemInHand().getItemMeta().getDisplayName().equals("§cMedi-Pack")) {
				double heal = ((Damageable) p).getHealth();
				if (heal >= 40.0D) {
					return;
				}
				int amount = 8;
				p.setHealth(Math.min(heal + amount, ((Damageable) p).getMaxHealth()));
				p.setItemInHand(null);
				p.playSound(p.getLocation(), Sound.LEVEL_UP, 1000.0F, 2.0F);
			}
			// The Freezer is announced to everyone; each survivor's slowness becomes amplifier 5
			// for 60 ticks (3 seconds), then amplifier 1, while the user gets amplifier 2 again.
			if (p.getItemInHand().getItemMeta().getDisplayName().equals("§9Freezer")) {
				p.setItemInHand(null);	
				for (Player ps : Bukkit.getOnlinePlayers()) {
					if (LobbyCountdown.eng.contains(ps)) {
						ps.sendMessage("§8[§5The§8Haunted] §9The Haunted Player froze all Survivors for 3 seconds.");
					}
					if (LobbyCountdown.ger.contains(ps)) {
						ps.sendMessage("§8[§5The§8Haunted] §9Der Haunted Player hat alle Spieler für 3 Sekunden eingefroren.");
					}
					if (frn.contains(ps)) {
						ps.sendMessage("§8[§5The§8Haunted] §9Le joueur a hanté tous les joueurs gelés pendant 3 secondes.");
					}
				}			
				for (Player ps : Bukkit.getOnlinePlayers()) {
					if (ps == haunted) {
						p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 999999999, 2));
					}
					else {
						// SLOW is removed first so the new amplifier replaces the current effect.
						ps.removePotionEffect(PotionEffectType.SLOW);
						ps.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 999999999, 5));
						main.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
							public void run() {
								ps.removePotionEffect(PotionEffectType.SLOW);
								ps.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 999999999, 1));
							}
						}, 60L);
					}
				}
			}
			// The loop only checks that a haunted player is online; the buff goes to the user p:
			// speed amplifier 3 for 100 ticks (5 seconds), then slowness amplifier 1.
			if (p.getItemInHand().getItemMeta().getDisplayName().equals("§eSpeed")) {
				p.setItemInHand(null);	
				for (Player ps : Bukkit.getOnlinePlayers()) {
					if (ps == haunted) {
						if (LobbyCountdown.eng.contains(p)) {
							p.sendMessage("§8[§5The§8Haunted] §9You have now Speed for 5 seconds.");
						}
						if (LobbyCountdown.ger.contains(p)) {
							p.sendMessage("§8[§5The§8Haunted] §9Du hast nun für 5 Sekunden einen Speed Buff.");
						}
						if (LobbyCountdown.frn.contains(p)) {
							p.sendMessage("§8[§5The§8Haunted] §9Vous avez maintenant la vitesse pendant 5 secondes");
						}
						p.removePotionEffect(PotionEffectType.SLOW);
						p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 999999999, 3));
						main.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
							public void run() {
								p.removePotionEffect(PotionEffectType.SPEED);
								p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 999999999, 1));
							}
						}, 100L);
					}
				}
			}
		// item in hand without meta or display name
		}catch (NullPointerException ignored) {}
	}

//DAMAGE
	@EventHandler
	public void onDamage(EntityDamageByEntityEvent e) {
		// Players can never hurt monsters or animals.
		if ((e.getDamager() instanceof Player) && ((e.getEntity() instanceof Monster))) {
			e.setCancelled(true);
			return;
		}
		if ((e.getDamager() instanceof Player) && ((e.getEntity() instanceof Animals))) {
			e.setCancelled(true);
			return;
		}
		// Once the game is finished, player-versus-player damage is always cancelled.
		if ((e.getDamager() instanceof Player) && ((e.getEntity() instanceof Player)) && (GameState.getState() == GameState.FINISH)) {
			e.setCancelled(true);
			return;	
		}
		if ((e.getDamager() instanceof Player) && ((e.getEntity() instanceof Player)) && spec.contains(e.getDamager())) {
			e.setCancelled(true);
		}
		// Only hits where the damager itself is a Player are checked, so projectile damage is not
		// filtered here. Hits involving a spectator are cancelled, a hit between the haunted
		// player and anyone else is allowed, and a hit between two survivors is cancelled;
		// setCancelled(false) also reverses any earlier cancel of the event.
		if ((e.getDamager() instanceof Player) && ((e.getEntity() instanceof Player))) {
			if (spec.contains(e.getDamager()) || spec.contains(e.getEntity())) {
				e.setCancelled(true);
				return;
			}
			if (e.getEntity() == haunted || e.getDamager() == haunted) {
				e.setCancelled(false);
			}
			else {
				e.setCancelled(true);
			}	
		}	
	}

//Chat
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		// In the format, %1$s is the player name and %2$s the message: blue names outside a game,
		// and during a game dark red for the haunted player and green for everyone else.
		if (GameState.getState() != GameState.INGAME) {
			e.setFormat("§9%1$s§8> §7%2$s");
		}
		if (GameState.getState() == GameState.INGAME) {
			if (e.getPlayer() == haunted) {
				e.setFormat("§4%1$s§8> §7%2$s");
			}
			else {
				e.setFormat("§a%1$s§8> §7%2$s");
			}
		}
	}

//Max Player
	@EventHandler
	public void onLogin(PlayerLoginEvent e) {
		// The joining player is not yet counted here, so login is refused once 12 players are
		// online.
		int maxplayers = 12;
		if (Bukkit.getOnlinePlayers().length >= maxplayers) {
			e.disallow(PlayerLoginEvent.Result.KICK_FULL, "§5The Server is Full!");
		}
	}

//Server List Count
	@EventHandler
	public void onPing(ServerListPingEvent e) {
		// Shows a maximum of 12 in the server list, matching the join cap in onLogin.
		e.setMaxPlayers(12);
	}

//Place
	@EventHandler
	public void onPlace(BlockPlaceEvent e) {
		// Building is allowed only in build mode, and every join or game start turns build mode
		// off.
		if (buildmode) {
			e.setCancelled(false);
		} else {
			e.setCancelled(true);
		}
	}

//Break
	@EventHandler
	public void onBreak(BlockBreakEvent e) {
		if (buildmode) {
			e.setCancelled(false);
		} else {
			e.setCancelled(true);
		}
	}

//Drop
	@EventHandler
	public void onDrop(PlayerDropItemEvent e) {
		// Drops are always cancelled, and the inventory is sent to the client again so the item
		// shows up back in place.
		e.setCancelled(true);
		e.getPlayer().updateInventory();
	}

//Click
	@EventHandler
	public void onClick(final InventoryClickEvent e) {
		// The clicker is cast to Player; during a game every click is cancelled and the inventory
		// is sent again 10 ticks later to correct what the client shows.
		final Player p = (Player) e.getWhoClicked();
		if (GameState.getState() == GameState.INGAME) {
			main.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
				public void run() {
					p.updateInventory();
				}
			}, 10L);
			e.setCancelled(true);
			return;
		}
	}

//spawnshard1
	public static void spawnshard1() {
		// Announces the shard, drops a nether star at the shard1 location and points every
		// player's compass there, the haunted player's included.
		for (Player ps : Bukkit.getOnlinePlayers()) {
			if (eng.contains(ps)) {
				ps.sendMessage("§8[§5The§8Haunted] §eA Shard has Spawned, Follow your Shard-Finder");
			}
			if (ger.contains(ps)) {
				ps.sendMessage("§8[§5The§8Haunted] §eEin Splitter ist erschienen, Folge dem Shard-Finder");
			}
			if (frn.contains(ps)) {
				ps.sendMessage("§8[§5The§8Haunted] §eUne charde est apparu. Suivre la ècharde-chercheur.");
			}
		}
		// The star is not an iron sword, so onPickUp does not react to it and it can be picked up
		// normally.
		ItemStack shard = new ItemStack(Material.NETHER_STAR);
		main.getshard1().getWorld().dropItem(main.getshard1(), shard);	
		for (Player ps : Bukkit.getOnlinePlayers()) {
			ps.setCompassTarget(main.getshard1());
		}	
		// Plays a level-up sound at the shard every 40 ticks (2 seconds) so players can find it by
		// ear; the task id is kept in spawnshard1.
		spawnshard1 = main.getServer().getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
			public void run() {
				main.getshard1().getWorld().playSound(main.getshard1(), Sound.LEVEL_UP, 1, 1);
			}
		}, 40L, 40L);
	}

//PickUp
	@EventHandler
	public void onPickUpInFinish(PlayerPickupItemEvent e) {
		// Cancels every pickup while the game is finished; onPickUp only acts during INGAME.
		if (GameState.getState() == GameState.FINISH) {
			e.setCancelled(true);
		}
	}
}
