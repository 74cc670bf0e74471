/*
 * Reflection helpers that look up classes and methods and invoke methods, turning expected lookup
 * or invocation failures into null. Every function first returns null when CrashShield marks this
 * class to be skipped, and reports any other Throwable to CrashShield before returning null, so
 * callers see null without learning the cause.
 */
package billing

import android.content.Context
import app.belvera.CrashShield
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object ReflectionUtils {
    @JvmStatic
    fun findClass(className: String): Class<*>? {
        if (CrashShield.shouldSkipClassForInternalErrors(ReflectionUtils::class.java)) return null
        return try {
            Class.forName(className)
        } catch (e: ClassNotFoundException) {
            null
        } catch (e: Throwable) {
            CrashShield.reportErrorsForInternalErrors(e, ReflectionUtils::class.java)
            null
        }
    }

    @JvmStatic
    fun loadClassFromContext(context: Context, className: String): Class<*>? {
        if (CrashShield.shouldSkipClassForInternalErrors(ReflectionUtils::class.java)) return null
        return try {
            // Resolves through the given context's class loader rather than the loader that
            // findClass uses.
            context.classLoader.loadClass(className)
        } catch (e: ClassNotFoundException) {
            null
        } catch (e: Throwable) {
            CrashShield.reportErrorsForInternalErrors(e, ReflectionUtils::class.java)
            null
        }
    }

    @JvmStatic
    fun getDeclaredMethodOrNull(
        clazz: Class<*>,
        methodName: String,
        vararg parameterTypes: Class<*>,
    ): Method? {
        if (CrashShield.shouldSkipClassForInternalErrors(ReflectionUtils::class.java)) return null
        return try {
            // A declared lookup sees private and protected methods of clazz itself but no
            // inherited ones; getPublicMethodOrNull below finds public methods, inherited ones
            // included.
            clazz.getDeclaredMethod(methodName, *parameterTypes)
        } catch (e: NoSuchMethodException) {
            null
        } catch (e: Throwable) {
            CrashShield.reportErrorsForInternalErrors(e, ReflectionUtils::class.java)
            null
        }
    }

    @JvmStatic
    fun getPublicMethodOrNull(
        clazz: Class<*>,
        methodName: String,
        vararg parameterTypes: Class<*>,
    ): Method? {
        if (CrashShield.shouldSkipClassForInternalErrors(ReflectionUtils::class.java)) return null
        return try {
            clazz.getMethod(methodName, *parameterTypes)
        } catch (e: NoSuchMethodException) {
            null
        } catch (e: Throwable) {
            CrashShield.reportErrorsForInternalErrors(e, ReflectionUtils::class.java)
            null
        }
    }

    @JvmStatic
    fun invokeMethod(
        clazz: Class<*>,
        method: Method,
        obj: Any?,
        vararg params: Any?,
    ): Any? {
        if (CrashShield.shouldSkipClassForInternalErrors(ReflectionUtils::class.java)) return null
        return try {
            // A receiver of the wrong type makes the cast throw ClassCastException, which is
            // reported and yields null; a null obj passes through, as static methods need.
            val objRef = if (obj != null) clazz.cast(obj) else obj
            method.invoke(objRef, *params)
        } catch (e: IllegalAccessException) {
            null
        } catch (e: InvocationTargetException) {
            // An exception thrown inside the invoked method yields null without a report, so null
            // can also mean the method returned null or was void.
            null
        } catch (e: Throwable) {
            CrashShield.reportErrorsForInternalErrors(e, ReflectionUtils::class.java)
            null
        }
    }
}
