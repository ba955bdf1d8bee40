// Stand-in for the server: a stack of one material, with durability and an optional meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Type, amount and durability are fixed at construction with no setters, unlike Bukkit's stacks,
 * which can change them.
 */
public class ItemStack implements Cloneable {
	private final Material type;
	private final int amount;
	private final short durability;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0);
	}

	public ItemStack(Material type, int amount, short durability) {
		this.type = type;
		this.amount = amount;
		this.durability = durability;
	}

	public Material getType() {
		return type;
	}

	/** A copy of the meta, so changes show only once set back; none for air. */
	public ItemMeta getItemMeta() {
		if (type == Material.AIR) {
			return null;
		}
		return meta == null ? new ItemMeta() : meta.clone();
	}

	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta == null || meta.isEmpty() ? null : meta.clone();
		return true;
	}

	public boolean hasItemMeta() {
		return meta != null;
	}

	public void addUnsafeEnchantment(Enchantment ench, int level) {
		ItemMeta m = getItemMeta();
		m.addEnchant(ench, level);
		setItemMeta(m);
	}

	@Override
	public ItemStack clone() {
		ItemStack copy = new ItemStack(type, amount, durability);
		copy.setItemMeta(meta);
		return copy;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ItemStack)) {
			return false;
		}
		ItemStack s = (ItemStack) o;
		return type == s.type && amount == s.amount && durability == s.durability
				&& (meta == null ? s.meta == null : meta.equals(s.meta));
	}

	@Override
	public int hashCode() {
		return type.hashCode() * 31 + amount * 7 + durability + (meta == null ? 0 : meta.hashCode());
	}

	@Override
	public String toString() {
		return type + (durability != 0 ? ":" + durability : "") + (amount != 1 ? " x" + amount : "") + (meta == null ? "" : meta.toString());
	}
}
