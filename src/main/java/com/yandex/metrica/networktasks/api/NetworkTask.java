/*
 * Wraps an UnderlyingNetworkTask with a synchronized state machine and the policies used around
 * its attempts. After each request the caller reports the outcome through onPerformRequestSuccess
 * or onPerformRequestError. These move the state and forward the outcome to the underlying task.
 * shouldTryNextHost then tells whether the FullUrlFormer has a host left, and a FAILURE may move
 * back to EXECUTING to try it.
 */
package com.yandex.metrica.networktasks.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.metrica.tasks.state.TaskState;

/**
 * One run of an UnderlyingNetworkTask: its state, its policies and the outcome of each attempt.
 */
public class NetworkTask {

    public enum Method { GET, POST }

    @NonNull
    public final UnderlyingNetworkTask underlyingTask;
    @NonNull
    public final IExecutionPolicy connectionExecutionPolicy;
    @NonNull
    public final ExponentialBackoffPolicy exponentialBackoffPolicy;
    @NonNull
    public final String userAgent;
    @NonNull
    private TaskState state = TaskState.EMPTY;

    public NetworkTask(@NonNull final UnderlyingNetworkTask underlyingTask,
                       @NonNull final IExecutionPolicy connectionExecutionPolicy,
                       @NonNull final ExponentialBackoffPolicy exponentialBackoffPolicy,
                       @NonNull final String userAgent) {
        this.underlyingTask = underlyingTask;
        this.connectionExecutionPolicy = connectionExecutionPolicy;
        this.exponentialBackoffPolicy = exponentialBackoffPolicy;
        this.userAgent = userAgent;
    }

    /**
     * A task runs once: EMPTY, PREPARING, then EXECUTING and SUCCESS or FAILURE per host, where only
     * a FAILURE may go back to EXECUTING. Only an unstarted task may become SHOULD_NOT_EXECUTE.
     */
    public synchronized boolean moveToState(@NonNull final TaskState next) {
        final boolean allowed;
        switch (next) {
            case PREPARING:
            case SHOULD_NOT_EXECUTE:
                // PREPARING and SHOULD_NOT_EXECUTE both require EMPTY, so whichever is requested
                // first wins and the other is refused.
                allowed = state == TaskState.EMPTY;
                break;
            case EXECUTING:
                allowed = state == TaskState.PREPARING || state == TaskState.FAILURE;
                break;
            case SUCCESS:
            case FAILURE:
                allowed = state == TaskState.EXECUTING;
                break;
            // Any other target is refused, and the state stays as it was.
            default:
                allowed = false;
        }
        if (allowed) {
            state = next;
        }
        return allowed;
    }

    /**
     * A completed response counts as success only when the task's checker accepts its code.
     */
    public boolean onPerformRequestSuccess() {
        final ResponseDataHolder responseDataHolder = underlyingTask.getResponseDataHolder();
        // If the checker rejects the code, or SUCCESS is refused because the task is not
        // EXECUTING, the call is reported as an error with a null cause and the method returns
        // false.
        if (responseDataHolder.responseValidityChecker.isResponseValid(responseDataHolder.responseCode)
                && moveToState(TaskState.SUCCESS)) {
            underlyingTask.onRequestComplete();
            return true;
        }
        onPerformRequestError(null);
        return false;
    }

    public void onPerformRequestError(@Nullable final Throwable error) {
        // onRequestError runs whether or not the move to FAILURE is allowed.
        moveToState(TaskState.FAILURE);
        underlyingTask.onRequestError(error);
    }

    public boolean shouldTryNextHost() {
        final FullUrlFormer<?> fullUrlFormer = underlyingTask.getFullUrlFormer();
        // A null host list means there is no further host; otherwise another host exists while
        // hostIndex + 1 is below the list size.
        return fullUrlFormer.hosts != null && fullUrlFormer.hostIndex + 1 < fullUrlFormer.hosts.size();
    }
}
