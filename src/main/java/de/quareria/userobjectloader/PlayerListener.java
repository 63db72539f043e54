package de.quareria.userobjectloader;

import net.risingworld.api.events.EventMethod;
import net.risingworld.api.events.Listener;
import net.risingworld.api.events.player.PlayerCommandEvent;
import net.risingworld.api.events.player.PlayerConnectEvent;
import net.risingworld.api.objects.Player;

/**
 * Gives a connecting player the placed models, the placement right and the placement keys, and
 * opens the dialog on the gui command.
 */
public class PlayerListener implements Listener {
	private UserObjectLoader plugin;

	public PlayerListener(UserObjectLoader oPlugin) {
		this.plugin = oPlugin;
	}

	@EventMethod
	public void onPlayerConnect(PlayerConnectEvent event) {
		Player player = event.getPlayer();
		plugin.onPlayerConnect(player);

		// Compared from the settings' side, because a player's group can be null.
		boolean isAllowPlc = false;
		// The guest group wins over everything, admin included: an admin in the guest group gets
		// false.
		if (!plugin.guestGroupName.equals(player.getPermissionGroup())) {
			isAllowPlc = player.isAdmin() || contains(plugin.allowPlacementGroups, player.getPermissionGroup())
					|| contains(plugin.allowPlacementUsers, player.getName());
		}
		// Always set, as a Boolean, so onPlayerCommand can test it with Boolean.TRUE.
		player.setAttribute("allowPlacement", isAllowPlc);

		// the keys that ModelPlacementThread.onPlayerKeyInput reacts to
		player.registerKeys(14, 25, 71, 73, 74, 75, 77, 78, 79, 81, 200, 201, 203, 205, 208, 209);
	}

	@EventMethod
	public void onPlayerCommand(PlayerCommandEvent event) {
		Player player = event.getPlayer();
		// Only the first word is compared, so "/dialogbox x" opens the dialog too.
		if (!event.getCommand().split(" ")[0].equals("/dialogbox")) {
			return;
		}
		// An unset attribute (null) counts as not allowed.
		if (Boolean.TRUE.equals(player.getAttribute("allowPlacement"))) {
			plugin.showDialogBox(player);
		} else {
			player.sendTextMessage("[#AB0000]Du darfst keine 3D Objekte laden.");
		}
	}

	private static boolean contains(String[] list, String value) {
		// null while no settings file was read
		if (list == null) {
			return false;
		}
		for (String entry : list) {
			// Exact, case-sensitive match; a null value never matches.
			if (entry.equals(value)) {
				return true;
			}
		}
		return false;
	}
}
