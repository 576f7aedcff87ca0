// Stand-in for Firebase Realtime Database (not served here): one in-process tree of values kept for the
// life of the process. Writes replace a node, map Java objects to plain values (see ValueMapper), and then
// call, on the main thread, every listener whose node's value changed, as the real client does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final TreeMap<String, Object> root = ValueMapper.newNode();
    private final List<Registration> registrations = new ArrayList<>();
    private long lastPushTime;
    private int pushSequence;

    private static final class Registration {
        final List<String> path;
        final ValueEventListener listener;
        Object lastValue;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return ValueMapper.copy(node);
    }

    synchronized void write(List<String> path, Object value) {
        Object stored = ValueMapper.toStored(value);
        if (path.isEmpty()) {
            root.clear();
            if (stored instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) stored).entrySet()) {
                    root.put((String) e.getKey(), e.getValue());
                }
            }
            return;
        }
        writeUnder(root, path, 0, stored);
    }

    @SuppressWarnings("unchecked")
    private static void writeUnder(TreeMap<String, Object> node, List<String> path, int index, Object stored) {
        String key = path.get(index);
        if (index == path.size() - 1) {
            if (stored == null) {
                node.remove(key);
            } else {
                node.put(key, stored);
            }
            return;
        }
        Object child = node.get(key);
        if (!(child instanceof TreeMap)) {
            if (stored == null) {
                return;
            }
            child = ValueMapper.newNode();
            node.put(key, child);
        }
        writeUnder((TreeMap<String, Object>) child, path, index + 1, stored);
        if (((TreeMap<String, Object>) child).isEmpty()) {
            node.remove(key);
        }
    }

    /** A key that sorts after every key pushed before it: the time, then a sequence number within the millisecond. */
    synchronized String nextPushKey() {
        long now = System.currentTimeMillis();
        if (now <= lastPushTime) {
            pushSequence++;
        } else {
            lastPushTime = now;
            pushSequence = 0;
        }
        return String.format("-%013d%05d", lastPushTime, pushSequence);
    }

    void addListener(List<String> path, ValueEventListener listener) {
        final Registration registration = new Registration(path, listener);
        synchronized (this) {
            registrations.add(registration);
        }
        post(new Runnable() {
            @Override
            public void run() {
                deliver(registration, true);
            }
        });
    }

    void addSingleListener(final List<String> path, final ValueEventListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(keyOf(path), read(path)));
            }
        });
    }

    synchronized void removeListener(ValueEventListener listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            if (it.next().listener == listener) {
                it.remove();
            }
        }
    }

    /** Calls, on the main thread, the listeners whose value changed since they last heard of it. */
    void notifyListeners(final Runnable then) {
        post(new Runnable() {
            @Override
            public void run() {
                List<Registration> current;
                synchronized (FirebaseDatabase.this) {
                    current = new ArrayList<>(registrations);
                }
                for (Registration registration : current) {
                    deliver(registration, false);
                }
                if (then != null) {
                    then.run();
                }
            }
        });
    }

    private void deliver(Registration registration, boolean always) {
        synchronized (this) {
            if (!registrations.contains(registration)) {
                return;
            }
        }
        Object value = read(registration.path);
        if (always || !Objects.equals(value, registration.lastValue)) {
            registration.lastValue = value;
            registration.listener.onDataChange(new DataSnapshot(keyOf(registration.path), value));
        }
    }

    static String keyOf(List<String> path) {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
