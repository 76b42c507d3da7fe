/*
 * While canBoost() holds, the rider is flagged boosting and airTime grows by dt. Once it fails,
 * the flag clears and airTime returns to zero.
 */
package app.core;

public final class BoostController extends PathRider {

    private float airTime = 0;

    public BoostController(Rider body) {
        super(body);
    }

    @Override
    public final void update(float dt) {

        super.update(100);
        if (this.canBoost()) {
            airTime += dt;
            if (airTime > 0) {
                body.boosting = true;
            }
        } else {
            body.boosting = false;
            airTime = 0;
        }
    }
}
