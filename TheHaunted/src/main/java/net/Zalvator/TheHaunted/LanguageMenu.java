/*
 * Builds three 9-slot language chooser inventories and moves players between the
 * LobbyCountdown.eng, ger and frn sets. Right-clicking while holding an item named
 * §5Language/Sprache opens the chooser that matches the player's current set, which means a player
 * in no set gets no chooser. Clicks inside any of the three choosers are recognized by inventory
 * title and cancelled. A click on a named language item then switches the player's set and
 * confirms the change in the newly chosen language.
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

public class LanguageMenu implements Listener  {

	public static Main main;

	public LanguageMenu(Main main) {
		LanguageMenu.main = main;
	}

	//======//Open//=========//
	public void frnOpen(Player p) {
		p.openInventory(frnMenu(p));
	}
	
	public void engOpen(Player p) {
		p.openInventory(engMenu(p));
	}
	
	public void gerOpen(Player p) {
		p.openInventory(gerMenu(p));
	}
	//================//French//
	public Inventory frnMenu(Player p) {
		// onInvClick recognizes the menu by this exact title, so it must stay identical to the
		// string tested there. The null holder means the inventory belongs to no block or entity.
		Inventory inv = Bukkit.createInventory(null, 9, "§eChoisir votre langue");
		ItemStack ger = new ItemStack(Material.INK_SACK, 1, (short) 11);
		ItemMeta germeta = ger.getItemMeta();
		germeta.setDisplayName("§eAllemand");
		ger.setItemMeta(germeta);
		inv.setItem(2, ger);
		ItemStack eng = new ItemStack(Material.INK_SACK, 1, (short) 4);
		ItemMeta engmeta = eng.getItemMeta();
		engmeta.setDisplayName("§eAnglais");
		eng.setItemMeta(engmeta);
		inv.setItem(4, eng);
		ItemStack frn = new ItemStack(Material.INK_SACK, 1, (short) 15);
		ItemMeta frnmeta = frn.getItemMeta();
		frnmeta.setDisplayName("§eFrançais");
		frn.setItemMeta(frnmeta);
		inv.setItem(6, frn);
		return inv;
	}
	//================//English//
	public Inventory engMenu(Player p) {
		Inventory inv = Bukkit.createInventory(null, 9, "§eChoose your Language");
		ItemStack ger = new ItemStack(Material.INK_SACK, 1, (short) 11);
		ItemMeta germeta = ger.getItemMeta();
		germeta.setDisplayName("§eGerman");
		ger.setItemMeta(germeta);
		inv.setItem(2, ger);
		ItemStack eng = new ItemStack(Material.INK_SACK, 1, (short) 4);
		ItemMeta engmeta = eng.getItemMeta();
		engmeta.setDisplayName("§eEnglish");
		eng.setItemMeta(engmeta);
		inv.setItem(4, eng);
		ItemStack frn = new ItemStack(Material.INK_SACK, 1, (short) 15);
		ItemMeta frnmeta = frn.getItemMeta();
		frnmeta.setDisplayName("§eFrench");
		frn.setItemMeta(frnmeta);
		inv.setItem(6, frn);
		return inv;
	}
	//================//German//
	public Inventory gerMenu(Player p) {
		Inventory inv = Bukkit.createInventory(null, 9, "§eWähle deine Sprache aus");
		ItemStack ger = new ItemStack(Material.INK_SACK, 1, (short) 11);
		ItemMeta germeta = ger.getItemMeta();
		germeta.setDisplayName("§eDeutsch");
		ger.setItemMeta(germeta);
		inv.setItem(2, ger);
		ItemStack eng = new ItemStack(Material.INK_SACK, 1, (short) 4);
		ItemMeta engmeta = eng.getItemMeta();
		engmeta.setDisplayName("§eEnglisch");
		eng.setItemMeta(engmeta);
		inv.setItem(4, eng);
		ItemStack frn = new ItemStack(Material.INK_SACK, 1, (short) 15);
		ItemMeta frnmeta = frn.getItemMeta();
		frnmeta.setDisplayName("§eFranzösisch");
		frn.setItemMeta(frnmeta);
		inv.setItem(6, frn);
		return inv;
	}
	//======//Listener//======//
	@EventHandler
	public void onInvClick(InventoryClickEvent e) {
		// getInventory returns the top inventory of the open view, so while a chooser is open,
		// clicks in the player's own inventory below it are cancelled as well.
		Inventory inv = e.getInventory();
		// getWhoClicked returns a HumanEntity, and this cast assumes it is a Player.
		Player p = (Player) e.getWhoClicked();
		ItemStack item = e.getCurrentItem();
		if(inv.getTitle().equals("§eChoose your Language") || inv.getTitle().equals("§eWähle deine Sprache aus") || inv.getTitle().equals("§eChoisir votre langue")) {
			// Cancelling keeps the menu items from being taken or moved.
			e.setCancelled(true);
			// empty slots and unnamed items carry no language choice
			if (item == null || !item.hasItemMeta() || !item.getItemMeta().hasDisplayName()) {
				return;
			}
			// Each branch accepts the item's name as it appears in any of the three menus. If the
			// player is already in the chosen set, they get a notice and the menu closes. If they
			// are in another set, they are added to the chosen set, removed from the others, and
			// the menu closes. A player in no set sees nothing happen and the menu stays open.
			if(item.getItemMeta().getDisplayName().equals("§eDeutsch") || item.getItemMeta().getDisplayName().equals("§eGerman") || item.getItemMeta().getDisplayName().equals("§eAllemand")) {
				if(LobbyCountdown.ger.contains(p))  {
					p.sendMessage("§8[§5The§8Haunted] §cDeine Sprache ist bereits §eDeutsch");
					p.closeInventory();
				} else if (LobbyCountdown.eng.contains(p) || LobbyCountdown.frn.contains(p)) {
					p.sendMessage("§8[§5The§8Haunted] §aDeine Sprache ist nun §eDeutsch");
					LobbyCountdown.ger.add(p);
					if (LobbyCountdown.eng.contains(p)) LobbyCountdown.eng.remove(p);
					if (LobbyCountdown.frn.contains(p)) LobbyCountdown.frn.remove(p);
					p.closeInventory();
				}
			} 
			// These are separate ifs, but an item carries one display name, so at most one branch
			// matches.
			if(item.getItemMeta().getDisplayName().equals("§eEnglisch") || item.getItemMeta().getDisplayName().equals("§eEnglish") || item.getItemMeta().getDisplayName().equals("§eAnglais")) {
				if(LobbyCountdown.eng.contains(p))  {
					p.sendMessage("§8[§5The§8Haunted] §cYour Language is already §eEnglish");
					p.closeInventory();
				} else if (LobbyCountdown.ger.contains(p) || LobbyCountdown.frn.contains(p)) {
					p.sendMessage("§8[§5The§8Haunted] §aYour Language is now §eEnglish");
					LobbyCountdown.eng.add(p);
					if (LobbyCountdown.ger.contains(p)) LobbyCountdown.ger.remove(p);
					if (LobbyCountdown.frn.contains(p)) LobbyCountdown.frn.remove(p);
					p.closeInventory();
				}
			} 
			if(item.getItemMeta().getDisplayName().equals("§eFranzösisch") || item.getItemMeta().getDisplayName().equals("§eFrench") || item.getItemMeta().getDisplayName().equals("§eFrançais")) {
				if(LobbyCountdown.frn.contains(p))  {
					p.sendMessage("§8[§5The§8Haunted] §cVotre langue est déjà §efrançais.");
					p.closeInventory();
				} else if (LobbyCountdown.ger.contains(p) || LobbyCountdown.eng.contains(p)) {
					p.sendMessage("§8[§5The§8Haunted] §aVotre langue est §efrançais §amaintenant");
					LobbyCountdown.frn.add(p);
					if (LobbyCountdown.ger.contains(p)) LobbyCountdown.ger.remove(p);
					if (LobbyCountdown.eng.contains(p)) LobbyCountdown.eng.remove(p);
					p.closeInventory();
				}
			} 
		}	
	}
	
	@EventHandler
	public void onClick(PlayerInteractEvent e) {
		try {
			Player p = e.getPlayer();
			// Left-clicks and physical interactions are ignored.
			if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				// An item without meta or a display name makes this chain throw
				// NullPointerException, which the catch below swallows, so such clicks do nothing.
				if(p.getItemInHand().getItemMeta().getDisplayName().equals("§5Language/Sprache")) {
					// A player in several sets gets each menu opened in turn, and the last one
					// opened replaces the earlier ones.
					if (LobbyCountdown.eng.contains(p)) engOpen(p);
					if (LobbyCountdown.ger.contains(p)) gerOpen(p);
					if (LobbyCountdown.frn.contains(p)) frnOpen(p);
				}
			}
		} catch (NullPointerException ex) {
		}
	}
}
