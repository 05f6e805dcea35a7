/*
 * Holds whether reported data may be sent, starting as ALLOWED; TruncatorProvider turns FORBIDDEN
 * into a truncator that keeps zero bytes.
 */
package com.yandex.metrica.impl.core;

import androidx.annotation.NonNull;

public class DataSendingRestrictionsController {

    public enum RestrictionState { ALLOWED, FORBIDDEN }

    /**
     * May change at any time, e.g. when the user withdraws consent.
     */
    @NonNull
    public volatile RestrictionState restrictionState = RestrictionState.ALLOWED;

    @NonNull
    public RestrictionState getRestrictionState() {
        return restrictionState;
    }
}
