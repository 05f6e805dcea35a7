/*
 * Holds one shared value, the request timeout of 30 seconds.
 */
package com.yandex.metrica.networktasks.impl;

public final class NetworkTaskConstants {

    /**
     * Connect and read timeout of a request, in milliseconds.
     */
    public static final int TIMEOUT = 30_000;
}
