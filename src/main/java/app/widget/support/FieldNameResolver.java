package app.widget.support;

import java.lang.reflect.Field;

/**
 * Resolves names for fields.
 *
 */
public interface FieldNameResolver {
    /**
     * Get the name of the field.
     *
     * @param field field to return name for
     */
    String getFieldName(Field field);
}
