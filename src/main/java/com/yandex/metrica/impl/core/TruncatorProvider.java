/*
 * Chooses a truncator's limit from the sending state. FORBIDDEN gives 0 bytes whatever the
 * unlimited flag says. Otherwise unlimited gives Integer.MAX_VALUE, and anything else gives
 * DEFAULT_MAX_BYTES, which is 256000 bytes.
 */
package com.yandex.metrica.impl.core;

import androidx.annotation.NonNull;

public class TruncatorProvider {

    public static final int DEFAULT_MAX_BYTES = 250 * 1024;

    /**
     * While sending is forbidden nothing may leave the device, so the truncator keeps nothing.
     */
    @NonNull
    public Truncator getTruncator(@NonNull final DataSendingRestrictionsController.RestrictionState state,
                                  @NonNull final String apiKey, final boolean unlimited) {
        if (state == DataSendingRestrictionsController.RestrictionState.FORBIDDEN) {
            return new Truncator(0, apiKey);
        }
        return new Truncator(unlimited ? Integer.MAX_VALUE : DEFAULT_MAX_BYTES, apiKey);
    }
}
