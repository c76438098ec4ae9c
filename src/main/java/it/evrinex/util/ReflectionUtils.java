package it.evrinex.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    /** A proxy of the interface named interfaceName whose calls go to handler. */
    public static Object proxy(String interfaceName, InvocationHandler handler) throws ClassNotFoundException {
        Class<?> type = Class.forName(interfaceName);
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }

    /** Calls the method named name of clazz (private ones too) on target with args. */
    public static Object invoke(Class<?> clazz, String name, Object target, Object... args) throws Exception {
        for (Method method : clazz.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                method.setAccessible(true);
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(clazz.getName() + "." + name);
    }
}
