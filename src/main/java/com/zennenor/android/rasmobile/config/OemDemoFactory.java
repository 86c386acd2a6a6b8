/*
 * Builds the two demo device entries returned through DeviceConfig.createFactory for one OEM id,
 * then marks each one editable and visible.
 */
package com.zennenor.android.rasmobile.config;

final class OemDemoFactory implements DemoDeviceFactory {
    @Override
    public final DeviceConfig createLxDemo() {
        // The empty MAC text gives an all-zero MAC, and the unequal ports 8016 and 10019 leave
        // autoReconnect false.
        DeviceConfig config = DeviceConfig.create("Sample LX Demo", "user", "4321", "demolx", "", true, 8016, 10019);

        config.setEditable(true);
        config.setVisible(true);
        return config;
    }

    @Override
    public final DeviceConfig createLsDemo() {
        DeviceConfig config = DeviceConfig.create("Sample LS Demo", "user", "4321", "demols", "", true, 8016, 10019);

        config.setEditable(true);
        config.setVisible(true);
        return config;
    }
}
