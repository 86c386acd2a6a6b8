package com.zennenor.android.rasmobile.config;

/**
 * Takes over the values of another object of its kind; XmlStore hands each parsed object on this
 * way.
 */
public interface Copyable {
    void copyFrom(Object source);
}
