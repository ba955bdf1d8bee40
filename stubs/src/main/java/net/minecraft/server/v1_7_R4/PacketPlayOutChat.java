// Stand-in for the server: the chat packet.
package net.minecraft.server.v1_7_R4;

public class PacketPlayOutChat extends Packet {
	private final IChatBaseComponent message;

	public PacketPlayOutChat(IChatBaseComponent message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return message.json();
	}
}
