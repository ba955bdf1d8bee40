// Stand-in for the server: a player's connection; a packet sent through it is shown on the console.
package net.minecraft.server.v1_7_R4;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlayerConnection {
	private final Player player;

	public PlayerConnection(Player player) {
		this.player = player;
	}

	public void sendPacket(Packet packet) {
		Bukkit.getServer().print("[" + player.getName() + "] packet " + packet.getClass().getSimpleName() + " " + packet);
	}
}
