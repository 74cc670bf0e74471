/*
 * Builds a java.lang.reflect.Proxy for the interface, whose handler answers every call with a
 * default value. Each get returns a new object, and type must be an interface or Proxy throws.
 */
package app.ui;

import java.lang.reflect.Proxy;

/**
 * Hands out a do-nothing implementation of a listener or presenter interface, so a screen can call
 * its collaborator before the real one is set. Methods return null, false or zero.
 */
public final class ServiceLocator {

    private ServiceLocator() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "equals":
                    // Equality and hash go by identity, so the proxy equals only itself.
                    return args != null && args.length == 1 && proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "toString":
                    return "Empty " + type.getSimpleName();
                default:
                    return defaultValue(method.getReturnType());
            }
        });
    }

    private static Object defaultValue(Class<?> type) {
        // A primitive return needs a box of exactly its type, because the proxy unboxes the
        // handler's result, and null or a box of the wrong type would throw.
        if (!type.isPrimitive() || type == void.class) return null;
        if (type == boolean.class) return false;
        if (type == char.class) return '\0';
        if (type == byte.class) return (byte) 0;
        if (type == short.class) return (short) 0;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        // double is the only primitive type left at this point.
        return 0d;
    }
}
