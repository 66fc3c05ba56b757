/*
 * Keeps one shared, mutable string-to-string map of headers.
 */
package com.belveno.eggstatistics

object EggStatisticsConfig {
    var headers: HashMap<String, String> = HashMap()
}
