package app.property;

/**
 * An implementation of a Property class with a setter, getter and name.
 *
 * @param <T> The class on which this Property is valid
 * @param <V> The property type supported by the Property
 */
public abstract class Property<T, V> {

    /**
     * Both fields are set once in the constructor and never changed.
     */
    private final String name;
    private final Class<V> type;

    public Property(Class<V> type, String name) {
        this.name = name;
        this.type = type;
    }

    /**
     * @return The name of this Property.
     */
    public String getName() {
        return name;
    }

    /**
     * A type-specific getter function. If there is no getter, this function should throw
     * {@link UnsupportedOperationException}.
     *
     * @param object The object to get the value from.
     * @return The value of the property.
     */
    public abstract V getValue(T object);

    /**
     * A type-specific setter function. If there is no setter, this function should throw
     * {@link UnsupportedOperationException}.
     */
    public void setValue(T object, V value) {
        // Calling the default setter means the property is treated as read-only.
        throw new UnsupportedOperationException("Property " + getName() + " is read-only");
    }

}
