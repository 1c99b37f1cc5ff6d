package app.widget.support;

/**
 * Pair of tests for choosing fields: one checks a wrapped field, the other checks a type.
 */
public interface FieldFilter {

	boolean matchesField(FieldWrapper field);

	boolean matchesType(Class type);
}
