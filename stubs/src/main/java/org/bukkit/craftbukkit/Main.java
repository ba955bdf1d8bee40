// Stand-in for the server: its start. Loads each jar of ./plugins, enables it, then runs one console action a line
// from standard input and prints what the players are shown.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileDescriptor;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.jar.JarFile;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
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
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Main {
	private static Server server;
	private static final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();

	public static void main(String[] args) throws Exception {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		System.setOut(out);
		Properties props = new Properties();
		if (new File("server.properties").exists()) {
			props.load(new FileInputStream("server.properties"));
		}
		server = new Server(out, Integer.parseInt(props.getProperty("max-players", "20")));
		Bukkit.setServer(server);
		File[] jars = new File("plugins").listFiles();
		if (jars != null) {
			// Plug-ins load and enable in file-name order; Bukkit orders them by the depend and
			// softdepend lists of plugin.yml, which load never reads.
			Arrays.sort(jars);
			for (File jar : jars) {
				if (jar.getName().endsWith(".jar")) {
					load(jar);
				}
			}
		}
		for (JavaPlugin plugin : plugins) {
			server.print("* enabling " + plugin.getName());
			try {
				plugin.onEnable();
			} catch (Throwable t) {
				server.report("Error occurred while enabling " + plugin.getName(), t);
			}
		}
		server.print("* done, type an action a line");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while (server.isRunning() && (line = in.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			server.print("> " + line);
			try {
				if (!run(line)) {
					break;
				}
			} catch (RuntimeException e) {
				server.print("? " + e.getMessage());
			}
		}
		// Disabled in load order, where Bukkit disables plug-ins in reverse order.
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
		server.print("* server stopped");
		System.exit(0);
	}

	/** Reads plugin.yml, loads the main class in a class loader of its own from a copy of the jar, and adds its commands. */
	@SuppressWarnings("unchecked")
	private static void load(File jar) throws Exception {
		Map<String, Object> desc;
		try (JarFile file = new JarFile(jar)) {
			if (file.getEntry("plugin.yml") == null) {
				server.print("? " + jar + " has no plugin.yml");
				return;
			}
			try (InputStream yml = file.getInputStream(file.getEntry("plugin.yml"))) {
				desc = (Map<String, Object>) new Yaml().load(yml);
			}
		}
		// Classes are loaded from a temporary copy, not from the jar in ./plugins as Bukkit does.
		File copy = File.createTempFile("plugin", ".jar");
		copy.deleteOnExit();
		Files.copy(jar.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
		URLClassLoader loader = new URLClassLoader(new URL[] { copy.toURI().toURL() }, Main.class.getClassLoader());
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) desc.get("main")).newInstance();
		String name = (String) desc.get("name");
		plugin.init(server, name);
		server.print("* loaded " + name + " " + desc.get("version"));
		Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) desc.get("commands");
		if (commands != null) {
			for (Map.Entry<String, Map<String, Object>> c : commands.entrySet()) {
				Object aliases = c.getValue() == null ? null : c.getValue().get("aliases");
				List<String> list = aliases instanceof List ? (List<String>) aliases
						: aliases == null ? Collections.<String>emptyList() : Collections.singletonList(aliases.toString());
				server.addCommand(new Command(c.getKey(), list), plugin);
			}
		}
		plugins.add(plugin);
	}

	private static void call(Event event) {
		server.getPluginManager().callEvent(event);
	}

	private static Player player(String name) {
		Player p = server.getPlayers().get(name);
		if (p == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return p;
	}

	/** A join, quit or death message is shown to all unless a handler emptied it. */
	private static void announce(String message) {
		if (message != null && !message.isEmpty()) {
			server.broadcastMessage(message);
		}
	}

	private static void cancelled(Event event, String what) {
		if (event.isCancelled()) {
			server.print("* " + what + " cancelled");
		}
	}

	/** Runs one console action; false to stop. */
	private static boolean run(String line) {
		String[] w = line.split(" +");
		World world = server.getWorld();
		if (w[0].startsWith("/")) {
			server.dispatchCommand(server.getConsoleSender(), line.substring(1));
		} else if (w[0].equals("join")) {
			if (server.getPlayers().containsKey(w[1])) {
				throw new IllegalArgumentException(w[1] + " is already online");
			}
			Player p = new CraftPlayer(w[1], new Location(world, 0, 64, 0));
			boolean full = server.getPlayers().size() >= server.getMaxPlayers();
			PlayerLoginEvent login = new PlayerLoginEvent(p, full ? PlayerLoginEvent.Result.KICK_FULL : PlayerLoginEvent.Result.ALLOWED,
					full ? "The server is full!" : "");
			call(login);
			if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
				server.print("* kick " + w[1] + ": " + login.getKickMessage());
				return true;
			}
			server.getPlayers().put(w[1], p);
			PlayerJoinEvent join = new PlayerJoinEvent(p, "\u00a7e" + w[1] + " joined the game.");
			call(join);
			announce(join.getJoinMessage());
		} else if (w[0].equals("quit")) {
			Player p = player(w[1]);
			PlayerQuitEvent quit = new PlayerQuitEvent(p, "\u00a7e" + w[1] + " left the game.");
			call(quit);
			server.getPlayers().remove(w[1]);
			announce(quit.getQuitMessage());
		} else if (w[0].equals("op")) {
			server.setOp(w[1]);
		} else if (w[0].equals("say")) {
			Player p = player(w[1]);
			String[] said = line.split(" +", 3);
			String text = said.length > 2 ? said[2] : "";
			if (text.startsWith("/")) {
				server.dispatchCommand(p, text.substring(1));
			} else {
				// Fired on the console thread, while the server fires this chat event off its main
				// thread.
				AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(p, text);
				call(chat);
				cancelled(chat, "chat");
				if (!chat.isCancelled()) {
					server.broadcastMessage(String.format(chat.getFormat(), p.getDisplayName(), text));
				}
			}
		} else if (w[0].equals("hold")) {
			player(w[1]).setHeldSlot(Integer.parseInt(w[2]));
		} else if (w[0].equals("use")) {
			Player p = player(w[1]);
			Block block = w.length > 2 ? new Block(Material.valueOf(w[2]), p.getLocation()) : null;
			PlayerInteractEvent use = new PlayerInteractEvent(p, block == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK, block);
			call(use);
			cancelled(use, "use");
		} else if (w[0].equals("click")) {
			Player p = player(w[1]);
			InventoryClickEvent click = new InventoryClickEvent(p, p.getOpenInventory() != null ? p.getOpenInventory() : p.getInventory(),
					Integer.parseInt(w[2]));
			call(click);
			cancelled(click, "click");
		} else if (w[0].equals("move")) {
			Player p = player(w[1]);
			Location from = p.getLocation();
			Location to = new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), from.getYaw(),
					from.getPitch());
			// Fall distance only grows here: landing never resets it and deals no fall damage,
			// unlike the server.
			if (to.getY() < from.getY()) {
				p.setFallDistance(p.getFallDistance() + (float) (from.getY() - to.getY()));
			}
			PlayerMoveEvent move = new PlayerMoveEvent(p, from, to);
			call(move);
			cancelled(move, "move");
			// The player goes only to the parsed target; Bukkit moves the player to the event's
			// getTo(), which a handler may have changed.
			if (!move.isCancelled() && p.getLocation() == from) {
				p.moveTo(to);
			}
		} else if (w[0].equals("pickup")) {
			Player p = player(w[1]);
			Item item = null;
			for (Item i : world.getEntitiesByClass(Item.class)) {
				if (item == null && (w.length < 3 || i.getItemStack().getType() == Material.valueOf(w[2]))) {
					item = i;
				}
			}
			if (item == null) {
				throw new IllegalArgumentException("no such item lies in the world");
			}
			PlayerPickupItemEvent pickup = new PlayerPickupItemEvent(p, item);
			call(pickup);
			cancelled(pickup, "pickup");
			if (!pickup.isCancelled() && !item.isDead()) {
				p.getInventory().addItem(item.getItemStack());
				item.remove();
				server.print("[" + p.getName() + "] picked up " + item.getItemStack());
			}
		} else if (w[0].equals("drop")) {
			Player p = player(w[1]);
			ItemStack held = p.getItemInHand();
			// The event carries only the player, and the whole held stack drops afterwards; Bukkit
			// spawns the dropped Item first and hands it to the event.
			PlayerDropItemEvent drop = new PlayerDropItemEvent(p);
			call(drop);
			cancelled(drop, "drop");
			if (!drop.isCancelled() && held.getType() != Material.AIR) {
				p.setItemInHand(null);
				world.dropItem(p.getLocation(), held);
			}
		} else if (w[0].equals("hit")) {
			Player attacker = player(w[1]);
			Entity victim = server.getPlayers().get(w[2]);
			for (Entity e : world.getEntities()) {
				if (victim == null && (w[2].equals("animal") && e instanceof Animals || w[2].equals("monster") && e instanceof Monster)) {
					victim = e;
				}
			}
			if (victim == null) {
				throw new IllegalArgumentException("no entity " + w[2]);
			}
			double damage = w.length > 3 ? Double.parseDouble(w[3]) : 1;
			if (victim instanceof Player && !world.getPVP()) {
				server.print("* hit cancelled (pvp off)");
				return true;
			}
			EntityDamageByEntityEvent hit = new EntityDamageByEntityEvent(attacker, victim);
			call(hit);
			cancelled(hit, "hit");
			// Only a player victim loses health; a hit on an animal or monster fires the event and
			// changes nothing.
			if (!hit.isCancelled() && victim instanceof Player) {
				Player v = (Player) victim;
				if (v.getHealth() - damage <= 0) {
					die(v, attacker);
				} else {
					v.setHealth(v.getHealth() - damage);
					server.print("[" + v.getName() + "] hurt to " + v.getHealth());
				}
			}
		} else if (w[0].equals("kill")) {
			die(player(w[1]), w.length > 2 ? player(w[2]) : null);
		} else if (w[0].equals("place")) {
			player(w[1]);
			// Built with no player or block, unlike Bukkit's place and break events.
			BlockPlaceEvent place = new BlockPlaceEvent();
			call(place);
			server.print(place.isCancelled() ? "* place cancelled" : "* placed " + w[2]);
		} else if (w[0].equals("break")) {
			player(w[1]);
			BlockBreakEvent brk = new BlockBreakEvent();
			call(brk);
			server.print(brk.isCancelled() ? "* break cancelled" : "* broke a block");
		} else if (w[0].equals("hunger")) {
			Player p = player(w[1]);
			FoodLevelChangeEvent food = new FoodLevelChangeEvent(p, p.getFoodLevel() - 1);
			call(food);
			cancelled(food, "hunger");
			if (!food.isCancelled()) {
				p.setFoodLevel(food.getFoodLevel());
			}
		} else if (w[0].equals("spawn")) {
			Location at = new Location(world, 5, 64, 5);
			Entity e = w[1].equals("monster") ? new Monster(at) : new Animals(at);
			world.addEntity(e);
			server.print("* spawned " + e);
		} else if (w[0].equals("ping")) {
			ServerListPingEvent ping = new ServerListPingEvent("A Minecraft Server", server.getMaxPlayers());
			call(ping);
			server.print("* ping motd " + ping.getMotd() + " max " + ping.getMaxPlayers() + " online " + server.getPlayers().size());
		} else if (w[0].equals("tick")) {
			int n = w.length > 1 ? Integer.parseInt(w[1]) : 1;
			for (int i = 0; i < n && server.isRunning(); i++) {
				server.getScheduler().tick();
			}
		} else if (w[0].equals("show")) {
			server.print("* " + player(w[1]));
		} else if (w[0].equals("world")) {
			server.print("* " + world);
		} else if (w[0].equals("stop")) {
			return false;
		} else {
			throw new IllegalArgumentException("unknown action " + w[0]);
		}
		return true;
	}

	/** A death: the event, the drops on the ground unless taken away, then the player stands again. */
	private static void die(Player p, Player killer) {
		p.setKiller(killer);
		List<ItemStack> drops = p.getInventory().getAll();
		p.setHealth(0);
		PlayerDeathEvent death = new PlayerDeathEvent(p, drops, 0, p.getName() + " died");
		call(death);
		p.getInventory().clear();
		p.getInventory().setHelmet(null);
		p.getInventory().setChestplate(null);
		p.getInventory().setLeggings(null);
		p.getInventory().setBoots(null);
		for (ItemStack drop : drops) {
			server.getWorld().dropItem(p.getLocation(), drop);
		}
		announce(death.getDeathMessage());
		// The player stands again at once where they died, without the PlayerRespawnEvent that
		// Bukkit fires on respawn.
		if (p.getHealth() <= 0) {
			p.setHealth(p.getMaxHealth());
			server.print("[" + p.getName() + "] respawned");
		}
	}
}
