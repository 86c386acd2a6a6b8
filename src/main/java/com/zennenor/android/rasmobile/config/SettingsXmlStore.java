/*
 * Converts AppSettings to and from the settings XML. toXml writes a fixed SETTINGS document from
 * an object's fields under its lock. When parsing, createEmpty supplies a fresh AppSettings and
 * onTagValue fills one field for each leaf tag. The shared instance from getInstance is the one
 * that AppSettings.loadSettings targets before loading.
 */
package com.zennenor.android.rasmobile.config;

import com.zennenor.android.rasmobile.GridUtils;
import com.zennenor.android.rasmobile.activity.password.PasswordCipher;
import com.zennenor.android.rasmobile.push.PushManager;

public final class SettingsXmlStore extends XmlStore {
  private static SettingsXmlStore INSTANCE = new SettingsXmlStore();

  public static SettingsXmlStore getInstance() {
    return INSTANCE;
  }

  /**
   * VERSION is always written as 110 whatever the object holds, so a file saved here never enters
   * the pre-107 branch of loadSettings on a later load. The deprecated country and language codes
   * are read but never written.
   */
  static String toXml(AppSettings target) {
    synchronized (target) {
      StringBuffer buffer = new StringBuffer();

      buffer.append("<?xml version=\"1.0\"?>\n");
      writeStartTag(buffer, "SETTINGS");
      writeValue(buffer, "VERSION", 110);
      writeStartTag(buffer, "DVRNS");
      writeValue(buffer, "DVRNS_ADDRESS", target.dvrnsAddress);
      writeValue(buffer, "DVRNS_PORT", target.dvrnsPort);
      writeEndTag(buffer, "DVRNS");
      writeStartTag(buffer, "LOCALE");
      writeValue(buffer, "CODEPAGE", target.codePage);
      writeEndTag(buffer, "LOCALE");
      writeValue(buffer, "DISCLAIMER", target.disclaimerAccepted);
      writeValue(buffer, "NETWORK_BAD_WARNNING", target.networkBadWarning);
      writeValue(buffer, "USE_PUSH_VIBRATE", target.usePushVibrate);
      writeValue(buffer, "USE_PUSH_SOUND", target.usePushSound);
      writeValue(buffer, "IS_WIFI_ONLY", target.wifiOnly);
      writeValue(buffer, "USE_PTZ_REVERSE_GESTURE", target.usePtzReverseGesture);

      // Push address
      if (GridUtils.isPushEnabled()) {
        writeStartTag(buffer, "PUSH");
        PushManager pm = PushManager.getInstance();
        String token = pm.getRegistration().getAddress();
        writeValue(buffer, "PUSH_ADDRESS", token);
        writeEndTag(buffer, "PUSH");
      }

      writeValue(buffer, "USE_PASSWORD_LOCK", target.usePasswordLock);
      // The password is written encrypted by PasswordCipher, and onTagValue decrypts it when
      // reading.
      writeValue(buffer, "PASSWORD", PasswordCipher.encrypt(target.password));
      writeValue(buffer, "USE_LOW_NETWORK", target.useLowNetwork);
      writeValue(buffer, "ENABLE_UEIP", target.enableUeip);
      writeValue(buffer, "LAST_UEIP_CONFIRMATION_TIME", target.lastUeipConfirmationTime);
      writeValue(buffer, "PHONE_NUMBER", target.phoneNumber);
      writeValue(buffer, "DEVICE_NAME", target.deviceName);

      writeEndTag(buffer, "SETTINGS");

      return buffer.toString();
    }
  }

  /**
   * Start and end tags are ignored; only leaf values change the settings, so the DVRNS, LOCALE and
   * PUSH wrappers carry no data.
   */
  @Override
  protected final void onTagEnd(Object target, String tag) {
  }

  @Override
  protected final void onTagValue(Object target, String tag, String value) {
    AppSettings settings = (AppSettings) target;
    // Empty or whitespace-only values are skipped, so the field keeps its constructor default; for
    // example, an empty DEVICE_NAME keeps the default device name.
    if (value.trim().equals(""))
      return;    /* return for empty value */

    // Tags are matched case-insensitively and unknown tags are ignored. Numeric values are not
    // trimmed, so " 5" throws NumberFormatException. Boolean tags treat only the exact text "0" as
    // false, so "false" and "1" both read as true.
    if (tag.equalsIgnoreCase("VERSION")) {
      settings.version = Integer.valueOf(value);
    } else if (tag.equalsIgnoreCase("DVRNS_ADDRESS")) {
      settings.dvrnsAddress = value;
    } else if (tag.equalsIgnoreCase("DVRNS_PORT")) {
      settings.dvrnsPort = Integer.valueOf(value);
    } else if (tag.equalsIgnoreCase("COUNTRY_CODE")) { // For backword compatibility
      settings.countryCode = Integer.parseInt(value);
    } else if (tag.equalsIgnoreCase("LANGUAGE_CODE")) { // For backword compatibility
      settings.languageCode = Integer.parseInt(value);
    } else if (tag.equalsIgnoreCase("CODEPAGE")) {
      settings.codePage = Integer.valueOf(value);
    } else if (tag.equalsIgnoreCase("DISCLAIMER")) {
      settings.disclaimerAccepted = !("0".equals(value));
    } else if (tag.equalsIgnoreCase("NETWORK_BAD_WARNNING")) {
      settings.networkBadWarning = !("0".equals(value));
    } else if (tag.equalsIgnoreCase("USE_PUSH_VIBRATE")) {
      settings.usePushVibrate = !("0".equals(value));
    } else if (tag.equalsIgnoreCase("USE_PUSH_SOUND")) {
      settings.usePushSound = !("0".equals(value));
    } else if (tag.equalsIgnoreCase("IS_WIFI_ONLY")) {
      settings.wifiOnly = !("0".equals(value));
    } else if (tag.equalsIgnoreCase("USE_PTZ_REVERSE_GESTURE")) {
      settings.usePtzReverseGesture = !("0".equals(value));
    } else if (tag.equalsIgnoreCase("PUSH_ADDRESS")) {
      settings.pushAddress = value;
    } else if (tag.equalsIgnoreCase("USE_PASSWORD_LOCK")) {
      settings.usePasswordLock = !("0".equals(value));
    } else if (tag.equalsIgnoreCase("PASSWORD")) {
      settings.password = PasswordCipher.decrypt(value);
    } else if (tag.equalsIgnoreCase("USE_LOW_NETWORK")) {
      settings.useLowNetwork = !("0".equals(value));
    } else if (tag.equalsIgnoreCase("ENABLE_UEIP")) {
      settings.enableUeip = !("0".equals(value));
    } else if (tag.equalsIgnoreCase("LAST_UEIP_CONFIRMATION_TIME")) {
      settings.lastUeipConfirmationTime = Long.parseLong(value);
    } else if (tag.equalsIgnoreCase("PHONE_NUMBER")) {
      settings.phoneNumber = value;
    } else if (tag.equalsIgnoreCase("DEVICE_NAME")) {
      settings.deviceName = (value.isEmpty() ? GridUtils.getDefaultDeviceName() : value);
    }
  }

  @Override
  protected final void onTagStart(String tag) {
  }

  @Override
  protected final String getRootTag() {
    // This root tag matches the one toXml writes.
    return "SETTINGS";
  }

  @Override
  protected final Object createEmpty() {
    // Uses the package-private constructor, so every field not present in the XML keeps its
    // declared default.
    return new AppSettings();
  }
}
