package app.reflect;

import descriptors.ClassDescriptor;
import names.ClassId;
import names.ClassName;
import names.FqName;

import java.util.Collection;

/**
 * Class descriptor lookup by class id or by package name.
 */
public interface ClassResolver {
   ClassDescriptor findClassDescriptor(final ClassId classId);

   boolean containsName(final FqName packageName, final ClassName name);

   Collection<ClassDescriptor> findAllDescriptors(final FqName packageName);
}
