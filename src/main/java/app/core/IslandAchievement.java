/*
 * Reports success on the NewIsland event that makes the island counter, which starts at 1, equal
 * to targetIslands, but only if exactly one speed egg has been taken. Counts persist on the object
 * across calls.
 */
package app.core;

public final class IslandAchievement extends Achievement {
	
	private int islandCount = 1;
	private int speedEggCount = 0;

	private int targetIslands;

	public IslandAchievement(int index, String name, int targetIslands) {
		super(name, index);		
		this.targetIslands = targetIslands;
	}

	@Override
	final boolean checkCondition(GameSound event){
		if (event.equals(GameSound.TookSpeedEgg)){ speedEggCount++; }
		if (event.equals(GameSound.NewIsland)){
			islandCount++;
			if (islandCount == targetIslands && speedEggCount == 1){
				return true;
			}
		}
		return false;
	}
	
}
