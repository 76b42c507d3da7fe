/*
 * Names the game's sound effects for pickups, new islands, swooshes, flying and impacts.
 */
package app.core;

public enum GameSound {
	TookSunEgg, 
	TookSpeedEgg, 
	NewIsland, 
	Swoosh, 
	NonSwoosh, 
	SkyFly, 
	Impact, 
}
