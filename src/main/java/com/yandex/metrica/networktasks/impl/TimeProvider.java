/*
 * Instance wrapper over SystemClock.elapsedRealtime; the class and method are not final, so a
 * subclass can return other times.
 */
package com.yandex.metrica.networktasks.impl;

import android.os.SystemClock;

public class TimeProvider {

    /**
     * Milliseconds since boot: a clock that changes of the wall clock do not move.
     */
    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
