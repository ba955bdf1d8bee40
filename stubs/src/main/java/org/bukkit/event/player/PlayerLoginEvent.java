// Stand-in for the server: a login, allowed or refused with a reason.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Result lacks Bukkit's KICK_BANNED and KICK_WHITELIST; only three values exist.
 */
public class PlayerLoginEvent extends PlayerEvent {
	public enum Result {
		ALLOWED, KICK_FULL, KICK_OTHER
	}

	private Result result;
	private String message;

	public PlayerLoginEvent(Player player, Result result, String message) {
		super(player);
		this.result = result;
		this.message = message;
	}

	public Result getResult() {
		return result;
	}

	public String getKickMessage() {
		return message;
	}

	public void allow() {
		result = Result.ALLOWED;
		message = "";
	}

	public void disallow(Result result, String message) {
		this.result = result;
		this.message = message;
	}
}
