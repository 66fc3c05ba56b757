/*
 * Merges several mediators into one schema. The constructor walks the classes each module's g()
 * returns and keys each class by the name that module's h gives it. It rejects two different
 * classes that share a name, and records which module owns each class in a map that is read-only
 * afterwards. The per-class methods b, c, d, i and j look up the owning module and forward the
 * call to it. e, g and k combine the results of the owning modules.
 */
package app.db.schema;

import io.realm.ImportFlag;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.Util;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class combines two or more Realm modules into a single module that results in one unified schema.
 */
public class CompositeRealmModule extends RealmProxyMediator {
    /**
     * Maps each internal name to the class that claimed it; it is read and written only while the
     * constructor runs.
     */
    private final Map<String, Class<? extends RealmModel>> classesByName = new HashMap<>();
    /**
     * Maps each class to the module that serves it; if two modules list the same class, the one
     * given later wins.
     */
    private final Map<Class<? extends RealmModel>, RealmProxyMediator> modulesByClass;

    /**
     * A null array gives an empty schema. Modules are read in argument order, so for equal names
     * the error message blames the later module.
     */
    public CompositeRealmModule(RealmProxyMediator... modules) {
        HashMap<Class<? extends RealmModel>, RealmProxyMediator> allModules = new HashMap<>();
        if (modules != null) {
            for (RealmProxyMediator module : modules) {
                Set<Class<? extends RealmModel>> moduleClasses = module.g();
                for (Class<? extends RealmModel> clazz : moduleClasses) {
                    String internalName = module.h(clazz);

                    // Check for name clash between model classes
                    Class<? extends RealmModel> duplicateNameClass = classesByName.get(internalName);
                    // The same class listed by two modules under one name is allowed. For example,
                    // modules A and B both listing X as "X" leaves X owned by B, while A's X and
                    // B's Y both named "N" throws.
                    if (duplicateNameClass != null && !duplicateNameClass.equals(clazz)) {
                        throw new IllegalStateException(String.format("It is not allowed for two different model classes to share the same internal name in Realm." +
                                        " The classes %s and %s are being included from the modules '%s' and '%s' and they share the same internal name '%s'.",
                                duplicateNameClass, clazz, allModules.get(duplicateNameClass), module, internalName));
                    }
                    allModules.put(clazz, module);
                    classesByName.put(internalName, clazz);
                }
            }
        }

        modulesByClass = Collections.unmodifiableMap(allModules);
    }

    /**
     * Any class missing from the merged map fails here with a RealmException, rather than reaching
     * a module that does not own it.
     */
    private RealmProxyMediator getModuleFor(Class<? extends RealmModel> clazz) {
        RealmProxyMediator module = modulesByClass.get(clazz);
        if (module == null) {
            throw new RealmException(clazz.getSimpleName() + " is not part of the schema for this Realm");
        }
        return module;
    }

    @Override
    public <E extends RealmModel> E b(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // The owner is looked up by the class Util.b returns for the object's runtime class, not
        // by getClass() itself.
        Class<? extends RealmModel> originalClass = Util.b(obj.getClass());
        RealmProxyMediator module = getModuleFor(originalClass);
        return module.b(realm, obj, update, cache, flags);
    }

    @Override
    public ColumnInfo c(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        return getModuleFor(clazz).c(clazz, schemaInfo);
    }

    @Override
    public <E extends RealmModel> E d(E obj, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        Class<? extends RealmModel> originalClass = Util.b(obj.getClass());
        RealmProxyMediator module = getModuleFor(originalClass);
        return module.d(obj, maxDepth, cache);
    }

    /**
     * Merges each owner's e() map into one, keyed by class. A module is visited once per class it
     * owns, so a module that owns no class adds nothing.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> e() {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<>();
        for (RealmProxyMediator module : modulesByClass.values()) {
            infoMap.putAll(module.e());
        }
        return infoMap;
    }

    @Override
    public Set<Class<? extends RealmModel>> g() {
        return modulesByClass.keySet();
    }

    @Override
    protected String i(Class<? extends RealmModel> clazz) {
        // Forwards to the owning module's h, not its i.
        return getModuleFor(clazz).h(clazz);
    }

    @Override
    public <E extends RealmModel> E j(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        return getModuleFor(clazz).j(clazz, baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
    }

    @Override
    public boolean k() {
        // Returns false at the first module whose k() is false, and true when there are no classes
        // at all.
        for (Map.Entry<Class<? extends RealmModel>, RealmProxyMediator> entry : modulesByClass.entrySet()) {
            RealmProxyMediator module = entry.getValue();
            if (!module.k()) {
                return false;
            }
        }
        return true;
    }
}
