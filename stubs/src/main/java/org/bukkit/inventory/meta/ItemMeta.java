// Stand-in for the server: an item's display name and enchantments.
package org.bukkit.inventory.meta;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

/**
 * A plain class here, whereas Bukkit's ItemMeta is an interface; addEnchant lacks Bukkit's
 * level-restriction flag and boolean result.
 */
public class ItemMeta implements Cloneable {
	private String displayName;
	private Map<Enchantment, Integer> enchants = new LinkedHashMap<Enchantment, Integer>();

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		this.displayName = name;
	}

	public boolean hasDisplayName() {
		return displayName != null;
	}

	public void addEnchant(Enchantment ench, int level) {
		enchants.put(ench, level);
	}

	public boolean isEmpty() {
		return displayName == null && enchants.isEmpty();
	}

	@Override
	public ItemMeta clone() {
		try {
			ItemMeta copy = (ItemMeta) super.clone();
			copy.enchants = new LinkedHashMap<Enchantment, Integer>(enchants);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ItemMeta)) {
			return false;
		}
		ItemMeta m = (ItemMeta) o;
		return (displayName == null ? m.displayName == null : displayName.equals(m.displayName)) && enchants.equals(m.enchants);
	}

	@Override
	public int hashCode() {
		return (displayName == null ? 0 : displayName.hashCode()) * 31 + enchants.hashCode();
	}

	@Override
	public String toString() {
		String s = displayName == null ? "" : " \"" + displayName + "\"";
		for (Map.Entry<Enchantment, Integer> e : enchants.entrySet()) {
			s += " " + e.getKey().getName() + " " + e.getValue();
		}
		return s;
	}
}
