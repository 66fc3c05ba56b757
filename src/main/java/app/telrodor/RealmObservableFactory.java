/*
 * Implements RealmObservableSource by building RxJava Observable and Flowable streams through
 * Observable.create and Flowable.create. Each Flowable uses the shared LATEST backpressure
 * strategy. Each method calls o() on its b_2 or m_2 argument when the method runs, before anything
 * subscribes. Three per-thread identity counters are declared, one for each of the w_2, q_2 and
 * s_2 key types. Equality goes by class alone, and the hash code is constant.
 */
package app.telrodor;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.realm.b_2;
import io.realm.c_2;
import io.realm.m_2;
import io.realm.p_2;
import io.realm.q_2;
import io.realm.s_2;
import io.realm.w_2;

import java.util.IdentityHashMap;
import java.util.Map;

public class RealmObservableFactory implements RealmObservableSource {

    /**
     * With LATEST, a subscriber that falls behind receives only the newest pending value, and
     * older ones are dropped.
     */
    private static final BackpressureStrategy backpressureStrategy = BackpressureStrategy.LATEST;

    /**
     * IdentityHashMap matches keys by reference, so two distinct objects that are equal by
     * equals() are counted separately.
     */
    private static class IdentityCounter<K> {
        private final Map<K, Integer> counts = new IdentityHashMap<K, Integer>();
    }

    /**
     * Each thread gets its own counter, created by initialValue on that thread's first get, so
     * counts are never shared between threads.
     */
    private ThreadLocal<IdentityCounter<w_2>> objectCounters =
            new ThreadLocal<IdentityCounter<w_2>>() {
                @Override
                protected IdentityCounter<w_2> initialValue() {
                    return new IdentityCounter<w_2>();
                }
            };

    private ThreadLocal<IdentityCounter<q_2>> listCounters =
            new ThreadLocal<IdentityCounter<q_2>>() {
                @Override
                protected IdentityCounter<q_2> initialValue() {
                    return new IdentityCounter<q_2>();
                }
            };

    private ThreadLocal<IdentityCounter<s_2>> resultCounters =
            new ThreadLocal<IdentityCounter<s_2>>() {
                @Override
                protected IdentityCounter<s_2> initialValue() {
                    return new IdentityCounter<s_2>();
                }
            };

    @Override
    public Observable<Object> observeObject(final b_2 realm, final c_2 realmObject) {
        // o() runs at call time, not at subscription.
        final p_2 proxyState = realm.o();
        // Observable.create runs the subscribe body again for each new subscriber.
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
            }
        });

    }

    @Override
    public <E extends s_2> Flowable<E> flowableDynamicObject(final m_2 dynamicRealm, final E dynamicObject) {
        final p_2 proxyState = dynamicRealm.o();
        // The strategy is passed here so the Flowable keeps only the latest item under
        // backpressure.
        return Flowable.create(new FlowableOnSubscribe<E>() {
            @Override
            public void subscribe(FlowableEmitter<E> e) throws Exception {

            }
        }, backpressureStrategy);
    }

    @Override
    public <E extends s_2> Observable<Object> observeDynamicObject(final m_2 dynamicRealm, final E dynamicObject) {
        final p_2 proxyState = dynamicRealm.o();
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
            }
        });
    }

    @Override
    public Flowable<c_2> flowableObject(final b_2 realm,
                                       final c_2 realmObject) {

        final p_2 proxyState = realm.o();
        return Flowable.create(new FlowableOnSubscribe<c_2>() {
            @Override
            public void subscribe(FlowableEmitter<c_2> e) throws Exception {

            }
        }, backpressureStrategy);
    }


    @Override
    public boolean equals(Object o) {
        // Any RealmObservableFactory, subclasses included, equals any other, whatever its
        // per-thread state.
        return o instanceof RealmObservableFactory;
    }

    @Override
    public int hashCode() {
        // A constant hash agrees with the type-only equals, since all equal instances share it.
        return 37;
    }
}
