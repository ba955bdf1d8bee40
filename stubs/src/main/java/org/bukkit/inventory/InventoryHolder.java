// Stand-in for the server: the holder type of Bukkit.createInventory; the plug-in always passes null.
package org.bukkit.inventory;

public interface InventoryHolder {
}
