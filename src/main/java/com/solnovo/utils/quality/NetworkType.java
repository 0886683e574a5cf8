package com.solnovo.utils.quality;

/**
 * The network types a phone can be connected to: wifi or mobile data
 */
public enum NetworkType {
    /**
     * Only two kinds: LTE stands for any mobile data connection, matching the Wifi and Lte quality
     * preferences.
     */
    WIFI, LTE
}
