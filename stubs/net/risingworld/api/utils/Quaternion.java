// Stand-in for the game server's plugin API: a rotation as a quaternion.
package net.risingworld.api.utils;

public class Quaternion {
	public float x;
	public float y;
	public float z;
	public float w;

	public Quaternion(float x, float y, float z, float w) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}

	/** The rotation about x, then y, then z, by these angles in radians. */
	public static Quaternion fromAngles(float angleX, float angleY, float angleZ) {
		double cx = Math.cos(angleX / 2), sx = Math.sin(angleX / 2);
		double cy = Math.cos(angleY / 2), sy = Math.sin(angleY / 2);
		double cz = Math.cos(angleZ / 2), sz = Math.sin(angleZ / 2);
		return new Quaternion((float) (sx * cy * cz - cx * sy * sz), (float) (cx * sy * cz + sx * cy * sz),
				(float) (cx * cy * sz - sx * sy * cz), (float) (cx * cy * cz + sx * sy * sz));
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getZ() {
		return z;
	}

	public float getW() {
		return w;
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ", " + z + ", " + w + ")";
	}
}
