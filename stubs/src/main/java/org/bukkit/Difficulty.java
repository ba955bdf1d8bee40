// Stand-in for the server: world difficulties.
package org.bukkit;

public enum Difficulty {
	PEACEFUL, NORMAL
}
