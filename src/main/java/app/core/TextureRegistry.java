/*
 * Describes the game's image textures and loads them into the shared GlRenderer texture library.
 * The static block builds tile specs once: one for every TextureId and three frames for each of
 * five dragons. assignTextureNames loads all of these through noisy bitmap sources, labels them,
 * then loads the cloud and background textures. Dragon sets are fetched later, by achievement
 * level or at random, and getTexture fetches one tile by id; both go through TileLoader.
 */
package app.core;

import com.mklife.fly.R;

import dk.lantevik.opengl.TextureFilter;
import dk.lantevik.opengl.GlRenderer;
import dk.lantevik.opengl.Texture;
import dk.lantevik.opengl.TextureLibrary;
import dk.lantevik.opengl.TextureTiling;

/**
 * Registry for game textures.
 */
public final class TextureRegistry {

	/**
	 * Indexed by TextureId ordinal. Every enum constant needs an entry here; otherwise loading
	 * meets a null spec and fails with the index in the message.
	 */
	public static final TileSpec[] textures = new TileSpec[TextureId.values().length];

	/**
	 * Five dragon colours, each listing its frames as base, diving and wing. The row index is the
	 * level passed to createDragonTextures.
	 */
	public static final int[][] dragonFrameIds = new int[][]{
			new int[]{R.raw.dragon_red, R.raw.dragon_red_diving, R.raw.dragon_red_wing,
			},
			new int[]{R.raw.dragon_green, R.raw.dragon_green_diving, R.raw.dragon_green_wing,
			},
			new int[]{R.raw.dragon_blue, R.raw.dragon_blue_diving, R.raw.dragon_blue_wing,
			},
			new int[]{R.raw.dragon_bronze, R.raw.dragon_bronze_diving, R.raw.dragon_bronze_wing,
			},
			new int[]{R.raw.dragon_purple, R.raw.dragon_purple_diving, R.raw.dragon_purple_wing,
			}
	};
	/**
	 * Same shape as dragonFrameIds: five rows of three frames, filled in the static block.
	 */
	public static final TileSpec[][] dragonTextures = new TileSpec[dragonFrameIds.length][3];

	public static final TextureFilter textureQuality = TextureFilter.DEFAULT_NICE;

	static {
		// flower, mushroom, tree, leaf, pumpkin, goldenegg, blueegg and fire use MIPMAP_FAST.
		// dust, pokal, mum, mumWing and mumHud use DEFAULT_NICE.
		textures[TextureId.flower.ordinal()] = new TileSpec(Axis.HEIGHT, TextureFilter.MIPMAP_FAST,
		        new Dimensions[]{new Dimensions(480, R.raw.flower)});
		textures[TextureId.mushroom.ordinal()] = new TileSpec(Axis.HEIGHT, TextureFilter.MIPMAP_FAST, new Dimensions[]{new Dimensions(480, R.raw.mushroom)});
		textures[TextureId.tree.ordinal()] = new TileSpec(Axis.HEIGHT, TextureFilter.MIPMAP_FAST, new Dimensions[]{new Dimensions(480, R.raw.tree)});
		textures[TextureId.leaf.ordinal()] = new TileSpec(Axis.HEIGHT, TextureFilter.MIPMAP_FAST, new Dimensions[]{new Dimensions(480, R.raw.leaf)});
		textures[TextureId.pumpkin.ordinal()] = new TileSpec(Axis.HEIGHT, TextureFilter.MIPMAP_FAST, new Dimensions[]{new Dimensions(480, R.raw.pumpkin)});
		textures[TextureId.goldenegg.ordinal()] = new TileSpec(Axis.HEIGHT, TextureFilter.MIPMAP_FAST, new Dimensions[]{new Dimensions(480, R.raw.diamond)});
		textures[TextureId.blueegg.ordinal()] = new TileSpec(Axis.HEIGHT, TextureFilter.MIPMAP_FAST, new Dimensions[]{new Dimensions(480, R.raw.speedpotion)});
		textures[TextureId.dust.ordinal()] = new TileSpec(Axis.HEIGHT, TextureFilter.DEFAULT_NICE, new Dimensions[]{new Dimensions(480, R.raw.dust)});
		textures[TextureId.fire.ordinal()] = new TileSpec(Axis.HEIGHT, TextureFilter.MIPMAP_FAST, new Dimensions[]{new Dimensions(480, R.raw.fire)});
		// pokal is the only entry loaded from a drawable rather than a raw resource.
		textures[TextureId.pokal.ordinal()] = new TileSpec(Axis.HEIGHT, TextureFilter.DEFAULT_NICE, new Dimensions[]{new Dimensions(480, R.drawable.pokalgold)});
		textures[TextureId.mum.ordinal()] = new TileSpec(Axis.HEIGHT, TextureFilter.DEFAULT_NICE, new Dimensions[]{new Dimensions(480, R.raw.mum)});
		textures[TextureId.mumWing.ordinal()] = new TileSpec(Axis.HEIGHT, TextureFilter.DEFAULT_NICE, new Dimensions[]{new Dimensions(480, R.raw.mum_wing)});
		textures[TextureId.mumHud.ordinal()] = new TileSpec(Axis.HEIGHT, TextureFilter.DEFAULT_NICE, new Dimensions[]{new Dimensions(480, R.raw.hud_mum)});

		for (int i = 0; i < dragonTextures.length; i++) {
			for (int frame = 0; frame < dragonTextures[i].length; frame++) {
				// Dragon frames pass 3 as the filter argument instead of a TextureFilter constant,
				// unlike the entries above.
				dragonTextures[i][frame] = new TileSpec(Axis.HEIGHT, 3, new Dimensions[]{new Dimensions(480, dragonFrameIds[i][frame])});
			}
		}
	}

