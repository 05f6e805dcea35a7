package com.torravik.modsmaps.maxminedev;

import b.q.b_2;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

public class MyApp extends b_2 {

	@Override
	public void onCreate() {
		super.onCreate();
		YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(getString(R.string.appmetrica)).build();
		YandexMetrica.activate(getApplicationContext(), config);
		YandexMetrica.enableActivityAutoTracking(this);

	}
}
