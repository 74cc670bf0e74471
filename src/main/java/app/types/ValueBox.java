/*
 * Subclasses pass the value once to the constructor, and it can't be replaced afterwards, even
 * when it is null.
 */
package app.types;

/** Holds one value of type T. */
public abstract class ValueBox<T> {
   private final T value;

   protected ValueBox(T value) {
      this.value = value;
   }

   public T getValue() {
      return value;
   }
}
