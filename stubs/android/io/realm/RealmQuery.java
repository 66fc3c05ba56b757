// Stand-in for Realm's io.realm.RealmQuery (the real one needs native code): selects a Realm's objects of one class, oldest first.
package io.realm;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private long limit = Long.MAX_VALUE;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> limit(long limit) {
        if (limit < 1) throw new IllegalArgumentException("Only positive numbers above 0 are allowed. Yours was: " + limit);
        this.limit = limit;
        return this;
    }

    public RealmResults<E> findAll() {
        realm.check();
        // These results are a snapshot; Realm's results update themselves as the data changes.
        RealmResults<E> results = new RealmResults<>(realm);
        synchronized (realm.objects) {
            for (RealmObject o : realm.objects) {
                if (results.size() < limit && clazz.isInstance(o)) results.add(clazz.cast(o));
            }
        }
        return results;
    }
}
