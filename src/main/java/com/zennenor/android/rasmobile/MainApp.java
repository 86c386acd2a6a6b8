/*
 * Keeps the application context in a static field for code without a Context, then, in order,
 * registers this object as the settings listener, loads the settings and then the sites, and only
 * then raises the initialized flag. The core receives DVRNS server, low-network flag and default
 * character set anew on each change notice.
 */
package com.zennenor.android.rasmobile;

import android.app.Application;
import android.content.Context;

import com.zennenor.android.rasmobile.config.AppSettings;
import com.zennenor.android.rasmobile.config.SettingsListener;
import com.zennenor.android.rasmobile.config.SiteManager;
import com.zennenor.android.redx.CharSetType;
import com.zennenor.android.redx.core.RCore;

/**
 * Loads the settings and the sites when the process starts, and hands every settings change on to
 * the native core.
 */
public class MainApp extends Application implements SettingsListener {
    private static Context context = null;

    /**
     * Volatile so a thread other than the main one sees true once onCreate has set it.
     */
    private static volatile boolean initialized = false;

    public static boolean isInitialized() {
        return initialized;
    }

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

        AppSettings settings = AppSettings.getInstance();
        // Registered before loading, so any change notice loadSettings gives already reaches this
        // object.
        settings.setListener(this);
        settings.loadSettings(this);
        SiteManager.getInstance().load(this);
        // Set last, so isInitialized is true only after both settings and sites have loaded.
        initialized = true;
    }

    @Override
    public final void onSettingsChanged() {
        AppSettings settings = AppSettings.getInstance();
        RCore core = RCore.getInstance();
        core.setDvrnsServer(settings.getDvrnsAddress(), settings.getDvrnsPort());
        core.setLowNetwork(settings.isUseLowNetwork());
        // The stored code page number is mapped to a CharSetType through fromCodePage before
        // reaching the core.
        core.setDefaultCharSet(CharSetType.fromCodePage(settings.getCodePage()));
    }
}
