// Stand-in for the server: turns the JSON of a chat message into a component.
package net.minecraft.server.v1_7_R4;

public class ChatSerializer {
	public static IChatBaseComponent a(final String json) {
		return new IChatBaseComponent() {
			public String json() {
				return json;
			}
		};
	}
}
