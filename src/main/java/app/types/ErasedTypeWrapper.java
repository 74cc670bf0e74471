/*
 * An abstract ValueBox subclass whose constructor only passes the value on to ValueBox.
 */
package app.types;

public abstract class ErasedTypeWrapper<T> extends ValueBox<T> {
   protected ErasedTypeWrapper(T value) {
      super(value);
   }
}
