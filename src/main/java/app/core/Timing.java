/*
 * Holds static timing state: a per-thread ThreadTimingState, shared root and placeholder nodes,
 * and an entry array sized to TimingKeys.count. nameOf maps a numeric timing key back to the name
 * of the TimingKeys field holding that value, so entries print readably.
 */
package app.core;

import java.lang.reflect.Field;

 public final class Timing {
	
	private static final ThreadLocal threadState = new ThreadStateLocal();
	
	private static final TimingNode timingRoot=new TimingNode(-1, null);

	private final static TimingNode nullTiming = new TimingNode(-1, null);
	private static TimingNode current = nullTiming;

	private final static TimingEntry[] timings = new TimingEntry[TimingKeys.count];
	private static boolean initialized = false;

	static {
		init();
	}

	private static synchronized void init(){
	}

	private Timing(){}
	
	public static synchronized void reset(){
	}
	
    /**
     * Scans every declared field of TimingKeys and returns the name of the last one whose static
     * int value equals timingKey, or an empty string if none matches. Fields that can't be read as
     * an int have their exception printed and are skipped.
     */
    static String nameOf(int timingKey){
        Field[] fields = TimingKeys.class.getDeclaredFields(); 
        String k = "";
        for (Field f : fields) {   	 
        	try {
				if(f.getInt(null) == timingKey) k = f.getName();
			} catch(Exception e) {
				e.printStackTrace();
			}
        }
        return k;
    }
     
}
