/*
 * Sets up a temporary plugin folder and drives StandInServer over it for the tests. The
 * constructor copies the shipped settings and the example crate files from plugin/ under the
 * working directory. start enables a fresh plugin on that folder and database and feeds it console
 * lines, and rows and shownModel read what was saved and what a player sees. Calling start again
 * on the same fixture is how the tests restart the server.
 */
package de.quareria.userobjectloader;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.risingworld.api.StandInServer;
import net.risingworld.api.worldelements.World3DModel;
import net.risingworld.api.worldelements.WorldElement;

/**
 * A plugin folder with the shipped settings and the example crate model, served by the stand-in
 * server on a world database in the same temporary folder.
 */
class StandInFixture {
	final Path folder;
	final Path database;

	StandInFixture(Path folder, String... settings) throws IOException {
		this.folder = folder;
		this.database = folder.resolve("world.db");
		Path config = folder.resolve("userObjLoader_Config.properties");
		// Files.copy and createDirectory fail if their targets exist, so each fixture needs its
		// own empty folder.
		Files.copy(Path.of("plugin/userObjLoader_Config.properties"), config);
		// later lines take the place of the shipped values
		Files.write(config, List.of(settings), StandardOpenOption.APPEND);
		Files.createDirectory(folder.resolve("assets"));
		for (String file : new String[] { "crate.model", "crate.obj", "crate.png" }) {
			Files.copy(Path.of("plugin/assets", file), folder.resolve("assets").resolve(file));
		}
	}

	StandInServer start(String... lines) throws Exception {
		StandInServer server = new StandInServer(folder.toFile(), database.toFile());
		for (String line : lines) {
			server.handle(line);
		}
		return server;
	}

	/**
	 * alice (admin) places the crate 3 units in front of her: P, the given keys, P again; returns
	 * once its row is saved.
	 */
	StandInServer placeCrate(String... keys) throws Exception {
		StandInServer server = start("connect alice Admin admin", "alice /dialogbox", "alice click crate.model", "alice click OK");
		World3DModel model = shownModel(server, "alice");
		// With alice at the origin looking along z, the model stands 3 units ahead once it follows
		// her.
		await(() -> model.getPosition().z == 3f);
		server.handle("alice key 25");
		for (String key : keys) {
			server.handle("alice key " + key);
		}
		server.handle("alice key 25");
		// The row can appear after handle returns, so it is polled instead of read once.
		await(() -> rows("Position").size() == 1);
		return server;
	}

	List<String> rows(String columns) {
		List<String> rows = new ArrayList<String>();
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + database);
				ResultSet result = connection.createStatement().executeQuery("SELECT " + columns + " FROM User3DModels")) {
			while (result.next()) {
				String row = result.getString(1);
				for (int column = 2; column <= result.getMetaData().getColumnCount(); column++) {
					// Columns are joined with "|", as in "0.05 0.05 3.0|0.945" for "Position,
					// Scale".
					row += "|" + result.getString(column);
				}
				rows.add(row);
			}
		} catch (SQLException ex) {
			throw new IllegalStateException(ex);
		}
		return rows;
	}

	static World3DModel shownModel(StandInServer server, String player) {
		List<WorldElement> shown = server.player(player).getWorldElements();
		// Takes the first shown element and casts it, so it only fits players who are shown at
		// most one 3D model.
		return shown.isEmpty() ? null : (World3DModel) shown.get(0);
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		// 100 tries 50 ms apart give the 5 s named in the failure message.
		for (int i = 0; i < 100; i++) {
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("condition not met in 5 s");
	}
}
