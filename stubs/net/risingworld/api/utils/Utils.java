// Stand-in for the game server's plugin API: helper functions.
package net.risingworld.api.utils;

public class Utils {
	public static class StringUtils {
		/** True for an integer or decimal number, signed or not. */
		public static boolean isNumeric(String text) {
			return text != null && text.matches("[+-]?(\\d+(\\.\\d*)?|\\.\\d+)");
		}
	}
}
