/*
 * Keeps the app-wide settings in one shared AppSettings object, and most fields are read and
 * written under that object's own lock. loadSettings points SettingsXmlStore at this object and
 * reads settings.xml. If that load fails, it fills defaults from resources and the current locale
 * and writes the file back through saveSettings, which serializes with SettingsXmlStore.toXml.
 * copyFrom moves the values of another AppSettings into the shared instance. Some setters call the
 * single registered SettingsListener after a change, while the rest only store the value.
 */
package com.zennenor.android.rasmobile.config;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.hdpro.android.promviewer.R;
import com.zennenor.android.rasmobile.AppInfo;
import com.zennenor.android.rasmobile.GridUtils;
import com.zennenor.android.rasmobile.OemId;
import com.zennenor.android.rasmobile.push.PushManager;
import com.zennenor.android.rasmobile.push.PushRegistration;
import com.zennenor.android.rasmobile.util.LocaleUtils;

import java.util.Calendar;

public class AppSettings implements Copyable {
  private static final String logTag = AppSettings.class.getSimpleName();

  /**
   * Created eagerly and returned by getInstance; copyFrom always writes into this object,
   * whichever object it is called on.
   */
  private static AppSettings instance = new AppSettings();

  /**
   * setDvrnsAddress turns null into "", so values stored through it are never null.
   */
  String dvrnsAddress = "";

  int dvrnsPort = 0;

  /**
   * For backword compatibility
   */
  @Deprecated
  int countryCode = 0;

  /**
   * For backword compatibility
   */
  @Deprecated
  int languageCode = 0;

  /**
   * A value of 0 means unset: setCodePage replaces 0 with the code page resolved from the current
   * language and country.
   */
  int codePage = 0;

  boolean disclaimerAccepted = true;

  boolean networkBadWarning = true;

  boolean usePushVibrate = true;

  boolean usePushSound = true;

  /**
   * Set only from the PUSH_ADDRESS tag when reading XML or by copyFrom; copyFrom then passes it to
   * setPushToken.
   */
  String pushAddress = "";

  boolean wifiOnly = true;

  boolean useLowNetwork = true;

  boolean usePtzReverseGesture = false;

  boolean usePasswordLock = false;

  String password = "";

  boolean enableUeip = false;

  /**
   * Milliseconds on the same clock as Calendar.getTimeInMillis; 0 means no confirmation has been
   * recorded, which needsUeipConfirmation treats as due.
   */
  long lastUeipConfirmationTime = 0;

  String phoneNumber = "";

  String deviceName = GridUtils.getDefaultDeviceName();

  /**
   * Filled from the VERSION tag; loadSettings compares it against 107, and toXml always writes
   * 110, not this field.
   */
  int version;

  /**
   * Holds one listener only, and setListener replaces it; copyFrom does not copy it, so it stays
   * with the object it was set on.
   */
  private SettingsListener listener;

  // Also used by the settings XML store to create an empty instance
  AppSettings() {
  }

  private int getVersion() {
    synchronized (this) {
      return version;
    }
  }

  /**
   * The field is written under the lock, but the listener is called after the lock is released.
   * With notify set to false, setDvrnsAddressAndPort can change both fields and then notify once.
   */
  private void setDvrnsPort(int port, boolean notify) {
    synchronized (this) {
      dvrnsPort = port;
    }

    if (notify && listener != null)
      listener.onSettingsChanged();
  }

  private void setDvrnsAddress(String address, boolean notify) {
    synchronized (this) {
      dvrnsAddress = address;

      if (dvrnsAddress == null)
        dvrnsAddress = "";
    }

    if (notify && listener != null)
      listener.onSettingsChanged();
  }

  public static AppSettings getInstance() {
    return instance;
  }

  public final String getDvrnsAddress() {
    synchronized (this) {
      return dvrnsAddress;
    }
  }

  /**
   * DVRNS 포트 번호 설정
   */
  public final void setDvrnsPortAndNotify(int port) {
    setDvrnsPort(port, true);
  }

