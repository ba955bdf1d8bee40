// Stand-in for the server: the one running server, its world, players, ops, plug-in commands, events and scheduler.
package org.bukkit;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final PrintStream out;
	private final int maxPlayers;
	private final World world = new World("world");
	private final Map<String, Player> online = new LinkedHashMap<String, Player>();
	private final Set<String> ops = new HashSet<String>();
	private final Map<String, Command> commands = new LinkedHashMap<String, Command>();
	private final Map<Command, JavaPlugin> owners = new LinkedHashMap<Command, JavaPlugin>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private boolean running = true;
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			print(message);
		}

		public boolean isOp() {
			return true;
		}

		public String getName() {
			return "CONSOLE";
		}
	};

	public Server(PrintStream out, int maxPlayers) {
		this.out = out;
		this.maxPlayers = maxPlayers;
	}

	public void print(String line) {
		out.println(line);
	}

	public void report(String what, Throwable t) {
		print("SEVERE " + what + ": " + t);
		for (StackTraceElement e : t.getStackTrace()) {
			print("  at " + e);
		}
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public World getWorld() {
		return world;
	}

	public int getMaxPlayers() {
		return maxPlayers;
	}

	public Player[] getOnlinePlayers() {
		return online.values().toArray(new Player[0]);
	}

	public Map<String, Player> getPlayers() {
		return online;
	}

	public boolean isOp(String name) {
		return ops.contains(name);
	}

	public void setOp(String name) {
		ops.add(name);
	}

	public int broadcastMessage(String message) {
		for (Player p : getOnlinePlayers()) {
			p.sendMessage(message);
		}
		print(message);
		return online.size();
	}

	/**
	 * Only prints a line; Bukkit's reload disables every plug-in and loads them all again.
	 */
	public void reload() {
		print("* reload asked");
	}

	/**
	 * Only clears the flag that Main's console loop checks, where Bukkit stops the whole server.
	 */
	public void shutdown() {
		running = false;
	}

	public boolean isRunning() {
		return running;
	}

	/** Makes the commands of a plug-in's plugin.yml, by name and alias, run its onCommand. */
	public void addCommand(Command command, JavaPlugin plugin) {
		owners.put(command, plugin);
		commands.put(command.getName().toLowerCase(), command);
		for (String alias : command.getAliases()) {
			commands.put(alias.toLowerCase(), command);
		}
	}

	public void dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		String[] args = new String[words.length - 1];
		System.arraycopy(words, 1, args, 0, args.length);
		try {
			// The result of onCommand is dropped, unlike Bukkit, which sends the command's usage
			// message when it is false.
			owners.get(command).onCommand(sender, command, words[0], args);
		} catch (Throwable t) {
			report("Unhandled exception executing command '" + words[0] + "'", t);
		}
	}
}
