/*
 * Trail particles launched from the player. emitFire takes a pooled particle and aims it along the
 * player's velocity, lengthened by 70, scaled by the gravity constant and turned by a small random
 * angle. It places the particle at the player's location, but only when the layer has room. update
 * slows the momentum by a quadratic drag, then fades and grows the particle over a fixed life of
 * 1000 before the base class moves and draws it.
 */
package app.core;

public class FireParticle extends Particle {
    
    private static Vector2 tmpVector = new Vector2();
    private int initialLife;

    public FireParticle() {
        sprite = TextureRegistry.getTexture(TextureId.fire);
    }
         
    public static void emitFire() {
        
        if(GameState.particleLayer.hasCapacity()) {

            // Spawn a new particle
            FireParticle p = (FireParticle)GameState.classPool.obtain(FireParticle.class);
            
            Rider player = GameState.player; 
            int lifeTime = 1000;
            
            tmpVector.set(player.velocity);
            tmpVector.setLength(tmpVector.length() + 70.0F);
            tmpVector.scale(GameConstants.gravity);
            // The turn falls between 0.05 and 0.25 radians.
            tmpVector.rotate(0.25f - (0.2f * XorShiftRandom.INSTANCE.nextFloat()));
            
            p.location.setXY(player.location.x, player.location.y);
            p.momentum.setXY(tmpVector.x, tmpVector.y);
            p.initialLife = lifeTime;
            p.lifeLeft = lifeTime;
            // -1 leaves the colour unset, so Particle.update skips setColorIndex.
            p.colorIndex = -1; 
            p.lifeTotal = 110;
            p.rotation = (float)(XorShiftRandom.INSTANCE.nextFloat() * Math.PI);
            
            GameState.particleLayer.addObject(p);
            
        }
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
        
        // Drag is 0.08 times the speed squared and is applied every update, whatever the delta; a
        // speed of 2 loses 0.32.
        float airResistanceForce = 0.08F * momentum.lengthSquared(); 
        float newLength = momentum.length() - airResistanceForce;
        momentum.setLength(newLength);
        
        rotation += 0.0005F * delta;
        
        // Over its life alpha goes from 0.5 to 0 and scale from 0.15 to 4.15; at half life they
        // are 0.25 and 2.15.
        float t = (initialLife - lifeLeft) / (float)initialLife;
        alpha = 0.5f - 0.5f*t;
        scale = t*4.0f + 0.15f;
        
        // Update position
        super.update(delta);
        
    }


}
