/*
 * Initializes Realm, then sets statistics.realm as the default configuration, which later default
 * Realm instances open.
 */
package com.belveno.eggstatistics.db

import android.content.Context
import io.realm.Realm
import io.realm.RealmConfiguration

/**
 * Sets up Realm for the statistics database file.
 */
object RealmDB {
    fun init(context: Context) {
        Realm.init(context)
        // A schema change deletes the stored file and its events instead of migrating them.
        var realmConfiguration = RealmConfiguration.Builder().name("statistics.realm").deleteRealmIfMigrationNeeded().schemaVersion(0L).build()
        Realm.setDefaultConfiguration(realmConfiguration)
    }

}
