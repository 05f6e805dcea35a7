/*
 * When the process starts, this activates Yandex AppMetrica with the key from the appmetrica
 * string resource and turns on automatic activity tracking; MultiDexApplication supplies multidex
 * support.
 */
package com.torravik.modsmaps.maxminedev;

import androidx.multidex.MultiDexApplication;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

public class MyApp extends MultiDexApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(getString(R.string.appmetrica)).build();
		YandexMetrica.activate(getApplicationContext(), config);
		YandexMetrica.enableActivityAutoTracking(this);

	}
}
