/*
 * Gives each thread its own ThreadTimingState, created on that thread's first get.
 */
package app.core;

final class ThreadStateLocal extends ThreadLocal {
	@Override
	protected final Object initialValue(){
		ThreadTimingState tls = new ThreadTimingState();
		return tls;
	}
}
