// Stand-in for the host tool's class of this name: small helpers for arrays.
package lorlara.tresos.lib2.util;

import java.util.ArrayList;
import java.util.List;

public final class Arrays {

	private Arrays() {
	}

	/** A new array with the elements of the first array followed by those of the second. */
	public static Object[] add(Object[] first, Object[] second) {
		if (first == null) {
			return second == null ? new Object[0] : second.clone();
		}
		if (second == null) {
			return first.clone();
		}
		Object[] result = new Object[first.length + second.length];
		System.arraycopy(first, 0, result, 0, first.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}

	/** A new modifiable list of the elements of the array (empty for null). */
	public static <T> List<T> toTypedList(T[] array) {
		List<T> list = new ArrayList<T>();
		if (array != null) {
			list.addAll(java.util.Arrays.asList(array));
		}
		return list;
	}

	/**
	 * True if the array is null or has no elements, or, when nullElementsAreEmpty is set, if all
	 * its elements are null.
	 */
	public static boolean isEmpty(Object[] array, boolean nullElementsAreEmpty) {
		if (array == null || array.length == 0) {
			return true;
		}
		if (!nullElementsAreEmpty) {
			return false;
		}
		for (Object element : array) {
			if (element != null) {
				return false;
			}
		}
		return true;
	}
}
