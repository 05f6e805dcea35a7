/*
 * Collects one response: the code, headers and body are written into public fields, and the
 * checker passed to the constructor decides which codes count as valid.
 */
package com.yandex.metrica.networktasks.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

public class ResponseDataHolder {

    /**
     * Judges validity from the code alone; LocalHttps.Task, for example, accepts only 200, so
     * every other code leaves responseData null.
     */
    public interface ResponseValidityChecker {
        boolean isResponseValid(int responseCode);
    }

    @NonNull
    public final ResponseValidityChecker responseValidityChecker;
    public int responseCode;
    @Nullable
    public Map<String, List<String>> responseHeaders;
    /**
     * Set only for a code the checker accepts.
     */
    @Nullable
    public byte[] responseData;

    public ResponseDataHolder(@NonNull final ResponseValidityChecker responseValidityChecker) {
        this.responseValidityChecker = responseValidityChecker;
    }
}
