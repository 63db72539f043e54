// Stand-in for the game server's plugin API: base of every event that Plugin.triggerEvent dispatches.
package net.risingworld.api.events;

public class Event {
}
