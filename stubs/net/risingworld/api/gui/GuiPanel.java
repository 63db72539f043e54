// Stand-in for the game server's plugin API: a panel on a player's screen (nothing is drawn here).
package net.risingworld.api.gui;

public class GuiPanel extends GuiElement {
}
