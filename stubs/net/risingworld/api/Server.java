// Stand-in for the game server's plugin API: the server's connected players.
package net.risingworld.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.risingworld.api.objects.Player;

public class Server {
	final List<Player> players = new CopyOnWriteArrayList<>();

	public List<Player> getAllPlayers() {
		return players;
	}

	public boolean isPlayerConnected(String name) {
		return find(name) != null;
	}

	Player find(String name) {
		for (Player player : players) {
			if (player.getName().equals(name)) {
				return player;
			}
		}
		return null;
	}
}
