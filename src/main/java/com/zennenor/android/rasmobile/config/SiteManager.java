/*
 * Keeps one shared, synchronized list of DeviceConfig sites and moves it to and from sites.xml.
 * load runs the file through the nested store, whose finished parse calls copyFrom to replace the
 * list. If the file is missing or fails to parse, the two demo sites take its place and are saved
 * at once. Callers get copies of the list, though the site objects themselves are shared; they can
 * add sites, look one up by name and mark one as selected, and must call save to keep changes.
 */
package com.zennenor.android.rasmobile.config;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Process-wide list of the sites, kept in sites.xml in the app's files folder. The first start
 * writes the demo sites of DeviceConfig.createFactory().
 */
public final class SiteManager implements Copyable {
    private static final String FILE_NAME = "sites.xml";

    /**
     * Created when the class loads, so getInstance needs no lock; the methods that touch sites or
     * selected are synchronized on this one object.
     */
    private static final SiteManager instance = new SiteManager();

    private final List<DeviceConfig> sites = new ArrayList<DeviceConfig>();

    private final SitesXmlStore store = new SitesXmlStore();

    private DeviceConfig selected;

    private SiteManager() {
        // Makes a completed parse hand its new list to copyFrom of this manager.
        store.setTarget(this);
    }

    public static SiteManager getInstance() {
        return instance;
    }

    public synchronized void load(Context context) {
        // False covers a missing file and an unreadable or malformed one, such as a non-numeric
        // CONTROL_PORT value, so in each case the stored sites are replaced by the demos and
        // written back.
        if (!XmlFileIo.load(context, store, FILE_NAME)) {
            DemoDeviceFactory factory = DeviceConfig.createFactory();
            sites.clear();
            sites.add(factory.createLxDemo());
            sites.add(factory.createLsDemo());
            save(context);
        }
    }

    public synchronized void save(Context context) {
        // The write's result is dropped, so a failed save is only logged by XmlFileIo.
        XmlFileIo.save(context, toXml(), FILE_NAME);
    }

