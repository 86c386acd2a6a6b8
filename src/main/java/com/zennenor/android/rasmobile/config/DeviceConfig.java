/*
 * Holds one device entry: model, firmware, user name, four ports, a 6-byte MAC, counts, flags and
 * a two-factor registerCommand step. Entries are built by create from explicit values, by
 * fromDeviceInfo and updateFromInfo from an RDeviceInfo, by copyOf, or by createDefault. The
 * constructor picks the port defaults by OEM id. The MAC lives in a fixed 6-byte array that is
 * copied into, never replaced. setMacAddress resets registerCommand to the Register step when a
 * nonzero MAC changes. createFactory chooses the demo-device factory by OEM id.
 */
package com.zennenor.android.rasmobile.config;

import com.zennenor.android.rasmobile.AppInfo;
import com.zennenor.android.rasmobile.OemId;
import com.zennenor.android.rasmobile.redx.TwoFactorStep;
import com.zennenor.android.redx.RDeviceInfo;
import com.zennenor.android.redx.util.HexUtils;

import java.util.Arrays;

/**
 * Device configuration
 */
public final class DeviceConfig extends ConfigItem {
    String model = "";

    private String firmwareVersion = "";

    String userName = "";

    /**
     * updateFromInfo fills this from getPort0 and keeps 8200 when that returns 0.
     */
    private int controlPort = 8200;

    /**
     * The constructor replaces these three defaults with 8201, 8202 and 8203 for one OEM id.
     */
    int videoPort = 8016;

    int audioPort = 10019;

    int eventPort = 8116;

    /**
     * An all-zero MAC counts as none in hasMacAddress. getMacBytes returns this same array, so a
     * caller's writes change the stored MAC.
     */
    private byte[] macAddress = new byte[6];

    int channelNumber;

    int inputCount;

    int outputCount;

    int streamCount;

    private int connectionState = 0;

    boolean needsLogin = false;

    boolean useSsl = false;

    boolean enabled = false;

    boolean autoReconnect = false;

    private boolean locked = false;

    private String secret = "";

    String location = "";

    /**
     * -1 is the default for both new and created entries until device info or setChannel sets it.
     */
    int channel = -1;

    boolean reserved = false;

    /**
     * Starts at the Register step; setMacAddress resets it to the same value when the MAC changes.
     */
    int registerCommand = TwoFactorStep.Register.value();

    /**
     * Create a device config with the given values
     */
    public static DeviceConfig create(String name, String model, String firmwareVersion, String userName, String macAddress,
                                      boolean useSsl, int videoSocket, int audioSocket) {
        // The MAC text goes through setMacAddressText, so "" becomes an all-zero MAC. eventPort is
        // forced to 8116 even for the OEM id whose constructor chose 8203. autoReconnect is true
        // only when both ports are equal, so 8016 and 10019 give false.
        DeviceConfig config = new DeviceConfig();
        config.setName(name);
        config.model = model;
        config.firmwareVersion = firmwareVersion;
        config.userName = userName;
        config.setMacAddressText(macAddress);
        config.useSsl = useSsl;
        config.videoPort = videoSocket;
        config.audioPort = audioSocket;
        config.eventPort = 8116;
        config.enabled = false;
        config.channel = -1;
        config.autoReconnect = (videoSocket == audioSocket);
        return config;
    }

    /**
     * Update device information from the given device info
     * @param target    A server configuration object to update
     * @param info  RDeviceInfo object to provide update information
     */
    public static void updateFromInfo(DeviceConfig target, RDeviceInfo info) {
        //
        // Keep previous ports where the given device info has none
        //
        int port0 = info.getPort0();
        // A port of 0 in the info keeps the target's current value; for example, getPort1
        // returning 0 leaves videoPort at 8016.
        target.controlPort = (port0 == 0) ? target.controlPort : port0;
        int port1 = info.getPort1();
        target.videoPort = (port1 == 0) ? target.videoPort : port1;
        int port2 = info.getPort2();
        target.audioPort = (port2 == 0) ? target.audioPort : port2;
        int port3 = info.getPort3();
        target.eventPort = (port3 == 0) ? target.eventPort : port3;

        // Goes through setMacAddress, so a changed nonzero MAC resets registerCommand. The
        // remaining info values below overwrite the target unconditionally.
        target.setMacAddress(info.getMacAddress());
        target.channelNumber = info.getAddressType();
        target.inputCount = info.getGateway();
        target.outputCount = info.getSubnetMask();
        target.streamCount = info.getCameraCount();
        target.needsLogin = info.isPushSupport();
        target.autoReconnect = info.isUnity();
        target.location = info.getProductName().toString();
        target.channel = info.getDeviceType();
        target.reserved = info.is2FASupport();
    }

