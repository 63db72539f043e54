/*
 * Drives the model dialog through StandInServer: a file click shows a preview, and Cancel removes
 * it along with the dialog. A missing or oversized obj file gives a message instead of a preview,
 * and Cancel or Close after placement leave the placed model alone.
 */
package de.quareria.userobjectloader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.risingworld.api.StandInServer;
import net.risingworld.api.worldelements.World3DModel;

class DialogTest {
	@TempDir
	Path folder;

	@Test
	void previewInFrontOfPlayerAndCancelRemovesIt() throws Exception {
		StandInServer server = new StandInFixture(folder).start("connect alice Admin admin", "alice move 10 5 20", "alice look 0.6 0.5 0.8",
				"alice /dialogbox", "alice click crate.model");
		World3DModel preview = StandInFixture.shownModel(server, "alice");
		// The offsets 2.4 and 3.2 from the player at (10, 5, 20) are 4 times the view's x 0.6 and
		// z 0.8, while y stays at the player's 5.0.
		assertEquals("(12.4, 5.0, 23.2)", preview.getPosition().toString());
		assertEquals(0.9f, preview.getScale());

		server.handle("alice click Cancel");
		assertTrue(server.player("alice").getWorldElements().isEmpty());
		assertTrue(server.player("alice").getGuiElements().isEmpty());
		server.plugin.onDisable();
	}

	@Test
	void missingOrTooBigObjGivesMessageAndNoPreview() throws Exception {
		// With maxObjFileSize=100 the test expects the example crate.obj to be too large, while
		// gone.model names an obj that assets doesn't hold.
		StandInFixture fixture = new StandInFixture(folder, "maxObjFileSize=100");
		Files.writeString(folder.resolve("assets/gone.model"), "model:gone.obj\ntexture:crate.png\n");
		StandInServer server = fixture.start("connect alice Admin admin", "alice /dialogbox");
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The player's text messages are printed to standard output, so the checks read them from
		// this buffer; finally restores the console even when a click throws.
		System.setOut(new PrintStream(out, true));
		try {
			server.handle("alice click gone.model");
			server.handle("alice click crate.model");
		} finally {
			System.setOut(console);
		}
		assertTrue(out.toString().contains("[alice] [#AB0000]obj file NOT found !!!"));
		assertTrue(out.toString().contains("[alice] [#AB1200]obj file is to big !   max size is 100 bytes"));
		assertNull(StandInFixture.shownModel(server, "alice"));
		server.plugin.onDisable();
	}

	@Test
	void cancelOrCloseAfterPlacementKeepsPlacedModel() throws Exception {
		StandInServer server = new StandInFixture(folder).placeCrate();
		World3DModel placed = StandInFixture.shownModel(server, "alice");

		// Cancel runs before Close, and the button name is passed as the assertion message to tell
		// the two rounds apart.
		for (String button : new String[] { "Cancel", "Close" }) {
			server.handle("alice /dialogbox");
			server.handle("alice click " + button);
			assertEquals(placed, StandInFixture.shownModel(server, "alice"), button);
			assertFalse(placed.isDestroyed(), button);
		}
		server.plugin.onDisable();
	}
}
