// Stand-in for the server: anything with a place in the world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
	private static int lastId;
	private final int id = ++lastId;
	protected Location location;
	private boolean dead;

	public Entity(Location location) {
		this.location = location;
	}

	public int getEntityId() {
		return id;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	/** A place without a world cannot be reached: the entity stays. */
	public boolean teleport(Location to) {
		if (to.getWorld() == null) {
			return false;
		}
		location = to;
		return true;
	}

	/** Moves without a teleport, as walking does. */
	public void moveTo(Location to) {
		location = to;
	}

	public void remove() {
		dead = true;
	}

	public boolean isDead() {
		return dead;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "#" + id;
	}
}
