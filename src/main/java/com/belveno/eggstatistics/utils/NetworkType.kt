/*
 * Connection kinds, from wired through the mobile generations to unknown and no network.
 */
package com.belveno.eggstatistics.utils

enum class NetworkType {
    NETWORK_ETHERNET, NETWORK_WIFI, NETWORK_4G, NETWORK_3G, NETWORK_2G, NETWORK_UNKNOWN, NETWORK_NO
}
