// Stand-in for Firebase's DataSnapshot: the data at one path of the in-memory FirebaseDatabase,
// with the conversion of model objects to and from nodes (public getters out, fields in).
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String key) {
        return new DataSnapshot(value instanceof Map ? ((Map<?, ?>) value).get(key) : null);
    }

    public <T> T getValue(Class<T> valueType) {
        @SuppressWarnings("unchecked") T result = (T) fromData(value, valueType);
        return result;
    }

    static Object toData(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Double || value instanceof Float) return ((Number) value).doubleValue();
        if (value instanceof Number) return ((Number) value).longValue();
        Map<String, Object> children = new TreeMap<>();
        try {
            for (Method getter : value.getClass().getMethods()) {
                String name = getter.getName();
                // Only get-prefixed getters are read; Firebase also reads is-prefixed getters and
                // public fields.
                if (name.startsWith("get") && name.length() > 3 && getter.getParameterCount() == 0
                        && getter.getDeclaringClass() != Object.class) {
                    Object child = toData(getter.invoke(value));
                    if (child != null) children.put(Character.toLowerCase(name.charAt(3)) + name.substring(4), child);
                }
            }
        } catch (ReflectiveOperationException e) {
            // Fails with IllegalArgumentException, where Firebase throws DatabaseException.
            throw new IllegalArgumentException(e);
        }
        return children.isEmpty() ? null : children;
    }

    private static Object fromData(Object data, Class<?> type) {
        if (data == null) return null;
        // Only Long targets convert numbers here; asking for Integer or Double of a stored Long
        // throws ClassCastException, where Firebase converts the value.
        if (data instanceof Number && (type == Long.class || type == long.class)) return ((Number) data).longValue();
        if (!(data instanceof Map) || type.isInstance(data)) return type.cast(data);
        try {
            Object model = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getDeclaredFields()) {
                Object child = ((Map<?, ?>) data).get(field.getName());
                if (child != null && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(model, fromData(child, field.getType()));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
