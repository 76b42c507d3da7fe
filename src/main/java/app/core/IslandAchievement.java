package app.core;

public final class IslandAchievement extends Achievement {
	
	private int islandCount = 1;
	private int speedEggCount = 0;

	private int targetIslands;

	public IslandAchievement(int resName, String imageName, int targetIslands) {
		super(imageName, resName);		
		this.targetIslands = targetIslands;
	}

	@Override
	final boolean checkCondition(GameEvent event){
		if (event.equals(GameEvent.TookSpeedEgg)){ speedEggCount++; }
		if (event.equals(GameEvent.NewIsland)){
			islandCount++;
			if (islandCount == targetIslands && speedEggCount == 1){
				return true;
			}
		}
		return false;
	}
	
}
