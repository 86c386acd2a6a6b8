package com.zennenor.android.rasmobile;

/**
 * Facts about this build of the app.
 */
public final class AppInfo {
    private AppInfo() {
    }

    /**
     * This build is made for none of the brands in OemId.
     */
    public static int getOemId() {
        return OemId.OEM_ID_NONE;
    }
}
