// Stand-in for the server: the 1.7 sounds the plug-in plays.
package org.bukkit;

public enum Sound {
	AMBIENCE_THUNDER, BAT_DEATH, ENDERDRAGON_DEATH, LEVEL_UP, NOTE_PLING, NOTE_STICKS
}
