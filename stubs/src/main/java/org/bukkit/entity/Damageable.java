// Stand-in for the server: health that stays between 0 and the maximum.
package org.bukkit.entity;

public interface Damageable {
	double getHealth();

	void setHealth(double health);

	double getMaxHealth();

	void setMaxHealth(double health);
}
