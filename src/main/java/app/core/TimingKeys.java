package app.core;

/**
 * The timing slots Timing keeps, as int constants; count is the number of slots.
 */
public final class TimingKeys {
    /**
     * With count zero, anything sized by it has no slots.
     */
    public static final int count = 0;
}
