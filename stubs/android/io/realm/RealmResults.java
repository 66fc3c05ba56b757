// Stand-in for Realm's io.realm.RealmResults (the real one needs native code): the objects a query found, which can be deleted from the Realm.
package io.realm;

import java.util.ArrayList;

/**
 * An open ArrayList here; Realm's results reject add.
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    private final Realm realm;

    RealmResults(Realm realm) {
        this.realm = realm;
    }

    public boolean deleteAllFromRealm() {
        realm.checkWrite();
        if (isEmpty()) return false;
        realm.objects.removeIf(o -> contains(o));
        clear();
        return true;
    }
}
