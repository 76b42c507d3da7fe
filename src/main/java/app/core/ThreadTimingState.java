/*
 * Per-thread timing data: a start time and a node chain whose current pointer begins at root.
 */
package app.core;

final class ThreadTimingState {
	long startNanos=0;
	final TimingNode root = new TimingNode(-1, null);
	TimingNode current = root;
}
