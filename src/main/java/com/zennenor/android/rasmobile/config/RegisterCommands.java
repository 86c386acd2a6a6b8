package com.zennenor.android.rasmobile.config;

import com.hdpro.android.promviewer.R;
import com.zennenor.android.rasmobile.MainApp;
import com.zennenor.android.rasmobile.redx.TwoFactorStep;

/**
 * Text of a site's two-factor step, as the two-factor list shows it.
 */
public final class RegisterCommands {
    private RegisterCommands() {
    }

    public static String build(DeviceConfig site) {
        int res = (site.getRegisterCommand() == TwoFactorStep.Verify.value()) ? R.string.RS_2FA_STEP_VERIFY : R.string.RS_2FA_STEP_REGISTER;
        return MainApp.getContext().getString(res);
    }
}
