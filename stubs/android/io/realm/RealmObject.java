// Stand-in for Realm's io.realm.RealmObject (the real one needs native code): base class of the objects a Realm keeps.
package io.realm;

/**
 * Empty, unlike Realm's base class, which offers methods such as deleteFromRealm.
 */
public abstract class RealmObject {
}
