/*
 * Maps a file name to the app's private files folder and moves whole XML texts in and out. load
 * streams the file into an XmlStore; save and write replace a file's content with its UTF-8 bytes.
 */
package com.zennenor.android.rasmobile.config;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes the XML files kept in the app's files folder.
 */
public final class XmlFileIo {
    private static final String logTag = XmlFileIo.class.getSimpleName();

    private XmlFileIo() {
    }

    /**
     * False when the file is missing, cannot be read or does not parse.
     */
    public static boolean load(Context context, XmlStore store, String name) {
        File file = new File(context.getFilesDir(), name);
        // Also false for a directory of that name; the store is then not called.
        if (!file.isFile())
            return false;

        try (InputStream in = new FileInputStream(file)) {
            return store.parse(in);
        } catch (IOException e) {
            Log.w(logTag, "cannot read " + name, e);
            return false;
        }
    }

    public static boolean save(Context context, String xml, String name) {
        return write(new File(context.getFilesDir(), name), xml);
    }

    static boolean write(File file, String xml) {
        // Opening the stream empties any existing file first; every IOException, including a
        // missing folder, gives false after a log warning.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(xml.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            Log.w(logTag, "cannot write " + file, e);
            return false;
        }
    }
}
