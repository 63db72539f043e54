// Stand-in for the game server's plugin API: named only by TestPlacement's signatures.
package net.risingworld.api.objects;

public class Inventory {
}
