/*
 * Keeps one ObjectPool per class. Each pool is created lazily, the first time its class is
 * requested, with the capacity given to the constructor (10 by default).
 */
package app.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ClassPool {
	private HashMap pools = new HashMap();
	private final int poolSize;

	public ClassPool(){
		this.poolSize = 10;
	}
	public ClassPool(int poolSize){
		this.poolSize = poolSize;
	}
	
	public final Object obtain(Class pooledClass) {
		ObjectPool pool = (ObjectPool) pools.get(pooledClass);
		if (pool == null) {
			pool = new ObjectPool(pooledClass, poolSize);
			pools.put(pooledClass, pool);
		}
		return pool.acquire();
	}
	
	/**
	 * Returns true only when every pool reports size 0, which includes the case where no class has
	 * been requested yet.
	 */
	public final boolean isEmpty() {
		Set<Map.Entry> es = pools.entrySet();
		boolean empty = true;
		for (Map.Entry entry : es) {
			ObjectPool el = (ObjectPool) entry.getValue();
			if (el.size()  > 0){
				empty = false;
			}
		}
		return empty;
	}
}
