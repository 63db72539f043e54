// Stand-in for the game server's plugin API: an element of a player's screen.
package net.risingworld.api.gui;

public class GuiElement {
	private boolean clickable = false;

	public boolean isClickable() {
		return clickable;
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}
}
