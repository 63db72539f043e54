/*
 * Turns the files of the plugin's assets folder into a clickable dialog per player and hands
 * clicks back to the plugin. show fills shownLabels and labelFiles, onGuiClick looks a clicked
 * element up in them to tell a file from the OK, Cancel and Close buttons, and close removes those
 * entries again. The panel and the three button labels are single objects shared by all players,
 * while file labels are made anew on each show.
 */
package de.quareria.userobjectloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.risingworld.api.events.EventMethod;
import net.risingworld.api.events.Listener;
import net.risingworld.api.events.player.PlayerGuiElementClickEvent;
import net.risingworld.api.gui.GuiElement;
import net.risingworld.api.gui.GuiLabel;
import net.risingworld.api.gui.GuiPanel;
import net.risingworld.api.objects.Player;

/**
 * The dialog that lists the files of the assets folder: a click on a file previews it, OK hands the
 * preview to placement, Cancel closes the dialog and drops the preview, Close ends the dialog.
 */
public class MyDlgBox implements Listener {
	private UserObjectLoader plugin;
	/**
	 * One panel and one label per button serve every player, which is why onGuiClick can tell the
	 * buttons apart by identity.
	 */
	private GuiPanel panel = new GuiPanel();
	private GuiLabel okLabel = clickableLabel("OK");
	private GuiLabel cancelLabel = clickableLabel("Cancel");
	private GuiLabel closeLabel = clickableLabel("Close");
	/** The labels shown to each player, and the file behind each file label. */
	private Map<Player, List<GuiLabel>> shownLabels = new HashMap<Player, List<GuiLabel>>();
	private Map<GuiElement, File> labelFiles = new HashMap<GuiElement, File>();

	public MyDlgBox(UserObjectLoader oPlugin) {
		this.plugin = oPlugin;
		plugin.registerEventListener(this);
	}

	public synchronized void show(Player player) {
		// Closing first keeps a repeated show from leaving the previous labels on screen and their
		// files in labelFiles.
		close(player);
		List<GuiLabel> labels = new ArrayList<GuiLabel>();
		labels.add(new GuiLabel("3D Objekt laden"));
		// listFiles gives null when the folder is missing, which leaves only the title and the
		// buttons; every file is listed, so crate.model, crate.obj and crate.png make three file
		// labels.
		File[] files = new File(plugin.getPath() + "/assets").listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				GuiLabel fileLabel = clickableLabel(file.getName());
				labelFiles.put(fileLabel, file);
				labels.add(fileLabel);
			}
		}
		labels.addAll(Arrays.asList(okLabel, cancelLabel, closeLabel));

		player.addGuiElement(panel);
		for (GuiLabel label : labels) {
			player.addGuiElement(label);
		}
		shownLabels.put(player, labels);
		player.setMouseCursorVisible(true);
	}

	public synchronized void close(Player player) {
		List<GuiLabel> labels = shownLabels.remove(player);
		if (labels == null) {
			return;
		}
		for (GuiLabel label : labels) {
			player.removeGuiElement(label);
			labelFiles.remove(label);
		}
		player.removeGuiElement(panel);
		player.setMouseCursorVisible(false);
	}

	public synchronized void destroy() {
		// A copy, because close removes each player from shownLabels while the loop runs.
		for (Player player : new ArrayList<Player>(shownLabels.keySet())) {
			close(player);
		}
		plugin.unregisterEventListener(this);
	}

	@EventMethod
	public void onGuiClick(PlayerGuiElementClickEvent event) {
		Player player = event.getPlayer();
		GuiElement element = event.getGuiElement();
		List<GuiLabel> labels = shownLabels.get(player);
		// Drops clicks on elements this dialog didn't show and clicks from players with no dialog
		// open.
		if (labels == null || !labels.contains(element)) {
			return;
		}
		if (element == okLabel) {
			// The dialog stays open after OK.
			plugin.onDialogBoxOK();
		} else if (element == cancelLabel) {
			close(player);
			plugin.onDialogBoxCancel();
		} else if (element == closeLabel) {
			// Ends the dialog for every player, not only the one who clicked, and stops this
			// instance from receiving clicks.
			destroy();
			plugin.onDialogBoxClose();
		} else {
			plugin.PreviewModel(labelFiles.get(element), player);
		}
	}

	private static GuiLabel clickableLabel(String text) {
		GuiLabel label = new GuiLabel(text);
		label.setClickable(true);
		return label;
	}
}
