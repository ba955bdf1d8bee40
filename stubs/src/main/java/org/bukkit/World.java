// Stand-in for the server: the one world, "world", with its time, weather, rules and loose entities.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class World {
	private final String name;
	private final List<Entity> entities = new ArrayList<Entity>();
	private long time;
	private boolean storm, thundering, pvp = true;
	private int thunderDuration;
	private Difficulty difficulty = Difficulty.NORMAL;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setStorm(boolean storm) {
		this.storm = storm;
	}

	/** Thunder that begins also begins a storm, if none is on. */
	public void setThundering(boolean thundering) {
		this.thundering = thundering;
		storm |= thundering;
	}

	public void setThunderDuration(int duration) {
		this.thunderDuration = duration;
	}

	public void setDifficulty(Difficulty difficulty) {
		this.difficulty = difficulty;
	}

	public void setPVP(boolean pvp) {
		this.pvp = pvp;
	}

	public boolean getPVP() {
		return pvp;
	}

	/**
	 * Only prints the location here; no player is shown a strike.
	 */
	public void strikeLightningEffect(Location loc) {
		Bukkit.getServer().print("* lightning at " + loc);
	}

	/**
	 * Every online player hears it whatever the distance, unlike the server, which sends a sound
	 * only to players within its range.
	 */
	public void playSound(Location loc, Sound sound, float volume, float pitch) {
		for (Player p : Bukkit.getOnlinePlayers()) {
			p.playSound(loc, sound, volume, pitch);
		}
	}

	public Item dropItem(Location loc, ItemStack stack) {
		Item item = new Item(new Location(this, loc.getX(), loc.getY(), loc.getZ()), stack.clone());
		entities.add(item);
		Bukkit.getServer().print("* dropped " + stack + " at " + loc);
		return item;
	}

	/** Adds an entity to the world; the console spawns animals and monsters with it. */
	public void addEntity(Entity entity) {
		entities.add(entity);
	}

	public List<Entity> getEntities() {
		List<Entity> list = new ArrayList<Entity>();
		for (Entity e : entities) {
			if (!e.isDead()) {
				list.add(e);
			}
		}
		for (Player p : Bukkit.getOnlinePlayers()) {
			list.add(p);
		}
		return list;
	}

	public <T extends Entity> Collection<T> getEntitiesByClass(Class<T> type) {
		List<T> list = new ArrayList<T>();
		for (Entity e : getEntities()) {
			if (type.isInstance(e)) {
				list.add(type.cast(e));
			}
		}
		return list;
	}

	@Override
	public String toString() {
		List<String> loose = new ArrayList<String>();
		for (Entity e : getEntities()) {
			if (!(e instanceof Player)) {
				loose.add(e.toString());
			}
		}
		return "world " + name + " time " + time + " storm " + storm + " thundering " + thundering + " thunder-duration "
				+ thunderDuration + " pvp " + pvp + " difficulty " + difficulty + " entities " + loose;
	}
}
