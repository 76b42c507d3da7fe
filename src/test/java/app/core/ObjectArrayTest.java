/*
 * Checks how object managers keep their members. Adds sit in a pending list until flushPending
 * applies them, and the applied array is then ordered by each object's z-order, not by the order
 * of adding. Removal takes effect on the next flush and clears the removed object's manager.
 * Removing a manager from its own parent also detaches everything it holds.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ObjectArrayTest {

    private static Object[] objects(ObjectManager manager) {
        // The backing array can be longer than the count, so it is cut to getObjectCount to
        // compare only live entries.
        return Arrays.copyOf(manager.getObjects().getArray(), manager.getObjectCount());
    }

    @Test
    public void componentsOfARiderGrowPastCapacityAndRunInZOrder() {
        Rider rider = new Rider();
        AngleTracker angle = new AngleTracker();
        TrackFollower follower = new TrackFollower();
        MomentumApplier momentum = new MomentumApplier();
        SlopeForceTask slope = new SlopeForceTask();
        CooldownTask cooldown = new CooldownTask().initialize();
        // Five adds into a pending list made for four, as the launchers do.
        rider.addObject(angle);
        rider.addObject(follower);
        rider.addObject(momentum);
        rider.addObject(slope);
        rider.addObject(cooldown);
        // Nothing reaches the array until this flush, including the fifth add that goes past the
        // pending list's capacity.
        rider.flushPending();
        // The expected order differs from the order of adding, so the array is sorted by the
        // components' z-order.
        assertArrayEquals(new Object[]{cooldown, momentum, slope, follower, angle}, objects(rider));
        assertSame(rider, follower.manager);
    }

    @Test
    public void aRemovedComponentLeavesTheOrderAndIsDestroyed() {
        Rider rider = new Rider();
        MomentumApplier momentum = new MomentumApplier();
        TrackFollower follower = new TrackFollower();
        AngleTracker angle = new AngleTracker();
        rider.addObject(angle);
        rider.addObject(follower);
        rider.addObject(momentum);
        rider.flushPending();

        follower.removeFromManager();
        rider.flushPending();
        assertArrayEquals(new Object[]{momentum, angle}, objects(rider));
        // The slot just past the two remaining objects is cleared rather than left holding the
        // removed follower.
        assertNull(rider.getObjects().getArray()[2]);
        assertNull(follower.manager);

        // An outer manager holds the rider, so removing the rider from it must also release the
        // rider's own components.
        ObjectManager layer = new ObjectManager(0, 0, 0, 0);
        layer.addObject(rider);
        layer.flushPending();
        rider.removeFromManager();
        layer.flushPending();
        assertNull(momentum.manager);
        assertNull(angle.manager);
    }
}
