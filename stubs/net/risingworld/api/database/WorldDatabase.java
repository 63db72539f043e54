// Stand-in for the game server's plugin API: the world's database, an SQLite file opened through sqlite-jdbc.
package net.risingworld.api.database;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class WorldDatabase {
	private final Connection connection;

	public WorldDatabase(File file) throws SQLException {
		connection = DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath());
	}

	public DatabaseType getType() {
		return DatabaseType.SQLite;
	}

	public synchronized void execute(String sql) {
		try (Statement statement = connection.createStatement()) {
			statement.execute(sql);
		} catch (SQLException ex) {
			throw new IllegalStateException(ex);
		}
	}

	public synchronized int executeUpdate(String sql) {
		try (Statement statement = connection.createStatement()) {
			return statement.executeUpdate(sql);
		} catch (SQLException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/** The statement closes with the returned result set. */
	public synchronized ResultSet executeQuery(String sql) throws SQLException {
		Statement statement = connection.createStatement();
		statement.closeOnCompletion();
		return statement.executeQuery(sql);
	}
}
