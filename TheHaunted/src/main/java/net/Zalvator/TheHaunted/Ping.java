/*
 * Sets the server-list MOTD to one text for each of the LOBBY, INGAME and FINISH game states. A
 * ping in any other state leaves the event's MOTD unchanged.
 */
package net.Zalvator.TheHaunted;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerListPingEvent;

public class Ping implements Listener {
    // Shows the current game state in the server list MOTD.
    @EventHandler
    public void onPing(ServerListPingEvent e) {

        // The state is read afresh for each check, so the MOTD follows whatever state is current
        // when the ping arrives.
        if (GameState.getState() == GameState.LOBBY) {
            e.setMotd("Â§5TheÂ§8Haunted Â§7Â§lã€‹ Â§aLobby");
        }

        if (GameState.getState() == GameState.INGAME) {
            e.setMotd("Â§5TheÂ§8Haunted Â§7Â§lã€‹ Â§eInGame");
        }

        if (GameState.getState() == GameState.FINISH) {
            e.setMotd("Â§5TheÂ§8Haunted Â§7Â§lã€‹ Â§cRestarting...");
        }
    }
}
