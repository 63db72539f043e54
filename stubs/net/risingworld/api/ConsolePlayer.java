// Stand-in for the game server: a player of the stand-in server, whose actions are typed on its console.
package net.risingworld.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.risingworld.api.gui.GuiElement;
import net.risingworld.api.objects.Player;
import net.risingworld.api.utils.Vector3f;
import net.risingworld.api.worldelements.WorldElement;

public class ConsolePlayer implements Player {
	private final String name;
	private final String permissionGroup;
	private final boolean admin;
	volatile Vector3f position = new Vector3f();
	volatile Vector3f viewDirection = new Vector3f(0, 0, 1);
	private final Map<String, Object> attributes = new ConcurrentHashMap<>();
	private final CopyOnWriteArrayList<WorldElement> worldElements = new CopyOnWriteArrayList<>();
	private final List<GuiElement> guiElements = new CopyOnWriteArrayList<>();
	final Set<Integer> keys = ConcurrentHashMap.newKeySet();
	volatile boolean listeningForKeys = false;
	volatile boolean mouseCursorVisible = false;

	ConsolePlayer(String name, String permissionGroup, boolean admin) {
		this.name = name;
		this.permissionGroup = permissionGroup;
		this.admin = admin;
	}

	public String getName() {
		return name;
	}

	public String getPermissionGroup() {
		return permissionGroup;
	}

	public boolean isAdmin() {
		return admin;
	}

	public Vector3f getPosition() {
		return new Vector3f(position);
	}

	public Vector3f getViewDirection() {
		return new Vector3f(viewDirection);
	}

	/**
	 * In this stub the message is printed to standard output after the player's name in brackets,
	 * whereas the game shows it in that player's chat.
	 */
	public void sendTextMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	public void setAttribute(String key, Object value) {
		attributes.put(key, value);
	}

	public Object getAttribute(String key) {
		return attributes.get(key);
	}

	public boolean hasAttribute(String key) {
		return attributes.containsKey(key);
	}

	public void registerKeys(int... keyCodes) {
		for (int key : keyCodes) {
			keys.add(key);
		}
	}

	public void setListenForKeyInput(boolean enable) {
		listeningForKeys = enable;
	}

	public void addWorldElement(WorldElement worldElement) {
		worldElements.addIfAbsent(worldElement);
	}

	public void removeWorldElement(WorldElement worldElement) {
		worldElements.remove(worldElement);
	}

	/** The world elements this player is shown; destroyed ones are not. */
	public List<WorldElement> getWorldElements() {
		List<WorldElement> shown = new ArrayList<>();
		for (WorldElement element : worldElements) {
			if (!element.isDestroyed()) {
				shown.add(element);
			}
		}
		return shown;
	}

	public void addGuiElement(GuiElement guiElement) {
		guiElements.add(guiElement);
	}

	public void removeGuiElement(GuiElement guiElement) {
		guiElements.remove(guiElement);
	}

	public List<GuiElement> getGuiElements() {
		return guiElements;
	}

	public void setMouseCursorVisible(boolean visible) {
		mouseCursorVisible = visible;
	}
}
