/*
 * Holds one process-wide set of device and app attributes. setEventEntityData in Utils fills most
 * fields, GPSUtils fills the coordinates, and getEventEntity copies the current values into every
 * event record.
 */
package com.belveno.eggstatistics.utils

object EventEntityData {
    /**
     * 设备ID
     */
    var deviceId: String? = null

    /**
     * 用户ID
     */
    var userId:Long? = null

    /**
     * SDK版本
     */
    var libVersion: String? = null

    /**
     * 时区
     */
    var timeZone:String? = null

    /**
     * 设备生产商
     */
    var manufacturer:String? = null

    /**
     * 设备型号
     */
    var model:String? = null

    /**
     * 操作系统 默认 安卓
     */
    var operatingSystem:String? = null

    /**
     * 操作系统版本
     */
    var operatingSystemVersion:String? = null

    /**
     * 应用唯一标识
     */
    var appId:String? = null

    /**
     * 应用版本
     */
    var appVersion:String? = null

    /**
     * 屏幕高度
     */
    var screenHeight:String? = null

    /**
     * 屏幕宽度
     */
    var screenWidth:String? = null

    /**
     * 运营商
     */
    var carrier:String? = null

    /**
     * 屏幕方向
     */
    var  screenOrientation:Int? = null

    /**
     * Written only by GPSUtils.getLngAndLat, not by setEventEntityData, so it stays null until a
     * location fix has been read.
     */
    var latitude:String? = null

    var longitude:String? = null

    /**
     * 1 on the first recorded launch, 2 afterwards.
     */
    var isFirstTime:Int? = null



}
