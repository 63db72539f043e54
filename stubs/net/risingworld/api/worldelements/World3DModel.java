// Stand-in for the game server's plugin API: a 3D model with a texture, placed in the world.
package net.risingworld.api.worldelements;

import net.risingworld.api.utils.CollisionShape;
import net.risingworld.api.utils.Crosshair;
import net.risingworld.api.utils.ImageInformation;
import net.risingworld.api.utils.ModelInformation;

public class World3DModel extends WorldElement {
	private final ModelInformation model;
	private final ImageInformation texture;
	private volatile boolean interactable = false;
	private volatile Crosshair crosshair = null;
	private boolean hittable = false;
	private boolean lighting = false;
	private CollisionShape collisionShape = null;

	public World3DModel(ModelInformation model, ImageInformation texture) {
		this.model = model;
		this.texture = texture;
	}

	public ModelInformation getModel() {
		return model;
	}

	public ImageInformation getTexture() {
		return texture;
	}

	public boolean isInteractable() {
		return interactable;
	}

	public void setInteractable(boolean interactable) {
		this.interactable = interactable;
	}

	public Crosshair getInteractionCrosshair() {
		return crosshair;
	}

	public void setInteractionCrosshair(Crosshair crosshair) {
		this.crosshair = crosshair;
	}

	/**
	 * In this stub the hittable, lighting and collision-shape setters only store their values,
	 * which nothing reads back, whereas the game server applies them to the element that players
	 * see.
	 */
	public void setHittable(boolean hittable) {
		this.hittable = hittable;
	}

	public void setLightingEnabled(boolean lighting) {
		this.lighting = lighting;
	}

	public void setCollisionShape(CollisionShape collisionShape) {
		this.collisionShape = collisionShape;
	}
}
