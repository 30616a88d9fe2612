/*
 * Guards against null arguments by throwing IllegalArgumentException, naming the zero-based
 * position of the first null found when more than one object is checked.
 */
package com.dorrarex.components.utils;

public final class Checks {
	private Checks() {}

	private static void checkNotNull(Object object, int index) {
		if (object == null) {
			String message;
			if (index >= 0) {
				message = "Object at " + index + " is null";
			} else {
				message = "Object is null";
			}

			throw new IllegalArgumentException(message);
		}
	}

	public static void checkNotNull(Object object) {
		checkNotNull(object, -1);
	}

	public static void checkNotNull(Object object1, Object object2) {
		int index = 0;
		checkNotNull(object1, index++);
		checkNotNull(object2, index++);
	}

	public static void checkNotNull(Object object1, Object object2, Object... objects) {
		int index = 0;
		checkNotNull(object1, index++);
		checkNotNull(object2, index++);

		if (objects != null) {
			for (index = 0; index < objects.length; index++) {
				// Varargs entries are numbered after the two fixed arguments, so objects[0] is
				// reported as position 2; a null varargs array itself is skipped.
				checkNotNull(objects[index], index + 2);
			}
		}
	}
}
