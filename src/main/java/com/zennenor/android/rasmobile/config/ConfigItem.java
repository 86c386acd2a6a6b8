/*
 * Holds the state every configured item shares, through getters and setters. isConfigured reads
 * the visible flag and isValid reads the editable flag, and both flags start false.
 */
package com.zennenor.android.rasmobile.config;

import com.zennenor.android.rasmobile.data.Site;

/**
 * Common part of a configured item: its name, id and slot, and the visible and editable flags.
 */
public abstract class ConfigItem implements Site {
    private final ConfigType type;

    private String name = "";

    /**
     * Package-private with no setter, so code of this package, such as the sites XML reader, sets
     * id and slot directly.
     */
    int id;

    int slot;

    private boolean visible = false;

    private boolean editable = false;

    protected ConfigItem(ConfigType type) {
        this.type = type;
    }

    @Override
    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        // Null is stored as empty text, so getName never returns null.
        this.name = (name == null) ? "" : name;
    }

    public final int getId() {
        return id;
    }

    public final int getSlot() {
        return slot;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isConfigured() {
        return visible;
    }

    public final void setEditable(boolean editable) {
        this.editable = editable;
    }

    public final boolean isValid() {
        return editable;
    }

    public abstract int getDeviceType();
}
