// Stand-in for the server: registers the @EventHandler methods of listeners and hands events to them.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	private static class Handler {
		final Listener listener;
		final Method method;
		final Plugin plugin;

		Handler(Listener listener, Method method, Plugin plugin) {
			this.listener = listener;
			this.method = method;
			this.plugin = plugin;
		}
	}

	private final List<Handler> handlers = new ArrayList<Handler>();

	/** Handlers run in the order their listeners were registered; a listener's own in name order. */
	public void registerEvents(Listener listener, Plugin plugin) {
		List<Method> methods = new ArrayList<Method>();
		for (Method m : listener.getClass().getMethods()) {
			if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes().length == 1
					&& Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
				methods.add(m);
			}
		}
		Collections.sort(methods, new Comparator<Method>() {
			public int compare(Method a, Method b) {
				int c = a.getName().compareTo(b.getName());
				return c != 0 ? c : a.getParameterTypes()[0].getName().compareTo(b.getParameterTypes()[0].getName());
			}
		});
		for (Method m : methods) {
			handlers.add(new Handler(listener, m, plugin));
		}
	}

	/** Every handler sees the event, cancelled or not; one that throws is reported and the rest still run. */
	public void callEvent(Event event) {
		for (Handler h : new ArrayList<Handler>(handlers)) {
			if (h.method.getParameterTypes()[0].isInstance(event)) {
				try {
					h.method.invoke(h.listener, event);
				} catch (InvocationTargetException e) {
					Bukkit.getServer().report("Could not pass event " + event.getClass().getSimpleName() + " to " + h.plugin.getName(), e.getCause());
				} catch (IllegalAccessException e) {
					Bukkit.getServer().report("Could not pass event " + event.getClass().getSimpleName() + " to " + h.plugin.getName(), e);
				}
			}
		}
	}
}
