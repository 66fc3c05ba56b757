/*
 * A lazily created singleton over the "egg_statistics" preferences file that stores ints only.
 */
package com.belveno.eggstatistics.utils

import android.content.Context
import com.belveno.eggstatistics.EggStatistics

/** The module's own preferences file. */
internal class SPUtils private constructor() {
    /**
     * Opened on the first getInstance call, which must therefore come after EggStatistics.init has
     * set application.
     */
    private val sp = EggStatistics.application.getSharedPreferences("egg_statistics", Context.MODE_PRIVATE)

    fun getInt(key: String, defValue: Int) = sp.getInt(key, defValue)

    fun put(key: String, value: Int) = sp.edit().putInt(key, value).apply()

    companion object {
        private val spUtils by lazy { SPUtils() }
        fun getInstance() = spUtils
    }
}
