// Stand-in for the server: a player breaking a block.
package org.bukkit.event.block;

import org.bukkit.event.Event;

public class BlockBreakEvent extends Event {
}
