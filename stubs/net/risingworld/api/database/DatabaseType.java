// Stand-in for the game server's plugin API: the kind of database a world uses.
package net.risingworld.api.database;

public enum DatabaseType {
	SQLite, MySQL
}
