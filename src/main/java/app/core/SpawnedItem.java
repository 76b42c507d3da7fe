/*
 * A placed item on an island. The constructor stands it on a path segment, offset outward along
 * the segment's normal and rotated to match, and picks a color id. It sorts by x, draws itself
 * unless collected, and reports whether a rider is within pickup range.
 */
package app.core;

import dk.lantevik.opengl.Camera;
import dk.lantevik.opengl.GlRenderer;
import dk.lantevik.opengl.SpriteDrawable;
import dk.lantevik.opengl.Texture;

public final class SpawnedItem implements Comparable {

    /**
     * Color ids for terrain objects cycle from 96 to 105: starting at 95, the first item gets 96,
     * and the one after 105 wraps back to 96. Collectibles all use 106.
     */
    private static int nextColorId = 95;
    
    Texture texture;
    
    float scale;
    float radius;

    float rotation;

    public Vector2 position = new Vector2();
    public ItemType type;
    int colorId;
    boolean collected = false;

    private static Vector2 tempA = new Vector2();

    @Override
    public final int compareTo(Object another) {
        SpawnedItem ob = (SpawnedItem) another;

        float diff = this.position.x - ob.position.x;
        if (diff < 0) {
            return -1;
        }
        if (diff > 0) {
            return 1;
        }
        return 0;
    }

    public SpawnedItem(TextureId texId, float along, Vector2 segmentA, Vector2 segmentB, ItemType type, float scale, float sideScale) {

        this.scale = scale;
        texture = TextureRegistry.getTexture(texId);
        
        // The segment's two x values must differ, since percentAlong divides by their difference;
        // y is a straight-line interpolation at along.
        float percentAlong = (along - segmentA.x) / (segmentB.x - segmentA.x);
        float anchorY = segmentA.y + percentAlong * (segmentB.y - segmentA.y);
        position.setXY(along, anchorY);

        tempA.setDifference(segmentA, segmentB).perpendicularLeft().normalize();
        // The item is pushed off the line by half its scaled width times sideScale along the left
        // normal, so it rests on the surface instead of straddling it.
        position.addScaledVector(sideScale * scale * texture.width / 2.0f, tempA);

        rotation = tempA.angle();

        radius = texture.width / 2.0f;
        this.type = type;

        if (type.equals(ItemType.SpeedVial) || type.equals(ItemType.Diamond)) {
            colorId = 106;
        } else {
            colorId = ++SpawnedItem.nextColorId;
            if (colorId > 105) colorId = SpawnedItem.nextColorId = 96;
        }
    }

    public final void render(Camera camera) {
        if (collected) return;
        
        SpriteDrawable sprite = (SpriteDrawable) GlRenderer.pools.sprites.acquire();
        sprite.setTexture(texture);
        sprite.setScale(scale);
        sprite.setRotationEnabled(true);
        sprite.setRotation(rotation);
        // The draw y adds the current island's progress to the stored position.
        GlRenderer.spriteBatch.enqueueWithCamera(sprite, position.x, position.y + GameState.currentIsland.progress, colorId, camera);
    }

    public final boolean isNear(Rider player, float yOffset) {
        float margin = 20.0f;
        // Compares squared distances to avoid a square root. radius is half the unscaled texture
        // width, plus a 20-unit margin, and collected items never count.
        return player.location.distanceSquaredTo(this.position.x, this.position.y + yOffset) < (this.radius + margin) * (this.radius + margin)
                && !this.collected;
    }

    public final void collect() {
        collected = true;
    }
}
