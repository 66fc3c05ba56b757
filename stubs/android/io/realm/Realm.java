// Stand-in for Realm's io.realm.Realm (the real one needs native code): keeps each configuration's objects in memory.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {
    private static final Map<String, List<RealmObject>> FILES = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;
    final List<RealmObject> objects;
    private boolean inTransaction, closed;

    private Realm(List<RealmObject> objects) {
        this.objects = objects;
    }

    public static synchronized void init(Context context) {
        if (defaultConfiguration == null) defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) throw new IllegalStateException("Call `Realm.init(Context)` first");
        // Every call opens a new instance on the shared list, without the open count or thread
        // check that Realm keeps.
        return new Realm(FILES.computeIfAbsent(defaultConfiguration.name, k -> new ArrayList<>()));
    }

    /** Runs the writes as one: if the transaction throws, the objects are put back as they were. */
    public void executeTransaction(Transaction transaction) {
        check();
        synchronized (objects) {
            List<RealmObject> before = new ArrayList<>(objects);
            inTransaction = true;
            try {
                transaction.execute(this);
            } catch (RuntimeException e) {
                objects.clear();
                objects.addAll(before);
                throw e;
            } finally {
                inTransaction = false;
            }
        }
    }

    public void insert(RealmObject object) {
        checkWrite();
        // The object itself is kept, so later changes to its fields show in queries without a
        // transaction; Realm's insert stores a copy instead.
        objects.add(object);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        check();
        return new RealmQuery<>(this, clazz);
    }

    /** Objects are kept whole in memory, so the detached copies are the objects themselves. */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        check();
        List<E> copies = new ArrayList<>();
        realmObjects.forEach(copies::add);
        return copies;
    }

    @Override
    public void close() {
        closed = true;
    }

    void check() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed");
    }

    void checkWrite() {
        check();
        if (!inTransaction) throw new IllegalStateException("Cannot modify managed objects outside of a write transaction");
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
