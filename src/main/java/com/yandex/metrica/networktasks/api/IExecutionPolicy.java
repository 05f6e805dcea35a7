/*
 * NetworkTask holds one of these as its connectionExecutionPolicy.
 */
package com.yandex.metrica.networktasks.api;

/**
 * Says whether a task may run now, e.g. whether the connection allows it.
 */
public interface IExecutionPolicy {

    boolean canBeExecuted();
}
