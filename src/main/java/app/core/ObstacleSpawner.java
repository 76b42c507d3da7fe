/*
 * Randomly adds extra riders that follow a track. One third of them go on islandA under the main
 * camera, starting at speed 1 to 4 times launchForce. The rest go on islandB under followTarget,
 * starting at 1 to 9 times launchForce, so from 17 up to 153.
 */
package app.core;

import dk.lantevik.opengl.Camera;
import dk.lantevik.opengl.GlRenderer;

public final class ObstacleSpawner extends GameObject {
	private Island islandA;
	private Island islandB;
	Camera followTarget;

	public ObstacleSpawner(Island islandA, Island islandB, Camera followCamera) {
		this.islandA = islandA;
		this.islandB = islandB;
		this.followTarget = followCamera;
	}

	@Override
	public final void update(float delta) {
		// The chance scales with frame time, so a 16 ms frame gives 1.6%.
		if(XorShiftRandom.INSTANCE.nextFloat() < 0.001f * delta) {
			Rider object = null;
			float maxSpeed = 0.0f;
			if(XorShiftRandom.INSTANCE.nextFloat() < 0.33f) {
				object = new Rider(this.islandA);
				object.addObject(new RiderRenderer(true));
				object.addObject(new TrackFollower());
				object.location.setXY(GlRenderer.camera.left - 50, GlRenderer.screen.height/2);
				maxSpeed = 3.0f;
			}
			else {
				object = new Rider(this.islandB);
				object.addObject(new RiderRenderer(this.followTarget, true));
				object.addObject(new TrackFollower());
				object.location.setXY(followTarget.left - 50, (GlRenderer.screen.height/2) - 500); 
				maxSpeed = 8.0f;
			}
			// Adds a random 50 to 299 to the height.
			object.location.y += 50 + XorShiftRandom.INSTANCE.nextInt(250);
			object.velocity.setXY(1+XorShiftRandom.INSTANCE.nextFloat(), 1.0f);
			object.velocity.setLength(GameConstants.launchForce * (1 + XorShiftRandom.INSTANCE.nextFloat()*maxSpeed));
			object.addObject(new SlopeForceTask());
			object.addObject(new AngleTracker());
			object.addObject(new BoostController(object));
			GameState.islandLayer.addObject(object);
		}
	}
}
