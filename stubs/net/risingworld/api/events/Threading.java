// Stand-in for the game server's plugin API: whether an @EventMethod runs on the dispatching thread or on a new one.
package net.risingworld.api.events;

public enum Threading {
	Sync, Threaded
}
