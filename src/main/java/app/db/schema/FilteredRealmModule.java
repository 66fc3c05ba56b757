/*
 * Wraps one mediator and exposes only a chosen subset of its classes. The constructor keeps each
 * requested class only if the delegate's g() contains it. Every per-class call first checks that
 * subset, throwing IllegalArgumentException otherwise, then forwards to the delegate unchanged.
 * e() filters the delegate's map to the same subset.
 */
package app.db.schema;

import io.realm.ImportFlag;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.Util;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * {@link FilteredRealmModule} is an extension of {@link RealmProxyMediator} that limits which classes are part
 * of the model.
 */
public class FilteredRealmModule extends RealmProxyMediator {

    /**
     * May be null, and then the allowed set is empty.
     */
    private final RealmProxyMediator delegate;
    private final Set<Class<? extends RealmModel>> allowedClasses;

    /**
     * This is an intersection. A delegate listing {A, B} with allowed {B, C} yields {B}, and C is
     * dropped silently rather than rejected.
     */
    public FilteredRealmModule(RealmProxyMediator delegate, Collection<Class<? extends RealmModel>> allowedClasses) {
        this.delegate = delegate;
        Set<Class<? extends RealmModel>> availableClasses = new HashSet<>();

        if (delegate != null) {
            Set<Class<? extends RealmModel>> configuredClasses = delegate.g();

            for (Class<? extends RealmModel> clazz : allowedClasses) {
                if (configuredClasses.contains(clazz)) {
                    availableClasses.add(clazz);
                }
            }
        }
        this.allowedClasses = Collections.unmodifiableSet(availableClasses);
    }

    /**
     * This throws IllegalArgumentException, where the composite module throws RealmException for
     * the same message.
     */
    private void checkClassAllowed(Class<? extends RealmModel> clazz) {
        if (!allowedClasses.contains(clazz)) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm");
        }
    }

    @Override
    public <E extends RealmModel> E b(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        checkClassAllowed(Util.b(obj.getClass()));
        return delegate.b(realm, obj, update, cache, flags);
    }

    @Override
    public ColumnInfo c(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        checkClassAllowed(clazz);
        return delegate.c(clazz, schemaInfo);
    }

    @Override
    public <E extends RealmModel> E d(E obj, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        checkClassAllowed(Util.b(obj.getClass()));
        return delegate.d(obj, maxDepth, cache);
    }

    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> e() {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> includedClasses = new HashMap<>();
        // Only keys in the allowed set are copied, so entries the delegate reports for other
        // classes are left out.
        for (Map.Entry<Class<? extends RealmModel>, OsObjectSchemaInfo> entry : delegate.e().entrySet()) {
            if (allowedClasses.contains(entry.getKey())) {
                includedClasses.put(entry.getKey(), entry.getValue());
            }
        }
        return includedClasses;
    }

    @Override
    public Set<Class<? extends RealmModel>> g() {
        return allowedClasses;
    }

    @Override
    protected String i(Class<? extends RealmModel> clazz) {
        checkClassAllowed(clazz);
        return delegate.h(clazz);
    }

    @Override
    public <E extends RealmModel> E j(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        checkClassAllowed(clazz);
        return delegate.j(clazz, baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
    }

    @Override
    public boolean k() {
        // With no delegate this reports true without asking anything.
        return delegate == null || delegate.k();
    }
}
