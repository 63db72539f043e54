package de.quareria.userobjectloader.events;

import net.risingworld.api.events.Event;
import net.risingworld.api.objects.Player;
import net.risingworld.api.worldelements.World3DModel;

/**
 * Triggered when a player has put a model down for good, so it can be saved.
 */
public class ModelPutDownEvent extends Event {
	private World3DModel model;
	private Player player;

	public ModelPutDownEvent(World3DModel model, Player player) {
		this.model = model;
		this.player = player;
	}

	/**
	 * Needs a non-null model that carries model information.
	 */
	public String getMessage() {
		return "Model " + model.getModel().getFilename() + " put down";
	}

	public Player getPlayer() {
		return player;
	}

	public World3DModel getModel() {
		return model;
	}
}
