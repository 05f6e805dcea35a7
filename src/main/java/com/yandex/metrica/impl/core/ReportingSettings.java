/*
 * Holds one flag, which starts off because Java zeroes boolean fields.
 */
package com.yandex.metrica.impl.core;

public class ReportingSettings {

    /**
     * Read by ErrorReporter on every call, so it may be switched at any time.
     */
    public volatile boolean errorReportingEnabled;
}
