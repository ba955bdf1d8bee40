/*
 * Awards one-time achievements and announces each to the player with a framed chat message. Each
 * award is a boolean flag at achievements.<player UUID>.<key> in SimpleAchievement.configCfg. A
 * handler skips when its flag is already true; otherwise it sets the flag and calls
 * SimpleAchievement.saveConfig(). The triggers are a first join, picking up an iron sword, a third
 * nether star pickup, and chat containing 13, 88 or 42. Nether star pickups are counted through
 * the shard0, shard1 and shard2 stage maps, which onJoin seeds.
 */
package net.Zalvator.TheHaunted;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;

public class AchievementSystem implements Listener {

	/**
	 * Shard stage maps keyed by Player: an entry in shard0 means no stars counted yet, shard1 one
	 * star, and shard2 two stars. The value stored is always 1.
	 */
	public static Map<Player, Integer> shard0 = new HashMap<Player, Integer>();
	public static Map<Player, Integer> shard1 = new HashMap<Player, Integer>();
	public static Map<Player, Integer> shard2 = new HashMap<Player, Integer>();
	
	public static Map<Player, Integer> medic0 = new HashMap<Player, Integer>();
	public static Map<Player, Integer> medic1 = new HashMap<Player, Integer>();
	public static Map<Player, Integer> medic2 = new HashMap<Player, Integer>();

	/**
	 * Plugin instance set by the constructor and used to schedule the delayed shard message.
	 */
	public static Main main;

