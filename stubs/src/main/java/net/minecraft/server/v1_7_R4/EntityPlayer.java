// Stand-in for the server: the game's own player entity, holding its connection.
package net.minecraft.server.v1_7_R4;

import org.bukkit.entity.Player;

public class EntityPlayer {
	public final PlayerConnection playerConnection;

	public EntityPlayer(Player player) {
		playerConnection = new PlayerConnection(player);
	}
}
