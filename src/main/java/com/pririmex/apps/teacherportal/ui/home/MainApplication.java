/*
 * When the process starts, opens the private session preferences file and stores it in the static
 * Prefs.pref. Any component created after Application.onCreate can then read it through Prefs.
 */
package com.pririmex.apps.teacherportal.ui.home;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.ui.util.Prefs;

/**
 * Application instance class
 */
public final class MainApplication extends Application {

  @Override
  public void onCreate() {
    super.onCreate();
    Context applicationContext = getApplicationContext();
    SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(
        "com.pririmex.apps.teacherportal.session", Context.MODE_PRIVATE);
    Prefs.pref = sharedPreferences;
  }
}
