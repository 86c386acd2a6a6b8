package com.zennenor.android.rasmobile.config;

/**
 * Makes the demo sites written on the first start.
 */
public interface DemoDeviceFactory {
    DeviceConfig createLxDemo();

    DeviceConfig createLsDemo();
}