    public static DeviceConfig copyOf(DeviceConfig source) {
        DeviceConfig copy = new DeviceConfig();

        // id and slot are copied directly. The copy's visible flag is taken from isConfigured and
        // its editable flag from isValid.
        copy.id = source.getId();
        copy.slot = source.getSlot();
        copy.setVisible(source.isConfigured());
        copy.setEditable(source.isValid());

        copy.model = source.model;
        copy.firmwareVersion = source.firmwareVersion;
        copy.userName = source.userName;
        copy.controlPort = source.controlPort;
        copy.videoPort = source.videoPort;
        copy.audioPort = source.audioPort;
        copy.eventPort = source.eventPort;

        // The bytes are copied into the copy's own array, so the source and the copy do not share
        // MAC storage.
        System.arraycopy(source.macAddress, 0, copy.macAddress, 0, copy.macAddress.length);

        copy.channelNumber = source.channelNumber;
        copy.inputCount = source.inputCount;
        copy.outputCount = source.outputCount;
        copy.streamCount = source.streamCount;
        copy.connectionState = source.connectionState;
        copy.needsLogin = source.needsLogin;
        copy.useSsl = source.useSsl;
        copy.enabled = source.enabled;
        copy.autoReconnect = source.autoReconnect;
        copy.locked = source.locked;
        copy.secret = source.secret;
        copy.location = source.location;
        copy.channel = source.channel;
        copy.reserved = source.reserved;
        copy.registerCommand = source.registerCommand;
        return copy;
    }

    DeviceConfig() {
        super(ConfigType.DEVICE);
        if (OemId.OEM_ID_SPECO == AppInfo.getOemId()) {
            videoPort = 8201;
            audioPort = 8202;
            eventPort = 8203;
        }
    }

    public final String getSecret() {
        return secret;
    }

    public final String getLocation() {
        return location;
    }

    public final int getChannel() {
        return channel;
    }

    public final boolean isReserved() {
        return reserved;
    }

    public final int getRegisterCommand() {
        return registerCommand;
    }

    /**
     * The text is built by RegisterCommands.build from this entry.
     */
    public final String getRegisterCommandText() {
        return RegisterCommands.build(this);
    }

    public final void setControlPort(int controlPort) {
        this.controlPort = controlPort;
    }

    /**
     * A reset happens only when a nonzero MAC is already stored and the new bytes differ, so the
     * first MAC set on an all-zero entry keeps the current step. The copy then throws
     * NullPointerException for null, and IndexOutOfBoundsException for fewer than 6 bytes.
     */
    public final void setMacAddress(final byte[] macAddress) {
        if (hasMacAddress() && !Arrays.equals(macAddress, this.macAddress)) {
            // If the MAC address has been changed,
            registerCommand = TwoFactorStep.Register.value(); // Reset
        }

        setMacBytes(macAddress);
    }

    public final void setVideoPort(int videoPort) {
        this.videoPort = videoPort;
    }

    public final void setModel(String model) {
        this.model = model;
    }

    public final void setAudioPort(int audioPort) {
        this.audioPort = audioPort;
    }

