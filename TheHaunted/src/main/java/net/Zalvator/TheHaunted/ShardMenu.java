/*
 * Lets a player store up to three shard points in the plugin config through an 18-slot menu.
 * Right-clicking while holding an item whose display name equals the menu title opens the menu.
 * Clicking one of the first three slots stores the player's current location under s1, s2 or s3,
 * saves the config and plays a lightning effect. One tick later the menu is rebuilt from the
 * config, so its labels show the new state. Both opening and click handling depend on the exact
 * title string, so the title in Menu and the check in onInvClick must stay identical.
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

public class ShardMenu implements Listener {
    /**
     * Static, so each construction overwrites it and every instance's handlers use the last Main
     * passed in.
     */
    public static Main main;

    public ShardMenu(Main main) {
        this.main = main;
    }

    /**
     * Called both on right-click and by the delayed task after a menu click.
     */
    public void onOpen(Player p) {
        p.openInventory(Menu(p));
    }

    /**
     * Rebuilt from the config on every call, not cached. For example, if only s1 exists, slot 0
     * shows "Re-set ShardPoint 1" with damage 10, while slots 1 and 2 show "Set" labels with
     * damage 8. Slots 3 to 17 stay empty.
     */
    public Inventory Menu(Player p) {
        Inventory inv = Bukkit.createInventory(null, 18, "§5The§8Haunted §eShardPlacer");

        // Writing any s1.* key creates the s1 section, so this is non-null once point 1 has been
        // saved.
        if (main.getConfig().get("s1") != null) {
            ItemStack on = new ItemStack(Material.INK_SACK, 1, (short)10);
            ItemMeta onmeta = on.getItemMeta();
            onmeta.setDisplayName("§aRe-set ShardPoint 1");
            on.setItemMeta(onmeta);
            inv.setItem(0, on);

        } else {
            ItemStack off = new ItemStack(Material.INK_SACK, 1, (short)8);
            ItemMeta offmeta = off.getItemMeta();
            offmeta.setDisplayName("§7Set ShardPoint 1");
            off.setItemMeta(offmeta);
            inv.setItem(0, off);

        }

        if (main.getConfig().get("s2") != null) {
            ItemStack on = new ItemStack(Material.INK_SACK, 1, (short)10);
            ItemMeta oneonmeta = on.getItemMeta();
            oneonmeta.setDisplayName("§aRe-set ShardPoint 2");
            on.setItemMeta(oneonmeta);
            inv.setItem(1, on);

        } else {
            ItemStack off = new ItemStack(Material.INK_SACK, 1, (short)8);
            ItemMeta offmeta = off.getItemMeta();
            offmeta.setDisplayName("§7Set ShardPoint 2");
            off.setItemMeta(offmeta);
            inv.setItem(1, off);

        }

        if (main.getConfig().get("s3") != null) {
            ItemStack on = new ItemStack(Material.INK_SACK, 1, (short)10);
            ItemMeta oneonmeta = on.getItemMeta();
            oneonmeta.setDisplayName("§aRe-set ShardPoint 3");
            on.setItemMeta(oneonmeta);
            inv.setItem(2, on);

        } else {
            ItemStack off = new ItemStack(Material.INK_SACK, 1, (short)8);
            ItemMeta offmeta = off.getItemMeta();
            offmeta.setDisplayName("§7Set ShardPoint 3");
            off.setItemMeta(offmeta);
            inv.setItem(2, off);

        }

        return inv;
    }

    @EventHandler
    public void onInvClick(InventoryClickEvent e) {
        Inventory inv = e.getInventory();
        Player p = (Player)e.getWhoClicked();
        ItemStack i = e.getCurrentItem();

        // The inventory is identified only by its title; any inventory with this title gets this
        // handling.
        if (inv.getTitle().equals("§5The§8Haunted §eShardPlacer")) {
            // Cancelling stops players from taking or moving the marker items.
            e.setCancelled(true);
            // Reopen one tick later so the menu reflects the updated shard points.
            main.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
                @Override
                public void run() {
                    onOpen(p);
                }
            }, 1L);

            // Empty slots and unnamed items carry no shard point action.
            if (i == null || !i.hasItemMeta() || !i.getItemMeta().hasDisplayName()) {
                // This return comes after the reopen has been scheduled, so even clicks on empty
                // slots rebuild the menu.
                return;
            }

            // Both the "Set" and the "Re-set" label match, so a saved point can be overwritten.
            // After the first save the slot shows the "Re-set" label.
            if (i.getItemMeta().getDisplayName().equals("§7Set ShardPoint 1")
            || i.getItemMeta().getDisplayName().equals("§aRe-set ShardPoint 1")
            ) {
                // The world is stored by name, x/y/z as doubles and yaw/pitch as floats. These six
                // keys together make up one point.
                main.getConfig().set("s1.world", p.getLocation().getWorld().getName());
                main.getConfig().set("s1.x", p.getLocation().getX());
                main.getConfig().set("s1.y", p.getLocation().getY());
                main.getConfig().set("s1.z", p.getLocation().getZ());
                main.getConfig().set("s1.yaw", p.getLocation().getYaw());
                main.getConfig().set("s1.pitch", p.getLocation().getPitch());
                p.sendMessage("§8[§5The§8Haunted] §5Successfully setted ShardPoint 1");
                p.getWorld().strikeLightningEffect(p.getLocation());
                // Saving runs only after all six keys are set, so the file on disk gets the whole
                // point at once.
                main.saveConfig();
            }

            if (i.getItemMeta().getDisplayName().equals("§7Set ShardPoint 2")
                    || i.getItemMeta().getDisplayName().equals("§aRe-set ShardPoint 2")
            ) {
                main.getConfig().set("s2.world", p.getLocation().getWorld().getName());
                main.getConfig().set("s2.x", p.getLocation().getX());
                main.getConfig().set("s2.y", p.getLocation().getY());
                main.getConfig().set("s2.z", p.getLocation().getZ());
                main.getConfig().set("s2.yaw", p.getLocation().getYaw());
                main.getConfig().set("s2.pitch", p.getLocation().getPitch());
                p.sendMessage("§8[§5The§8Haunted] §5Successfully setted ShardPoint 2");
                p.getWorld().strikeLightningEffect(p.getLocation());
                main.saveConfig();
            }

            if (i.getItemMeta().getDisplayName().equals("§7Set ShardPoint 3")
                    || i.getItemMeta().getDisplayName().equals("§aRe-set ShardPoint 3")
            ) {
                main.getConfig().set("s3.world", p.getLocation().getWorld().getName());
                main.getConfig().set("s3.x", p.getLocation().getX());
                main.getConfig().set("s3.y", p.getLocation().getY());
                main.getConfig().set("s3.z", p.getLocation().getZ());
                main.getConfig().set("s3.yaw", p.getLocation().getYaw());
                main.getConfig().set("s3.pitch", p.getLocation().getPitch());
                p.sendMessage("§8[§5The§8Haunted] §5Successfully setted ShardPoint 3");
                p.getWorld().strikeLightningEffect(p.getLocation());
                main.saveConfig();
            }

        }
    }

    @EventHandler
    public void onClick(PlayerInteractEvent e) {
        // If the hand is empty or the item has no meta or display name, the resulting
        // NullPointerException is caught and ignored, so such clicks do nothing.
        try {
            Player p = e.getPlayer();
            // Only right-clicks count. The event is not cancelled, so the held item's normal use
            // still goes ahead.
            if (e.getAction() == Action.RIGHT_CLICK_AIR
                    || e.getAction() == Action.RIGHT_CLICK_BLOCK)
               if (p.getItemInHand().getItemMeta().getDisplayName()
                       .equals("§5The§8Haunted §eShardPlacer")) {
                   onOpen(p);
               }
        } catch (NullPointerException e1) {

        }
    }
}
