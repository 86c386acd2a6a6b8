/*
 * Reads this phone's Android ID and Build.MODEL once, in from, and keeps them in an immutable
 * holder.
 */
package com.zennenor.android.rasmobile.data;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * This phone's identity as a two-factor client: its Android ID and model.
 */
public final class ClientInfo {
    private final String id;
    private final String model;

    private ClientInfo(String id, String model) {
        this.id = id;
        this.model = model;
    }

    public static ClientInfo from(Context context) {
        // getString can return null; that becomes empty text, so getId never returns null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new ClientInfo(id == null ? "" : id, Build.MODEL);
    }

    public String getId() {
        return id;
    }

    public String getModel() {
        return model;
    }
}
