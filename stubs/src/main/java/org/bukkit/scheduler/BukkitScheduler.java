// Stand-in for the server: tasks run on ticks the console advances; async tasks run on the same ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * The plugin argument is ignored, so tasks are not tied to a plug-in, unlike Bukkit, which rejects
 * a null plug-in.
 */
public class BukkitScheduler {
	private static class Task {
		final Runnable runnable;
		final long period;
		long next;

		Task(Runnable runnable, long next, long period) {
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}

	private final Map<Integer, Task> tasks = new TreeMap<Integer, Task>();
	private int lastId;
	private long currentTick;

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return schedule(task, delay, -1);
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(task, delay, period);
	}

	public int scheduleAsyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(task, delay, period);
	}

	public void cancelTask(int id) {
		tasks.remove(id);
	}

	private int schedule(Runnable runnable, long delay, long period) {
		tasks.put(++lastId, new Task(runnable, currentTick + Math.max(1, delay), period < 0 ? -1 : Math.max(1, period)));
		return lastId;
	}

	/** Runs the tasks due on the next tick, in the order they were scheduled. */
	public void tick() {
		currentTick++;
		for (Map.Entry<Integer, Task> e : new ArrayList<Map.Entry<Integer, Task>>(tasks.entrySet())) {
			Task t = e.getValue();
			if (t.next != currentTick || tasks.get(e.getKey()) != t) {
				continue;
			}
			if (t.period < 0) {
				tasks.remove(e.getKey());
			} else {
				t.next += t.period;
			}
			try {
				t.runnable.run();
			} catch (Throwable ex) {
				Bukkit.getServer().report("Task #" + e.getKey() + " generated an exception", ex);
			}
		}
	}
}
