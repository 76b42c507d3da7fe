/*
 * Filter fed (x, value) samples whose `getValue` returns the filtered result.
 */
package app.core;

public interface ValueFilter {

    public void update(float x, float current);

    public float getValue();
}
