// Part of the Firebase Realtime Database stand-in (see FirebaseDatabase): turns Java objects into the tree's
// plain values (String, Long, Double, Boolean and ordered nodes) and back, by public fields, getters and
// setters; ServerValue.TIMESTAMP becomes the time of the write.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

final class ValueMapper {

    /** Keys that are integers come first, in numeric order; the others follow as strings. */
    private static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = asInt(a);
            Integer ib = asInt(b);
            if (ia != null && ib != null) {
                return ia.compareTo(ib);
            }
            if (ia != null || ib != null) {
                return ia != null ? -1 : 1;
            }
            return a.compareTo(b);
        }
    };

    private ValueMapper() {
    }

    private static Integer asInt(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})")) {
            return null;
        }
        long value = Long.parseLong(key);
        return value == (int) value ? (int) value : null;
    }

    static TreeMap<String, Object> newNode() {
        return new TreeMap<>(KEY_ORDER);
    }

    static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            if (map.size() == 1 && "timestamp".equals(map.get(".sv"))) {
                return System.currentTimeMillis();
            }
            TreeMap<String, Object> node = newNode();
            for (Map.Entry<?, ?> e : map.entrySet()) {
                Object child = toStored(e.getValue());
                if (child != null) {
                    node.put(String.valueOf(e.getKey()), child);
                }
            }
            return node.isEmpty() ? null : node;
        }
        if (value instanceof Collection) {
            Map<String, Object> indexed = new LinkedHashMap<>();
            int i = 0;
            for (Object item : (Collection<?>) value) {
                indexed.put(String.valueOf(i++), item);
            }
            return toStored(indexed);
        }
        return toStored(properties(value));
    }

    private static Map<String, Object> properties(Object bean) {
        Map<String, Object> out = new LinkedHashMap<>();
        try {
            for (Field field : bean.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    out.put(field.getName(), field.get(bean));
                }
            }
            for (Method method : bean.getClass().getMethods()) {
                String name = method.getName();
                boolean getter = name.startsWith("get") && name.length() > 3
                        || name.startsWith("is") && name.length() > 2 && method.getReturnType() == boolean.class;
                if (getter && method.getParameterCount() == 0 && !Modifier.isStatic(method.getModifiers())
                        && method.getDeclaringClass() != Object.class) {
                    out.put(decapitalize(name.substring(name.startsWith("is") ? 2 : 3)), method.invoke(bean));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not serialize " + bean.getClass().getName(), e);
        }
        return out;
    }

    private static String decapitalize(String name) {
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    /** A deep copy, so that a snapshot never changes after it was taken. */
    static Object copy(Object stored) {
        if (!(stored instanceof Map)) {
            return stored;
        }
        TreeMap<String, Object> node = newNode();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) stored).entrySet()) {
            node.put((String) e.getKey(), copy(e.getValue()));
        }
        return node;
    }

    static Object toPlain(Object stored) {
        if (!(stored instanceof Map)) {
            return stored;
        }
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) stored).entrySet()) {
            map.put((String) e.getKey(), toPlain(e.getValue()));
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    static <T> T toObject(Object stored, Class<T> type) {
        if (type == boolean.class || type == Boolean.class) {
            return (T) (Boolean) Boolean.TRUE.equals(stored);
        }
        if (type.isPrimitive() || Number.class.isAssignableFrom(type)) {
            Number n = stored instanceof Number ? (Number) stored : 0L;
            if (type == long.class || type == Long.class) return (T) (Long) n.longValue();
            if (type == int.class || type == Integer.class) return (T) (Integer) n.intValue();
            if (type == double.class || type == Double.class) return (T) (Double) n.doubleValue();
            if (type == float.class || type == Float.class) return (T) (Float) n.floatValue();
            return stored == null ? null : (T) stored;
        }
        if (stored == null) {
            return null;
        }
        if (type == String.class) {
            return (T) String.valueOf(toPlain(stored));
        }
        if (type == Object.class || type.isAssignableFrom(HashMap.class)) {
            return (T) toPlain(stored);
        }
        if (!(stored instanceof Map)) {
            throw new DatabaseException("Can't convert " + stored + " to " + type.getName());
        }
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T bean = constructor.newInstance();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) stored).entrySet()) {
                set(bean, (String) e.getKey(), e.getValue());
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not deserialize to " + type.getName(), e);
        }
    }

    private static void set(Object bean, String key, Object stored) throws ReflectiveOperationException {
        for (Method method : bean.getClass().getMethods()) {
            String name = method.getName();
            if (name.startsWith("set") && name.length() > 3 && method.getParameterCount() == 1
                    && decapitalize(name.substring(3)).equals(key)) {
                method.invoke(bean, toObject(stored, method.getParameterTypes()[0]));
                return;
            }
        }
        for (Field field : bean.getClass().getFields()) {
            if (field.getName().equals(key) && !Modifier.isStatic(field.getModifiers())) {
                field.set(bean, toObject(stored, field.getType()));
                return;
            }
        }
    }
}
