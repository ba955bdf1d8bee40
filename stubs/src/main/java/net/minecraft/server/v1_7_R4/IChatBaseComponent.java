// Stand-in for the server: a chat component, kept as its JSON text.
package net.minecraft.server.v1_7_R4;

public interface IChatBaseComponent {
	String json();
}
