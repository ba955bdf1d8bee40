// Stand-in for the server: a peaceful animal, spawned from the console.
package org.bukkit.entity;

import org.bukkit.Location;

public class Animals extends Entity {
	public Animals(Location location) {
		super(location);
	}
}
