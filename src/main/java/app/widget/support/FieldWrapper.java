/*
 * Wraps a reflected Field, passing it through ReflectionUtils.makeAccessible before storing it.
 */
package app.widget.support;

import java.lang.reflect.Field;

public final class FieldWrapper {
	
	private final Field field;
	
    public FieldWrapper(Field field) {
    	ReflectionUtils.makeAccessible(field);
    	this.field = field;
		
    }
}
