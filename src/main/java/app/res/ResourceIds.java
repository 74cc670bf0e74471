/*
 * Holds a single int constant that is assigned once in a static initializer.
 */
package app.res;

public final class ResourceIds {
   public static final int dialogLayoutId;

   static {
      dialogLayoutId = 2131493483;
   }
}
