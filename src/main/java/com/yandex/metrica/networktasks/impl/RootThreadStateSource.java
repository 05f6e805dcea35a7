/*
 * Lets the task runner ask whether its thread still runs.
 */
package com.yandex.metrica.networktasks.impl;

public interface RootThreadStateSource {

    /**
     * False once the thread that runs the tasks is stopping; no new attempt is made then.
     */
    boolean isRunning();
}
