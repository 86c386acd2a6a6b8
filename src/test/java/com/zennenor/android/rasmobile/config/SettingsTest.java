/*
 * Checks that AppSettings writes a settings.xml of defaults on first start, saves and reloads its
 * values, and reads tags back from XML. The tests share the AppSettings singleton and the app's
 * files directory, so each test sets every value it later asserts. The XML tests first point
 * SettingsXmlStore at that same instance, so a load lands in the object being checked.
 */
package com.zennenor.android.rasmobile.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final AppSettings settings = AppSettings.getInstance();

    /**
     * Reads the whole settings.xml from the app's files directory as UTF-8 text.
     */
    private String settingsFile() throws Exception {
        return new String(Files.readAllBytes(new File(app.getFilesDir(), "settings.xml").toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Overwrites settings.xml with the given text and then loads it, returning whether the store
     * accepted it.
     */
    private boolean load(String xml) {
        XmlFileIo.save(app, xml, "settings.xml");
        return XmlFileIo.load(app, SettingsXmlStore.getInstance(), "settings.xml");
    }

    @Test
    public void firstStartWritesDefaultsAndSavedValuesComeBack() throws Exception {
        // Nothing here saves first, so the file must already exist from app start.
        String xml = settingsFile();
        assertTrue(xml.contains("<DVRNS_ADDRESS>127.0.0.1</DVRNS_ADDRESS>"));
        assertTrue(xml.contains("<DVRNS_PORT>10088</DVRNS_PORT>"));
        assertTrue(xml.contains("<CODEPAGE>1252</CODEPAGE>"));

        settings.setDeviceName("Front desk");
        settings.setPhoneNumber("5550100");
        settings.setDvrnsAddressAndPort("10.1.2.3", 10099);
        settings.setPassword("s3cret");
        settings.saveSettings(app);
        // The saved file holds no plain copy of the password, yet the load below still returns it.
        assertFalse(settingsFile().contains("s3cret"));

        // These values are cleared first so that each assertion below can only pass if the value
        // came back from the file.
        settings.setDeviceName("other");
        settings.setPhoneNumber("");
        settings.setDvrnsAddressAndPort("", 0);
        settings.setPassword("");
        settings.loadSettings(app);

        assertEquals("Front desk", settings.getDeviceName());
        assertEquals("5550100", settings.getPhoneNumber());
        assertEquals("10.1.2.3", settings.getDvrnsAddress());
        assertEquals(10099, settings.getDvrnsPort());
        assertEquals("s3cret", settings.getPassword());
    }

    @Test
    public void tagsRoundTripOnlyZeroIsFalseAndBlankKeepsDefault() {
        settings.setDeviceName("A & <B>");
        settings.setDisclaimerAccepted(false);
        settings.setWifiOnly(false);
        settings.setUsePushSound(false);
        // The name holds &, < and >, so it only comes back unchanged if the XML text escapes and
        // unescapes them.
        String xml = SettingsXmlStore.toXml(settings);
        settings.setDeviceName("x");
        settings.setDisclaimerAccepted(true);

        // Without this call the store would have no target for its values to load into.
        SettingsXmlStore.getInstance().setTarget(settings);
        // "false" still reads as true, so only 0 means false, and a blank tag gives true even
        // though false was set before.
        assertTrue(load(xml.replace("<IS_WIFI_ONLY>0<", "<IS_WIFI_ONLY>false<")
                .replace("<USE_PUSH_SOUND>0<", "<USE_PUSH_SOUND> <")));

        assertEquals("A & <B>", settings.getDeviceName());
        assertFalse(settings.isDisclaimerAccepted());
        assertTrue(settings.isWifiOnly());
        assertTrue(settings.isUsePushSound());
        // XML with a SITES root is rejected, and the disclaimer keeps its false value.
        assertFalse(load("<SITES><DISCLAIMER>1</DISCLAIMER></SITES>"));
        assertFalse(settings.isDisclaimerAccepted());
    }

    @Test
    public void ueipConfirmationAfterThirtyDays() {
        // One day in milliseconds, 86,400,000.
        long day = 24L * 60 * 60 * 1000;
        long now = System.currentTimeMillis();
        settings.setEnableUeip(false);
        settings.setLastUeipConfirmationTime(0);
        // A time of 0 counts as never confirmed.
        assertTrue(settings.needsUeipConfirmation());
        // Less than 30 days ago (29), so no confirmation is needed yet.
        settings.setLastUeipConfirmationTime(now - 29 * day);
        assertFalse(settings.needsUeipConfirmation());
        settings.setLastUeipConfirmationTime(now - 31 * day);
        assertTrue(settings.needsUeipConfirmation());
        // Once UEIP is enabled, no confirmation is asked, whatever the time.
        settings.setEnableUeip(true);
        assertFalse(settings.needsUeipConfirmation());
    }
}
