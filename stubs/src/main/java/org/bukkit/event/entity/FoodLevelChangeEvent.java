// Stand-in for the server: a player's food level about to change.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class FoodLevelChangeEvent extends Event {
	private final Player entity;
	private final int level;

	public FoodLevelChangeEvent(Player entity, int level) {
		this.entity = entity;
		this.level = level;
	}

	public Player getEntity() {
		return entity;
	}

	public int getFoodLevel() {
		return level;
	}
}