    /**
     * Writes the same XML as sites.xml to the given path.
     */
    public synchronized boolean export(String path) {
        // False when the file cannot be written at that path.
        return XmlFileIo.write(new File(path), toXml());
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized void copyFrom(Object source) {
        sites.clear();
        // The source is the ArrayList made by createEmpty and filled by the store, so the cast
        // holds for objects coming from parse.
        sites.addAll((List<DeviceConfig>) source);
    }

    public synchronized void add(DeviceConfig site) {
        sites.add(site);
    }

    /**
     * A new sorted list of the same site objects.
     */
    public synchronized List<DeviceConfig> getSites(SortKey key, boolean ascending) {
        // Copies first, so sorting never reorders the stored list.
        List<DeviceConfig> list = new ArrayList<DeviceConfig>(sites);
        // NAME is the only key.
        Comparator<DeviceConfig> byName = new Comparator<DeviceConfig>() {
            @Override
            public int compare(DeviceConfig a, DeviceConfig b) {
                // Compares names ignoring case: "beta", "Alpha", "Gamma" sort ascending as Alpha,
                // beta, Gamma.
                return a.getName().compareToIgnoreCase(b.getName());
            }
        };
        // Descending reverses the comparator, not the list; Collections.sort is stable, so names
        // that compare equal keep their stored order in both directions.
        Collections.sort(list, ascending ? byName : Collections.reverseOrder(byName));
        return list;
    }

    /**
     * A new list in stored order; callers may empty it.
     */
    public synchronized List<DeviceConfig> getAllSites() {
        return new ArrayList<DeviceConfig>(sites);
    }

    public synchronized DeviceConfig findSite(String name) {
        // Exact, case-sensitive match; with duplicate names the first in stored order wins, and no
        // match gives null.
        for (DeviceConfig site : sites) {
            if (site.getName().equals(name))
                return site;
        }
        return null;
    }

    public synchronized void select(DeviceConfig site) {
        // Kept apart from the list: copyFrom does not change it.
        selected = site;
    }

    public synchronized DeviceConfig getSelected() {
        return selected;
    }

    private String toXml() {
        // Called only from synchronized methods, so the list cannot change while it is written.
        StringBuffer buffer = new StringBuffer();

        buffer.append("<?xml version=\"1.0\"?>\n");
        XmlStore.writeStartTag(buffer, "SITES");
        for (DeviceConfig site : sites)
            SitesXmlStore.writeSite(buffer, site);
        XmlStore.writeEndTag(buffer, "SITES");
        return buffer.toString();
    }

    /**
     * Every saved field of DeviceConfig; the connection state is not kept.
     */
    private static final class SitesXmlStore extends XmlStore {
        /**
         * The site being read, from its SITE start tag to its end tag; null outside a SITE, so
         * stray values are dropped.
         */
        private DeviceConfig current;

        /**
         * Writes one SITE element in this order; null text fields come out empty and read back as
         * the DeviceConfig defaults, since empty values are skipped.
         */
        static void writeSite(StringBuffer buffer, DeviceConfig site) {
            writeStartTag(buffer, "SITE");
            writeValue(buffer, "NAME", site.getName());
            writeValue(buffer, "ID", site.id);
            writeValue(buffer, "SLOT", site.slot);
            writeValue(buffer, "VISIBLE", site.isConfigured());
            writeValue(buffer, "EDITABLE", site.isValid());
            writeValue(buffer, "MODEL", site.model);
            writeValue(buffer, "FIRMWARE_VERSION", site.getFirmwareVersion());
            writeValue(buffer, "USER_NAME", site.userName);
            writeValue(buffer, "CONTROL_PORT", site.getControlPort());
            writeValue(buffer, "VIDEO_PORT", site.videoPort);
            writeValue(buffer, "AUDIO_PORT", site.audioPort);
            writeValue(buffer, "EVENT_PORT", site.eventPort);
            writeValue(buffer, "MAC_ADDRESS", site.getMacAddress());
            writeValue(buffer, "CHANNEL_NUMBER", site.channelNumber);
            writeValue(buffer, "INPUT_COUNT", site.inputCount);
            writeValue(buffer, "OUTPUT_COUNT", site.outputCount);
            writeValue(buffer, "STREAM_COUNT", site.streamCount);
            writeValue(buffer, "NEEDS_LOGIN", site.needsLogin);
            writeValue(buffer, "USE_SSL", site.useSsl);
            writeValue(buffer, "ENABLED", site.enabled);
            writeValue(buffer, "AUTO_RECONNECT", site.autoReconnect);
            writeValue(buffer, "LOCKED", site.isLocked());
            writeValue(buffer, "SECRET", site.getSecret());
            writeValue(buffer, "LOCATION", site.location);
            writeValue(buffer, "CHANNEL", site.channel);
            writeValue(buffer, "RESERVED", site.reserved);
            writeValue(buffer, "REGISTER_COMMAND", site.registerCommand);
            writeEndTag(buffer, "SITE");
        }

        @Override
        protected void onTagStart(String tag) {
            // Each SITE start begins a fresh DeviceConfig with its defaults, which the value tags
            // then overwrite.
            if (tag.equalsIgnoreCase("SITE"))
                current = new DeviceConfig();
        }

        @Override
        protected void onTagValue(Object target, String tag, String value) {
            DeviceConfig site = current;
            // Empty values and values outside a SITE keep the defaults.
            if (site == null || value.isEmpty())
                return;

            // Any text other than "0" counts as true, so "1" and "true" both set a flag;
            // writeValue writes booleans as "1" and "0".
            boolean flag = !"0".equals(value);
            // Tag names match ignoring case; tags not listed here are skipped.
            if (tag.equalsIgnoreCase("NAME")) {
                site.setName(value);
            } else if (tag.equalsIgnoreCase("ID")) {
                // parseInt throws on text such as "12a"; XmlStore.parse catches it and returns
                // false, so the whole file is rejected and load falls back to the demo sites.
                site.id = Integer.parseInt(value);
            } else if (tag.equalsIgnoreCase("SLOT")) {
                site.slot = Integer.parseInt(value);
            } else if (tag.equalsIgnoreCase("VISIBLE")) {
                site.setVisible(flag);
            } else if (tag.equalsIgnoreCase("EDITABLE")) {
                site.setEditable(flag);
            } else if (tag.equalsIgnoreCase("MODEL")) {
                site.model = value;
            } else if (tag.equalsIgnoreCase("FIRMWARE_VERSION")) {
                site.setFirmwareVersion(value);
            } else if (tag.equalsIgnoreCase("USER_NAME")) {
                site.userName = value;
            } else if (tag.equalsIgnoreCase("CONTROL_PORT")) {
                site.setControlPort(Integer.parseInt(value));
            } else if (tag.equalsIgnoreCase("VIDEO_PORT")) {
                site.videoPort = Integer.parseInt(value);
            } else if (tag.equalsIgnoreCase("AUDIO_PORT")) {
                site.audioPort = Integer.parseInt(value);
            } else if (tag.equalsIgnoreCase("EVENT_PORT")) {
                site.eventPort = Integer.parseInt(value);
            } else if (tag.equalsIgnoreCase("MAC_ADDRESS")) {
                // Sets the bytes without the step reset of setMacAddress.
                DeviceConfig.setMacAddressText(site, value);
            } else if (tag.equalsIgnoreCase("CHANNEL_NUMBER")) {
                site.channelNumber = Integer.parseInt(value);
            } else if (tag.equalsIgnoreCase("INPUT_COUNT")) {
                site.inputCount = Integer.parseInt(value);
            } else if (tag.equalsIgnoreCase("OUTPUT_COUNT")) {
                site.outputCount = Integer.parseInt(value);
            } else if (tag.equalsIgnoreCase("STREAM_COUNT")) {
                site.streamCount = Integer.parseInt(value);
            } else if (tag.equalsIgnoreCase("NEEDS_LOGIN")) {
                site.needsLogin = flag;
            } else if (tag.equalsIgnoreCase("USE_SSL")) {
                site.useSsl = flag;
            } else if (tag.equalsIgnoreCase("ENABLED")) {
                site.enabled = flag;
            } else if (tag.equalsIgnoreCase("AUTO_RECONNECT")) {
                site.autoReconnect = flag;
            } else if (tag.equalsIgnoreCase("LOCKED")) {
                site.setLocked(flag);
            } else if (tag.equalsIgnoreCase("SECRET")) {
                site.setSecret(value);
            } else if (tag.equalsIgnoreCase("LOCATION")) {
                site.location = value;
            } else if (tag.equalsIgnoreCase("CHANNEL")) {
                site.channel = Integer.parseInt(value);
            } else if (tag.equalsIgnoreCase("RESERVED")) {
                site.reserved = flag;
            } else if (tag.equalsIgnoreCase("REGISTER_COMMAND")) {
                site.registerCommand = Integer.parseInt(value);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void onTagEnd(Object target, String tag) {
            // Only a SITE end adds the site; value tags end here too and are ignored. Resetting
            // current stops later stray values from changing the added site.
            if (tag.equalsIgnoreCase("SITE") && current != null) {
                ((List<DeviceConfig>) target).add(current);
                current = null;
            }
        }

        @Override
        protected String getRootTag() {
            // XmlStore checks the first start tag against this, ignoring case, and rejects the
            // file on a mismatch.
            return "SITES";
        }

        @Override
        protected Object createEmpty() {
            // Clears a site left over from a parse that stopped early, so it is not added to the
            // new list.
            current = null;
            return new ArrayList<DeviceConfig>();
        }
    }
}
