/*
 * Drives a second game mode in which a scrolling rider crosses two islands and no island listener
 * reacts. Each island is seen through its own camera, the main PlayerCamera and a FollowCamera.
 * The first onTick generates both islands and caches them, with their tile strips and start point,
 * in GameState. Later ticks reuse that cache by reattaching the strips and reapplying the texture.
 * ObstacleSpawner adds extra riders to both islands, and one finish message is posted per game.
 */
package app.core;

import com.valdatro.slideandfly.GameTrack;
import dk.lantevik.opengl.Camera;
import dk.lantevik.opengl.GlRenderer;
import dk.lantevik.opengl.Texture;

public final class GameLauncher implements FrameCallback {
    public final GameTrack track;
    ObjectManager rootManager;
    private boolean finishPosted;

    public GameLauncher(GameTrack track) {
        super();
        this.track = track;
    }

    @Override
    public final boolean shouldRenderFrame(boolean paused) {
        // Renders the frame unless paused.
        return !paused;
    }

    @Override
    public final void onAverageFrameTime(int deltaTime) {
        // Advances the whole scene before the finish state is checked.
        rootManager.update(deltaTime);
        // The finishPosted flag makes the finish message go out once per game, even though
        // isFinished stays true.
        if(GameState.stats.isFinished() && !finishPosted) {
            finishPosted = true;
			HandlerMessage.post(3, new GameEventData(this.track, GameState.stats), GlRenderer.messageHandler);
        }
    }

    @Override
    public final void onTick() {
        GlRenderer.paused = false;
        GameState.resetGame();
        if(GameState.classPool == null) {
            GameState.classPool = new ClassPool(10);
        }
        else{
            GameState.classPool.isEmpty();
        }
        GameState.backgroundLayer = this.rootManager = new ObjectManager(16, 16, 16, 0);
        GameState.islandLayer = new ObjectManager(64, 32, 32, 8);
        this.rootManager.addObject(GameState.islandLayer);

        Camera followCamera = null;
        // With a cache present, the cameras come from the cached strips' views, so each camera
        // stays paired with its strip.
        if(GameState.cachedIslandA == null) {
            GlRenderer.camera = new PlayerCamera();
            followCamera = new FollowCamera();
        }
        else {
            GlRenderer.camera = GameState.cachedStripA.getView();
            followCamera = GameState.cachedStripB.getView();
        }

        this.rootManager.addObject(GlRenderer.camera);
        this.rootManager.addObject(followCamera);
        GameState.listener = new NullIslandListener();

        this.rootManager.addObject(GameState.stats= new GameStats(this.track));
        this.rootManager.addObject(GameState.touchBuffer= new TouchGestureProcessor());

        GameState.pickupCollector= new PickupCollector();
        this.rootManager.addObject(GameState.pickupCollector);

        Island currentIsland = null;
        Island nextIsland = null;
        Vector2 startPoint = null;

        // Rebuilds when there is no cache or when the texture fails to load.
        if(GameState.cachedIslandA == null || IslandFactory.loadTexture() == null) {
            GameState.islandFactory = null;
            IslandFactory creator = new IslandFactory(true);
            currentIsland = creator.generateIsland();
            GameState.currentIsland = currentIsland;
            // The second island is built for the follow camera, not the main one.
            nextIsland = creator.createIslandFor(followCamera);
            GameState.cachedIslandA = currentIsland;
            GameState.cachedStripA = (TileStrip)currentIsland.findObject(TileStrip.class);
            GameState.cachedIslandB = nextIsland;
            GameState.cachedStripB = (TileStrip)nextIsland.findObject(TileStrip.class);
            startPoint = creator.getStartPoint();
            GameState.cachedStartPoint = startPoint;
            // startPoint refers to the same vector, so this 70-unit shift also applies to the
            // rider's start here and on every reuse.
            GameState.cachedStartPoint.x+=70f;
        }
        else {
            currentIsland = GameState.cachedIslandA;
            nextIsland = GameState.cachedIslandB;
            startPoint = GameState.cachedStartPoint;

            // On reuse each cached strip is added back to its island and given the texture just
            // loaded.
            currentIsland.addObject(GameState.cachedStripA);
            nextIsland.addObject(GameState.cachedStripB);
            Texture texture = IslandFactory.loadTexture();

            GameState.cachedStripB.setTexture(texture);
            GameState.cachedStripA.setTexture(texture);
            // Each strip receives the loaded texture, and its smoothed strip the background colour
            // held in GameState.backgroundColor.
            GameState.cachedStripB.setColor(GameState.backgroundColor);
            GameState.cachedStripA.setColor(GameState.backgroundColor);
        }
        GameState.islandLayer.addObject(currentIsland);
        GameState.islandLayer.addObject(nextIsland);
        SkyViewport viewport = new SkyViewport();
        this.rootManager.addObject(viewport);
        this.rootManager.addObject(new BackgroundLayer(viewport));
        this.rootManager.addObject(new CloudLayer());
        // Given 0 here, where the classic mode passes 100.
        this.rootManager.addObject(GameState.particleLayer = new ParticleLayer(0));
        this.rootManager.addObject(new OffscreenRemover());

        Rider riderObject = new Rider();
        ScrollTask scrollTask = new ScrollTask(riderObject, startPoint);
        riderObject.addObject(scrollTask);
        riderObject.addObject(new SlopeForceTask());
        riderObject.addObject(new AngleTracker());
        scrollTask.initialize();

        GameState.islandLayer.addObject(riderObject);
        GameState.player = riderObject;
        // The spawner needs both islands and the follow camera to place riders on the second
        // island.
        this.rootManager.addObject(new ObstacleSpawner(currentIsland, nextIsland, followCamera));
        this.finishPosted = false;
    }

    @Override
    public final void onReset() {
        // Rebuilds through onTick; with a cache in GameState this reuses the islands.
        this.onTick();
    }
}
