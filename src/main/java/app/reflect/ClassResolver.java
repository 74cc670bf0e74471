/*
 * Defines lookups over Kotlin class descriptors: one by class id, a check whether a package
 * contains a name, and a listing of every descriptor in a package.
 */
package app.reflect;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.name.Name;

import java.util.Collection;

public interface ClassResolver {
   ClassDescriptor findClassDescriptor(final ClassId classId);

   boolean containsName(final FqName packageName, final Name name);

   Collection<ClassDescriptor> findAllDescriptors(final FqName packageName);
}
