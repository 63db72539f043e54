/*
 * Places the example crate through StandInServer and checks what reaches the User3DModels table.
 * That covers position, rotation and scale after moving, turning and scaling, a single row after a
 * pickup and a second put down, removal by hit only for a player allowed to place, and the same
 * model shown after a restart.
 */
package de.quareria.userobjectloader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.risingworld.api.StandInServer;
import net.risingworld.api.worldelements.World3DModel;

class PlacementTest {
	@TempDir
	Path folder;

	/** The crate moved right and up by one key each, turned back on y and scaled. */
	private StandInServer placeCrate(StandInFixture fixture) throws Exception {
		// These keys go between the two presses of key 25 that placeCrate sends.
		return fixture.placeCrate("205", "201", "75", "78");
	}

	@Test
	void putDownTwiceSavesPositionRotationAndScale() throws Exception {
		StandInFixture fixture = new StandInFixture(folder);
		placeCrate(fixture).plugin.onDisable();
		// scale 0.9 + 0.9/20, and a turn of 2π - 2π/16 about y: the quaternion (0, sin(15π/16), 0, cos(15π/16))
		assertEquals(List.of("0.05 0.05 3.0|0.945"), fixture.rows("Position, Scale"));
		String[] rotation = fixture.rows("Rotation").get(0).split(" ");
		// sin(15π/16) equals sin(π/16), about 0.19509, and cos(15π/16) is −cos(π/16), about
		// −0.98079; fields 1 and 3 hold y and w.
		assertEquals(0.19509f, Float.parseFloat(rotation[1]), 1e-5f);
		assertEquals(-0.98079f, Float.parseFloat(rotation[3]), 1e-5f);
	}

	@Test
	void pickUpFollowsAgainAndReplacesRow() throws Exception {
		StandInFixture fixture = new StandInFixture(folder);
		StandInServer server = placeCrate(fixture);
		World3DModel model = StandInFixture.shownModel(server, "alice");
		server.handle("alice interact " + model.getID());
		server.handle("alice look 1 0 0");
		// After the pickup the model follows the view, so looking along x from the origin puts it
		// 3 units out at x = 3.
		StandInFixture.await(() -> model.getPosition().x == 3f);
		server.handle("alice /uolOK");
		server.handle("alice /modelPutDown");
		// The wait passes only when the table holds a single row, so the put down must replace the
		// old row rather than add one.
		StandInFixture.await(() -> fixture.rows("Position").equals(List.of("3.0 0.0 0.0")));
		server.plugin.onDisable();
	}

	@Test
	void hitRemovesModelOnlyForAllowedPlayer() throws Exception {
		StandInFixture fixture = new StandInFixture(folder);
		StandInServer server = placeCrate(fixture);
		int id = StandInFixture.shownModel(server, "alice").getID();
		server.handle("connect eve Player");
		// eve is a plain Player without placement right, so neither her hit nor her interaction
		// may change the row or what she sees.
		server.handle("eve hit " + id);
		server.handle("eve interact " + id);
		assertEquals(1, fixture.rows("Position").size());
		assertEquals(1, server.player("eve").getWorldElements().size());

		server.handle("alice hit " + id);
		// bob connects after the removal, which checks that a deleted model isn't sent to new
		// players.
		server.handle("connect bob Player");
		assertEquals(List.of(), fixture.rows("Position"));
		assertNull(StandInFixture.shownModel(server, "eve"));
		assertNull(StandInFixture.shownModel(server, "bob"));
		server.plugin.onDisable();
	}

	@Test
	void restartShowsSavedModelAgain() throws Exception {
		StandInFixture fixture = new StandInFixture(folder);
		StandInServer server = placeCrate(fixture);
		World3DModel placed = StandInFixture.shownModel(server, "alice");
		server.plugin.onDisable();

		StandInServer restarted = fixture.start("connect alice Admin admin");
		World3DModel restored = StandInFixture.shownModel(restarted, "alice");
		assertEquals(placed.getPosition().toString(), restored.getPosition().toString());
		assertEquals(placed.getRotation().toString(), restored.getRotation().toString());
		assertEquals(placed.getScale(), restored.getScale());
		restarted.plugin.onDisable();
	}
}
