/*
 * Turns off a field's access checks only when they are still on.
 */
package app.widget.support;

import java.lang.reflect.Field;

public class ReflectionUtils {

	public static void makeAccessible(Field field) {
		if (!field.isAccessible()) {
			field.setAccessible(true);
		}
	}
}
