package app.property;

/**
 * A type-specific variant of {@link Property} for Integer values.
 *
 * @param <T> The class on which the property is declared.
 */
public abstract class IntProperty<T> extends Property<T, Integer> {

    /**
     * Fixes the value type to Integer so subclasses supply only the name.
     */
    public IntProperty(String name) {
        super(Integer.class, name);
    }

    @Override
    final public void setValue(T object, Integer value) {
        // Integer.valueOf returns an Integer, so this call resolves back to this same method.
        setValue(object, Integer.valueOf(value.intValue()));
    }

}
