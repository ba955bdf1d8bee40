// Stand-in for the server: an online player, with what the plug-in reads and changes and what the console shows.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.Material;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class Player extends Entity implements CommandSender, Damageable {
	private final String name;
	private final PlayerInventory inventory;
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();
	private int heldSlot, level, food = 20;
	private double health = 20, maxHealth = 20;
	private float fallDistance;
	private boolean allowFlight, flying;
	private Location compassTarget;
	private Vector velocity;
	private Player killer;
	private Inventory open;

	public Player(String name, Location location) {
		super(location);
		this.name = name;
		this.inventory = new PlayerInventory(name);
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public UUID getUniqueId() {
		// Always the offline-mode UUID of the name, which a server in online mode does not use.
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
	}

	public boolean isOp() {
		return Bukkit.getServer().isOp(name);
	}

	/** No permission is declared here, so ops have every one and others none. */
	public boolean hasPermission(String permission) {
		return isOp();
	}

	public void sendMessage(String message) {
		Bukkit.getServer().print("[" + name + "] " + message);
	}

	public void playSound(Location loc, String sound, float volume, float pitch) {
		Bukkit.getServer().print("[" + name + "] sound " + sound);
	}

	public void playSound(Location loc, Sound sound, float volume, float pitch) {
		playSound(loc, sound.name(), volume, pitch);
	}

	public void setResourcePack(String url) {
		Bukkit.getServer().print("[" + name + "] resource pack " + url);
	}

	@Override
	public boolean teleport(Location to) {
		// No PlayerTeleportEvent is fired here, unlike Bukkit, so handlers never see or cancel a
		// teleport.
		boolean moved = super.teleport(to);
		Bukkit.getServer().print("[" + name + "] teleport " + to + (moved ? "" : " refused: no world"));
		return moved;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public void setHeldSlot(int slot) {
		heldSlot = slot;
	}

	/** The held stack; an empty hand holds air. */
	public ItemStack getItemInHand() {
		ItemStack item = inventory.getItem(heldSlot);
		return item == null ? new ItemStack(Material.AIR) : item;
	}

	public void setItemInHand(ItemStack item) {
		inventory.setItem(heldSlot, item);
	}

	/**
	 * Does nothing here; on the server it sends the whole inventory to the client again.
	 */
	public void updateInventory() {
	}

	/**
	 * Null when nothing is open, unlike Bukkit, which always returns an InventoryView.
	 */
	public Inventory getOpenInventory() {
		return open;
	}

	public void openInventory(Inventory inv) {
		open = inv;
		Bukkit.getServer().print("[" + name + "] open " + inv);
	}

	public void closeInventory() {
		if (open != null) {
			open = null;
			Bukkit.getServer().print("[" + name + "] close");
		}
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		if (health < 0 || health > maxHealth) {
			throw new IllegalArgumentException("Health must be between 0 and " + maxHealth + "(" + health + ")");
		}
		// A health of 0 is only stored; on the server, setting 0 kills the player.
		this.health = health;
	}

	public double getMaxHealth() {
		return maxHealth;
	}

	public void setMaxHealth(double max) {
		maxHealth = max;
		health = Math.min(health, max);
	}

	public void setFoodLevel(int food) {
		this.food = food;
	}

	public int getFoodLevel() {
		return food;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setFallDistance(float distance) {
		fallDistance = distance;
	}

	public float getFallDistance() {
		return fallDistance;
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
	}

	public void setAllowFlight(boolean allow) {
		allowFlight = allow;
	}

	public void setFlying(boolean flying) {
		this.flying = flying;
	}

	public void setCompassTarget(Location target) {
		compassTarget = target;
	}

	public Player getKiller() {
		return killer;
	}

	public void setKiller(Player killer) {
		this.killer = killer;
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<PotionEffect>(effects.values());
	}

	/** Like the server, an active effect of the same type is kept, not replaced. */
	public boolean addPotionEffect(PotionEffect effect) {
		if (effects.containsKey(effect.getType())) {
			return false;
		}
		effects.put(effect.getType(), effect);
		return true;
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	/** A player who joins again is a new entity, equal to none from before. */
	@Override
	public boolean equals(Object o) {
		return o instanceof Player && ((Player) o).getUniqueId().equals(getUniqueId()) && ((Player) o).getEntityId() == getEntityId();
	}

	@Override
	public int hashCode() {
		return getUniqueId().hashCode();
	}

	@Override
	public String toString() {
		return name + " at " + location + " health " + health + "/" + maxHealth + " food " + food + " level " + level + " slot " + heldSlot
				+ " fall " + fallDistance + " flight " + allowFlight + "/" + flying + " velocity " + velocity + " compass " + compassTarget
				+ "\n  inventory " + inventory + "\n  effects " + effects.values() + "\n  open " + open;
	}
}
