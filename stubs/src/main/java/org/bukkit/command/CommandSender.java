// Stand-in for the server: whoever can receive messages and send commands.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	boolean isOp();

	String getName();
}
