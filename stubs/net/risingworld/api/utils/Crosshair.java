// Stand-in for the game server's plugin API: the crosshair shown when a player looks at an interactable element.
package net.risingworld.api.utils;

public enum Crosshair {
	Pickup
}
