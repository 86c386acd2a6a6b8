package com.zennenor.android.rasmobile.util;

import android.content.Context;
import android.content.res.Resources;

import com.zennenor.android.rasmobile.MainApp;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** A tablet is a screen whose smallest width is at least 600dp. */
    public static boolean isTablet() {
        Context context = MainApp.getContext();
        Resources resources = (context != null) ? context.getResources() : Resources.getSystem();
        return resources.getConfiguration().smallestScreenWidthDp >= 600;
    }
}
