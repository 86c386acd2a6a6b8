package com.zennenor.android.rasmobile.config;

/**
 * Demo devices of every build but SPECO: a recorder and a camera reached through their DVRNS
 * names (address type 1), both editable and visible and without a MAC.
 */
final class GenericDemoFactory implements DemoDeviceFactory {
    private static DeviceConfig createDemo(String name, String dvrnsName, int port) {
        DeviceConfig config = DeviceConfig.create(name, "admin", "demo", dvrnsName, "", false, port, 10019);

        config.setChannelNumber(1);
        config.setEditable(true);
        config.setVisible(true);
        return config;
    }

    @Override
    public final DeviceConfig createLxDemo() {
        return createDemo("LX Demo", "demolx", 8016);
    }

    @Override
    public final DeviceConfig createLsDemo() {
        return createDemo("LS Demo", "demols", 8026);
    }
}
