// Stand-in for the game server's plugin API: a player clicked a clickable GUI element.
package net.risingworld.api.events.player;

import net.risingworld.api.gui.GuiElement;
import net.risingworld.api.objects.Player;

public class PlayerGuiElementClickEvent extends PlayerEvent {
	private final GuiElement element;

	public PlayerGuiElementClickEvent(Player player, GuiElement element) {
		super(player);
		this.element = element;
	}

	public GuiElement getGuiElement() {
		return element;
	}
}
