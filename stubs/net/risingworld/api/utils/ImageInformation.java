// Stand-in for the game server's plugin API: a texture image file.
package net.risingworld.api.utils;

public class ImageInformation extends FileInformation {
	public ImageInformation(String path) {
		super(path);
	}
}
