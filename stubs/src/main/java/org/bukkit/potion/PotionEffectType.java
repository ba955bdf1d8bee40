// Stand-in for the server: the potion effect types the plug-in gives.
package org.bukkit.potion;

/**
 * Only six types exist, with no lookup by name, unlike Bukkit.
 */
public class PotionEffectType {
	public static final PotionEffectType SPEED = new PotionEffectType("SPEED");
	public static final PotionEffectType SLOW = new PotionEffectType("SLOW");
	public static final PotionEffectType JUMP = new PotionEffectType("JUMP");
	public static final PotionEffectType BLINDNESS = new PotionEffectType("BLINDNESS");
	public static final PotionEffectType INVISIBILITY = new PotionEffectType("INVISIBILITY");
	public static final PotionEffectType NIGHT_VISION = new PotionEffectType("NIGHT_VISION");
	private final String name;

	private PotionEffectType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
