/*
 * Six states of a network task, from EMPTY through PREPARING and EXECUTING to an outcome.
 */
package com.yandex.metrica.tasks.state;

/**
 * States of a network task; NetworkTask.moveToState allows only the moves of one run.
 */
public enum TaskState {
    EMPTY,
    PREPARING,
    EXECUTING,
    SUCCESS,
    FAILURE,
    SHOULD_NOT_EXECUTE
}
