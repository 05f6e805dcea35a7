/*
 * The contract a request owner implements: the network code asks it for the URL former, the
 * request and response holders, an optional retry policy and an optional socket factory, and
 * reports each stage back through the on… callbacks. LocalHttps.Task records those callbacks as
 * strings, so tests can check their order.
 */
package com.yandex.metrica.networktasks.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import javax.net.ssl.SSLSocketFactory;

/**
 * What a caller of the library hands in: the data of one request and its callbacks.
 */
public interface UnderlyingNetworkTask {

    @NonNull
    String description();

    /**
     * Prepares the task; false cancels it.
     */
    boolean onCreateTask();

    /**
     * Called before each attempt, once the host's URL is formed.
     */
    void onPerformRequest();

    /**
     * The attempt got a valid response.
     */
    void onRequestComplete();

    /**
     * The attempt failed; error is null when the response code was invalid or no request was made.
     */
    void onRequestError(@Nullable Throwable error);

    void onShouldNotExecute();

    /**
     * The former's fullUrl is what onPerformRequest can read for the attempt; LocalHttps.Task logs
     * it there.
     */
    @NonNull
    FullUrlFormer<?> getFullUrlFormer();

    @NonNull
    RequestDataHolder getRequestDataHolder();

    @NonNull
    ResponseDataHolder getResponseDataHolder();

    @Nullable
    RetryPolicyConfig getRetryPolicyConfig();

    @Nullable
    SSLSocketFactory getSslSocketFactory();
}
