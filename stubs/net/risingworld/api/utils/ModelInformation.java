// Stand-in for the game server's plugin API: a 3D model file (.obj).
package net.risingworld.api.utils;

public class ModelInformation extends FileInformation {
	public ModelInformation(String path) {
		super(path);
	}
}
