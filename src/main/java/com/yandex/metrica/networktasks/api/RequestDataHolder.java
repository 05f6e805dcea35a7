/*
 * Holds the parts of one outgoing request as public mutable fields: the method, GET until it is
 * changed, a header map that is created once and filled in place, and a body, send time and
 * timezone that may each be null.
 */
package com.yandex.metrica.networktasks.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestDataHolder {

    @NonNull
    public NetworkTask.Method method = NetworkTask.Method.GET;
    /**
     * Each header's values are sent joined with ",".
     */
    @NonNull
    public final Map<String, List<String>> headers = new HashMap<>();
    @Nullable
    public byte[] postData;
    /**
     * Milliseconds; sent as whole seconds in Send-Timestamp.
     */
    @Nullable
    public Long sendTimestamp;
    @Nullable
    public Integer sendTimezone;
}
