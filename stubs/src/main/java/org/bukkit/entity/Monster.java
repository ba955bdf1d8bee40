// Stand-in for the server: a hostile monster, spawned from the console.
package org.bukkit.entity;

import org.bukkit.Location;

public class Monster extends Entity {
	public Monster(Location location) {
		super(location);
	}
}