  public final void setLastUeipConfirmationTime(long time) {
    synchronized (this) {
      lastUeipConfirmationTime = time;
    }
  }

  /**
   * The whole load runs under this object's lock; the nested setters and saveSettings lock the
   * same monitor again, which Java allows.
   */
  public final void loadSettings(Context context) {
    synchronized (this) {
      SettingsXmlStore.getInstance().setTarget(this);

      // When the load fails, defaults are built and saved, so the next launch takes the else
      // branch.
      if (XmlFileIo.load(context, SettingsXmlStore.getInstance(), "settings.xml") == false) {
        // For one OEM id the resource defaults are skipped, leaving the address "" and the port 0.
        if (AppInfo.getOemId() != OemId.OEM_ID_SIEMENS) {
          setDvrnsAddress(context.getString(R.string.APP_DVRNS_ADDRESS), true);
          // Integer.valueOf throws NumberFormatException if the port resource is not a decimal
          // number.
          setDvrnsPort(Integer.valueOf(context.getString(R.string.APP_DVRNS_PORT)), true);
        }

        // The disclaimer starts out accepted for every OEM id but one, which starts at false.
        if (AppInfo.getOemId() != OemId.OEM_ID_SECURIX) {
          setDisclaimerAccepted(true);
        } else {
          setDisclaimerAccepted(false);
        }

        setCodePage(LocaleUtils.resolve(LocaleUtils.getLanguage(), LocaleUtils.getCountry()).toCodePage());

        // Saving straight away writes the defaults, including the resolved code page, to
        // settings.xml.
        saveSettings(context);
      } else {
        // For one OEM id, files saved before version 107 whose DVRNS address differs from the
        // resource default are moved to the default. For example, version 105 with a stored
        // address unlike the resource takes the resource value and shows a toast. This branch does
        // not save the change itself.
        if (AppInfo.getOemId() == OemId.OEM_ID_ATV) {
          int oldVersion = instance.getVersion();
          if (oldVersion < 107) {
            final String oldDvrns = instance.getDvrnsAddress();
            final String defaultDvrns = context.getString(R.string.APP_DVRNS_ADDRESS);
            boolean differentAddress = !(defaultDvrns.compareTo(oldDvrns) == 0);

            if (AppInfo.getOemId() == OemId.OEM_ID_ATV && differentAddress) {
              Log.i(logTag, "oldVersion = " + oldVersion);
              Log.i(logTag, "newVersion = " + 110);
              Log.i(logTag, "oldDvrns = " + oldDvrns);
              Log.i(logTag, "defaultDvrns = " + defaultDvrns);

              instance.setDvrnsAddress(defaultDvrns, true);
              Toast.makeText(context, String.format("Default DVRNS server address has been changed from %s to %s", oldDvrns, defaultDvrns), Toast.LENGTH_SHORT).show();
            }
          }
        }
      }
    }
  }

  public final void setListener(SettingsListener listener) {
    this.listener = listener;
  }

