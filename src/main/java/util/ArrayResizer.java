package util;

import java.lang.reflect.Array;

class ArrayResizer {
	// Returns a new array of the requested length if the given one is too small,
	// otherwise marks the end with null when the given array is larger
	static <T> T[] resizeArray(T[] array, int length) {
		if (array.length < length) {
			// No elements are copied; the new array only keeps the original runtime component
			// type.
			return (T[]) Array.newInstance(array.getClass().getComponentType(), length);

		} else if (array.length > length) {
			array[length] = null;
		}

		return array;
	}
}
