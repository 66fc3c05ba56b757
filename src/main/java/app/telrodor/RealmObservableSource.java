/*
 * Contract for turning a b_2 or m_2 argument and its object into RxJava streams: two Observables
 * of Object, and two Flowables typed by the object.
 */
package app.telrodor;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.realm.b_2;
import io.realm.c_2;
import io.realm.m_2;
import io.realm.s_2;

public interface RealmObservableSource {

    Observable<Object> observeObject(b_2 realm, c_2 realmObject);

    <E extends s_2> Flowable<E> flowableDynamicObject(m_2 dynamicRealm, E dynamicObject);

    <E extends s_2> Observable<Object> observeDynamicObject(m_2 dynamicRealm, E dynamicObject);

    Flowable<c_2> flowableObject(b_2 realm, c_2 realmObject);
}
