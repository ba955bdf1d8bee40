// Stand-in for the server: the particle packet of 1.7, a named particle at a point with spread, speed and count.
package net.minecraft.server.v1_7_R4;

public class PacketPlayOutWorldParticles extends Packet {
	private final String name;
	private final float x, y, z, offsetX, offsetY, offsetZ, speed;
	private final int count;

	public PacketPlayOutWorldParticles(String name, float x, float y, float z, float offsetX, float offsetY, float offsetZ, float speed,
			int count) {
		this.name = name;
		this.x = x;
		this.y = y;
		this.z = z;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.offsetZ = offsetZ;
		this.speed = speed;
		this.count = count;
	}

	@Override
	public String toString() {
		return name + " " + x + " " + y + " " + z + " offset " + offsetX + " " + offsetY + " " + offsetZ + " speed " + speed + " count " + count;
	}
}
