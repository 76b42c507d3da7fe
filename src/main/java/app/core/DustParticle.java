/*
 * Drifting leaf particle. spawn places it with a random size, speed, heading, colour and rotation.
 * update may re-roll a small random wander vector, adds it to the momentum under a condition, and
 * keeps a minimum speed before the base class moves and draws it. lifeLeft starts at
 * Integer.MAX_VALUE, so the leaf leaves the layer once it passes the camera's left edge.
 */
package app.core;

public class DustParticle extends Particle {

    private Vector2 randomMotion = new Vector2();
    
    public DustParticle() {

        sprite = TextureRegistry.getTexture(TextureId.dust);
        
        
    }
    
    public final void spawn(float minX, float minY) {
        
        location.setXY(minX, minY);
        scale = XorShiftRandom.INSTANCE.nextFloatInRange(0.55f, 1.0f);
        // lifeTotal is passed to the sprite batch when drawn: leaves below scale 0.82 get 90 and
        // larger ones get 115.
        lifeTotal = scale < 0.82f ? 90 : 115;
        
        
        // Speed scales with size, so smaller leaves move slower.
        float speed = XorShiftRandom.INSTANCE.nextFloatInRange(0.2f, 1.5f) * scale;
        // Every angle between about 1.96 and 3.93 radians has a negative cosine, so the leaf
        // starts with a leftward x momentum.
        float angle = XorShiftRandom.INSTANCE.nextFloatInRange(1.9634955F, 3.9269907F);
        momentum.setPolar(angle, speed);
        
        randomizeMotion();
        sprite = TextureRegistry.getTexture(TextureId.leaf);
        lifeLeft = Integer.MAX_VALUE;
        colorIndex = GameState.currentIsland.palette.randomColor();
        
        rotation = XorShiftRandom.INSTANCE.nextFloatInRange(0, (float)(2.0 * Math.PI));
            
    }
    
    private void randomizeMotion() {
        
        randomMotion.setPolar((float) (XorShiftRandom.INSTANCE.nextFloat() * Math.PI * 2.0), XorShiftRandom.INSTANCE.nextFloat() * 0.00045000002F);
        
    }
    
    
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("DustParticle.location: ");
		sb.append(location);
		sb.append(" momentum:");
		sb.append(momentum);
		sb.append(" TimeTolive: ");
		sb.append(lifeLeft);
		return sb.toString();
	}
    
    @Override
    public final void update(float delta) {
        
        // The chance of re-rolling the wander grows with the frame delta.
        if(XorShiftRandom.INSTANCE.nextFloat() < 0.0009F * delta) {
            randomizeMotion();
        }
        
        
        // The wander step is applied only when it leaves the x momentum positive; otherwise the
        // momentum is left unchanged.
        if(momentum.x + randomMotion.x * delta  > 0) {
            momentum.addScaledVector(delta, randomMotion);
        }
                
        // Keeps the momentum at length 0.2 or more, so a leaf never stalls.
        if(momentum.length() < 0.2f) {
            momentum.setLength(0.2f);
        }
         
        super.update(delta);

        // Rotate
        rotation += (0.01f * delta) * momentum.length();
        
    }
}
