/*
 * Places items along an island's top path and returns them sorted by x. Terrain objects of one
 * randomly chosen texture go in clusters up to the start peak, rows of blue or golden eggs go on
 * random top-edge segments, and fifteen golden eggs lead up to the anchor. All placement walks the
 * top path through the shared cursor, which only moves forward, so each pass must ask for
 * increasing x. Terrain objects crowding a collectible are removed at the end.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public final class ItemPlacer {

    private ArrayList placed;
    public Vector2[] points;
    /**
     * Index of the top-path segment the walk is on; advanceCursor and placeAlong only increase it.
     */
    private int cursor;
    private Island track;

    public ItemPlacer(Island track) {
        this.track = track;
        this.points = track.topPath.points;
    }

    public final SpawnedItem[] placeItems(Random random) {

        // Cluster gaps scale with blobPackingFreq: after each cluster, x jumps by up to 2500 times
        // this value.
        float blobPackingFreq = randomBetween(0.25f, 1.0f, random);
        float minItemSpacing = randomBetween(1.0f, 3.0f, random);
        float maxItemSpacing = randomBetween(minItemSpacing, 10.0f, random);

        float minCrystalSize = randomBetween(20.0f, 30.0f, random);
        float maxCrystalSize = randomBetween(minCrystalSize, 45.0f, random);

        float firstItem = track.getStartX();
        // Terrain objects are placed only between the island start and the x that getStartPeak()
        // returns.
        float lastItem = track.getStartPeak().x;

        placed = new ArrayList();

        TextureId texId;
        switch (random.nextInt(4)) {
            case 0: texId = TextureId.mushroom; break;
            case 1: texId = TextureId.tree; break;
            case 2: texId = TextureId.pumpkin; break;
            case 3: texId = TextureId.flower; break;
            default: throw new RuntimeException("bad number");
        }
        float single = firstItem;
        while (single < lastItem) {

            // maxItems here is a random whole number from the spacing range, so a cluster holds
            // one to nine items. The call returns the x of its last item, and the gap is added
            // from there.
            single = placeAlong(texId, single, lastItem, 0, placed, minCrystalSize,
                    maxCrystalSize, (int) randomBetween(minItemSpacing, maxItemSpacing, random),
                    ItemType.TerrainObject, random);

            single += random.nextFloat() * 2500.0f * blobPackingFreq;
        }

        // Diamonds and vials
        
        cursor = 0;
        // The terrain pass left cursor near the start peak, so cursor is reset to 0 just before
        // this line, letting the egg pass walk the path from the start again.
        Vector2[] bottomVerticies = track.bottomEdge;
        Vector2[] topVerticies = track.topEdge;
        
        int topCursor = 0;
        for (int i = 1; i < bottomVerticies.length; i++) {

            Vector2 bottomVertex = bottomVerticies[i];

            // topCursor moves forward until the next top vertex is at or past this bottom vertex's
            // x. It stops at length - 2 so that topCursor + 1 stays a valid index.
            while (topCursor + 2 < topVerticies.length && topVerticies[topCursor + 1].x < bottomVertex.x) {
                topCursor++;
            }

            float doubleSpacing = 45.0f;
            // Each bottom vertex has a one-in-eight chance of starting an egg row on the current
            // top-edge segment.
            if (random.nextInt(8) == 0) {

                TextureId crystalType;
                ItemType crystalContents;
                boolean pickbool = random.nextBoolean();
                if (pickbool) {
                    crystalContents = ItemType.SpeedVial;
                    crystalType = TextureId.blueegg;
                } else {
                    crystalContents = ItemType.Diamond;
                    crystalType = TextureId.goldenegg;
                }

                Vector2 topVertex = topVerticies[topCursor];
                Vector2 nextTopVertex = topVerticies[topCursor + 1];

                float crystalStart = topVertex.x;
                float crystalEnd = nextTopVertex.x;

                this.advanceCursor(crystalStart);
                
                float arcLength = this.arcLengthTo(crystalEnd);
                // Rows are centred by arc length. For example, arcLength 300 gives 300/45 = 6,
                // minus 2 is 4 eggs, and midway is (300 - 3*45)/2 = 82.5, so eggs sit at 82.5,
                // 127.5, 172.5 and 217.5 with 82.5 left over at the end. Under 135 the count is
                // zero or less and nothing is placed.
                int crystalCount = (int) (arcLength / doubleSpacing) - 2;
                float midway = (arcLength - (crystalCount - 1) * doubleSpacing) / 2.0f;

                this.placeAlong(crystalType, crystalStart, lastItem, midway, placed, doubleSpacing, doubleSpacing,
                        crystalCount, crystalContents, random);
            }
        }
        
        // Extra diamonds leading up to the anchor

        single = track.anchor.x - 1890.0f;
        int crystalCount = 15;
        float spacing = 67.5f;
        // Fifteen eggs are spaced 67.5 apart in arc length, starting 1890 left of the anchor; the
        // row also stops once x reaches anchor.x.
        placeAlong(TextureId.goldenegg, single, track.anchor.x, 0.0f, placed, spacing, spacing, crystalCount, ItemType.Diamond, random);
        
        removeCrowded(placed);

        return (SpawnedItem[]) placed.toArray(new SpawnedItem[]{});
    }

    private static void removeCrowded(ArrayList placed) {

        // Remove terrain objects that sit too close to a collectible item
        Collections.sort(placed);
        // Removal is deferred so the indices used by the scans stay valid.
        ArrayList removeLater = new ArrayList();

        final int itemCount = placed.size();
        float minDistance = 45f;

        for (int i = 0; i < itemCount; i++) {
            SpawnedItem item = (SpawnedItem) placed.get(i);
            if (item.type == ItemType.TerrainObject) {

                boolean remove = false;
                float x = item.position.x;
                for (int j = i + 1; j < itemCount; j++) {
                    SpawnedItem forwardItem = (SpawnedItem) placed.get(j);
                    if (!(forwardItem.position.x - x < minDistance)) {
                        break;
                    }
                    if (forwardItem.type != ItemType.TerrainObject) {
                        remove = true;
                        break;
                    }
                }

                // The backward scan runs only when the forward scan found no collectible.
                for (int j = i - 1; !remove && j >= 0; j--) {
                    SpawnedItem backwardItem = (SpawnedItem) placed.get(j);
                    if (!(x - backwardItem.position.x < minDistance)) {
                        break;
                    }
                    if (backwardItem.type != ItemType.TerrainObject) {
                        remove = true;
                    }
                }

                if (remove) {
                    removeLater.add(item);
                }
            }
        }

        placed.removeAll(removeLater);
    }

    /**
     * Moves cursor forward until the segment's end x is at least xTo; it never moves back.
     */
    private void advanceCursor(float xTo) {
        while (points[cursor + 1].x < xTo && cursor < points.length) {
            cursor++;
        }
    }

    /**
     * Sums the full lengths of segments from cursor whose end x lies before xTo, without moving
     * cursor; the segment containing xTo is not counted.
     */
    private float arcLengthTo(float xTo) {

        float length = 0.0f;
        int i = cursor;
        while (points[i + 1].x < xTo && i < points.length) {

            length += points[i].distanceTo(points[i + 1]);
            i++;
        }
        return length;
    }

    // returns new x
    private float placeAlong(TextureId texId, float x, float lastItem, float done, ArrayList placed, float minSpacing, float maxSpacing, int maxItems, ItemType type, Random random) {

        // done is the arc distance still to travel before the next item. It starts as the caller's
        // offset, so 0 places the first item at x itself.
        this.advanceCursor(x);

        int placedCount = 0;

        Vector2 segmentA;
        float segLength;

        while (x < lastItem && placedCount < maxItems) {

            segmentA = points[cursor];
            Vector2 segmentB = points[cursor + 1];

            // amount is paired with x as a point on the segment, and segLength is that point's
            // distance to segmentB, the length left on this segment.
            float amount = MathUtil.interpolate(x, segmentA, segmentB);
            segLength = segmentB.distanceTo(x, amount);

            // When done exceeds what is left, it is spent segment by segment and x jumps to each
            // segment start.
            while (done > segLength && cursor < points.length) {
                done -= segLength;
                cursor++;
                x = segmentB.x;
                segLength = points[cursor + 1].distanceTo(x, segmentB.y);
                segmentB = points[cursor + 1];
            }

            if (segLength != 0) {
                // x then moves the fraction done/segLength of the remaining x span, since the
                // point is taken along the straight segment.
                x = x + ((done / segLength) * (segmentB.x - x));
            }

            float scale;
            float sideScale;
            // Flowers and eggs keep full size. Other terrain objects get a random scale in [0.5,
            // 1.5) and sit at 0.75 of the side offset.
            if (texId.equals(TextureId.flower) || texId.equals(TextureId.blueegg) || texId.equals(TextureId.goldenegg)) {
                sideScale = 1.0f;
                scale = 1.0f;
            } else {
                sideScale = 0.75f;
                scale = randomBetween(0.5f, 1.5f, random);
            }

            SpawnedItem item = new SpawnedItem(texId, x, points[cursor], points[cursor + 1], type, scale, sideScale);
            placed.add(item);
            // The next gap is random in [minSpacing, maxSpacing); equal bounds give a fixed
            // spacing, as the egg rows use.
            done = randomBetween(minSpacing, maxSpacing, random);
            placedCount++;
        }

        // Returns the x of the last item placed, or the given x if none was placed.
        return x;
    }

    /**
     * Uniform in [a, b) for a < b; returns a when both bounds are equal.
     */
    private static float randomBetween(float a, float b, Random r) {
        return (r.nextFloat() * (b - a)) + a;
    }

}
