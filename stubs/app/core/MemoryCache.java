// Stand-in for the support library's LruCache: the platform LruCache.
package app.core;

import android.util.LruCache;

public class MemoryCache<K, V> extends LruCache<K, V> {
	public MemoryCache(int maxSize) {
		super(maxSize);
	}
}
