// Stand-in for the host tool's class of this name: a map whose entries are keyed by a pair of keys.
package lorlara.tresos.lib2.util;

import java.util.HashMap;
import java.util.Map;

public class TwinMap<K1, K2, V> {

	private final Map<K1, Map<K2, V>> map;
	private final int secondCapacity;

	/**
	 * @param firstCapacity expected number of first keys
	 * @param secondCapacity expected number of second keys per first key
	 */
	public TwinMap(int firstCapacity, int secondCapacity) {
		this.map = new HashMap<K1, Map<K2, V>>(firstCapacity);
		this.secondCapacity = secondCapacity;
	}

	/** Maps the pair of keys (either may be null) to the value; returns the previous value or null. */
	public synchronized V put(K1 key1, K2 key2, V value) {
		Map<K2, V> inner = map.get(key1);
		if (inner == null) {
			inner = new HashMap<K2, V>(secondCapacity);
			map.put(key1, inner);
		}
		return inner.put(key2, value);
	}

	/** The value of the pair of keys, or null. */
	public synchronized V get(K1 key1, K2 key2) {
		Map<K2, V> inner = map.get(key1);
		return inner == null ? null : inner.get(key2);
	}
}
