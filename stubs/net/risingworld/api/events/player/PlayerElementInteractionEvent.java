// Stand-in for the game server's plugin API: a player interacts with a world element.
package net.risingworld.api.events.player;

import net.risingworld.api.objects.Player;
import net.risingworld.api.worldelements.WorldElement;

public class PlayerElementInteractionEvent extends PlayerElementEvent {
	public PlayerElementInteractionEvent(Player player, WorldElement element) {
		super(player, element);
	}
}
