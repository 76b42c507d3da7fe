package app.core;

import android.util.Log;
import com.valdatro.slideandfly.GameTrack;
import dk.lantevik.gui.help.HelpEventTracker;
import dk.lantevik.opengl.GlRenderer;

/**
 * Frame callback that builds a fresh classic or tutorial game on every tick.
 */
public final class ClassicGameLauncher implements FrameCallback {
	public final GameTrack activity;
	ObjectManager renderBuffer;
	private boolean started;
	private IslandFactory islandBuilder;

	public ClassicGameLauncher(GameTrack activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean shouldRenderFrame(boolean paused) {
		return !paused;
	}

	@Override
	public final void onAverageFrameTime(int deltaTime) {
		renderBuffer.update(deltaTime);
		// Sends one finish message per game: 5 in tutorial mode, otherwise 1 or 0 depending on
		// loadAll.
		if(GameState.stats.isFinished() && !started) {
			started = true;
			if(this.activity.tutorialMode) {
				HandlerMessage.post(5, new GameEventData(activity, GameState.stats), GlRenderer.messageHandler);
			}
			else if(GameState.sounds.loadAll()) {
				HandlerMessage.post(1, new GameEventData(activity, GameState.stats), GlRenderer.messageHandler);
			}
			else{
				HandlerMessage.post(0, new GameEventData(activity, GameState.stats), GlRenderer.messageHandler);
			}
		}
	}

	@Override
	public final void onTick() {
		GlRenderer.paused = false;
		// Held false while the scene is rebuilt and set true only as the last step.
		GlRenderer.gameReady = false;
		GameState.resetGame();

		Island currentIsland = null;

		if(GameState.particleSystem == null) {
			GameState.particleSystem = new ClassPool(10);
		}
		else{
			GameState.particleSystem.isEmpty();
		}
		GameState.backgroundLayer = this.renderBuffer = new ObjectManager(16, 16, 16, 0);
		GameState.islandLayer = new ObjectManager(64, 32, 32, 8);
		TutorialScreen tutorialScreen = null;
		if(this.activity.tutorialMode) {
			tutorialScreen = new TutorialScreen();
			renderBuffer.addObject(tutorialScreen);
			// In tutorial mode the island layer is attached through the tutorial screen, not added
			// to the root directly.
			tutorialScreen.addObject(GameState.islandLayer);
			GameState.listener = new PlayerIslandListener();
			this.renderBuffer.addObject(new DelayedEndAction(this));
		}
		else {
			this.renderBuffer.addObject(GameState.islandLayer);
			GameState.listener = new SwooshListener();
			renderBuffer.addObject((GameObject)GameState.listener);
			// The sound bank exists only outside tutorial mode, and the finish branch reads it
			// only there.
			GameState.sounds = new TextureBank(true);
		}

		GlRenderer.camera = new PlayerCamera();
		renderBuffer.addObject(GlRenderer.camera);

		this.renderBuffer.addObject(GameState.stats= new GameStats(this.activity));
		this.renderBuffer.addObject(GameState.renderer = new TouchGestureProcessor());

		GameState.overlay= new FpsOverlay(false);
		renderBuffer.addObject(GameState.overlay);
		GameState.pauseState = new PickupCollector();
		this.renderBuffer.addObject(GameState.pauseState);
		// In tutorial mode the factory is never added to a manager, so it is not updated.
		this.islandBuilder = GameState.input = new IslandFactory(false);

		if(!this.activity.tutorialMode) {
			renderBuffer.addObject(GameState.input);
		}
		Log.i("Lantevik", "creatingFirstIsland for this game: "+this);	
		currentIsland = GameState.input.generateIsland();
		Log.i("Lantevik", "done - creatingFirstIsland for this game: "+this);			

		GameState.islandLayer.addObject(currentIsland);
		GameState.currentIsland = currentIsland;
		SkyViewport skyView = new SkyViewport();
		this.renderBuffer.addObject(skyView);
		this.renderBuffer.addObject(new BackgroundLayer(skyView));
		this.renderBuffer.addObject(new CloudLayer());

		this.renderBuffer.addObject(new ParticleSpawner());
		this.renderBuffer.addObject(GameState.particleLayer = new ParticleLayer(100));

		Rider player = new Rider();
		// Set before the components are attached and before the tutorial start reads the same
		// point.
		player.location.set(GameState.input.getStartPoint());
		player.addObject(new RiderRenderer(false));
		player.addObject(new SlopeForceTask());
		player.addObject(new MomentumApplier());
		player.addObject(new AngleTracker());

		MovementStage movementStage = new MovementStage();
		// Starts moving right at unit speed until the movement stage hands over.
		player.velocity.setXY(1.0f, 0.0f);
		player.addObject(movementStage);
		if(tutorialScreen != null) {
			tutorialScreen.start(player, GameState.input.getStartPoint());
		}
		GameState.islandLayer.addObject(player);
		GameState.player = player;
		GameState.soundPlayer = new DelayedFlagUpdater();
		renderBuffer.addObject(GameState.soundPlayer);
		// Always created, because MovementStage writes its idle flag; it is only updated outside
		// tutorial mode.
		GameState.touchInput = new ChaseController();
		if(!this.activity.tutorialMode) {
			this.renderBuffer.addObject(GameState.touchInput);
			GameState.touchInput.addObject(new MumHudTask());
		}
		this.started = false;


		GameState.islandLayer.addObject(new PeriodicTrigger());

		// show the tutorial hint in about a third of the games
		if(!GlRenderer.hintsDisabled && AndroidUtil.random.nextFloat() <= 0.33f && !this.activity.tutorialMode) {
			renderBuffer.addObject(new TutorialHint(2,3));
		}
		MusicPlayer.getInstance().playIntro();	
		GameState.helpOverlay = new HelpEventTracker();
		// The old scene is unreferenced by now, so collection runs before the game is marked
		// ready.
		System.gc();
		GlRenderer.gameReady = true;
	}

	@Override
	public final void onReset() {
		// Pending island building is cancelled before onTick replaces the factory.
		GameState.input.cancelBuild();
		this.onTick();
	}
}
