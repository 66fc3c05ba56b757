package com.belveno.eggstatistics.db

import io.realm.RealmObject
import io.realm.annotations.Ignore

open class EventEntity : RealmObject() {
    /** Save account ID */
    var userId: Long? = null

    /** Equipment ID */
    var deviceId: String? = null

    /**Application Version Number */
    var appVersion: String? = null

    /**Application ID */
    var appId: String? = null

    /**Operating system type */
    var operatingSystem: String? = null

    /**Operating system version number */
    var operatingSystemVersion: String? = null

    /**Mobile phone manufacturer Brand */
    var manufacturer: String? = null

    /**Phone model Model */
    var model: String? = null

    /**Resolution Width */
    var screenWidth: String? = null

    /**Resolution Height */
    var screenHeight: String? = null

    /**Network status */
    var networkType: String? = null

    /**IP address */
    var ip: String? = null

    /**Event ID */
    var eventId: Int? = null

    /**Event type */
    var eventType: Int? = null

    /**Current page name */
    var screenName: String? = null

    /**Action page name */
    var referPage: String? = null

    /**Event occurrence time timestamp */
    var eventTime: Long? = null

    /**The area where the operation occurs id */
    var elementId: String? = null

    /**The module where the operation occurs */
    var elementName: String? = null

    /**Unique ID for this visit */
    var sessionId: String? = null

    /**Custom values, not stored in the database */
    @Ignore
    var customizeValue: Map<String, String>? = null

    /**Custom data */
    var customizeData: String? = null

    /**Time zone */
    var timeZone: String? = null

    /**First-time flag */
    var isFirstTime: Int? = null

    /**Longitude */
    var longitude: String? = null

    /**Latitude */
    var latitude: String? = null

    /**Screen orientation */
    var screenOrientation: Int? = null

    /**Dynamic resource type */
    var dynamicResourceType: Int? = null

    /**Carrier */
    var carrier: String? = null

    /**statistical code method version number */
    var libVersion: String? = null
}
