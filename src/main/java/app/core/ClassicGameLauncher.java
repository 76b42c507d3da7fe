/*
 * Drives the main game mode as a frame callback. onTick rebuilds the whole scene from fresh object
 * managers and stores the camera, stats, island factory, player and chaser in GameState, and
 * onAverageFrameTime then advances the root manager each frame. In tutorial mode the island layer
 * is nested under a TutorialScreen, PlayerIslandListener ends the game, and a DelayedEndAction
 * posts its message. Otherwise the SwooshListener, achievements, island factory, chaser with its
 * HUD and an occasional hint are active. A finish message is posted once per game.
 */
package app.core;

import android.util.Log;
import com.valdatro.slideandfly.GameTrack;
import dk.lantevik.gui.help.HelpEventTracker;
import dk.lantevik.opengl.GlRenderer;

public final class ClassicGameLauncher implements FrameCallback {
	public final GameTrack track;
	/**
	 * Set only by onTick, so onTick must run before onAverageFrameTime.
	 */
	ObjectManager rootManager;
	private boolean finishPosted;
	private IslandFactory islandBuilder;

	public ClassicGameLauncher(GameTrack track) {
		super();
		this.track = track;
	}

	@Override
	public final boolean shouldRenderFrame(boolean paused) {
		return !paused;
	}

	@Override
	public final void onAverageFrameTime(int deltaTime) {
		rootManager.update(deltaTime);
		// Sends one finish message per game: 5 in tutorial mode, otherwise 1 when all achievements
		// are unlocked, or 0.
		if(GameState.stats.isFinished() && !finishPosted) {
			finishPosted = true;
			if(this.track.tutorialMode) {
				// Only this branch and the next read GameState.achievements, which is created only
				// outside tutorial mode.
				HandlerMessage.post(5, new GameEventData(track, GameState.stats), GlRenderer.messageHandler);
			}
			else if(GameState.achievements.saveAndCheckAllUnlocked()) {
				HandlerMessage.post(1, new GameEventData(track, GameState.stats), GlRenderer.messageHandler);
			}
			else{
				HandlerMessage.post(0, new GameEventData(track, GameState.stats), GlRenderer.messageHandler);
			}
		}
	}

	@Override
	public final void onTick() {
		// gameReady stays false until the rebuild below has finished.
		GlRenderer.paused = false;
		GlRenderer.gameReady = false;
		GameState.resetGame();

		Island currentIsland = null;

		// The class pool is created on the first game and reused after that.
		if(GameState.classPool == null) {
			GameState.classPool = new ClassPool(10);
		}
		else{
			GameState.classPool.isEmpty();
		}
		// The root manager also serves as the background layer.
		GameState.backgroundLayer = this.rootManager = new ObjectManager(16, 16, 16, 0);
		GameState.islandLayer = new ObjectManager(64, 32, 32, 8);
		TutorialScreen tutorialScreen = null;
		if(this.track.tutorialMode) {
			tutorialScreen = new TutorialScreen();
			rootManager.addObject(tutorialScreen);
			// In tutorial mode the island layer is updated through the tutorial screen instead of
			// the root manager.
			tutorialScreen.addObject(GameState.islandLayer);
			GameState.listener = new PlayerIslandListener();
			this.rootManager.addObject(new DelayedEndAction(this));
		}
		else {
			this.rootManager.addObject(GameState.islandLayer);
			GameState.listener = new SwooshListener();
			// The listener is updated as a scene object here, so it must also be a GameObject.
			rootManager.addObject((GameObject)GameState.listener);
			// The achievement bank exists only outside tutorial mode, and the finish branch reads it
			// only there.
			GameState.achievements = new TextureBank(true);
		}

		GlRenderer.camera = new PlayerCamera();
		rootManager.addObject(GlRenderer.camera);

		this.rootManager.addObject(GameState.stats= new GameStats(this.track));
		this.rootManager.addObject(GameState.touchBuffer = new TouchGestureProcessor());

		GameState.overlay= new FpsOverlay(false);
		rootManager.addObject(GameState.overlay);
		GameState.pickupCollector = new PickupCollector();
		this.rootManager.addObject(GameState.pickupCollector);
		// The factory is created in both modes but only updated by the root manager outside
		// tutorial mode.
		this.islandBuilder = GameState.islandFactory = new IslandFactory(false);

		if(!this.track.tutorialMode) {
			rootManager.addObject(GameState.islandFactory);
		}
		Log.i("Lantevik", "creatingFirstIsland for this game: "+this);	
		// The first island is built right away, because the player's start point below comes from
		// the factory.
		currentIsland = GameState.islandFactory.generateIsland();
		Log.i("Lantevik", "done - creatingFirstIsland for this game: "+this);			

		GameState.islandLayer.addObject(currentIsland);
		GameState.currentIsland = currentIsland;
		SkyViewport skyView = new SkyViewport();
		this.rootManager.addObject(skyView);
		this.rootManager.addObject(new BackgroundLayer(skyView));
		this.rootManager.addObject(new CloudLayer());

		this.rootManager.addObject(new ParticleSpawner());
		this.rootManager.addObject(GameState.particleLayer = new ParticleLayer(100));

		Rider player = new Rider();
		player.location.set(GameState.islandFactory.getStartPoint());
		player.addObject(new RiderRenderer(false));
		player.addObject(new SlopeForceTask());
		player.addObject(new MomentumApplier());
		player.addObject(new AngleTracker());

		MovementStage movementStage = new MovementStage();
		// The player starts moving along +x at speed 1 before any input.
		player.velocity.setXY(1.0f, 0.0f);
		player.addObject(movementStage);
		if(tutorialScreen != null) {
			tutorialScreen.start(player, GameState.islandFactory.getStartPoint());
		}
		GameState.islandLayer.addObject(player);
		GameState.player = player;
		GameState.keyInput = new DelayedFlagUpdater();
		rootManager.addObject(GameState.keyInput);
		// Created in both modes because MovementStage writes GameState.chaser.idle, but updated
		// only outside tutorial mode.
		GameState.chaser = new ChaseController();
		if(!this.track.tutorialMode) {
			this.rootManager.addObject(GameState.chaser);
			GameState.chaser.addObject(new MumHudTask());
		}
		// Allows the next game to post its own finish message.
		this.finishPosted = false;


		GameState.islandLayer.addObject(new PeriodicTrigger());

		// show the tutorial hint in about a third of the games
		if(!GlRenderer.hintsDisabled && AndroidUtil.random.nextFloat() <= 0.33f && !this.track.tutorialMode) {
			rootManager.addObject(new TutorialHint(2,3));
		}
		MusicPlayer.getInstance().playIntro();	
		GameState.helpTracker = new HelpEventTracker();
		System.gc();
		GlRenderer.gameReady = true;
	}

	@Override
	public final void onReset() {
		// Any pending island build is cancelled before the scene is rebuilt.
		GameState.islandFactory.cancelBuild();
		this.onTick();
	}
}
