// Stand-in for the AppMetrica service entry: keeps what it was given in static fields, sends nothing.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

public final class YandexMetrica {
    public static Context activatedContext;
    public static YandexMetricaConfig activatedConfig;
    public static Application autoTrackedApplication;

    private YandexMetrica() {
    }

    public static void activate(Context context, YandexMetricaConfig config) {
        // Only stores the values, unlike AppMetrica's activate; a later call overwrites them.
        activatedContext = context;
        activatedConfig = config;
    }

    public static void enableActivityAutoTracking(Application application) {
        autoTrackedApplication = application;
    }
}
