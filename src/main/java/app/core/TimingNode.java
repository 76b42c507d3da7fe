/*
 * Singly linked list node with final fields, holding a timing key and its TimingEntry. next is
 * null at the end of the chain.
 */
package app.core;

final class TimingNode {
	final TimingEntry timing;
	final TimingNode next;
	private final int timingKey;
	public TimingNode(int timingKey, TimingNode next){
		this.timingKey = timingKey;
		this.next = next;
		this.timing = new TimingEntry(timingKey);		
	}
}
