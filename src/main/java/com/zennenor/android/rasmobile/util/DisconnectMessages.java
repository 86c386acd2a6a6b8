package com.zennenor.android.rasmobile.util;

import com.hdpro.android.promviewer.R;
import com.zennenor.android.rasmobile.MainApp;
import com.zennenor.android.redx.RDisconnectInfo;

/**
 * Text for a disconnect reason: 1 closed, 2 no device at the address, 3 login refused; anything
 * else is a plain failure.
 */
public final class DisconnectMessages {
    private DisconnectMessages() {
    }

    public static String getMessage(int reason, RDisconnectInfo info) {
        int id;
        switch (reason) {
            case 1:
                id = R.string.RS_DISCONNECT_CLOSED;
                break;
            case 2:
                id = R.string.RS_DISCONNECT_NO_DEVICE;
                break;
            case 3:
                id = R.string.RS_DISCONNECT_LOGIN_FAILED;
                break;
            default:
                id = R.string.RS_CONNECTION_FAILED;
                break;
        }
        String message = MainApp.getContext().getString(id);
        // The device's own text, when it sent one, goes on a second line.
        if (info != null && !info.toString().isEmpty()) {
            message = message + "\n" + info.toString();
        }
        return message;
    }
}
