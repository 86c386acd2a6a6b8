/*
 * Checks SiteManager and DeviceConfig: the demo sites written to sites.xml on first start, and a
 * save and load cycle that keeps the two-factor step and the reserved flag. It also covers how a
 * MAC text is normalised, how a device report from DeviceTable updates a site's ports and step,
 * and what copyOf carries over. Device reports come from the stub table in stubs/devices.txt.
 */
package com.zennenor.android.rasmobile.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zennenor.android.rasmobile.redx.TwoFactorStep;
import com.zennenor.android.redx.RDeviceInfo;
import com.zennenor.android.stub.DeviceTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SiteManagerTest {
    /**
     * Builds a site with fixed arguments and the given MAC text; DeviceTable.login checks this
     * site against the "demolx" table entry.
     */
    private static DeviceConfig site(String mac) {
        return DeviceConfig.create("s", "admin", "demo", "demolx", mac, false, 9000, 10019);
    }

    /**
     * Fills an RDeviceInfo from the table device with this DVRNS name and marks it as
     * authenticated; its ports come out as 0, the device port, 0, 0.
     */
    private static RDeviceInfo info(String dvrnsName) {
        RDeviceInfo info = new RDeviceInfo();
        DeviceTable.fill(info, DeviceTable.byName(dvrnsName), true);
        return info;
    }

    @Test
    public void firstStartWritesDemosAndStepAndReservedComeBack() {
        Context app = RuntimeEnvironment.getApplication();
        SiteManager manager = SiteManager.getInstance();
        assertTrue(new File(app.getFilesDir(), "sites.xml").isFile());
        List<DeviceConfig> sites = manager.getSites(SortKey.NAME, true);
        // Sorting by name in ascending order puts "LS Demo" before "LX Demo".
        assertEquals(2, sites.size());
        assertEquals("LS Demo", sites.get(0).getName());
        DeviceConfig lx = manager.findSite("LX Demo");
        assertNotNull(DeviceTable.login(lx));

        lx.setRegisterCommand(TwoFactorStep.Verify.value());
        lx.setReserved(true);
        manager.save(app);
        // Loading replaces the site objects, which is why the site is looked up again below.
        manager.load(app);

        DeviceConfig loaded = manager.findSite("LX Demo");
        assertNotSame(lx, loaded);
        assertEquals(TwoFactorStep.Verify.value(), loaded.getRegisterCommand());
        assertEquals("Verify", loaded.getRegisterCommandText());
        assertTrue(loaded.isReserved());
        assertNotNull(DeviceTable.login(loaded));
        assertFalse(manager.findSite("LS Demo").isReserved());
    }

    @Test
    public void macTextForms() {
        // Dashes are removed and lowercase letters become uppercase, giving 12 hex digits.
        assertEquals("001A2B3C4D5E", site("00-1a-2b-3c-4d-5e").getMacAddress());
        assertTrue(site("001A2B3C4D5E").hasMacAddress());
        // The colon form is not parsed and gives twelve zeros.
        assertEquals("000000000000", site("00:1A:2B:3C:4D:5E").getMacAddress());
        // Six hex digits are too few to count as a MAC address.
        assertFalse(site("001A2B").hasMacAddress());
    }

    @Test
    public void updateFromInfoKeepsPortsGivenAsZero() {
        DeviceConfig s = site("");
        s.setControlPort(8300);
        s.setAudioPort(10020);
        s.setEventPort(8117);
        DeviceConfig.updateFromInfo(s, info("demolx")); // the device gives ports 0, 8016, 0, 0
        // A port reported as 0 leaves the site's own value unchanged, and a nonzero port such as
        // 8016 replaces it.
        assertEquals(8300, s.getControlPort());
        assertEquals(8016, s.getVideoPort());
        assertEquals(10020, s.getAudioPort());
        assertEquals(8117, s.getEventPort());
        // The stream count comes from the device's camera count.
        assertEquals(4, s.getStreamCount());
    }

    @Test
    public void changedMacResetsStep() {
        int verify = TwoFactorStep.Verify.value();
        // The sites hold no MAC, the device's own MAC, and a MAC that differs only in its last
        // byte.
        DeviceConfig first = site(""), same = site("00-1A-2B-3C-4D-5E"), changed = site("00-1A-2B-3C-4D-5F");
        for (DeviceConfig s : new DeviceConfig[] {first, same, changed}) {
            s.setRegisterCommand(verify);
            DeviceConfig.updateFromInfo(s, info("demolx"));
        }
        assertEquals(verify, first.getRegisterCommand());
        assertEquals(verify, same.getRegisterCommand());
        // Only a MAC that differs from the reported one sends the step back to Register, and the
        // site then takes the device's MAC.
        assertEquals(TwoFactorStep.Register.value(), changed.getRegisterCommand());
        assertEquals("001A2B3C4D5E", changed.getMacAddress());
    }

    @Test
    public void copyOfKeepsIdSlotAndPortsWithItsOwnMac() {
        DeviceConfig s = site("00-1A-2B-3C-4D-5E");
        // id and slot are set directly to check that copyOf carries them over.
        s.id = 3;
        s.slot = 5;
        s.setControlPort(8300);
        DeviceConfig copy = DeviceConfig.copyOf(s);
        assertEquals(3, copy.getId());
        assertEquals(5, copy.getSlot());
        assertEquals(8300, copy.getControlPort());
        // Changing the copy's MAC bytes leaves the original's MAC unchanged, so the two do not
        // share one array.
        copy.getMacBytes()[0] = 1;
        assertEquals("001A2B3C4D5E", s.getMacAddress());
    }
}
