package com.zennenor.android.rasmobile;

/**
 * The builds made for other brands. A build for none of them uses OEM_ID_NONE.
 */
public final class OemId {
    public static final int OEM_ID_NONE = 0;
    public static final int OEM_ID_SIEMENS = 1;
    public static final int OEM_ID_SECURIX = 2;
    public static final int OEM_ID_ATV = 3;
    public static final int OEM_ID_SPECO = 4;

    private OemId() {
    }
}