  /**
   * The cast throws ClassCastException for any object that is not an AppSettings. The source's
   * code page is recomputed from the current locale before copying, so a CODEPAGE read from XML is
   * overridden.
   */
  @Override
  public final void copyFrom(Object source) {
    AppSettings sourceCopy = (AppSettings) source;

    // LocaleUtils 변경값 반영
    sourceCopy.setCodePage(LocaleUtils.resolve(LocaleUtils.getLanguage(), LocaleUtils.getCountry()).toCodePage());

    // All fields are copied under the shared instance's lock so readers never see a half-copied
    // set. The listener is called after the lock is released.
    synchronized (instance) {
      instance.codePage = sourceCopy.codePage;
      instance.countryCode = sourceCopy.countryCode;
      instance.deviceName = sourceCopy.deviceName;
      instance.dvrnsAddress = sourceCopy.dvrnsAddress;
      instance.dvrnsPort = sourceCopy.dvrnsPort;
      instance.enableUeip = sourceCopy.enableUeip;
      instance.languageCode = sourceCopy.languageCode;
      instance.lastUeipConfirmationTime = sourceCopy.lastUeipConfirmationTime;
      instance.password = sourceCopy.password;
      instance.phoneNumber = sourceCopy.phoneNumber;
      instance.pushAddress = sourceCopy.pushAddress;
      instance.networkBadWarning = sourceCopy.networkBadWarning;
      instance.disclaimerAccepted = sourceCopy.disclaimerAccepted;
      instance.wifiOnly = sourceCopy.wifiOnly;
      instance.useLowNetwork = sourceCopy.useLowNetwork;
      instance.usePtzReverseGesture = sourceCopy.usePtzReverseGesture;
      instance.usePasswordLock = sourceCopy.usePasswordLock;
      instance.usePushSound = sourceCopy.usePushSound;
      instance.usePushVibrate = sourceCopy.usePushVibrate;
      instance.version = sourceCopy.version;
    }

    if (instance.listener != null)
      instance.listener.onSettingsChanged();

    setPushToken(pushAddress);
  }

  public final void setDvrnsAddressOnly(String address) {
    setDvrnsAddress(address, true);
  }

  /**
   * DVRNS 주소와 포트 번호 설정
   */
  public final void setDvrnsAddressAndPort(String address, int port) {
    // Both fields are set without notifying, so the listener fires once, after address and port
    // are both in place.
    setDvrnsAddress(address, false);
    setDvrnsPort(port, false);
    if (listener != null)
      listener.onSettingsChanged();
  }

  public final void setDisclaimerAccepted(boolean accepted) {
    synchronized (this) {
      disclaimerAccepted = accepted;
    }
  }

  public final int getDvrnsPort() {
    synchronized (this) {
      return this.dvrnsPort;
    }
  }

  /**
   * Passing 0 resolves the code page from the current locale.
   */
  public final void updateCodePage(int codepage) {
    setCodePage(codepage);
  }

  /**
   * 세팅 값 저장
   */
  public final void saveSettings(Context context) {
    // Serializing under the lock keeps the written XML a consistent snapshot; toXml locks the same
    // object again.
    synchronized (this) {
      XmlFileIo.save(context, SettingsXmlStore.toXml(this), "settings.xml");
    }
  }

  /**
   * Does nothing at all when push is disabled. With push enabled and no registration, the token is
   * dropped but the listener is still notified.
   */
  public final void setPushToken(String token) {
    if (GridUtils.isPushEnabled()) {
      final PushRegistration pushReg = PushManager.getInstance().getRegistration();
      synchronized (this) {
        if (pushReg != null) {
          pushReg.setToken(token);
        }
      }

      if (listener != null)
        listener.onSettingsChanged();
    }
  }

  public final void setUsePushVibrate(boolean usePushVibrate) {
    synchronized (this) {
      this.usePushVibrate = usePushVibrate;
    }
  }

  public final int getCodePage() {
    synchronized (this) {
      return codePage;
    }
  }

  /**
   * Unlike the DVRNS setters, this one calls the listener while still holding the lock. For
   * example, setCodePage(0) stores the locale's code page, and setCodePage(949) stores 949 as
   * given.
   */
  public final void setCodePage(int cp) {
    synchronized (this) {
      if (cp == 0) {
        codePage = LocaleUtils.resolve(LocaleUtils.getLanguage(), LocaleUtils.getCountry()).toCodePage();
      } else {
        codePage = cp;
      }

      if (listener != null) {
        listener.onSettingsChanged();
      }
    }
  }

  public final void setPassword(String password) {
    synchronized (this) {
      this.password = password;
    }
  }

  public final void setUsePushSound(boolean usePushSound) {
    synchronized (this) {
      this.usePushSound = usePushSound;
    }
  }

