// Stand-in for the game server's plugin API: an element that players can be shown in the world.
package net.risingworld.api.worldelements;

import java.util.concurrent.atomic.AtomicInteger;

import net.risingworld.api.utils.Quaternion;
import net.risingworld.api.utils.Vector3f;

public abstract class WorldElement {
	private static final AtomicInteger lastID = new AtomicInteger();

	private final int id = lastID.incrementAndGet();
	private Vector3f position = new Vector3f();
	private Quaternion rotation = new Quaternion(0, 0, 0, 1);
	private float scale = 1f;
	private volatile boolean destroyed = false;

	public int getID() {
		return id;
	}

	public synchronized Vector3f getPosition() {
		return new Vector3f(position);
	}

	public synchronized void setPosition(float x, float y, float z) {
		position = new Vector3f(x, y, z);
	}

	/** The element is put at the target at once. */
	public void moveTo(Vector3f target, float speed) {
		setPosition(target.x, target.y, target.z);
	}

	public synchronized Quaternion getRotation() {
		return new Quaternion(rotation.x, rotation.y, rotation.z, rotation.w);
	}

	public synchronized void setRotation(Quaternion rotation) {
		this.rotation = new Quaternion(rotation.x, rotation.y, rotation.z, rotation.w);
	}

	/** Angles in radians. */
	public void setRotation(float x, float y, float z) {
		setRotation(Quaternion.fromAngles(x, y, z));
	}

	public synchronized float getScale() {
		return scale;
	}

	public synchronized void setScale(float scale) {
		this.scale = scale;
	}

	public void refresh() {
	}

	/** No player is shown a destroyed element. */
	public void destroy() {
		destroyed = true;
	}

	public boolean isDestroyed() {
		return destroyed;
	}
}
