package com.zennenor.android.rasmobile.redx;

/**
 * The step a site is at in two-factor authentication: this phone is registered first, then
 * verified on later connections.
 */
public enum TwoFactorStep {
    Register(0),
    Verify(1);

    private final int value;

    TwoFactorStep(int value) {
        this.value = value;
    }

    public final int value() {
        return value;
    }
}
