/*
 * Creates one fixed FqName for kotlin.internal.PlatformDependent once, and returns it through a
 * static getter.
 */
package app.reflect;

import kotlin.reflect.jvm.internal.impl.name.FqName;

public final class PlatformDependentIds {
   private static final FqName platformDependentClassId = new FqName("kotlin.internal.PlatformDependent");

   public static final FqName getPlatformDependentClassId() {
      return platformDependentClassId;
   }
}
