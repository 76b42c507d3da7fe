package dk.lantevik.opengl;

import app.core.AppGlobals;
import app.core.FpsCounter;
import app.core.GameHandler;
import app.core.ObjectPool;

import dk.lantevik.views.GameActivity;

/**
 * The engine's shared state: the activity and message handler, the virtual screen, the sprite
 * queue, the main camera, the texture libraries and mesh batches, the HUD labels and the sprite
 * pools. AbstractRenderer fills it through setup; the launchers set the camera.
 */
public final class GlRenderer {

    /** The virtual screen: width and height are the ortho size, the scales real over virtual. */
    public static final class Screen {
        /**
         * width and height are the virtual size; right starts equal to width.
         */
        public int width, height;
        public float right, widthScale, heightScale;
    }

    /** A clear colour for the sprite queue; none unless set. */
    public static final class Rgb {
        public float red, green, blue;
    }

    /** The pooled sprites that game objects draw with; each goes back to its pool after its frame. */
    public static final class Pools {
        public final ObjectPool sprites = new ObjectPool(SpriteDrawable.class, 64);
        public final ObjectPool meshes = new ObjectPool(MeshDrawable.class, 16);
        public final ObjectPool numbers = new ObjectPool(TextRun.class, 16);
    }

    public static GameActivity activity;
    public static GameHandler messageHandler;
    public static final Screen screen = new Screen();
    public static Pools pools;
    public static Camera camera;

    public static RenderParams renderParams;
    public static FpsCounter frameCounter;
    public static GlState glState;
    public static SpriteBatch spriteBatch;
    /** batchA keeps the cached menu strips; batchB holds the current game's island meshes. */
    public static RenderBatch batchA, batchB, batchC;
    /** textureLibrary holds labels and sprites; hudTextures holds the current island texture. */
    public static TextureLibrary textureLibrary, spriteTextures, hudTextures;
    public static HudLabels hudLabels;
    public static NumberLabel numberLabel;

    public static boolean hintsDisabled;
    public static boolean suppressAds;
    public static boolean clearEachFrame;
    public static Rgb clearColor;
    /** Written by the launchers when a scene starts and when it is ready. */
    public static boolean paused, gameReady;

    /**
     * Volatile because these are written and read on different threads without a lock.
     */
    private static volatile boolean lowMemory, releaseRequested;

    private GlRenderer() {
    }

    /**
     * w and h are the real surface size, fw and fh the virtual size.
     */
    public static void setup(GameActivity activity, GameHandler game, int w, int h, int fw, int fh) {
        GlRenderer.activity = activity;
        messageHandler = game;
        screen.width = fw;
        screen.height = fh;
        screen.right = fw;
        // Real over virtual, so w = 960 and fw = 480 gives 2.0.
        screen.widthScale = (float) w / fw;
        screen.heightScale = (float) h / fh;
        // Each setup makes fresh pools.
        pools = new Pools();
        // The full version shows no ads, so neither the banner timer nor the banner runs.
        hintsDisabled = AppGlobals.fullVersion;
        suppressAds = AppGlobals.fullVersion;
    }

    public static boolean isLowMemory() {
        return lowMemory;
    }

    public static void setLowMemory(boolean low) {
        lowMemory = low;
    }

    /**
     * GL names can only be freed on the GL thread: this asks the renderer to release the sprite
     * and HUD textures at the next scene change.
     */
    public static void releaseTextures(boolean release) {
        releaseRequested = release;
    }

    /** Whether a release was asked for since the last call. */
    public static boolean takeReleaseRequest() {
        boolean requested = releaseRequested;
        // Clearing the flag means each request is acted on once.
        releaseRequested = false;
        return requested;
    }
}
