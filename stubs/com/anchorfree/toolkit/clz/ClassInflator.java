// Stand-in for the Anchorfree toolkit's ClassInflator: makes the instance a ClassSpec names, by reflection, passing its args.
package com.anchorfree.toolkit.clz;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.Arrays;

public class ClassInflator {
    public static final ClassInflator INSTANCE = new ClassInflator();

    @SuppressWarnings("unchecked")
    public <T> T inflate(ClassSpec<T> spec) {
        Object[] args = spec.args == null ? new Object[0] : spec.args;
        try {
            for (Constructor<?> constructor : Class.forName(spec.type).getDeclaredConstructors()) {
                Object[] values = fit(constructor.getParameterTypes(), args);
                if (values != null) {
                    constructor.setAccessible(true);
                    return (T) constructor.newInstance(values);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot inflate " + spec.type, e);
        }
        throw new IllegalArgumentException("No constructor of " + spec.type + " takes " + Arrays.toString(args));
    }

    // args as the parameter types take them (Gson reads every JSON number as a Double), or null if they don't fit
    private static Object[] fit(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return null;
        }
        Object[] values = new Object[args.length];
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i].isPrimitive() ? Array.get(Array.newInstance(types[i], 1), 0).getClass() : types[i];
            Object arg = args[i];
            if (arg instanceof Number && Number.class.isAssignableFrom(type) && !type.isInstance(arg)) {
                arg = number((Number) arg, type);
            }
            if (arg == null ? types[i].isPrimitive() : !type.isInstance(arg)) {
                return null;
            }
            values[i] = arg;
        }
        return values;
    }

    private static Object number(Number n, Class<?> type) {
        if (type == Integer.class) return n.intValue();
        if (type == Long.class) return n.longValue();
        if (type == Double.class) return n.doubleValue();
        if (type == Float.class) return n.floatValue();
        if (type == Short.class) return n.shortValue();
        if (type == Byte.class) return n.byteValue();
        return n;
    }
}
