/*
 * Checks that every connecting player is shown the placed crate and gets the placement right from
 * admin status, group or name, with the guest group overriding admin, and that only an allowed
 * player can open the dialog.
 */
package de.quareria.userobjectloader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.risingworld.api.StandInServer;

class PlayerListenerTest {
	@TempDir
	Path folder;

	@Test
	void connectingPlayersGetModelsAndPlacementRight() throws Exception {
		StandInFixture fixture = new StandInFixture(folder, "guestGroupName=Guest", "allowPlacementGroups=Builder;Mod",
				"allowPlacementUsers=dave");
		StandInServer server = fixture.placeCrate();
		StandInFixture.await(() -> ((UserObjectLoader) server.plugin).userModels.size() == 1);

		String[][] players = { { "bob Builder", "true" }, { "dave Player", "true" }, { "gus Guest admin", "false" },
				{ "eve Player", "false" }, { "ann Admin admin", "true" } };
		for (String[] player : players) {
			String name = player[0].split(" ")[0];
			server.handle("connect " + player[0]);
			assertEquals(1, server.player(name).getWorldElements().size(), name);
			assertEquals(Boolean.valueOf(player[1]), server.player(name).getAttribute("allowPlacement"), name);
		}

		server.handle("eve /dialogbox");
		assertTrue(server.player("eve").getGuiElements().isEmpty());
		server.handle("bob /dialogbox");
		// 8 elements: the panel, the title, three file labels for crate.model, crate.obj and
		// crate.png, and the OK, Cancel and Close labels.
		assertEquals(8, server.player("bob").getGuiElements().size());
		server.plugin.onDisable();
	}
}
