// Stand-in for the game server's plugin API: an asset file, read when created.
package net.risingworld.api.utils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class FileInformation {
	private final String name;

	/** Throws UncheckedIOException where the file can't be read. */
	public FileInformation(String path) {
		try {
			Files.readAllBytes(Path.of(path));
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
		name = Path.of(path).getFileName().toString();
	}

	/** The file's name without its extension. */
	public String getFilename() {
		int dot = name.lastIndexOf('.');
		return dot < 0 ? name : name.substring(0, dot);
	}

	public String getExtension() {
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}
}
