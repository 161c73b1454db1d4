package com.syroza.mod;

import android.app.Application;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

/**
 * Application subclass, so onCreate runs once per process before any activity, letting metrics
 * start first.
 */
public class Key extends Application {

  @Override
  public void onCreate() {
    super.onCreate();
    // AppMetrica API key
    YandexMetricaConfig.Builder configBuilder = YandexMetricaConfig.newConfigBuilder("00000000-0000-0000-0000-000000000000");
    // Initializing the AppMetrica SDK.
    YandexMetrica.activate(getApplicationContext(), configBuilder.build());
    // Automatic tracking of user activity.
    YandexMetrica.enableActivityAutoTracking(this);
  }
}
