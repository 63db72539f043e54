// Stand-in for the game server's plugin API: a player acted on a world element.
package net.risingworld.api.events.player;

import net.risingworld.api.objects.Player;
import net.risingworld.api.worldelements.WorldElement;

public class PlayerElementEvent extends PlayerEvent {
	private final WorldElement element;

	public PlayerElementEvent(Player player, WorldElement element) {
		super(player);
		this.element = element;
	}

	public WorldElement getWorldElement() {
		return element;
	}
}
