// Stand-in for the server: a player's 36 slots and four armour slots.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;

public class PlayerInventory extends Inventory {
	private final ItemStack[] armour = new ItemStack[4];

	private final String owner;

	public PlayerInventory(String owner) {
		super(36, "container.inventory");
		this.owner = owner;
	}

	/** The player is shown each stack that arrives. */
	@Override
	public void setItem(int slot, ItemStack item) {
		super.setItem(slot, item);
		if (item != null) {
			Bukkit.getServer().print("[" + owner + "] slot " + slot + " " + item);
		}
	}

	public void setHelmet(ItemStack item) {
		armour[0] = item;
	}

	public void setChestplate(ItemStack item) {
		armour[1] = item;
	}

	public void setLeggings(ItemStack item) {
		armour[2] = item;
	}

	public void setBoots(ItemStack item) {
		armour[3] = item;
	}

	/** Every stack held, armour included, as a death drops them. */
	public List<ItemStack> getAll() {
		List<ItemStack> all = new ArrayList<ItemStack>();
		for (ItemStack i : items) {
			if (i != null) {
				all.add(i);
			}
		}
		for (ItemStack i : armour) {
			if (i != null) {
				all.add(i);
			}
		}
		return all;
	}

	@Override
	public String toString() {
		return super.toString() + " armour " + java.util.Arrays.toString(armour);
	}
}
