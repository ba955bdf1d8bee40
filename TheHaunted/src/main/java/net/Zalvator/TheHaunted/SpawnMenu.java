/*
 * Lets a player store up to twelve spawn points, a lobby point and a sword point in the plugin
 * config by standing at a spot and clicking a button in an 18-slot chest menu. Right-clicking with
 * an item named like the menu title calls onOpen, which shows the inventory that Menu builds from
 * the config sections that exist. An item named for deletion clears all fourteen sections instead.
 * onInvClick recognises the menu by its exact title, cancels the click, writes the player's
 * current location under the clicked button's key and saves the config, then reopens the menu one
 * tick later so Menu reads the new state. Menu's title, button names and config keys must match
 * the strings tested in the two handlers character for character.
 */
package net.Zalvator.TheHaunted;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SpawnMenu implements Listener{
	/**
	 * Static, so every instance shares the one Main given most recently to the constructor; the
	 * config, scheduler and saveConfig are all reached through it.
	 */
	public static Main main;
	public SpawnMenu (Main main){
		this.main = main;
	}
	
	/**
	 * Replaces whatever inventory the player has open with a freshly built menu; it is called on a
	 * right-click and again one tick after each click inside the menu.
	 */
	public void onOpen(final Player p){
		p.openInventory(Menu(p));
	}
	
	/**
	 * Builds an 18-slot menu, two rows of nine, with one button per stored point: points 1 to 12
	 * sit in slots 0 to 11, the lobby in slot 13 and the sword in slot 15, leaving slots 12, 14,
	 * 16 and 17 empty. Each button is an INK_SACK with data value 10 and a Re-set name when its
	 * config section exists, or data value 8 and a Set name when it does not. The player argument
	 * is not read.
	 */
	public Inventory Menu(Player p){
		// The title is the only thing onInvClick uses to recognise this menu, so it must stay
		// identical to the string tested there; the null holder means no block or entity owns the
		// inventory.
		Inventory inv = Bukkit.createInventory(null, 18, "§5The§8Haunted §eSpawnMenu");
		
		// get is non-null once any pos1 key exists, for example after onInvClick writes world, x,
		// y, z, yaw and pitch; the delete item in onClick sets the section to null, which turns
		// the button back to Set.
		if(main.getConfig().get("pos1") != null){
			// Data value 10 marks a point that is already stored; the unset branch below uses 8,
			// so the two states differ in look as well as in name.
			ItemStack on = new ItemStack(Material.INK_SACK, 1, (short) 10);
			ItemMeta onmeta = on.getItemMeta();
			onmeta.setDisplayName("§aRe-set SpawnPoint 1");
			on.setItemMeta(onmeta);
			inv.setItem(0, on);
		}else{
			ItemStack off = new ItemStack(Material.INK_SACK, 1, (short) 8);
			ItemMeta offmeta = off.getItemMeta();
			offmeta.setDisplayName("§7Set SpawnPoint 1");
			off.setItemMeta(offmeta);
			inv.setItem(0, off);
		}
		
		if(main.getConfig().get("pos2") != null){
			ItemStack on = new ItemStack(Material.INK_SACK, 1, (short) 10);
			ItemMeta oneonmeta = on.getItemMeta();
			oneonmeta.setDisplayName("§aRe-set SpawnPoint 2");
			on.setItemMeta(oneonmeta);
			inv.setItem(1, on);
		}else{
			ItemStack off = new ItemStack(Material.INK_SACK, 1, (short) 8);
			ItemMeta offmeta = off.getItemMeta();
			offmeta.setDisplayName("§7Set SpawnPoint 2");
			off.setItemMeta(offmeta);
			inv.setItem(1, off);
		}
		
		if(main.getConfig().get("pos3") != null){
			ItemStack on = new ItemStack(Material.INK_SACK, 1, (short) 10);
			ItemMeta oneonmeta = on.getItemMeta();
			oneonmeta.setDisplayName("§aRe-set SpawnPoint 3");
			on.setItemMeta(oneonmeta);
			inv.setItem(2, on);
		}else{
			ItemStack off = new ItemStack(Material.INK_SACK, 1, (short) 8);
			ItemMeta offmeta = off.getItemMeta();
			offmeta.setDisplayName("§7Set SpawnPoint 3");
			off.setItemMeta(offmeta);
			inv.setItem(2, off);
		}
		
		if(main.getConfig().get("pos4") != null){
			ItemStack on = new ItemStack(Material.INK_SACK, 1, (short) 10);
			ItemMeta oneonmeta = on.getItemMeta();
			oneonmeta.setDisplayName("§aRe-set SpawnPoint 4");
			on.setItemMeta(oneonmeta);
			inv.setItem(3, on);
		}else{
			ItemStack off = new ItemStack(Material.INK_SACK, 1, (short) 8);
			ItemMeta offmeta = off.getItemMeta();
			offmeta.setDisplayName("§7Set SpawnPoint 4");
			off.setItemMeta(offmeta);
			inv.setItem(3, off);
		}
		
		if(main.getConfig().get("pos5") != null){
			ItemStack on = new ItemStack(Material.INK_SACK, 1, (short) 10);
			ItemMeta oneonmeta = on.getItemMeta();
			oneonmeta.setDisplayName("§aRe-set SpawnPoint 5");
			on.setItemMeta(oneonmeta);
			inv.setItem(4, on);
		}else{
			ItemStack off = new ItemStack(Material.INK_SACK, 1, (short) 8);
			ItemMeta offmeta = off.getItemMeta();
			offmeta.setDisplayName("§7Set SpawnPoint 5");
			off.setItemMeta(offmeta);
			inv.setItem(4, off);
		}
		
		if(main.getConfig().get("pos6") != null){
			ItemStack on = new ItemStack(Material.INK_SACK, 1, (short) 10);
			ItemMeta oneonmeta = on.getItemMeta();
			oneonmeta.setDisplayName("§aRe-set SpawnPoint 6");
			on.setItemMeta(oneonmeta);
			inv.setItem(5, on);
		}else{
			ItemStack off = new ItemStack(Material.INK_SACK, 1, (short) 8);
			ItemMeta offmeta = off.getItemMeta();
			offmeta.setDisplayName("§7Set SpawnPoint 6");
			off.setItemMeta(offmeta);
			inv.setItem(5, off);
		}
		
		if(main.getConfig().get("pos7") != null){
			ItemStack on = new ItemStack(Material.INK_SACK, 1, (short) 10);
			ItemMeta oneonmeta = on.getItemMeta();
			oneonmeta.setDisplayName("§aRe-set SpawnPoint 7");
			on.setItemMeta(oneonmeta);
			inv.setItem(6, on);
		}else{
			ItemStack off = new ItemStack(Material.INK_SACK, 1, (short) 8);
			ItemMeta offmeta = off.getItemMeta();
			offmeta.setDisplayName("§7Set SpawnPoint 7");
			off.setItemMeta(offmeta);
			inv.setItem(6, off);
		}
		
		if(main.getConfig().get("pos8") != null){
			ItemStack on = new ItemStack(Material.INK_SACK, 1, (short) 10);
			ItemMeta oneonmeta = on.getItemMeta();
			oneonmeta.setDisplayName("§aRe-set SpawnPoint 8");
			on.setItemMeta(oneonmeta);
			inv.setItem(7, on);
		}else{
			ItemStack off = new ItemStack(Material.INK_SACK, 1, (short) 8);
			ItemMeta offmeta = off.getItemMeta();
			offmeta.setDisplayName("§7Set SpawnPoint 8");
			off.setItemMeta(offmeta);
			inv.setItem(7, off);
		}
		
		if(main.getConfig().get("pos9") != null){
			ItemStack on = new ItemStack(Material.INK_SACK, 1, (short) 10);
			ItemMeta oneonmeta = on.getItemMeta();
			oneonmeta.setDisplayName("§aRe-set SpawnPoint 9");
			on.setItemMeta(oneonmeta);
			inv.setItem(8, on);
		}else{
			ItemStack off = new ItemStack(Material.INK_SACK, 1, (short) 8);
			ItemMeta offmeta = off.getItemMeta();
			offmeta.setDisplayName("§7Set SpawnPoint 9");
			off.setItemMeta(offmeta);
			inv.setItem(8, off);
		}
		
		// The slot is the point number minus one, so point 10 lands in slot 9, the first slot of
		// the second row.
		if(main.getConfig().get("pos10") != null){
			ItemStack on = new ItemStack(Material.INK_SACK, 1, (short) 10);
			ItemMeta oneonmeta = on.getItemMeta();
			oneonmeta.setDisplayName("§aRe-set SpawnPoint 10");
			on.setItemMeta(oneonmeta);
			inv.setItem(9, on);
		}else{
			ItemStack off = new ItemStack(Material.INK_SACK, 1, (short) 8);
			ItemMeta offmeta = off.getItemMeta();
			offmeta.setDisplayName("§7Set SpawnPoint 10");
			off.setItemMeta(offmeta);
			inv.setItem(9, off);
		}
		
		if(main.getConfig().get("pos11") != null){
			ItemStack on = new ItemStack(Material.INK_SACK, 1, (short) 10);
			ItemMeta oneonmeta = on.getItemMeta();
			oneonmeta.setDisplayName("§aRe-set SpawnPoint 11");
			on.setItemMeta(oneonmeta);
			inv.setItem(10, on);
		}else{
			ItemStack off = new ItemStack(Material.INK_SACK, 1, (short) 8);
			ItemMeta offmeta = off.getItemMeta();
			offmeta.setDisplayName("§7Set SpawnPoint 11");
			off.setItemMeta(offmeta);
			inv.setItem(10, off);
		}
		
		if(main.getConfig().get("pos12") != null){
			ItemStack on = new ItemStack(Material.INK_SACK, 1, (short) 10);
			ItemMeta oneonmeta = on.getItemMeta();
			oneonmeta.setDisplayName("§aRe-set SpawnPoint 12");
			on.setItemMeta(oneonmeta);
			inv.setItem(11, on);
		}else{
			ItemStack off = new ItemStack(Material.INK_SACK, 1, (short) 8);
			ItemMeta offmeta = off.getItemMeta();
			offmeta.setDisplayName("§7Set SpawnPoint 12");
			off.setItemMeta(offmeta);
			inv.setItem(11, off);
		}
		
		// The lobby goes in slot 13, so slot 12 stays empty between it and spawn point 12.
		if(main.getConfig().get("Lobby") != null){
			ItemStack on = new ItemStack(Material.INK_SACK, 1, (short) 10);
			ItemMeta oneonmeta = on.getItemMeta();
			oneonmeta.setDisplayName("§aRe-set LobbyPoint");
			on.setItemMeta(oneonmeta);
			inv.setItem(13, on);
		}else{
			ItemStack off = new ItemStack(Material.INK_SACK, 1, (short) 8);
			ItemMeta offmeta = off.getItemMeta();
			offmeta.setDisplayName("§7Set LobbyPoint");
			off.setItemMeta(offmeta);
			inv.setItem(13, off);
		}
		
		// The sword section holds only world and coordinates, but Menu checks only that the
		// section exists, so it still shows Re-set once set.
		if(main.getConfig().get("Sword") != null){
			ItemStack on = new ItemStack(Material.INK_SACK, 1, (short) 10);
			ItemMeta oneonmeta = on.getItemMeta();
			oneonmeta.setDisplayName("§aRe-set Haunted-Sword Point");
			on.setItemMeta(oneonmeta);
			inv.setItem(15, on);
		}else{
			ItemStack off = new ItemStack(Material.INK_SACK, 1, (short) 8);
			ItemMeta offmeta = off.getItemMeta();
			offmeta.setDisplayName("§7Set Haunted-Sword Point");
			off.setItemMeta(offmeta);
			inv.setItem(15, off);
		}
		// Nothing keeps a reference to this inventory, so each call to onOpen builds and shows a
		// fresh one.
		return inv;
	}
	
	@EventHandler
	public void onInvClick(InventoryClickEvent e){
		Inventory inv = e.getInventory();
		// getWhoClicked returns a HumanEntity, and this cast throws ClassCastException if the
		// clicker is not a Player.
		final Player p = (Player) e.getWhoClicked();
		// Can be null when the clicked slot holds nothing; the check further down returns before
		// any name is read.
		ItemStack i = e.getCurrentItem();
		
		// Only an exact title match is handled; clicks in any other inventory pass through
		// untouched.
		if(inv.getTitle().equals("§5The§8Haunted §eSpawnMenu")){
			// Cancelling first keeps the button items from being moved or taken out, even when the
			// click turns out not to hit a button.
			e.setCancelled(true);
			
			// reopen the menu on the next tick so the buttons show the new state
			main.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
				@Override
				public void run() {
					// This runs one tick after the click, after the config writes below have
					// finished, so Menu sees the section just set. It is scheduled before the null
					// check, so a click on an empty slot also reopens the menu.
					onOpen(p);
				}
			},1);
			
			// empty slots and items without a name are not buttons
			if(i == null || !i.hasItemMeta() || !i.getItemMeta().hasDisplayName()){
				return;
			}
			
			// Each button is matched in both its Set and Re-set form, because Menu shows whichever
			// one fits the current config. All names are distinct, so at most one of these
			// independent if blocks runs per click.
			if(i.getItemMeta().getDisplayName().equals("§7Set SpawnPoint 1") || i.getItemMeta().getDisplayName().equals("§aRe-set SpawnPoint 1")){
				// Writes six keys under pos1: the world name, the double x, y and z, and the float
				// yaw and pitch. Any earlier values are overwritten, so a re-set replaces the
				// whole point.
				main.getConfig().set("pos1.world", p.getLocation().getWorld().getName());
				main.getConfig().set("pos1.x", p.getLocation().getX());
				main.getConfig().set("pos1.y", p.getLocation().getY());
				main.getConfig().set("pos1.z", p.getLocation().getZ());
				main.getConfig().set("pos1.yaw", p.getLocation().getYaw());
				main.getConfig().set("pos1.pitch", p.getLocation().getPitch());
				p.sendMessage("§8[§5The§8Haunted] §5Successfully setted SpawnPoint 1");
				// strikeLightningEffect shows lightning at the player's spot without damage or
				// fire, as visible confirmation.
				p.getWorld().strikeLightningEffect(p.getLocation());
				// saveConfig writes the in-memory config to disk at once so the point survives a
				// restart; the reopen task reads the in-memory config and does not wait on this
				// save.
				main.saveConfig();
			}
			
			// Same steps as point 1 under pos2; the blocks for points 3 to 12 differ only in the
			// key and the number in the names.
			if(i.getItemMeta().getDisplayName().equals("§7Set SpawnPoint 2") || i.getItemMeta().getDisplayName().equals("§aRe-set SpawnPoint 2")){
				main.getConfig().set("pos2.world", p.getLocation().getWorld().getName());
				main.getConfig().set("pos2.x", p.getLocation().getX());
				main.getConfig().set("pos2.y", p.getLocation().getY());
				main.getConfig().set("pos2.z", p.getLocation().getZ());
				main.getConfig().set("pos2.yaw", p.getLocation().getYaw());
				main.getConfig().set("pos2.pitch", p.getLocation().getPitch());
				p.sendMessage("§8[§5The§8Haunted] §5Successfully setted SpawnPoint 2");
				p.getWorld().strikeLightningEffect(p.getLocation());
				main.saveConfig();
			}
			
			if(i.getItemMeta().getDisplayName().equals("§7Set SpawnPoint 3") || i.getItemMeta().getDisplayName().equals("§aRe-set SpawnPoint 3")){
				main.getConfig().set("pos3.world", p.getLocation().getWorld().getName());
				main.getConfig().set("pos3.x", p.getLocation().getX());
				main.getConfig().set("pos3.y", p.getLocation().getY());
				main.getConfig().set("pos3.z", p.getLocation().getZ());
				main.getConfig().set("pos3.yaw", p.getLocation().getYaw());
				main.getConfig().set("pos3.pitch", p.getLocation().getPitch());
				p.sendMessage("§8[§5The§8Haunted] §5Successfully setted SpawnPoint 3");
				p.getWorld().strikeLightningEffect(p.getLocation());
				main.saveConfig();
			}
			
			if(i.getItemMeta().getDisplayName().equals("§7Set SpawnPoint 4") || i.getItemMeta().getDisplayName().equals("§aRe-set SpawnPoint 4")){
				main.getConfig().set("pos4.world", p.getLocation().getWorld().getName());
				main.getConfig().set("pos4.x", p.getLocation().getX());
				main.getConfig().set("pos4.y", p.getLocation().getY());
				main.getConfig().set("pos4.z", p.getLocation().getZ());
				main.getConfig().set("pos4.yaw", p.getLocation().getYaw());
				main.getConfig().set("pos4.pitch", p.getLocation().getPitch());
				p.sendMessage("§8[§5The§8Haunted] §5Successfully setted SpawnPoint 4");
				p.getWorld().strikeLightningEffect(p.getLocation());
				main.saveConfig();
			}
			
			if(i.getItemMeta().getDisplayName().equals("§7Set SpawnPoint 5") || i.getItemMeta().getDisplayName().equals("§aRe-set SpawnPoint 5")){
				main.getConfig().set("pos5.world", p.getLocation().getWorld().getName());
				main.getConfig().set("pos5.x", p.getLocation().getX());
				main.getConfig().set("pos5.y", p.getLocation().getY());
				main.getConfig().set("pos5.z", p.getLocation().getZ());
				main.getConfig().set("pos5.yaw", p.getLocation().getYaw());
				main.getConfig().set("pos5.pitch", p.getLocation().getPitch());
				p.sendMessage("§8[§5The§8Haunted] §5Successfully setted SpawnPoint 5");
				p.getWorld().strikeLightningEffect(p.getLocation());
				main.saveConfig();
			}
			
			if(i.getItemMeta().getDisplayName().equals("§7Set SpawnPoint 6") || i.getItemMeta().getDisplayName().equals("§aRe-set SpawnPoint 6")){
				main.getConfig().set("pos6.world", p.getLocation().getWorld().getName());
				main.getConfig().set("pos6.x", p.getLocation().getX());
				main.getConfig().set("pos6.y", p.getLocation().getY());
				main.getConfig().set("pos6.z", p.getLocation().getZ());
				main.getConfig().set("pos6.yaw", p.getLocation().getYaw());
				main.getConfig().set("pos6.pitch", p.getLocation().getPitch());
				p.sendMessage("§8[§5The§8Haunted] §5Successfully setted SpawnPoint 6");
				p.getWorld().strikeLightningEffect(p.getLocation());
				main.saveConfig();
			}
			
			if(i.getItemMeta().getDisplayName().equals("§7Set SpawnPoint 7") || i.getItemMeta().getDisplayName().equals("§aRe-set SpawnPoint 7")){
				main.getConfig().set("pos7.world", p.getLocation().getWorld().getName());
				main.getConfig().set("pos7.x", p.getLocation().getX());
				main.getConfig().set("pos7.y", p.getLocation().getY());
				main.getConfig().set("pos7.z", p.getLocation().getZ());
				main.getConfig().set("pos7.yaw", p.getLocation().getYaw());
				main.getConfig().set("pos7.pitch", p.getLocation().getPitch());
				p.sendMessage("§8[§5The§8Haunted] §5Successfully setted SpawnPoint 7");
				p.getWorld().strikeLightningEffect(p.getLocation());
				main.saveConfig();
			}
			
			if(i.getItemMeta().getDisplayName().equals("§7Set SpawnPoint 8") || i.getItemMeta().getDisplayName().equals("§aRe-set SpawnPoint 8")){
				main.getConfig().set("pos8.world", p.getLocation().getWorld().getName());
				main.getConfig().set("pos8.x", p.getLocation().getX());
				main.getConfig().set("pos8.y", p.getLocation().getY());
				main.getConfig().set("pos8.z", p.getLocation().getZ());
				main.getConfig().set("pos8.yaw", p.getLocation().getYaw());
				main.getConfig().set("pos8.pitch", p.getLocation().getPitch());
				p.sendMessage("§8[§5The§8Haunted] §5Successfully setted SpawnPoint 8");
				p.getWorld().strikeLightningEffect(p.getLocation());
				main.saveConfig();
			}
			
			if(i.getItemMeta().getDisplayName().equals("§7Set SpawnPoint 9") || i.getItemMeta().getDisplayName().equals("§aRe-set SpawnPoint 9")){
				main.getConfig().set("pos9.world", p.getLocation().getWorld().getName());
				main.getConfig().set("pos9.x", p.getLocation().getX());
				main.getConfig().set("pos9.y", p.getLocation().getY());
				main.getConfig().set("pos9.z", p.getLocation().getZ());
				main.getConfig().set("pos9.yaw", p.getLocation().getYaw());
				main.getConfig().set("pos9.pitch", p.getLocation().getPitch());
				p.sendMessage("§8[§5The§8Haunted] §5Successfully setted SpawnPoint 9");
				p.getWorld().strikeLightningEffect(p.getLocation());
				main.saveConfig();
			}
			
			// The name for point 10 begins with the same text as point 1's name, but equals
			// compares whole strings, so Set SpawnPoint 10 never runs the pos1 block.
			if(i.getItemMeta().getDisplayName().equals("§7Set SpawnPoint 10") || i.getItemMeta().getDisplayName().equals("§aRe-set SpawnPoint 10")){
				main.getConfig().set("pos10.world", p.getLocation().getWorld().getName());
				main.getConfig().set("pos10.x", p.getLocation().getX());
				main.getConfig().set("pos10.y", p.getLocation().getY());
				main.getConfig().set("pos10.z", p.getLocation().getZ());
				main.getConfig().set("pos10.yaw", p.getLocation().getYaw());
				main.getConfig().set("pos10.pitch", p.getLocation().getPitch());
				p.sendMessage("§8[§5The§8Haunted] §5Successfully setted SpawnPoint 10");
				p.getWorld().strikeLightningEffect(p.getLocation());
				main.saveConfig();
			}
			
			if(i.getItemMeta().getDisplayName().equals("§7Set SpawnPoint 11") || i.getItemMeta().getDisplayName().equals("§aRe-set SpawnPoint 11")){
				main.getConfig().set("pos11.world", p.getLocation().getWorld().getName());
				main.getConfig().set("pos11.x", p.getLocation().getX());
				main.getConfig().set("pos11.y", p.getLocation().getY());
				main.getConfig().set("pos11.z", p.getLocation().getZ());
				main.getConfig().set("pos11.yaw", p.getLocation().getYaw());
				main.getConfig().set("pos11.pitch", p.getLocation().getPitch());
				p.sendMessage("§8[§5The§8Haunted] §5Successfully setted SpawnPoint 11");
				p.getWorld().strikeLightningEffect(p.getLocation());
				main.saveConfig();
			}
			
			if(i.getItemMeta().getDisplayName().equals("§7Set SpawnPoint 12") || i.getItemMeta().getDisplayName().equals("§aRe-set SpawnPoint 12")){
				main.getConfig().set("pos12.world", p.getLocation().getWorld().getName());
				main.getConfig().set("pos12.x", p.getLocation().getX());
				main.getConfig().set("pos12.y", p.getLocation().getY());
				main.getConfig().set("pos12.z", p.getLocation().getZ());
				main.getConfig().set("pos12.yaw", p.getLocation().getYaw());
				main.getConfig().set("pos12.pitch", p.getLocation().getPitch());
				p.sendMessage("§8[§5The§8Haunted] §5Successfully setted SpawnPoint 12");
				p.getWorld().strikeLightningEffect(p.getLocation());
				main.saveConfig();
			}
			
			// The lobby stores the same six keys as a spawn point, under Lobby.
			if(i.getItemMeta().getDisplayName().equals("§7Set LobbyPoint") || i.getItemMeta().getDisplayName().equals("§aRe-set LobbyPoint")){
				main.getConfig().set("Lobby.world", p.getLocation().getWorld().getName());
				main.getConfig().set("Lobby.x", p.getLocation().getX());
				main.getConfig().set("Lobby.y", p.getLocation().getY());
				main.getConfig().set("Lobby.z", p.getLocation().getZ());
				main.getConfig().set("Lobby.yaw", p.getLocation().getYaw());
				main.getConfig().set("Lobby.pitch", p.getLocation().getPitch());
				p.sendMessage("§8[§5The§8Haunted] §5Successfully setted LobbyPoint");
				p.getWorld().strikeLightningEffect(p.getLocation());
				main.saveConfig();
			}
			
			// Unlike the other points, the sword point stores no yaw or pitch, only the world and
			// the three coordinates.
			if(i.getItemMeta().getDisplayName().equals("§7Set Haunted-Sword Point") || i.getItemMeta().getDisplayName().equals("§aRe-set Haunted-Sword Point")){
				main.getConfig().set("Sword.world", p.getLocation().getWorld().getName());
				main.getConfig().set("Sword.x", p.getLocation().getX());
				main.getConfig().set("Sword.y", p.getLocation().getY());
				main.getConfig().set("Sword.z", p.getLocation().getZ());
				p.sendMessage("§8[§5The§8Haunted] §5Successfully setted Haunted-Sword Point");
				p.getWorld().strikeLightningEffect(p.getLocation());
				main.saveConfig();
			}
		}
	}
	
	/**
	 * Reacts only to right-clicks in the air or on a block: a held item named like the menu title
	 * opens the menu, and one named for deletion clears every stored point.
	 */
	@EventHandler
	public void onClick(PlayerInteractEvent e){
		// Any NullPointerException in the body is caught and ignored, so a held item with no meta
		// or no display name, where getDisplayName gives null, ends the handler without a message.
		try{
		Player p = e.getPlayer();
		if(e.getAction() == Action.RIGHT_CLICK_AIR||e.getAction()==Action.RIGHT_CLICK_BLOCK){
			// Only the held item's display name is compared; its type is not checked and the item
			// is not used up.
			if(p.getItemInHand().getItemMeta().getDisplayName().equals("§5The§8Haunted §eSpawnMenu")){
				onOpen(p);
			}
			// This is tested even after the menu has opened, but the two names differ, so at most
			// one branch runs.
			if(p.getItemInHand().getItemMeta().getDisplayName().equals("§5The§8Haunted §cDelete all Spawns")){
				// These fourteen keys are the same twelve spawn sections plus Lobby and Sword that
				// Menu tests.
				for(String point : new String[]{"pos1", "pos2", "pos3", "pos4", "pos5", "pos6", "pos7", "pos8", "pos9", "pos10", "pos11", "pos12", "Lobby", "Sword"}){
					// Setting a section to null removes it with all its subkeys, so Menu's get
					// returns null afterwards and shows every button as Set again.
					main.getConfig().set(point, null);
				}
				p.sendMessage("§8[§5The§8Haunted] §5Successfully deleted all Spawns");
				p.getWorld().strikeLightningEffect(p.getLocation());
				// A single save after all fourteen removals writes the cleared config to disk.
				main.saveConfig();
			}
		}
		}catch(NullPointerException e1){}
	}

}
