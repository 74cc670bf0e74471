/*
 * An abstract ValueBox subclass whose constructor only passes the value on to ValueBox.
 */
package app.types;

public abstract class TypeWrapper<T> extends ValueBox<T> {
   protected TypeWrapper(T value) {
      super(value);
   }
}
