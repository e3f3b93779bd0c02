// Stand-in for the host tool's class of this name: a map that also looks up the key of a value.
package lorlara.tresos.lib2.util;

import java.util.HashMap;
import java.util.Map;

public class BidirectionalMap<K, V> {

	private final Map<K, V> keyToValue = new HashMap<K, V>();
	private final Map<V, K> valueToKey = new HashMap<V, K>();

	/**
	 * Maps the key to the value and the value back to the key. A value put for several keys is
	 * looked up to the key it was put with last.
	 */
	public synchronized void put(K key, V value) {
		V old = keyToValue.put(key, value);
		if (old != null && key.equals(valueToKey.get(old))) {
			valueToKey.remove(old);
		}
		valueToKey.put(value, key);
	}

	/** The value of the key, or null. */
	public synchronized V getValue(K key) {
		return keyToValue.get(key);
	}

	/** The key of the value, or null. */
	public synchronized K getKey(V value) {
		return valueToKey.get(value);
	}
}
