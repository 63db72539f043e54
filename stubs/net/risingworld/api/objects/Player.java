// Stand-in for the game server's plugin API: a connected player, with just the methods that the plugin calls.
package net.risingworld.api.objects;

import net.risingworld.api.gui.GuiElement;
import net.risingworld.api.utils.Vector3f;
import net.risingworld.api.worldelements.WorldElement;

public interface Player {
	String getName();

	String getPermissionGroup();

	boolean isAdmin();

	Vector3f getPosition();

	Vector3f getViewDirection();

	void sendTextMessage(String message);

	void setAttribute(String key, Object value);

	Object getAttribute(String key);

	boolean hasAttribute(String key);

	void registerKeys(int... keys);

	void setListenForKeyInput(boolean enable);

	void addWorldElement(WorldElement worldElement);

	void removeWorldElement(WorldElement worldElement);

	void addGuiElement(GuiElement guiElement);

	void removeGuiElement(GuiElement guiElement);

	void setMouseCursorVisible(boolean visible);
}
