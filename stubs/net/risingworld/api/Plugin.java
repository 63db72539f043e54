// Stand-in for the game server's plugin API: the base class of a plugin, which the stand-in server
// (StandInServer) creates, hands its folder, server and world database, and enables.
package net.risingworld.api;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.risingworld.api.database.WorldDatabase;
import net.risingworld.api.events.Event;
import net.risingworld.api.events.EventMethod;
import net.risingworld.api.events.Listener;
import net.risingworld.api.events.Threading;

public abstract class Plugin {
	String path;
	Server server;
	WorldDatabase worldDatabase;
	private final List<Listener> listeners = new CopyOnWriteArrayList<>();
	/** Threads of @EventMethod(Threading.Threaded) calls, which the server waits for before onDisable. */
	final List<Thread> eventThreads = new CopyOnWriteArrayList<>();

	public abstract void onEnable();

	public abstract void onDisable();

	/** The plugin folder that the server loaded the plugin from. */
	public String getPath() {
		return path;
	}

	/** A value of plugin.yml, or null. */
	public String getDescription(String key) {
		return description(key);
	}

	static String description(String key) {
		try (InputStream in = Plugin.class.getResourceAsStream("/plugin.yml")) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			String line;
			while ((line = reader.readLine()) != null) {
				int colon = line.indexOf(':');
				if (colon > 0 && line.substring(0, colon).trim().equals(key)) {
					return line.substring(colon + 1).trim();
				}
			}
			return null;
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	public Server getServer() {
		return server;
	}

	public WorldDatabase getWorldDatabase() {
		return worldDatabase;
	}

	public void registerEventListener(Listener listener) {
		listeners.add(listener);
	}

	public void unregisterEventListener(Listener listener) {
		listeners.remove(listener);
	}

	/**
	 * Calls each @EventMethod of every registered listener whose one parameter takes this event.
	 * Listeners added or removed meanwhile take part from the next event on.
	 */
	public void triggerEvent(Event event) {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				EventMethod mark = method.getAnnotation(EventMethod.class);
				if (mark == null || method.getParameterCount() != 1 || !method.getParameterTypes()[0].isInstance(event)) {
					continue;
				}
				if (mark.value() == Threading.Threaded) {
					Thread thread = new Thread(() -> call(listener, method, event));
					eventThreads.add(thread);
					thread.start();
				} else {
					call(listener, method, event);
				}
			}
		}
	}

	private static void call(Listener listener, Method method, Event event) {
		try {
			method.invoke(listener, event);
		} catch (InvocationTargetException ex) {
			System.out.println("Error in " + listener.getClass().getName() + "." + method.getName() + ": " + ex.getCause());
			ex.getCause().printStackTrace(System.out);
		} catch (IllegalAccessException ex) {
			System.out.println("Error: " + method + " can't be called: " + ex);
		}
	}
}
