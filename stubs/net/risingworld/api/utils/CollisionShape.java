// Stand-in for the game server's plugin API: a world element's collision shape (no physics here).
package net.risingworld.api.utils;

public class CollisionShape {
	public static CollisionShape createHullCollisionShape() {
		return new CollisionShape();
	}
}
