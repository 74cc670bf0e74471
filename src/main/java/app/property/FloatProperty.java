package app.property;

/**
 * A type-specific variant of {@link Property} that uses float type for
 * values.
 *
 * @param <T> The class on which the property is declared.
 */
public abstract class FloatProperty<T> extends Property<T, Float> {

    /**
     * Fixes the value type to Float so subclasses supply only the name.
     */
    public FloatProperty(String name) {
        super(Float.class, name);
    }

    /**
     * A type-specific variant of {@link #setValue(T, Float)} for fields of type {@code float}.
     */
    public abstract void setFloatValue(T object, float value);

    @Override
    final public void setValue(T object, Float value) {
        // Unboxes value, so a null Float throws NullPointerException.
        setFloatValue(object, value);
    }

}
