/*
 * Stand-in for Realm's io.realm.Realm: a small in-memory object store. Objects are kept for the
 * life of the process in a static store per database path, shared by every Realm instance of that
 * path; model fields are read by reflection.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A handle on the default database. Stored objects are the Java instances themselves, so a setter
 * on one changes the stored data at once; commitTransaction tells the change listeners.
 */
public class Realm {

    /** Stores by database path; init picks the default one. */
    private static final Map<String, Store> STORES = new HashMap<>();
    private static volatile String defaultPath;

    private final String path;
    final Store store;
    /** The objects of each table when the open write began; null outside a write. */
    private Map<Class<?>, List<RealmModel>> beforeWrite;

    private Realm(String path, Store store) {
        this.path = path;
        this.store = store;
    }

    /**
     * Makes default.realm in the context's files folder the default database.
     */
    public static void init(Context context) {
        String p = new File(context.getFilesDir(), "default.realm").getAbsolutePath();
        synchronized (STORES) {
            if (!STORES.containsKey(p)) {
                STORES.put(p, new Store());
            }
        }
        defaultPath = p;
    }

    /**
     * Opens a new instance on the default database.
     */
    public static Realm getDefaultInstance() {
        String p = defaultPath;
        if (p == null) {
            throw new IllegalStateException("Call Realm.init(Context) before using Realm");
        }
        synchronized (STORES) {
            return new Realm(p, STORES.get(p));
        }
    }

    /**
     * Returns the path of the database file.
     */
    public String getPath() {
        return path;
    }

    /**
     * Closes this instance: change listeners added through it are dropped.
     */
    public void close() {
        synchronized (store) {
            store.registrations.removeIf(r -> r.results.realm == this);
        }
    }

    /**
     * Starts a query on the stored objects of the class.
     */
    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Starts a write. Writes reach the store directly; which objects each table holds is noted so
     * that cancelTransaction can put it back.
     */
    public void beginTransaction() {
        synchronized (store) {
            beforeWrite = new HashMap<>();
            for (Map.Entry<Class<?>, List<RealmModel>> table : store.tables.entrySet()) {
                beforeWrite.put(table.getKey(), new ArrayList<>(table.getValue()));
            }
        }
    }

    /**
     * Returns true between beginTransaction and its commit or cancel.
     */
    public boolean isInTransaction() {
        return beforeWrite != null;
    }

    /**
     * Ends a write without keeping it: objects created or deleted in it are removed or put back.
     * Fields set on objects that were already stored keep their new values.
     */
    public void cancelTransaction() {
        synchronized (store) {
            for (Map.Entry<Class<?>, List<RealmModel>> table : store.tables.entrySet()) {
                List<RealmModel> before = beforeWrite.get(table.getKey());
                table.getValue().clear();
                if (before != null) {
                    table.getValue().addAll(before);
                }
            }
            beforeWrite = null;
        }
    }

    /**
     * Ends a write and tells the change listeners, on their own threads, to check their results.
     */
    public void commitTransaction() {
        beforeWrite = null;
        List<Registration> regs;
        synchronized (store) {
            regs = new ArrayList<>(store.registrations);
        }
        for (Registration r : regs) {
            r.handler.post(r::deliver);
        }
    }

    /**
     * Deletes every stored object of the class.
     */
    public void delete(Class<? extends RealmModel> clazz) {
        synchronized (store) {
            store.table(clazz).clear();
        }
    }

    /**
     * Creates and stores an object with the given primary key. Its list fields start empty.
     *
     * @throws IllegalArgumentException when an object of the class already has that key
     */
    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            Field key = null;
            for (Field f : clazz.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                f.setAccessible(true);
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    key = f;
                } else if (f.getType() == RealmList.class && f.get(object) == null) {
                    f.set(object, new RealmList<>());
                }
            }
            if (key == null) {
                throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key");
            }
            key.set(object, primaryKeyValue);
            synchronized (store) {
                List<RealmModel> table = store.table(clazz);
                for (RealmModel o : table) {
                    if (Objects.equals(key.get(o), primaryKeyValue)) {
                        throw new IllegalArgumentException("Primary key value already exists: "
                                + primaryKeyValue + " (" + clazz.getSimpleName() + ")");
                    }
                }
                if (object instanceof RealmObject) {
                    ((RealmObject) object).realmStore = store;
                }
                table.add(object);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getSimpleName(), e);
        }
    }

    /** Copy of the stored objects of one class, in insertion order. */
    @SuppressWarnings("unchecked")
    <E> List<E> snapshot(Class<E> clazz) {
        synchronized (store) {
            return new ArrayList<>((List<E>) (List<?>) store.table(clazz));
        }
    }

    /** Registers a listener, called on this thread's Looper when the results change. */
    void addListener(RealmResults<?> results, RealmChangeListener<?> listener) {
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Change listeners need a thread with a Looper");
        }
        Registration r = new Registration(results, listener, new Handler(looper));
        synchronized (store) {
            store.registrations.add(r);
        }
    }

    /** Drops the listener from the results. */
    void removeListener(RealmResults<?> results, RealmChangeListener<?> listener) {
        synchronized (store) {
            store.registrations.removeIf(r -> r.results == results && r.listener == listener);
        }
    }

    /** The objects and listeners of one database. Lock it to read or change them. */
    static final class Store {
        final Map<Class<?>, List<RealmModel>> tables = new HashMap<>();
        final List<Registration> registrations = new ArrayList<>();

        List<RealmModel> table(Class<?> clazz) {
            List<RealmModel> t = tables.get(clazz);
            if (t == null) {
                t = new ArrayList<>();
                tables.put(clazz, t);
            }
            return t;
        }
    }

    /** One listener on one results, with the content it last saw. */
    static final class Registration {
        final RealmResults<?> results;
        final RealmChangeListener<?> listener;
        final Handler handler;
        private Object seen;

        Registration(RealmResults<?> results, RealmChangeListener<?> listener, Handler handler) {
            this.results = results;
            this.listener = listener;
            this.handler = handler;
            this.seen = results.fingerprint();
        }

        /** Runs on the listener's thread: calls it when the content differs from the last seen. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        void deliver() {
            Store store = results.realm.store;
            synchronized (store) {
                if (!store.registrations.contains(this)) {
                    return;
                }
            }
            Object now = results.fingerprint();
            if (!now.equals(seen)) {
                seen = now;
                ((RealmChangeListener) listener).onChange(results);
            }
        }
    }
}
