// Stand-in for the game server's plugin API: a text on a player's screen.
package net.risingworld.api.gui;

public class GuiLabel extends GuiElement {
	private final String text;

	public GuiLabel(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
