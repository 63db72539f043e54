/*
 * Checks what the plugin does on start and stop: stored rows are shown to connecting players and
 * rows whose obj file is gone are deleted. It also checks that a missing settings file leaves
 * placement to admins, that disabling ends the database thread, and that saving settings keeps the
 * values that were set.
 */
package de.quareria.userobjectloader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.FileReader;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.risingworld.api.StandInServer;
import net.risingworld.api.worldelements.World3DModel;

class LifecycleTest {
	@TempDir
	Path folder;

	@Test
	void startShowsStoredModelsAndDropsRowsWithoutObj() throws Exception {
		StandInFixture fixture = new StandInFixture(folder);
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + fixture.database)) {
			// The plugin runs once before the insert, so that the table the insert writes to is
			// there.
			fixture.start().plugin.onDisable();
			connection.createStatement().execute("INSERT INTO User3DModels (InGameID, ModelFilename, TextureFilename, Position, Rotation, Scale) VALUES "
					+ "(7, 'crate.obj', 'crate.png', '1.5 2.0 -3.0', '0.0 0.6 0.0 0.8', 1.25), (8, 'gone.obj', 'crate.png', '0 0 0', '0 0 0 1', 1.0)");
		}

		// alice is a plain Player, so seeing the model needs no placement right.
		StandInServer server = fixture.start("connect alice Player");
		World3DModel model = StandInFixture.shownModel(server, "alice");
		assertEquals("(1.5, 2.0, -3.0)", model.getPosition().toString());
		assertEquals("(0.0, 0.6, 0.0, 0.8)", model.getRotation().toString());
		assertEquals(1.25f, model.getScale());
		assertEquals(List.of("crate.obj|1.5 2.0 -3.0"), fixture.rows("ModelFilename, Position"));
		server.plugin.onDisable();
	}

	@Test
	void startWithoutSettingsFileLetsOnlyAdminsPlace() throws Exception {
		StandInFixture fixture = new StandInFixture(folder);
		// Without the file only the admin flag can grant placement: alice gets true and eve gets
		// false.
		Files.delete(folder.resolve("userObjLoader_Config.properties"));
		StandInServer server = fixture.start("connect alice Admin admin", "connect eve Player");
		assertEquals(true, server.player("alice").getAttribute("allowPlacement"));
		assertEquals(false, server.player("eve").getAttribute("allowPlacement"));
		server.plugin.onDisable();
	}

	@Test
	void shutdownAfterClosedDialogEndsDatabaseThread() throws Exception {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		StandInServer server = new StandInFixture(folder).start("connect alice Admin admin", "alice /dialogbox", "alice click Close");
		// Taking only threads that didn't exist before the start keeps threads of earlier tests
		// out; get throws if the plugin started none.
		Thread databaseThread = Thread.getAllStackTraces().keySet().stream()
				.filter(thread -> thread.getName().equals("Database Handle Thread") && !before.contains(thread)).findFirst().get();

		server.plugin.onDisable();
		// The join waits at most 2 s, after which the thread must have ended.
		databaseThread.join(2000);
		assertFalse(databaseThread.isAlive());
	}

	@Test
	void savePropertiesKeepsValuesAndAddsCommands() throws Exception {
		StandInFixture fixture = new StandInFixture(folder, "iRotationSteps=8", "allowPlacementUsers=dave");
		Path config = folder.resolve("userObjLoader_Config.properties");
		// Drops every line containing "Command=", so the guiCommand and threadStopCommand values
		// checked below have to come from the plugin rather than from the file.
		Files.write(config, Files.readAllLines(config).stream().filter(line -> !line.contains("Command=")).collect(Collectors.toList()));
		UserObjectLoader plugin = (UserObjectLoader) fixture.start().plugin;
		plugin.saveProperties();

		Properties saved = new Properties();
		try (Reader reader = new FileReader(plugin.propertiesFileName)) {
			saved.load(reader);
		}
		assertEquals("8", saved.getProperty("iRotationSteps"));
		assertEquals("dave", saved.getProperty("allowPlacementUsers"));
		assertEquals("/dialogbox", saved.getProperty("guiCommand"));
		assertEquals("/PlacementThrStop", saved.getProperty("threadStopCommand"));
		plugin.onDisable();
	}
}
