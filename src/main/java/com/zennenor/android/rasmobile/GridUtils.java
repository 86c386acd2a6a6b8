package com.zennenor.android.rasmobile;

import android.os.Build;

import com.hdpro.android.promviewer.R;

/**
 * Look of the app (colours by key, labels) and the grid rules shared by its screens.
 */
public final class GridUtils {
    private GridUtils() {
    }

    /**
     * Colour for a numbered part of a screen: backgrounds are light, headers mint with white text.
     */
    public static int getColor(int key) {
        switch (key) {
            case 11212100:
                return 0xFF3EB489;
            case 11212110:
                return 0xFFFFFFFF;
            case 11211412:
                return 0xFF202020;
            case 11214212:
                return 0xFF606060;
            case 11214213:
                return 0xFF303030;
            case 11212000:
            case 11211300:
            default:
                return 0xFFFFFFFF;
        }
    }

    /**
     * Name of a common event; codes outside the list give the first entry, "Unknown event".
     */
    public static String getEventText(int event) {
        String[] names = MainApp.getContext().getResources().getStringArray(R.array.RS_EVENTS);
        return names[(event > 0 && event < names.length) ? event : 0];
    }

    public static String getDisplayModeLabel() {
        return MainApp.getContext().getString(R.string.RS_DISPLAY_MODE);
    }

    /**
     * Grid modes 1 to 4 show 1x1, 2x2, 3x3 and 4x4 channels; any other mode shows one.
     */
    public static int getChannelsPerPage(int mode) {
        return (mode >= 1 && mode <= 4) ? mode * mode : 1;
    }

    public static boolean isTransparentBackground() {
        return false;
    }

    public static boolean isPushEnabled() {
        return true;
    }

    public static String getDefaultDeviceName() {
        return Build.MODEL;
    }
}
