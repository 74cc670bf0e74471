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

    /**
     * A type-specific variant of {@link #setValue(Object, Integer)} that is faster when dealing
     * with fields of type <code>int</code>.
     */
    public abstract void setValue(T object, int value);

    @Override
    final public void setValue(T object, Integer value) {
        // value.intValue() returns an int, so this call resolves to the primitive variant above.
        setValue(object, value.intValue());
    }

}
