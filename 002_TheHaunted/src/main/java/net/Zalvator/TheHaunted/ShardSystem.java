/*
 * Runs the shard objective of a round: survivors carry nether stars to an enchanting table, and
 * the third delivery wins the game. onPickUp renames a picked-up plain star and stops the locator
 * sound of that shard, and onDeath drops a plain star where a carrying survivor dies. onInteract
 * counts a delivery and, 100 ticks later, calls spawnshard2 or spawnshard3 to drop the next shard.
 * The static shards counter picks the step each handler takes, and shard2 and shard3 hold the ids
 * of the sound tasks that onPickUp cancels.
 */
package net.Zalvator.TheHaunted;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;

public class ShardSystem implements Listener {
	/**
	 * Number of shards delivered so far, 0 to 3; onInteract raises it by one per delivery.
	 */
	public static int shards = 0;
	/**
	 * Set by the constructor and used by the static spawn methods for the scheduler and shard
	 * locations, so an instance must exist before spawnshard2 or spawnshard3 run.
	 */
	public static Main main;
	/**
	 * Task ids of the repeating sound tasks started in spawnshard2 and spawnshard3; onPickUp
	 * cancels them when shards is 1 or 2.
	 */
	public static int shard2;
	public static int shard3;
	@SuppressWarnings("static-access") public ShardSystem(Main main) {
		this.main = main;
	}
	@EventHandler
	public void onPickUp(PlayerPickupItemEvent e) {
		final Player p = e.getPlayer();
		if(LobbyCountdown.spec.contains(p)) {
			e.setCancelled(true);
			return;
		}
		// ItemStack.equals also compares amount and meta, so only a single unnamed star matches
		// below, not a named star or a stack of two.
		ItemStack shard = new ItemStack(Material.NETHER_STAR);
		if(GameState.getState() == GameState.FINISH) {
			e.setCancelled(true);
			return;
		}
		if(e.getItem().getItemStack().equals(shard)) {
			// The haunted player's pickup is cancelled in the else branch, so the star stays on
			// the ground.
			if(p != LobbyCountdown.haunted) {
				ItemStack i = new ItemStack(Material.NETHER_STAR);
				ItemMeta m = i.getItemMeta();
				// A player in none of the three language sets gets an unnamed star, which the name
				// check in onInteract does not accept.
				if(LobbyCountdown.eng.contains(p)) {
					m.setDisplayName("§5Shard");
				}
				if(LobbyCountdown.ger.contains(p)) {
					m.setDisplayName("§5Splitter");
				}
				if(LobbyCountdown.frn.contains(p)) {
					m.setDisplayName("§5Écharde");
				}
				i.setItemMeta(m);
				// The pickup itself is not cancelled; the task one tick later empties slot 2 after
				// the pickup has been applied.
				p.getInventory().setItem(1, i);
				main.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
					@Override
					public void run() {
						p.getInventory().setItem(2, null);
					}
				}, 1);
				for(Player ps : Bukkit.getOnlinePlayers()) {
					ps.playSound(ps.getLocation(), Sound.BAT_DEATH, 10000, 1);
					if(LobbyCountdown.eng.contains(ps)) {
						ps.sendMessage("§8[§5The§8Haunted] §e" + p.getDisplayName() + " §9got the Shard.");
					}
					if(LobbyCountdown.ger.contains(ps)) {
						ps.sendMessage("§8[§5The§8Haunted] §e" + p.getDisplayName() + " §9hat den Splitter.");
					}
					if(LobbyCountdown.frn.contains(ps)) {
						ps.sendMessage("§8[§5The§8Haunted] §e" + p.getDisplayName() + " §9aramassé l'écharde.");
					}
				}
				// Stops the sound task of the shard now taken: with shards 0 the first shard's
				// task, with 1 the one stored by spawnshard2, with 2 the one from spawnshard3.
				if(shards == 0) {
					Bukkit.getScheduler().cancelTask(LobbyCountdown.spawnshard1);
				}
				if(shards == 1) {
					Bukkit.getScheduler().cancelTask(shard2);
				}
				if(shards == 2) {
					Bukkit.getScheduler().cancelTask(shard3);
				}
			}else {
				e.setCancelled(true);
			}
		}
	} 
	@EventHandler
	public void onDeath(PlayerDeathEvent e) {
		final Player p = e.getEntity();
		if(LobbyCountdown.spec.contains(p)) {
			return;
		}
		if(LobbyCountdown.haunted == p) {
			return;
		}
		// A survivor who carries no shard drops none.
		if(LobbyCountdown.alive.isEmpty() || !p.getInventory().contains(Material.NETHER_STAR)) {
			return;
		}
		for(Player ps : Bukkit.getOnlinePlayers()) {
			ps.playSound(ps.getLocation(), Sound.AMBIENCE_THUNDER, 100000, 1);
			if(LobbyCountdown.eng.contains(ps)) {
				ps.sendMessage("§8[§5The§8Haunted] §6" + p.getDisplayName() + " §edropped the Shard.");
			}
			if(LobbyCountdown.ger.contains(ps)) {
				ps.sendMessage("§8[§5The§8Haunted] §6" + p.getDisplayName() + " §ehat den Splitter fallen lassen.");
			}
			if(LobbyCountdown.frn.contains(ps)) {
				ps.sendMessage("§8[§5The§8Haunted] §6" + p.getDisplayName() + " §ea chuté l'écharde.");
			}
		}
		// The plain star matches the equality check in onPickUp, so whoever takes it gets a named
		// star again; every compass then points at the death spot.
		ItemStack shard = new ItemStack(Material.NETHER_STAR);
		p.getWorld().dropItem(p.getLocation(), shard);
		for(Player ps : Bukkit.getOnlinePlayers()) {
			ps.setCompassTarget(p.getLocation());
		}
	}
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		try { 
		final Player p = e.getPlayer();
		final Block b = e.getClickedBlock();
		// The handler goes on after this, so the enchanting table branch still runs for
		// spectators.
		if(LobbyCountdown.spec.contains(p)) {
			e.setCancelled(true);
		}
		if(b.getType() == Material.ENCHANTMENT_TABLE) {
				e.setCancelled(true);
				// A shard is recognised by display name alone, matching any of the three names
				// onPickUp sets.
				if(p.getItemInHand().getItemMeta().getDisplayName().equals("§5Shard") || p.getItemInHand().getItemMeta().getDisplayName().equals("§5Splitter") || p.getItemInHand().getItemMeta().getDisplayName().equals("§5Écharde")) {
					// Each step ends in return so the next if does not also run in the same click;
					// without it, one click at shards 0 would raise it to 1 and then to 2.
					if(shards == 0) {
						shards++;
						p.setItemInHand(null);
						Bukkit.getScheduler().cancelTask(LobbyCountdown.spawnshard1);
						for(Player ps : Bukkit.getOnlinePlayers()) {
							ps.playSound(ps.getLocation(), Sound.LEVEL_UP, 10000000, 1);
						}
						for(Player ps : Bukkit.getOnlinePlayers()) {
							ps.playSound(ps.getLocation(), Sound.AMBIENCE_THUNDER, 100000, 1);
							if(LobbyCountdown.eng.contains(ps)) {
								ps.sendMessage("§8[§5The§8Haunted] §e" + shards + "§7/§e3 §5Shards");
							}
							if(LobbyCountdown.ger.contains(ps)) {
								ps.sendMessage("§8[§5The§8Haunted] §e" + shards + "§7/§e3 §5Splittern");
							}
							if(LobbyCountdown.frn.contains(ps)) {
								ps.sendMessage("§8[§5The§8Haunted] §e" + shards + "§7/§e3 §5échardes");
							}
						}
						p.getWorld().strikeLightningEffect(e.getClickedBlock().getLocation());
						// 100 ticks, five seconds at 20 ticks per second, before the next shard
						// drops; the second step below uses the same delay.
						main.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
							@Override
							public void run() {
								spawnshard2(p);
							}
						}, 100);
						return;
					}
					if(shards == 1) {
						shards++;
						p.setItemInHand(null);
						p.getWorld().strikeLightningEffect(e.getClickedBlock().getLocation());
						for(Player ps : Bukkit.getOnlinePlayers()) {
							ps.playSound(ps.getLocation(), Sound.LEVEL_UP, 10000000, 1);
						}
						for(Player ps : Bukkit.getOnlinePlayers()) {
							ps.playSound(ps.getLocation(), Sound.AMBIENCE_THUNDER, 100000, 1);
							if(LobbyCountdown.eng.contains(ps)) {
								ps.sendMessage("§8[§5The§8Haunted] §e" + shards + "§7/§e3 §5Shards");
							}
							if(LobbyCountdown.ger.contains(ps)) {
								ps.sendMessage("§8[§5The§8Haunted] §e" + shards + "§7/§e3 §5Splittern");
							}
							if(LobbyCountdown.frn.contains(ps)) {
								ps.sendMessage("§8[§5The§8Haunted] §e" + shards + "§7/§e3 §5échardes");
							}
						}
						main.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
							@Override
							public void run() {
								spawnshard3(p);
							}
						}, 100);
						return;
					}
					// At 3 no branch matches, so later clicks with a shard are only cancelled.
					if(shards == 2) {
						shards++;
						p.setItemInHand(null);
						// Runs once per online player, so the item clearing and the lightning
						// effect repeat per player, while each player's potion effects are removed
						// and a dragon death sound is scheduled for them 20 ticks later.
						for(Player ps : Bukkit.getOnlinePlayers()) {
							p.setItemInHand(null);
							ps.playSound(ps.getLocation(), Sound.LEVEL_UP, 10000000, 1);
							p.getWorld().strikeLightningEffect(e.getClickedBlock().getLocation());
							for(PotionEffect effect : ps.getActivePotionEffects())
							    ps.removePotionEffect(effect.getType());
							main.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
								@Override
								public void run() {
									ps.playSound(ps.getLocation(), Sound.ENDERDRAGON_DEATH, 100000, 1);
								}
							}, 20);
						}
						for(Player ps : Bukkit.getOnlinePlayers()) {
							ps.playSound(ps.getLocation(), Sound.AMBIENCE_THUNDER, 100000, 1);
							if(LobbyCountdown.eng.contains(ps)) {
								ps.sendMessage("§8[§5The§8Haunted] §e" + shards + "§7/§e3 §5Shards");
								ps.sendMessage("§8[§5The§8Haunted] §bThe Survivors got all Shards.");
								ps.sendMessage("§8[§5The§8Haunted] §bThe Survivors have won the game.");
							}
							if(LobbyCountdown.ger.contains(ps)) {
								ps.sendMessage("§8[§5The§8Haunted] §e" + shards + "§7/§e3 §5Splittern");
								ps.sendMessage("§8[§5The§8Haunted] §bDie Überlebenden haben alle Splitter.");
								ps.sendMessage("§8[§5The§8Haunted] §bDie Überlebenden haben das Spiel gewonnen.");
							}
							if(LobbyCountdown.frn.contains(ps)) {
								ps.sendMessage("§8[§5The§8Haunted] §e" + shards + "§7/§e3 §5échardes");
								ps.sendMessage("§8[§5The§8Haunted] §bLes survivants ont trouvé toutes les échardes.");
								ps.sendMessage("§8[§5The§8Haunted] §bLes survivants ont gagné le jeu.");
							}
						}
						LobbyCountdown.onEnd(p);
					}
				}
			}
		// clicks without a block or without a named item in hand end here
		}catch(NullPointerException e1) {}
	}
	/**
	 * Drops the second shard as a plain star at main.getshard2() in p's world, points every
	 * compass there and, after 40 ticks, plays a sound there every 40 ticks until onPickUp cancels
	 * the task through shard2.
	 */
	public static void spawnshard2(final Player p) {
		for(Player ps : Bukkit.getOnlinePlayers()) {
			ps.playSound(ps.getLocation(), Sound.AMBIENCE_THUNDER, 100000, 1);
			if(LobbyCountdown.eng.contains(ps)) {
				ps.sendMessage("§8[§5The§8Haunted] §eA Shard has Spawned, Follow your Shard-Finder");
			}
			if(LobbyCountdown.ger.contains(ps)) {
				ps.sendMessage("§8[§5The§8Haunted] §eEin Splitter ist erschienen, Folge dem Shard-Finder");
			}
			if(LobbyCountdown.frn.contains(ps)) {
				ps.sendMessage("§8[§5The§8Haunted] §eUne écharde est apparu. Suivre la écharde-chercheur.");
			}
		}
		ItemStack shard = new ItemStack(Material.NETHER_STAR);
		p.getWorld().dropItem(main.getshard2(), shard);
		for(Player ps : Bukkit.getOnlinePlayers()) {
			ps.setCompassTarget(main.getshard2());
		}
		shard2 = main.getServer().getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
			@Override
			public void run() {
				p.getWorld().playSound(main.getshard2(), Sound.LEVEL_UP, 10, 1);
			}
		},40, 40);
	}
	/**
	 * Same as spawnshard2 for the third location, without the thunder sound; onPickUp cancels the
	 * task through shard3 when shards is 2.
	 */
	public static void spawnshard3(final Player p) {
		for(Player ps : Bukkit.getOnlinePlayers()) {
			if(LobbyCountdown.eng.contains(ps)) {
				ps.sendMessage("§8[§5The§8Haunted] §eA Shard has Spawned, Follow your Shard-Finder");
			}
			if(LobbyCountdown.ger.contains(ps)) {
				ps.sendMessage("§8[§5The§8Haunted] §eEin Splitter ist erschienen, Folge dem Shard-Finder");
			}
			if(LobbyCountdown.frn.contains(ps)) {
				ps.sendMessage("§8[§5The§8Haunted] §eUne écharde est apparu. Suivre la écharde-chercheur.");
			}
		}
		ItemStack shard = new ItemStack(Material.NETHER_STAR);
		p.getWorld().dropItem(main.getshard3(), shard);
		for(Player ps : Bukkit.getOnlinePlayers()) {
			ps.setCompassTarget(main.getshard3());
		}
		shard3 = main.getServer().getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
			@Override
			public void run() {
				p.getWorld().playSound(main.getshard3(), Sound.LEVEL_UP, 10, 1);
			}
		},40, 40);
	}
}