	public AchievementSystem(Main main) {
		AchievementSystem.main = main;
	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		// This seeding runs on every join, before the firstjoin check, so returning players are
		// also put at the first shard stage. medic0 receives 2.
		shard0.put(p, 1);
		medic0.put(p, 2);
		if (SimpleAchievement.configCfg.getBoolean("achievements." + p.getUniqueId().toString() + ".firstjoin")) {
			return;
		}

		SimpleAchievement.configCfg.set("achievements." + e.getPlayer().getUniqueId().toString() + ".firstjoin", true);

		p.sendMessage("§6§l§k==========================");
		p.sendMessage("          §5Achievement Get!");
		p.sendMessage("         §ePlay the first Time");
		p.sendMessage("§6§l§k==========================");

		SimpleAchievement.saveConfig();
	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onPickUp(PlayerPickupItemEvent e) {
		Player p = e.getPlayer();
		// ItemStack.equals compares type, amount, durability and meta, so only a pickup of exactly
		// one plain iron sword matches this stack.
		ItemStack sword = new ItemStack(Material.IRON_SWORD);
		if (e.getItem().getItemStack().equals(sword)) {

			if (SimpleAchievement.configCfg.getBoolean("achievements." + e.getPlayer().getUniqueId().toString() + ".firsttimehaunted")) {
				return;
			}

			SimpleAchievement.configCfg.set("achievements." + e.getPlayer().getUniqueId().toString() + ".firsttimehaunted", true);

			p.sendMessage("§6§l§k==========================");
			p.sendMessage("          §5Achievement Get!");
			p.sendMessage("   §eBe the Haunted the first Time");
			p.sendMessage("§6§l§k==========================");

			SimpleAchievement.saveConfig();
		}
	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onShardPickUp(PlayerPickupItemEvent e) {
		final Player p = e.getPlayer();
		// The player held in LobbyCountdown.haunted, compared by reference, never advances shard
		// stages.
		if (p == LobbyCountdown.haunted) {
			return;
		}
		
		ItemStack shard = new ItemStack(Material.NETHER_STAR);
		if (e.getItem().getItemStack().equals(shard)) {

			// Stages are tested from last to first. On the third star the player is still in
			// shard1, so testing shard1 first would re-put shard2 and return without ever
			// awarding.
			if (shard2.containsKey(p) && shard2.containsValue(1)) {
				if (SimpleAchievement.configCfg.getBoolean("achievements." + p.getUniqueId().toString() + ".shardcollector")) {
					return;
				}

				SimpleAchievement.configCfg.set("achievements." + e.getPlayer().getUniqueId().toString() + ".shardcollector", true);

				// The message and sound run 5 ticks later on the server thread through the Bukkit
				// scheduler. p is final so the anonymous Runnable can capture it.
				main.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable() { public void run() {
					p.sendMessage("§6§l§k==========================");
					p.sendMessage("          §5Achievement Get!");
					p.sendMessage("          §eShard Collector");
					p.sendMessage("§6§l§k==========================");

					p.playSound(p.getLocation(), Sound.LEVEL_UP, 1000000.0f, 0.0f);
				}}, 5L);

				SimpleAchievement.saveConfig();
			
				// Removing p from all three stages makes the containsKey tests below fail, so this
				// pickup changes nothing more.
				shard0.remove(p);
				shard1.remove(p);
				shard2.remove(p);

			}
			
			
			// Trace: a join puts shard0, the first star puts shard1, the second star lands here,
			// drops shard0 and puts shard2, and the third star awards above.
			if (shard1.containsKey(p) && shard1.containsValue(1)) {
				shard0.remove(p);
				shard2.put(p, 1);
				return;
			}

			if (shard0.containsKey(p) && shard0.containsValue(1)) {
				shard1.put(p, 1);
				return;
			}
		}
	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();

		// Once earned, a number is skipped without cancelling, so the message goes through as normal
		// chat unless another number in it earns an achievement.
		if ((e.getMessage().contains("13") || e.getMessage().equals("13")) && !SimpleAchievement.configCfg.getBoolean("achievements." + e.getPlayer().getUniqueId().toString() + ".thehauntednumber")) {
			// Cancelling hides the original chat line. The broadcast below shows it to everyone,
			// built from the event's own format string with the display name and message as its
			// two arguments.
			e.setCancelled(true);
			SimpleAchievement.configCfg.set("achievements." + e.getPlayer().getUniqueId().toString() + ".thehauntednumber", true);

			p.sendMessage("§6§l§k==========================");
			p.sendMessage("          §5Achievement Get!");
			p.sendMessage("       §eThe Haunted Number...");
			p.sendMessage("§6§l§k==========================");

			p.playSound(p.getLocation(), Sound.LEVEL_UP, 1000000.0f, 0.0f);

			Bukkit.broadcastMessage(String.format(e.getFormat(), p.getDisplayName(), e.getMessage()));
			SimpleAchievement.saveConfig();
		}

		if ((e.getMessage().contains("88") || e.getMessage().equals("88")) && !SimpleAchievement.configCfg.getBoolean("achievements." + e.getPlayer().getUniqueId().toString() + ".theforbiddennumber")) {
			SimpleAchievement.configCfg.set("achievements." + e.getPlayer().getUniqueId().toString() + ".theforbiddennumber", true);

			p.sendMessage("§6§l§k==========================");
			p.sendMessage("          §5Achievement Get!");
			p.sendMessage("       §eThe Forbidden Number...");
			p.sendMessage("§6§l§k==========================");

			p.playSound(p.getLocation(), Sound.LEVEL_UP, 1000000.0f, 0.0f);

			// A message an earlier number already cancelled was re-broadcast there.
			if (!e.isCancelled()) Bukkit.broadcastMessage(String.format(e.getFormat(), p.getDisplayName(), e.getMessage()));
			e.setCancelled(true);
			SimpleAchievement.saveConfig();
		}

		// Example: a first-time message "13 or 42" earns 13 above, where it is cancelled and
		// broadcast, then earns 42 here without a second broadcast.
		if (e.getMessage().contains("42") || e.getMessage().equals("42")) {
			if (SimpleAchievement.configCfg.getBoolean("achievements." + e.getPlayer().getUniqueId().toString() + ".theanswer")) {
				return;
			}

			SimpleAchievement.configCfg.set("achievements." + e.getPlayer().getUniqueId().toString() + ".theanswer", true);

			p.sendMessage("§6§l§k==========================");
			p.sendMessage("          §5Achievement Get!");
			p.sendMessage("§eThe Answer for everything and the Universe...");
			p.sendMessage("§6§l§k==========================");

			p.playSound(p.getLocation(), Sound.LEVEL_UP, 1000000.0f, 0.0f);

			if (!e.isCancelled()) Bukkit.broadcastMessage(String.format(e.getFormat(), p.getDisplayName(), e.getMessage()));
			e.setCancelled(true);
			SimpleAchievement.saveConfig();
		}
	}
}
