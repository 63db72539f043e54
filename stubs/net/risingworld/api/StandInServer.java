// Stand-in for the game server: loads the plugin that plugin.yml names, then reads one player
// action per typed line until "quit" or the end of input, and disables the plugin.
package net.risingworld.api;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import net.risingworld.api.database.WorldDatabase;
import net.risingworld.api.events.player.PlayerCommandEvent;
import net.risingworld.api.events.player.PlayerConnectEvent;
import net.risingworld.api.events.player.PlayerElementHitEvent;
import net.risingworld.api.events.player.PlayerElementInteractionEvent;
import net.risingworld.api.events.player.PlayerGuiElementClickEvent;
import net.risingworld.api.events.player.PlayerKeyEvent;
import net.risingworld.api.gui.GuiElement;
import net.risingworld.api.gui.GuiLabel;
import net.risingworld.api.utils.ModelInformation;
import net.risingworld.api.utils.Vector3f;
import net.risingworld.api.worldelements.World3DModel;
import net.risingworld.api.worldelements.WorldElement;

public class StandInServer {
	public final Plugin plugin;
	private final Server server = new Server();

	/** Creates the plugin that plugin.yml's "main" names, hands it its folder and world database, and enables it. */
	public StandInServer(File pluginFolder, File worldDatabaseFile) throws Exception {
		plugin = (Plugin) Class.forName(Plugin.description("main")).getDeclaredConstructor().newInstance();
		plugin.path = pluginFolder.getPath();
		plugin.server = server;
		plugin.worldDatabase = new WorldDatabase(worldDatabaseFile);
		plugin.onEnable();
	}

	/** Arguments: the plugin folder, and optionally the world database file (default world.db). */
	public static void main(String[] args) throws Exception {
		StandInServer standIn = new StandInServer(new File(args[0]), new File(args.length > 1 ? args[1] : "world.db"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
			try {
				standIn.handle(line.trim());
			} catch (RuntimeException ex) {
				System.out.println("Can't do \"" + line + "\": " + ex);
			}
		}
		for (Thread thread : standIn.plugin.eventThreads) {
			thread.join();
		}
		standIn.plugin.onDisable();
		System.exit(0);
	}

	public ConsolePlayer player(String name) {
		return (ConsolePlayer) server.find(name);
	}

	/** One typed line: a player's action, as the README lists them. */
	public void handle(String line) {
		String[] words = line.split("\\s+");
		if (words.length >= 3 && words[0].equals("connect")) {
			ConsolePlayer player = new ConsolePlayer(words[1], words[2], words.length > 3 && words[3].equals("admin"));
			server.players.add(player);
			plugin.triggerEvent(new PlayerConnectEvent(player));
			return;
		}
		ConsolePlayer player = player(words[0]);
		if (player == null || words.length < 2) {
			System.out.println("No such player or action: " + line);
			return;
		}
		String rest = line.substring(words[0].length()).trim();
		if (rest.startsWith("/")) {
			plugin.triggerEvent(new PlayerCommandEvent(player, rest));
			return;
		}
		String argument = rest.substring(words[1].length()).trim();
		switch (words[1]) {
			case "click":
				for (GuiElement element : player.getGuiElements()) {
					// Only a GuiLabel can be clicked here, picked by its text, and the first shown
					// match wins; the game instead reports whichever clickable element the player
					// clicks.
					if (element instanceof GuiLabel && ((GuiLabel) element).getText().equals(argument) && element.isClickable()) {
						plugin.triggerEvent(new PlayerGuiElementClickEvent(player, element));
						return;
					}
				}
				System.out.println(player.getName() + " is shown no label \"" + argument + "\"");
				return;
			case "key":
				int key = Integer.parseInt(argument);
				if (player.listeningForKeys && player.keys.contains(key)) {
					// Here press and release are fired straight after each other, whereas the game
					// fires them when the key actually goes down and later comes up.
					plugin.triggerEvent(new PlayerKeyEvent(player, key, true));
					plugin.triggerEvent(new PlayerKeyEvent(player, key, false));
				} else {
					System.out.println("Key " + key + " does not reach the plugin for " + player.getName());
				}
				return;
			case "look":
				player.viewDirection = vector(words);
				return;
			case "move":
				player.position = vector(words);
				return;
			case "interact":
			case "hit":
				for (WorldElement element : player.getWorldElements()) {
					if (element.getID() == Integer.parseInt(argument)) {
						plugin.triggerEvent(words[1].equals("hit") ? new PlayerElementHitEvent(player, element)
								: new PlayerElementInteractionEvent(player, element));
						return;
					}
				}
				System.out.println(player.getName() + " is shown no element " + argument);
				return;
			case "show":
				show(player);
				return;
			default:
				System.out.println("No such action: " + line);
		}
	}

	private static Vector3f vector(String[] words) {
		return new Vector3f(Float.parseFloat(words[2]), Float.parseFloat(words[3]), Float.parseFloat(words[4]));
	}

	private static void show(ConsolePlayer player) {
		System.out.println(player.getName() + " is shown:");
		for (WorldElement element : player.getWorldElements()) {
			String file = "";
			if (element instanceof World3DModel) {
				ModelInformation model = ((World3DModel) element).getModel();
				file = model.getFilename() + "." + model.getExtension();
			}
			System.out.println("  element " + element.getID() + " " + file + " position " + element.getPosition()
					+ " rotation " + element.getRotation() + " scale " + element.getScale());
		}
		for (GuiElement element : player.getGuiElements()) {
			if (element instanceof GuiLabel) {
				System.out.println("  label \"" + ((GuiLabel) element).getText() + "\"");
			}
		}
	}
}
