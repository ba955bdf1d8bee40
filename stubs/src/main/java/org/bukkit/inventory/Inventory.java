// Stand-in for the server: a titled row of slots, such as a chest menu.
package org.bukkit.inventory;

import org.bukkit.Material;

public class Inventory {
	private final String title;
	protected final ItemStack[] items;

	public Inventory(int size, String title) {
		this.items = new ItemStack[size];
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item == null ? null : item.clone();
	}

	public void clear() {
		for (int i = 0; i < items.length; i++) {
			items[i] = null;
		}
	}

	public boolean contains(Material material) {
		for (ItemStack item : items) {
			if (item != null && item.getType() == material) {
				return true;
			}
		}
		return false;
	}

	/** Puts the stack into the first empty slot; false when none is left. */
	public boolean addItem(ItemStack item) {
		for (int i = 0; i < items.length; i++) {
			if (items[i] == null) {
				items[i] = item.clone();
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder("\"" + title + "\"");
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null) {
				b.append(" ").append(i).append("=").append(items[i]);
			}
		}
		return b.toString();
	}
}
