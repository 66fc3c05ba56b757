/*
 * An event-tracking singleton. init stores the settings, opens Realm, fills the shared event
 * fields and registers the lifecycle listener. Every event, automatic or custom, ends in runTask.
 * runTask queues the event in Realm on one background thread and uploads the whole queue in one
 * request once it is large enough. The configuration fields are plain shared state, so setters
 * take effect from the next event on.
 */
package com.belveno.eggstatistics

import android.app.Activity
import android.app.Application
import android.util.Log
import com.belveno.eggstatistics.db.EventEntity
import com.belveno.eggstatistics.db.RealmDB
import com.belveno.eggstatistics.db.UploadEntity
import com.belveno.eggstatistics.http.ApiService
import com.belveno.eggstatistics.http.RetrofitClient
import com.belveno.eggstatistics.listener.ActivityLifecycleListener
import com.belveno.eggstatistics.utils.EventEntityData
import com.belveno.eggstatistics.utils.getEventEntity
import com.belveno.eggstatistics.utils.setEventEntityData
import com.google.gson.Gson
import io.realm.Realm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.Executors

/**
 * Facade of the statistics module: page views and clicks are recorded automatically, custom events
 * through setCustomEvent; events are kept in Realm and uploaded once uploadLimit of them are queued.
 */
object EggStatistics {
    /**
     * Set only by init. setCustomEvent and SPUtils throw UninitializedPropertyAccessException if
     * used before it.
     */
    internal lateinit var application: Application
    internal var url = ApiService.BASE_URL
    internal var onlyCustomStatistics = false
    /**
     * setCustomEvent takes the last element as the current page; when the list is empty it uses
     * the application.
     */
    internal val activityManager = ArrayList<Activity>()
    internal var ignoreActivitys: List<String> = emptyList()
    internal var ignoreFragments: List<String> = emptyList()
    /**
     * Ids are added one call at a time, and ViewClickedEventListener checks this set on each
     * click.
     */
    internal val ignoreIds = HashSet<Int>()
    /**
     * Queue size that triggers an upload; the default of 1 uploads after every event.
     */
    private var uploadLimit = 1

    // One thread keeps Realm on the thread that opened it; the lock keeps tasks in order across the upload.
    private val scope = CoroutineScope(SupervisorJob() + Executors.newSingleThreadExecutor().asCoroutineDispatcher())
    private val lock = Mutex()

    @JvmStatic
    fun init(application: Application, url: String, onlyCustomStatistics: Boolean, uploadLimit: Int) {
        this.application = application
        this.url = url
        this.onlyCustomStatistics = onlyCustomStatistics
        this.uploadLimit = uploadLimit
        // Realm must be initialised before any runTask opens the default instance, so this
        // precedes registering the lifecycle listener.
        RealmDB.init(application)
        setEventEntityData()
        application.registerActivityLifecycleCallbacks(ActivityLifecycleListener())
    }

    @JvmStatic
    fun setDeviceId(deviceId: String) {
        EventEntityData.deviceId = deviceId
    }

    @JvmStatic
    fun setUserID(userId: Long) {
        EventEntityData.userId = userId
    }

    @JvmStatic
    fun setIgnoreActivitys(activitys: ArrayList<String>) {
        ignoreActivitys = activitys
    }

    @JvmStatic
    fun setIgnoreFragments(fragments: ArrayList<String>) {
        ignoreFragments = fragments
    }

    /** Clicks on views with this id are not recorded automatically (the caller records its own event). */
    @JvmStatic
    fun setIgnoreIds(viewId: Int) {
        ignoreIds.add(viewId)
    }

    /** A custom event (eventType 3) on the current page: type is the resource type, the values go as JSON. */
    @JvmStatic
    fun setCustomEvent(type: Int, elementId: String?, values: Map<String, String>?) {
        // The timestamp is taken on the caller's thread, so it records when the event happened,
        // not when the queue handled it.
        val entity = getEventEntity(System.currentTimeMillis(), activityManager.lastOrNull() ?: application)
        entity.eventType = 3
        entity.dynamicResourceType = type
        entity.elementId = elementId
        // A null map leaves customizeData null rather than the JSON text "null".
        entity.customizeData = values?.let { Gson().toJson(it) }
        runTask(entity)
    }

    /** Stores the event; when uploadLimit events are stored, uploads them all and deletes them once the server accepts them. */
    internal fun runTask(entity: EventEntity) {
        scope.launch {
            lock.withLock {
                // Each task opens and closes its own instance on the single executor thread, so no
                // Realm instance outlives its task.
                val realm = Realm.getDefaultInstance()
                try {
                    realm.executeTransaction { it.insert(entity) }
                    val events = realm.where(EventEntity::class.java).findAll()
                    // Example with uploadLimit 3: the first two events are only stored, and the
                    // third sends all three. If the reply code is not "200" or the call throws,
                    // nothing is deleted, and the next event sends four.
                    if (events.size >= uploadLimit &&
                        RetrofitClient.apiService.eventTrackingSave(UploadEntity(realm.copyFromRealm(events))).code == "200") {
                        realm.executeTransaction { events.deleteAllFromRealm() }
                    }
                } catch (e: Exception) {
                    Log.e("EggStatistics", "runTask", e)
                } finally {
                    realm.close()
                }
            }
        }
    }
}
