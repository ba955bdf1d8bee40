/*
 * An empty Bukkit event listener that declares no handlers.
 */
package net.Zalvator.TheHaunted;

import org.bukkit.event.Listener;

public class AchievementMenu implements Listener {
}