  /**
   * Stores the value and notifies the listener.
   */
  public final void setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
    if (listener != null)
      listener.onSettingsChanged();
  }

  public final void setWifiOnly(boolean wifiOnly) {
    synchronized (this) {
      this.wifiOnly = wifiOnly;
    }
  }

  public final boolean isDisclaimerAccepted() {
    synchronized (this) {
      return disclaimerAccepted;
    }
  }

  /**
   * Turns the warning off; in this class only XML loading and copyFrom can turn it back on.
   */
  public final void disableNetworkBadWarning() {
    synchronized (this) {
      networkBadWarning = false;
    }
  }

  /**
   * An empty name falls back to the default device name; a null name throws NullPointerException
   * from isEmpty.
   */
  public final void setDeviceName(String deviceName) {
    this.deviceName = (deviceName.isEmpty()) ? GridUtils.getDefaultDeviceName() : deviceName;
    if (listener != null)
      listener.onSettingsChanged();
  }

  public final void setUseLowNetwork(boolean useLowNetwork) {
    synchronized (this) {
      this.useLowNetwork = useLowNetwork;
    }
  }

  public final void setUsePtzReverseGesture(boolean usePtzReverseGesture) {
    synchronized (this) {
      this.usePtzReverseGesture = usePtzReverseGesture;
    }
  }

  public final boolean isUsePushVibrate() {
    synchronized (this) {
      return usePushVibrate;
    }
  }

  public final void setUsePasswordLock(boolean usePasswordLock) {
    synchronized (this) {
      this.usePasswordLock = usePasswordLock;
    }
  }

  public final boolean isUsePushSound() {
    synchronized (this) {
      return usePushSound;
    }
  }

  public final boolean isWifiOnly() {
    synchronized (this) {
      return wifiOnly;
    }
  }

  public final void setEnableUeip(boolean enableUeip) {
    synchronized (this) {
      this.enableUeip = enableUeip;
    }
  }

  public final boolean isUseLowNetwork() {
    synchronized (this) {
      return useLowNetwork;
    }
  }

  public final boolean isUsePtzReverseGesture() {
    synchronized (this) {
      return usePtzReverseGesture;
    }
  }

  public final boolean isUsePasswordLock() {
    synchronized (this) {
      return usePasswordLock;
    }
  }

  public final String getPassword() {
    synchronized (this) {
      return password;
    }
  }

  /**
   * Returns true only when UEIP is disabled and either no confirmation is recorded (0) or more
   * than 30 days have passed since the last one. For example, a last confirmation 31 days ago
   * gives true, 29 days gives false, and an enabled UEIP always gives false.
   */
  public final boolean needsUeipConfirmation() {
    boolean needed = false;

    synchronized (this) {
      if (!enableUeip) {
        if (lastUeipConfirmationTime == 0) {
          Log.v(logTag, "_lastUEIPConfirmationTime == 0");
          needed = true;
        } else {
          final Calendar today = Calendar.getInstance();
          // The 30L makes the product long arithmetic: 30 days is 2,592,000,000 ms, which is above
          // the int maximum of 2,147,483,647.
          if (today.getTimeInMillis() - lastUeipConfirmationTime > 30L * 24 * 60 * 60 * 1000) {
            needed = true;
          }

          Log.v(logTag, "today.getTimeInMillis()" + today.getTimeInMillis()); //$NON-NLS-1$
          Log.v(logTag, "_lastUEIPConfirmationTime " + lastUeipConfirmationTime); //$NON-NLS-1$
          Log.v(logTag, "UEIP_CONFIRMATION_PERIOD_TOLERENCE " + (30L * 24 * 60 * 60 * 1000)); //$NON-NLS-1$
          Log.v(logTag, "needed = today.getTimeInMillis() - _lastUEIPConfirmationTime > UEIP_CONFIRMATION_PERIOD_TOLERENCE; " + needed); //$NON-NLS-1$
        }
      }

      return needed;
    }
  }

  public final boolean isEnableUeip() {
    synchronized (this) {
      return enableUeip;
    }
  }

  public final String getPhoneNumber() {
    return phoneNumber;
  }

  public final String getDeviceName() {
    return deviceName;
  }
}
