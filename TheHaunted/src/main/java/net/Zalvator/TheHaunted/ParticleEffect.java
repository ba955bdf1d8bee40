package net.Zalvator.TheHaunted;

import net.minecraft.server.v1_7_R4.PacketPlayOutWorldParticles;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * Particles shown around the sword. Each one is sent as a particle packet to the players near the
 * spot, by the 1.7 name of the particle.
 */
public enum ParticleEffect {
	PORTAL("portal"), SMOKE("smoke"), WITCH_MAGIC("witchMagic");

	private final String name;

	ParticleEffect(String name) {
		this.name = name;
	}

	/**
	 * Sends amount particles, spread by the offsets, to every player in center's world within range
	 * blocks of it.
	 */
	public void display(float offsetX, float offsetY, float offsetZ, float speed, int amount, Location center, double range) {
		PacketPlayOutWorldParticles packet = new PacketPlayOutWorldParticles(name, (float) center.getX(), (float) center.getY(),
				(float) center.getZ(), offsetX, offsetY, offsetZ, speed, amount);
		for (Player p : Bukkit.getOnlinePlayers()) {
			if (p.getWorld() == center.getWorld() && p.getLocation().distanceSquared(center) <= range * range) {
				((CraftPlayer) p).getHandle().playerConnection.sendPacket(packet);
			}
		}
	}
}
