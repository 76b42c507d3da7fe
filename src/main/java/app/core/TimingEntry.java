/*
 * Wraps a timing key, sorts entries by ascending key, and prints as the TimingKeys field name
 * followed by the number.
 */
package app.core;

final class TimingEntry implements Comparable {
	public TimingEntry(int timingKey) {
		this.timingId = timingKey;
	}
	final int timingId;

	@Override
	public final int compareTo(Object toOther){
		TimingEntry other = (TimingEntry) toOther;
		// Compares explicitly rather than subtracting, which could overflow for keys far apart.
		return this.timingId < other.timingId ? -1
				: this.timingId > other.timingId ? 1
						: 0;

	}
	@Override
	public final String toString(){
		return "Timing ["+Timing.nameOf(this.timingId)+"("+timingId+")]";
	}
}
