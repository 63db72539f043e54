// Stand-in for the game server's plugin API: a player hits a world element.
package net.risingworld.api.events.player;

import net.risingworld.api.objects.Player;
import net.risingworld.api.worldelements.WorldElement;

public class PlayerElementHitEvent extends PlayerElementEvent {
	public PlayerElementHitEvent(Player player, WorldElement element) {
		super(player, element);
	}
}
