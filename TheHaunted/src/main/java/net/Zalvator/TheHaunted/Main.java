/*
 * Starts the plugin and answers its admin commands. On enable it prints a banner, puts the game
 * into the lobby state, creates the settings and achievement files, registers itself and the
 * game's other listeners, and starts the updater. onCommand handles help, setup, resourcepack,
 * start and buildmode, mostly by checking that the sender is an operator and then handing out
 * setup items or changing static fields on LobbyCountdown. On each join it pushes the resource
 * pack and sends a clickable chat line whose click runs /resourcepack, which comes back into
 * onCommand. The get methods rebuild a Location from the plugin config on every call, so each
 * result matches whatever the config holds at that moment.
 */
package net.Zalvator.TheHaunted;

import net.minecraft.server.v1_7_R4.ChatSerializer;
import net.minecraft.server.v1_7_R4.IChatBaseComponent;
import net.minecraft.server.v1_7_R4.PacketPlayOutChat;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * One instance serves as the plugin, the join listener and the command executor. onEnable
 * registers it as a listener, and commands reach onCommand because a plugin is the default
 * executor of its own commands.
 */
public class Main extends JavaPlugin implements Listener, CommandExecutor{

	public static String version = "2.3";
	
	
	@Override
	public void onEnable() {
		// The § sequences are legacy colour codes, which the console shows as colours.
		Bukkit.getConsoleSender().sendMessage("§5~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
		Bukkit.getConsoleSender().sendMessage("§5|  §8<--==============================-->   §5|");
		Bukkit.getConsoleSender().sendMessage("§5|           §5>§8>§5>§8> §5The§8Haunted §8<§5<§8<§5<          §5|");
		Bukkit.getConsoleSender().sendMessage("§5|                   §eby                    §5|");
		Bukkit.getConsoleSender().sendMessage("§5|               §eNightOwl7                 §5|");
		Bukkit.getConsoleSender().sendMessage("§5|  §8<--==============================-->   §5|");
		Bukkit.getConsoleSender().sendMessage("§5~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
		PluginManager pm = Bukkit.getPluginManager();
		// The state is set before any listener is registered, so the first events those listeners
		// see already find the game in LOBBY.
		GameState.setState(GameState.LOBBY);
		pm.registerEvents(this, this);
		// Only InterruptedException is caught. Any other exception from file creation leaves
		// onEnable at this point, and nothing below it runs.
		try {
			SimpleConfig.tryToCreateConfig();
		} catch (InterruptedException e) {
			Bukkit.getConsoleSender().sendMessage("§c[TheHaunted] FAILED TO CREATE SETTINGS.YML");
        }
		try {
			SimpleAchievement.tryToCreateFile();
		} catch (InterruptedException e) {
			Bukkit.getConsoleSender().sendMessage("§c[TheHaunted] FAILED TO CREATE ACHIEVEMENTS.YML");
        }
		// These listeners are created only after both file-creation attempts above, whether those
		// attempts succeeded or not.
		// ShardSystem comes before LobbyCountdown, so a dying survivor is not yet a spectator when
		// ShardSystem.onDeath drops the shard.
		pm.registerEvents(new ShardSystem(this), this);
		pm.registerEvents(new LobbyCountdown(this), this);
		pm.registerEvents(new SpawnMenu(this), this);
		pm.registerEvents(new Ping(), this);
		pm.registerEvents(new AchievementSystem(this), this);
		pm.registerEvents(new ShardMenu(this), this);
		pm.registerEvents(new LanguageMenu(this), this);
		// The header text reaches disk only through the saveConfig call that follows it. The
		// settings file, not this config, is the place meant for edits.
		getConfig().options().header("Default Config of TheHaunted (DO NOT CHANGE HERE ANYTHING! IT CAN BREAK THE GAME!, USE THE SETTINGS.YML!)");
        saveConfig();
		// The updater runs last, so a newer jar replaces this one only once enable is done.
		new Updater(this);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
		if(cmdLabel.equalsIgnoreCase("help") || cmdLabel.equalsIgnoreCase("?")) {
			if(sender instanceof Player) {
				Player p = (Player) sender;
				// Non-operators are refused, and the method returns at once without reaching the
				// later branches.
				if(!p.isOp()) {
					p.sendMessage("§cI'm sorry, but you do not have permission to perform this\n command. Please contact the server administrators if you\n belive that is in error.");
					return true;
				}
				// Any argument at all gets the syntax message instead of the command list; for
				// example, /help 2 shows only the error.
				if(args.length <= 0) {
					p.sendMessage("§8---------------[§5TheHaunted§8]---------------");
					p.sendMessage("§5/setup - setups the game");
					p.sendMessage("§5/start - starts the game");
					p.sendMessage("§5/buildmode - (de)activates Building");
				}else{
					p.sendMessage(ChatColor.RED + "§8[§5The§8Haunted] §c§lWrong Syntax. Usage: /help or /?");
				}
			}else{
				sender.sendMessage(ChatColor.RED + "This command is only for Player");
			}
		}
		if(cmdLabel.equalsIgnoreCase("setup")) {
			if(sender instanceof Player) {
				Player p = (Player) sender;
				// Setup is restricted to operators only; no permission node is checked here.
				if(!p.isOp()) {
					p.sendMessage("§cI'm sorry, but you do not have permission to perform this\n command. Please contact the server administrators if you\n belive that is in error.");
					return true;
				}
				if(args.length <= 0) {
					// The inventory is cleared first, so whatever the player was holding is lost.
					// The three setup items then go into slots 0, 1 and 2.
					p.getInventory().clear();
					//menu
					ItemStack i = new ItemStack(Material.WATCH);
					ItemMeta meta = i.getItemMeta();
					// The display name is the only thing set on this item, so it is all that tells
					// this watch apart from an ordinary one.
					meta.setDisplayName("§5The§8Haunted §eSpawnMenu");
					i.setItemMeta(meta);
					p.getInventory().setItem(0, i);
					//shard
					ItemStack i1 = new ItemStack(Material.NETHER_STAR);
					ItemMeta meta1 = i1.getItemMeta();
					meta1.setDisplayName("§5The§8Haunted §eShardPlacer");
					i1.setItemMeta(meta1);
					p.getInventory().setItem(1, i1);
					//tnt
					ItemStack i11 = new ItemStack(Material.TNT);
					ItemMeta meta11 = i11.getItemMeta();
					meta11.setDisplayName("§5The§8Haunted §cDelete all Spawns");
					i11.setItemMeta(meta11);
					p.getInventory().setItem(2, i11);
					//zitat
					p.sendMessage("§8[§5The§8Haunted] §5Here you go, MUAHAHAHAAA");
					//sound
					p.playSound(p.getLocation(), "thehaunted.hereyougo", 10, 1);
					//blitz
					p.getWorld().strikeLightningEffect(p.getLocation());
				}else{
					p.sendMessage(ChatColor.RED + "§8[§5The§8Haunted] §c§lWrong Syntax. Usage: /givespawnmenu");
				}
			}else{
				sender.sendMessage(ChatColor.RED + "This command is only for Player");
			}
		}
		if(cmdLabel.equalsIgnoreCase("resourcepack")) {
			// There is no permission check, so any player can ask for the pack again; the
			// clickable join message relies on this. A console sender gets no reply.
			if(sender instanceof Player) {
				Player p = (Player) sender;
				
				//resourcepack
				p.setResourcePack("https://downloads.example/TheHaunted.zip");
			}
		}
		if(cmdLabel.equalsIgnoreCase("start")) {
			if(sender instanceof Player) {
				Player p = (Player) sender;
				// The sender needs both operator status and the thehaunted.start permission;
				// lacking either one refuses the command.
				if(!p.isOp() || !(p.hasPermission("thehaunted.start"))) {
					p.sendMessage("§cI'm sorry, but you do not have permission to perform this\n command. Please contact the server administrators if you\n belive that is in error.");
					return true;
				}
				if(args.length <= 0) {
						// Starting only writes the static lobbyTime field, setting it to 16. What
						// happens next depends on LobbyCountdown reading that field. When
						// gameRunning is already true, nothing is changed and the sender is only
						// told so.
						if(LobbyCountdown.gameRunning == false) {
							LobbyCountdown.lobbyTime = 16;
							p.sendMessage("§aYou Started the game");
						}else{
							p.sendMessage("§cGame is already Starting!");
						}
					}else{
						p.sendMessage(ChatColor.RED + "§8[§5The§8Haunted] §c§lWrong Syntax. Usage: /start");
					}
				}else{
					sender.sendMessage(ChatColor.RED + "This command is only for Player");
				}
		}
		if(cmdLabel.equalsIgnoreCase("buildmode")) {
			if(sender instanceof Player) {
				Player p = (Player) sender;
				// Like start, this needs both operator status and the thehaunted.buildmode
				// permission.
				if(!p.isOp() || !(p.hasPermission("thehaunted.buildmode"))) {
					p.sendMessage("§cI'm sorry, but you do not have permission to perform this\n command. Please contact the server administrators if you\n belive that is in error.");
					return true;
				}
				if(args.length <= 0) {
						// The flag is a shared static field, so one call switches build mode for
						// the whole server, not just for the sender.
						if(LobbyCountdown.buildmode == false) {
							LobbyCountdown.buildmode = true;
							p.sendMessage("§eBuildMode Activated");
						}else{
							LobbyCountdown.buildmode = false;
							p.sendMessage("§eBuildMode Deactivated");
						}
					}else{
						p.sendMessage(ChatColor.RED + "§8[§5The§8Haunted] §c§lWrong Syntax. Usage: /buildmode");
					}
				}else{
					sender.sendMessage(ChatColor.RED + "This command is only for Player");
				}
		}
		return true;
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		// The variable is final so the anonymous Runnable below can capture it.
		final Player p = e.getPlayer();
		
		// The task runs on the main server thread after 20 ticks, which is one second at the
		// normal rate of 20 ticks per second. Bukkit calls such as setResourcePack belong on that
		// thread.
		getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
			@Override
			public void run() {
				// The pack is pushed on every join; the /resourcepack command sends the same URL
				// again on request.
				p.setResourcePack("https://downloads.example/TheHaunted.zip");
				p.sendMessage("§c§l§m=============================================");
				// each block only gets past Class.forName on the matching server version
		        try {
		            Class.forName("net.minecraft.server.v1_7_R1.PacketPlayOutChat");
		            Class.forName("net.minecraft.server.v1_7_R1.ChatSerializer");
		            Class.forName("net.minecraft.server.v1_7_R1.IChatBaseComponent");
		            // ChatSerializer.a turns the JSON text into a chat component. Its clickEvent
		            // makes the client run /resourcepack when the line is clicked, which lands in
		            // the resourcepack branch of onCommand.
		            IChatBaseComponent message = ChatSerializer.a("{\"text\":\"DONT HAVE THE RESOURCEPACK? CLICK TO RE-DOWNLOAD IT!\","
		            		+ "\"color\":\"gold\",\"bold\":\"true\",\"clickEvent\":{\"action\":\"run_command\","
		            		+ "\"value\":\"/resourcepack\"}}");
		            ((CraftPlayer) p).getHandle().playerConnection.sendPacket(new PacketPlayOutChat(message));
		        } catch (ClassNotFoundException classNotFoundException) {}
		        try {
		            Class.forName("net.minecraft.server.v1_7_R2.PacketPlayOutChat");
		            Class.forName("net.minecraft.server.v1_7_R2.ChatSerializer");
		            Class.forName("net.minecraft.server.v1_7_R2.IChatBaseComponent");
		            IChatBaseComponent message = ChatSerializer.a("{\"text\":\"DONT HAVE THE RESOURCEPACK? CLICK TO RE-DOWNLOAD IT!\","
		            		+ "\"color\":\"gold\",\"bold\":\"true\",\"clickEvent\":{\"action\":\"run_command\","
		            		+ "\"value\":\"/resourcepack\"}}");
		            ((CraftPlayer) p).getHandle().playerConnection.sendPacket(new PacketPlayOutChat(message));
		        } catch (ClassNotFoundException classNotFoundException) {}
		        // The blocks run one after another rather than stopping at the first match.
		        // Whether a block sends depends only on whether its three Class.forName lookups
		        // succeed.
		        try {
		            Class.forName("net.minecraft.server.v1_7_R3.PacketPlayOutChat");
		            Class.forName("net.minecraft.server.v1_7_R3.ChatSerializer");
		            Class.forName("net.minecraft.server.v1_7_R3.IChatBaseComponent");
		            IChatBaseComponent message = ChatSerializer.a("{\"text\":\"DONT HAVE THE RESOURCEPACK? CLICK TO RE-DOWNLOAD IT!\","
		            		+ "\"color\":\"gold\",\"bold\":\"true\",\"clickEvent\":{\"action\":\"run_command\","
		            		+ "\"value\":\"/resourcepack\"}}");
		            ((CraftPlayer) p).getHandle().playerConnection.sendPacket(new PacketPlayOutChat(message));
		        } catch (ClassNotFoundException classNotFoundException) {}
		        try {
		            Class.forName("net.minecraft.server.v1_7_R3.PacketPlayOutChat");
		            Class.forName("net.minecraft.server.v1_7_R3.ChatSerializer");
		            Class.forName("net.minecraft.server.v1_7_R3.IChatBaseComponent");
		            IChatBaseComponent message = ChatSerializer.a("{\"text\":\"DONT HAVE THE RESOURCEPACK? CLICK TO RE-DOWNLOAD IT!\","
		            		+ "\"color\":\"gold\",\"bold\":\"true\",\"clickEvent\":{\"action\":\"run_command\","
		            		+ "\"value\":\"/resourcepack\"}}");
		            ((CraftPlayer) p).getHandle().playerConnection.sendPacket(new PacketPlayOutChat(message));
		        } catch (ClassNotFoundException classNotFoundException) {}
		        try {
		            Class.forName("net.minecraft.server.v1_7_R4.PacketPlayOutChat");
		            Class.forName("net.minecraft.server.v1_7_R4.ChatSerializer");
		            Class.forName("net.minecraft.server.v1_7_R4.IChatBaseComponent");
		            IChatBaseComponent message = ChatSerializer.a("{\"text\":\"DONT HAVE THE RESOURCEPACK? CLICK TO RE-DOWNLOAD IT!\","
		            		+ "\"color\":\"gold\",\"bold\":\"true\",\"clickEvent\":{\"action\":\"run_command\","
		            		+ "\"value\":\"/resourcepack\"}}");
		            ((CraftPlayer) p).getHandle().playerConnection.sendPacket(new PacketPlayOutChat(message));
		        } catch (ClassNotFoundException classNotFoundException) {}
		        try {
		            Class.forName("net.minecraft.server.v1_7_R5.PacketPlayOutChat");
		            Class.forName("net.minecraft.server.v1_7_R5.ChatSerializer");
		            Class.forName("net.minecraft.server.v1_7_R5.IChatBaseComponent");
		            IChatBaseComponent message = ChatSerializer.a("{\"text\":\"DONT HAVE THE RESOURCEPACK? CLICK TO RE-DOWNLOAD IT!\","
		            		+ "\"color\":\"gold\",\"bold\":\"true\",\"clickEvent\":{\"action\":\"run_command\","
		            		+ "\"value\":\"/resourcepack\"}}");
		            ((CraftPlayer) p).getHandle().playerConnection.sendPacket(new PacketPlayOutChat(message));
		        } catch (ClassNotFoundException classNotFoundException) {}
		        // The same lookup pattern goes on for the 1.8 package names. The JSON text and the
		        // click action are identical in every block.
		        try {
		            Class.forName("net.minecraft.server.v1_8_R1.PacketPlayOutChat");
		            Class.forName("net.minecraft.server.v1_8_R1.ChatSerializer");
		            Class.forName("net.minecraft.server.v1_8_R1.IChatBaseComponent");
		            IChatBaseComponent message = ChatSerializer.a("{\"text\":\"DONT HAVE THE RESOURCEPACK? CLICK TO RE-DOWNLOAD IT!\","
		            		+ "\"color\":\"gold\",\"bold\":\"true\",\"clickEvent\":{\"action\":\"run_command\","
		            		+ "\"value\":\"/resourcepack\"}}");
		            ((CraftPlayer) p).getHandle().playerConnection.sendPacket(new PacketPlayOutChat(message));
		        } catch (ClassNotFoundException classNotFoundException) {}
		        try {
		            Class.forName("net.minecraft.server.v1_8_R2.PacketPlayOutChat");
		            Class.forName("net.minecraft.server.v1_8_R2.ChatSerializer");
		            Class.forName("net.minecraft.server.v1_8_R2.IChatBaseComponent");
		            IChatBaseComponent message = ChatSerializer.a("{\"text\":\"DONT HAVE THE RESOURCEPACK? CLICK TO RE-DOWNLOAD IT!\","
		            		+ "\"color\":\"gold\",\"bold\":\"true\",\"clickEvent\":{\"action\":\"run_command\","
		            		+ "\"value\":\"/resourcepack\"}}");
		            ((CraftPlayer) p).getHandle().playerConnection.sendPacket(new PacketPlayOutChat(message));
		        } catch (ClassNotFoundException classNotFoundException) {}
				// This closing rule line frames the clickable line sent between the two rules.
				p.sendMessage("§c§l§m=============================================");
			}
		}, 20);
	}
	
	
	/**
	 * A shard location carries no yaw or pitch, so both are 0. A missing key gives 0 from
	 * getDouble. If no loaded world has the stored name, Bukkit.getWorld returns null and the
	 * Location has no world.
	 */
	public Location getshard1() {
		String world = getConfig().getString("s1.world");
		double x = getConfig().getDouble("s1.x");
		double y = getConfig().getDouble("s1.y");
		double z = getConfig().getDouble("s1.z");
		return new Location(Bukkit.getWorld(world), x, y, z);
	}
	/**
	 * The method is identical to getshard1 except that it reads the s2 prefix.
	 */
	public Location getshard2() {
		String world = getConfig().getString("s2.world");
		double x = getConfig().getDouble("s2.x");
		double y = getConfig().getDouble("s2.y");
		double z = getConfig().getDouble("s2.z");
		return new Location(Bukkit.getWorld(world), x, y, z);
	}
	/**
	 * The method is identical to getshard1 except that it reads the s3 prefix.
	 */
	public Location getshard3() {
		String world = getConfig().getString("s3.world");
		double x = getConfig().getDouble("s3.x");
		double y = getConfig().getDouble("s3.y");
		double z = getConfig().getDouble("s3.z");
		return new Location(Bukkit.getWorld(world), x, y, z);
	}
	/**
	 * Yaw and pitch are stored as doubles and narrowed to float here. For example, a stored yaw of
	 * 90.0 becomes 90.0f, so the player faces the saved direction.
	 */
	public Location getpos1() {
		String world = getConfig().getString("pos1.world");
		double x = getConfig().getDouble("pos1.x");
		double y = getConfig().getDouble("pos1.y");
		double z = getConfig().getDouble("pos1.z");
		float yaw = (float) getConfig().getDouble("pos1.yaw");
		float pitch = (float) getConfig().getDouble("pos1.pitch");
		return new Location(Bukkit.getWorld(world), x, y, z, yaw, pitch);
	}
	/**
	 * pos1 to pos12 differ only in the config prefix they read; each one returns a full position
	 * with direction.
	 */
	public Location getpos2() {
		String world = getConfig().getString("pos2.world");
		double x = getConfig().getDouble("pos2.x");
		double y = getConfig().getDouble("pos2.y");
		double z = getConfig().getDouble("pos2.z");
		float yaw = (float) getConfig().getDouble("pos2.yaw");
		float pitch = (float) getConfig().getDouble("pos2.pitch");
		return new Location(Bukkit.getWorld(world), x, y, z, yaw, pitch);
	}
	public Location getpos3() {
		String world = getConfig().getString("pos3.world");
		double x = getConfig().getDouble("pos3.x");
		double y = getConfig().getDouble("pos3.y");
		double z = getConfig().getDouble("pos3.z");
		float yaw = (float) getConfig().getDouble("pos3.yaw");
		float pitch = (float) getConfig().getDouble("pos3.pitch");
		return new Location(Bukkit.getWorld(world), x, y, z, yaw, pitch);
	}
	public Location getpos4() {
		String world = getConfig().getString("pos4.world");
		double x = getConfig().getDouble("pos4.x");
		double y = getConfig().getDouble("pos4.y");
		double z = getConfig().getDouble("pos4.z");
		float yaw = (float) getConfig().getDouble("pos4.yaw");
		float pitch = (float) getConfig().getDouble("pos4.pitch");
		return new Location(Bukkit.getWorld(world), x, y, z, yaw, pitch);
	}
	public Location getpos5() {
		String world = getConfig().getString("pos5.world");
		double x = getConfig().getDouble("pos5.x");
		double y = getConfig().getDouble("pos5.y");
		double z = getConfig().getDouble("pos5.z");
		float yaw = (float) getConfig().getDouble("pos5.yaw");
		float pitch = (float) getConfig().getDouble("pos5.pitch");
		return new Location(Bukkit.getWorld(world), x, y, z, yaw, pitch);
	}
	/**
	 * The method follows the same pattern as getpos1. A position that was never saved comes back
	 * as 0, 0, 0 with yaw and pitch 0.
	 */
	public Location getpos6() {
		String world = getConfig().getString("pos6.world");
		double x = getConfig().getDouble("pos6.x");
		double y = getConfig().getDouble("pos6.y");
		double z = getConfig().getDouble("pos6.z");
		float yaw = (float) getConfig().getDouble("pos6.yaw");
		float pitch = (float) getConfig().getDouble("pos6.pitch");
		return new Location(Bukkit.getWorld(world), x, y, z, yaw, pitch);
	}
	public Location getpos7() {
		String world = getConfig().getString("pos7.world");
		double x = getConfig().getDouble("pos7.x");
		double y = getConfig().getDouble("pos7.y");
		double z = getConfig().getDouble("pos7.z");
		float yaw = (float) getConfig().getDouble("pos7.yaw");
		float pitch = (float) getConfig().getDouble("pos7.pitch");
		return new Location(Bukkit.getWorld(world), x, y, z, yaw, pitch);
	}
	public Location getpos8() {
		String world = getConfig().getString("pos8.world");
		double x = getConfig().getDouble("pos8.x");
		double y = getConfig().getDouble("pos8.y");
		double z = getConfig().getDouble("pos8.z");
		float yaw = (float) getConfig().getDouble("pos8.yaw");
		float pitch = (float) getConfig().getDouble("pos8.pitch");
		return new Location(Bukkit.getWorld(world), x, y, z, yaw, pitch);
	}
	public Location getpos9() {
		String world = getConfig().getString("pos9.world");
		double x = getConfig().getDouble("pos9.x");
		double y = getConfig().getDouble("pos9.y");
		double z = getConfig().getDouble("pos9.z");
		float yaw = (float) getConfig().getDouble("pos9.yaw");
		float pitch = (float) getConfig().getDouble("pos9.pitch");
		return new Location(Bukkit.getWorld(world), x, y, z, yaw, pitch);
	}
	public Location getpos10() {
		String world = getConfig().getString("pos10.world");
		double x = getConfig().getDouble("pos10.x");
		double y = getConfig().getDouble("pos10.y");
		double z = getConfig().getDouble("pos10.z");
		float yaw = (float) getConfig().getDouble("pos10.yaw");
		float pitch = (float) getConfig().getDouble("pos10.pitch");
		return new Location(Bukkit.getWorld(world), x, y, z, yaw, pitch);
	}
	public Location getpos11() {
		String world = getConfig().getString("pos11.world");
		double x = getConfig().getDouble("pos11.x");
		double y = getConfig().getDouble("pos11.y");
		double z = getConfig().getDouble("pos11.z");
		float yaw = (float) getConfig().getDouble("pos11.yaw");
		float pitch = (float) getConfig().getDouble("pos11.pitch");
		return new Location(Bukkit.getWorld(world), x, y, z, yaw, pitch);
	}
	/**
	 * pos12 is the last numbered position in this class.
	 */
	public Location getpos12() {
		String world = getConfig().getString("pos12.world");
		double x = getConfig().getDouble("pos12.x");
		double y = getConfig().getDouble("pos12.y");
		double z = getConfig().getDouble("pos12.z");
		float yaw = (float) getConfig().getDouble("pos12.yaw");
		float pitch = (float) getConfig().getDouble("pos12.pitch");
		return new Location(Bukkit.getWorld(world), x, y, z, yaw, pitch);
	}
	/**
	 * The lobby point is read the same way as the numbered positions, so it keeps the saved facing
	 * direction.
	 */
	public Location getLobby() {
		String world = getConfig().getString("Lobby.world");
		double x = getConfig().getDouble("Lobby.x");
		double y = getConfig().getDouble("Lobby.y");
		double z = getConfig().getDouble("Lobby.z");
		float yaw = (float) getConfig().getDouble("Lobby.yaw");
		float pitch = (float) getConfig().getDouble("Lobby.pitch");
		return new Location(Bukkit.getWorld(world), x, y, z, yaw, pitch);
	}
	/**
	 * Like the shard getters, this keeps only the coordinates, so yaw and pitch are 0.
	 */
	public Location getSword() {
		String world = getConfig().getString("Sword.world");
		double x = getConfig().getDouble("Sword.x");
		double y = getConfig().getDouble("Sword.y");
		double z = getConfig().getDouble("Sword.z");
		return new Location(Bukkit.getWorld(world), x, y, z);
	}
}
