package app.core;

import com.valdatro.slideandfly.GameTrack;
import dk.lantevik.opengl.Camera;
import dk.lantevik.opengl.GlRenderer;
import dk.lantevik.opengl.Texture;

/**
 * Frame callback that builds a game scene reusing the islands cached in GameState once they exist.
 */
public final class GameLauncher implements FrameCallback {
    public final GameTrack activity;
    ObjectManager renderBuffer;
    private boolean started;

    public GameLauncher(GameTrack activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean shouldRenderFrame(boolean paused) {
        // Renders the frame unless paused.
        return !paused;
    }

    @Override
    public final void onAverageFrameTime(int deltaTime) {
        renderBuffer.update(deltaTime);
        // The started flag makes the finish message go out once per game, even though isFinished
        // stays true.
        if(GameState.stats.isFinished() && !started) {
            started = true;
			HandlerMessage.post(3, new GameEventData(this.activity, GameState.stats), GlRenderer.messageHandler);
        }
    }

    @Override
    public final void onTick() {
        GlRenderer.paused = false;
        GameState.resetGame();
        if(GameState.particleSystem == null) {
            // The pool is created once and kept across games.
            GameState.particleSystem = new ClassPool(10);
        }
        else{
            GameState.particleSystem.isEmpty();
        }
        // The background layer is the root manager; every other object, including the island
        // layer, is added under it.
        GameState.backgroundLayer = this.renderBuffer = new ObjectManager(16, 16, 16, 0);
        GameState.islandLayer = new ObjectManager(64, 32, 32, 8);
        this.renderBuffer.addObject(GameState.islandLayer);

        Camera followCamera = null;
        // The first run creates fresh cameras; later runs reinitialize the cached strips and use
        // them as the cameras.
        if(GameState.cachedIslandA == null) {
            GlRenderer.camera = new PlayerCamera();
            followCamera = new FollowCamera();
        }
        else {
            GlRenderer.camera = GameState.cachedTextA.getView();
            followCamera = GameState.cachedTextB.getView();
        }

        this.renderBuffer.addObject(GlRenderer.camera);
        this.renderBuffer.addObject(followCamera);
        GameState.listener = new NullIslandListener();

        this.renderBuffer.addObject(GameState.stats= new GameStats(this.activity));
        this.renderBuffer.addObject(GameState.renderer= new TouchGestureProcessor());

        GameState.pauseState= new PickupCollector();
        this.renderBuffer.addObject(GameState.pauseState);

        Island currentIsland = null;
        Island nextIsland = null;
        Vector2 startPoint2 = null;

        // Islands are rebuilt on the first run or when no texture loads; otherwise the cached pair
        // is reused.
        if(GameState.cachedIslandA == null || IslandFactory.loadTexture() == null) {
            GameState.input = null;
            IslandFactory creator = new IslandFactory(true);
            currentIsland = creator.generateIsland();
            GameState.currentIsland = currentIsland;
            nextIsland = creator.createIslandFor(followCamera);
            GameState.cachedIslandA = currentIsland;
            GameState.cachedTextA = (TileStrip)currentIsland.findObject(TileStrip.class);
            GameState.cachedIslandB = nextIsland;
            GameState.cachedTextB = (TileStrip)nextIsland.findObject(TileStrip.class);
            startPoint2 = creator.getStartPoint();
            GameState.cachedSky = startPoint2;
            // The start point is stored in the cache itself, so the 70-unit shift applies once,
            // when it is generated.
            GameState.cachedSky.x+=70f;
        }
        else {
            currentIsland = GameState.cachedIslandA;
            nextIsland = GameState.cachedIslandB;
            startPoint2 = GameState.cachedSky;

            // Cached strips go back onto their islands each run because the previous scene's
            // managers were dropped.
            currentIsland.addObject(GameState.cachedTextA);
            nextIsland.addObject(GameState.cachedTextB);
            Texture texture = IslandFactory.loadTexture();

            GameState.cachedTextB.setTexture(texture);
            GameState.cachedTextA.setTexture(texture);
            // Each strip receives the loaded texture, and its smoothed strip the background colour
            // held in GameState.frameTick.
            GameState.cachedTextB.setScrollSpeed(GameState.frameTick);
            GameState.cachedTextA.setScrollSpeed(GameState.frameTick);
        }
        GameState.islandLayer.addObject(currentIsland);
        GameState.islandLayer.addObject(nextIsland);
        SkyViewport viewport = new SkyViewport();
        this.renderBuffer.addObject(viewport);
        this.renderBuffer.addObject(new BackgroundLayer(viewport));
        this.renderBuffer.addObject(new CloudLayer());
        this.renderBuffer.addObject(GameState.particleLayer = new ParticleLayer(0));
        this.renderBuffer.addObject(new OffscreenRemover());

        Rider riderObject = new Rider();
        // The scroll task takes the start point, and initialize runs only after all components are
        // attached.
        ScrollTask scrollTask = new ScrollTask(riderObject, startPoint2);
        riderObject.addObject(scrollTask);
        riderObject.addObject(new SlopeForceTask());
        riderObject.addObject(new AngleTracker());
        scrollTask.initialize();

        GameState.islandLayer.addObject(riderObject);
        GameState.player = riderObject;
        this.renderBuffer.addObject(new ObstacleSpawner(currentIsland, nextIsland, followCamera));
        // Cleared last so the new game can post its finish message.
        this.started = false;
    }

    @Override
    public final void onReset() {
        // A reset rebuilds the whole scene.
        this.onTick();
    }
}