	/**
	 * Loads every texture and tags it with a debug name.
	 */
	public static void assignTextureNames() {
		// Must run after GlRenderer.textureLibrary is set up, since every load below goes through
		// it.
		TextureLibrary textureManager = GlRenderer.textureLibrary;

		for (int i = 0; i < TextureId.values().length; i++) {
			try {
				TextureId textureId = TextureId.values()[i];
				// A NullPointerException here, for example from a missing spec, is rethrown with
				// the index so the failing entry can be found.
				loadTextureDef(textureManager, textures[textureId.ordinal()]).debugInfo = textureId;
			} catch (NullPointerException e) {
				throw new RuntimeException("Couldnt alloc texture: " + i, e);
			}
		}

		for (int i = 0; i < dragonTextures.length; i++) {
			for (int frame = 0; frame < dragonTextures[i].length; frame++) {
				try {
					loadTextureDef(textureManager, dragonTextures[i][frame]).debugInfo = "dragon" + i + "," + frame;
				} catch (NullPointerException e) {
					throw new RuntimeException("Couldnt alloc texture: " + i + "," + frame, e);
				}
			}
		}

		textureManager.load(TextureTiling.TILED, textureQuality).debugInfo = "cloud";
		createBackgroundTexture().debugInfo = "background";
	}

	/**
	 * Creates three textures for the player-dragon, according to achievement level.
	 * 
	 * @return a three-el array of textures.
	 */
	public static Texture[] createPlayerDragonTextures() {
		// The current level indexes dragonTextures directly, so it must lie between 0 and 4.
		return createDragonTextures(AchievementLevels.getCurrentLevel());
	}

	/**
	 * Creates three textures for a random dragon.
	 * 
	 * @return a three-el array of textures.
	 */
	public static Texture[] createRandomDragonTextures() {
		return createDragonTextures(XorShiftRandom.INSTANCE.nextInt(dragonTextures.length));
	}

	private static Texture[] createDragonTextures(int level) {
		// Loads all three frames in base, diving, wing order. A missing frame throws
		// IllegalStateException instead of returning a partial set.
		TileSpec[] tds = dragonTextures[level];
		TextureLibrary textureManager = GlRenderer.textureLibrary;
		return new Texture[]{loadRequiredTexture(textureManager, tds[0]), loadRequiredTexture(textureManager, tds[1]), loadRequiredTexture(textureManager, tds[2])};
	}

	public static Texture createBackgroundTexture() {
		// A short side above 400 gets R.raw.background at scale 1; otherwise background512x512 is
		// used at 0.5. Both load under the R.raw.background key, so either one fills the same
		// library slot.
		boolean useHighRes = DisplayMetricsManager.getShortSide() > 400;
		int id = useHighRes ? R.raw.background : R.raw.background512x512;
		float scaleForLowRes = useHighRes ? 1 : 0.5f;

		return GlRenderer.textureLibrary.load(R.raw.background, new ScaledBitmapSource(id, 1, scaleForLowRes), TextureTiling.TILED, 3);
	}

	private static Texture loadTextureDef(final TextureLibrary textureManager, final TileSpec tileSpec) {
		// Unlike getTexture and the dragon loads, this path wraps the resource in
		// NoisyBitmapResource, so the tile's pixels get noise before upload.
		NoisyBitmapResource bitmapSource = new NoisyBitmapResource(tileSpec.resId, tileSpec.scale);
		return TileLoader.getOrCreateTileWithSource(textureManager, tileSpec, bitmapSource);
	}

	public static Texture getTexture(TextureId textureId) {
		Texture texture = TileLoader.getOrCreateTile(GlRenderer.textureLibrary, textures[textureId.ordinal()]);
		// Labels the texture with its enum constant on every fetch.
		texture.debugInfo = textureId;
		return texture;
	}

	private static Texture loadRequiredTexture(TextureLibrary textureManager, final TileSpec resourceDef) {
		Texture texture = TileLoader.getOrCreateTile(textureManager, resourceDef);

		if (texture == null) {
			throw new IllegalStateException("Unable to locate texture for resourceDef: " + resourceDef);
		}
		return texture;
	}
}