    public final void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public final void setEventPort(int eventPort) {
        this.eventPort = eventPort;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    public final void setNeedsLogin(boolean needsLogin) {
        this.needsLogin = needsLogin;
    }

    public final void setChannelNumber(int channelNumber) {
        this.channelNumber = channelNumber;
    }

    public final void setSecret(String p2pId) {
        this.secret = p2pId;
    }

    public final void setUseSsl(boolean useSsl) {
        this.useSsl = useSsl;
    }

    public final void setInputCount(int inputCount) {
        this.inputCount = inputCount;
    }

    public final void setLocation(String location) {
        this.location = location;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final int getDeviceType() {
        // Every DeviceConfig reports device type 1.
        return 1;
    }

    public final void setOutputCount(int outputCount) {
        this.outputCount = outputCount;
    }

    public final void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    public final void setStreamCount(int streamCount) {
        this.streamCount = streamCount;
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    // Read by SiteManager to save the flag
    final boolean isLocked() {
        return locked;
    }

    public final void setConnectionState(int connectionState) {
        this.connectionState = connectionState;
    }

    public final void setReserved(boolean reserved) { this.reserved = reserved; }

    public final void setChannel(int channelNumber) {
        channel = channelNumber;
    }

    public final boolean isReady() {
        // Both isValid and isConfigured from ConfigItem must hold.
        return isValid() && isConfigured();
    }

    public final String getModel() {
        return model;
    }

    public final void setRegisterCommand(int step) { registerCommand = step; }

    public final String getFirmwareVersion() {
        return firmwareVersion;
    }

    public final String getUserName() {
        return userName;
    }

    /**
     * Concatenates HexUtils.toHex for each of the 6 bytes in order and adds no separators itself.
     */
    public final String getMacAddress() {
        String mac = "";

        for (int i = 0; i < macAddress.length; i++)
            mac += HexUtils.toHex(macAddress[i]);

        return mac;
    }

    /**
     * Set MAC address from the first 6 bytes of the given array.
     */
    private void setMacBytes(final byte[] macAddress) {
        System.arraycopy(macAddress, 0, this.macAddress, 0, this.macAddress.length);
    }

    public final byte[] getMacBytes() {
        return macAddress;
    }

    /**
     * With the fixed 6-byte array this comes down to the zero test: any nonzero byte means a MAC
     * is present.
     */
    public final boolean hasMacAddress() {
        return macAddress != null &&
                macAddress.length == 6 &&
                (macAddress[0] != 0 || macAddress[1] != 0 || macAddress[2] != 0 ||
                        macAddress[3] != 0 || macAddress[4] != 0 || macAddress[5] != 0);
    }

    public final int getControlPort() {
        return controlPort;
    }

    public final int getVideoPort() {
        return videoPort;
    }

    public final int getAudioPort() {
        return audioPort;
    }

    public final int getEventPort() {
        return eventPort;
    }

    public final int getChannelNumber() {
        return channelNumber;
    }

    public final int getStreamCount() {
        return streamCount;
    }

    public final boolean needsLogin() {
        return needsLogin;
    }

    public final boolean isUseSsl() {
        return useSsl;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final boolean isAutoReconnect() {
        return autoReconnect;
    }

    /**
     * Dashes are stripped first, so "00-11-22-33-44-55" becomes "001122334455", which parses to
     * the bytes 0x00, 0x11 up to 0x55. Text of any other length, including a colon-separated form
     * of 17 characters, is replaced by twelve zeros, giving an all-zero MAC. Each byte is the high
     * nibble shifted left 4 plus the low nibble. Because this writes through setMacBytes,
     * registerCommand is not reset.
     */
    static void setMacAddressText(DeviceConfig deviceConfig, String hexText) {
        if (hexText.contains("-")) {
            hexText = hexText.replaceAll("-", "");
        }

        if (hexText.length() != 12) {
            hexText = "000000000000";
        }

        // Parse MAC bytes
        final byte[] mac = new byte[6];

        int index = 0;
        for (int i = 0; i < mac.length; i++) {
            mac[i] = (byte) (
                    (HexUtils.parseNibble(hexText.charAt(index++)) << 4) +
                            HexUtils.parseNibble(hexText.charAt(index++)));
        }

        // Set MAC address bytes
        deviceConfig.setMacBytes(mac);
    }

    private void setMacAddressText(String hexText) {
        setMacAddressText(this, hexText);
    }

    public static DeviceConfig createDefault() {
        return new DeviceConfig();
    }

    public static DeviceConfig fromDeviceInfo(RDeviceInfo info) {
        DeviceConfig deviceConfig = new DeviceConfig();
        DeviceConfig.updateFromInfo(deviceConfig, info);
        return deviceConfig;
    }

    public static DemoDeviceFactory createFactory() {
        // One OEM id gets OemDemoFactory; every other id gets GenericDemoFactory.
        return (OemId.OEM_ID_SPECO == AppInfo.getOemId()) ? new OemDemoFactory() : new GenericDemoFactory();
    }
}
