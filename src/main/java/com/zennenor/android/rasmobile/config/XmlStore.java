package com.zennenor.android.rasmobile.config;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Writes and reads one XML file of the app. A subclass names the root tag, makes the empty object
 * that parsing fills and takes each value; a completed parse hands that object to the target's
 * copyFrom.
 */
public abstract class XmlStore {
    private Copyable target;

    public final void setTarget(Copyable target) {
        this.target = target;
    }

    protected static void writeStartTag(StringBuffer buffer, String tag) {
        buffer.append('<').append(tag).append(">\n");
    }

    protected static void writeEndTag(StringBuffer buffer, String tag) {
        buffer.append("</").append(tag).append(">\n");
    }

    protected static void writeValue(StringBuffer buffer, String tag, String value) {
        buffer.append('<').append(tag).append('>');
        String text = (value == null) ? "" : value;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': buffer.append("&amp;"); break;
                case '<': buffer.append("&lt;"); break;
                case '>': buffer.append("&gt;"); break;
                case '"': buffer.append("&quot;"); break;
                case '\'': buffer.append("&apos;"); break;
                default: buffer.append(c);
            }
        }
        buffer.append("</").append(tag).append(">\n");
    }

    protected static void writeValue(StringBuffer buffer, String tag, int value) {
        writeValue(buffer, tag, Integer.toString(value));
    }

    protected static void writeValue(StringBuffer buffer, String tag, long value) {
        writeValue(buffer, tag, Long.toString(value));
    }

    protected static void writeValue(StringBuffer buffer, String tag, boolean value) {
        writeValue(buffer, tag, value ? "1" : "0");
    }

    public final boolean parse(InputStream in) {
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(in, "UTF-8");
        } catch (Exception e) {
            return false;
        }
        return parse(parser);
    }

    /**
     * False, and the target untouched, when the root tag is not ours or the text cannot be read or
     * a value cannot be taken.
     */
    private boolean parse(XmlPullParser parser) {
        Object item = null;
        StringBuilder text = new StringBuilder();
        // True from a start tag until the next tag: only such elements carry a value.
        boolean leaf = false;

        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    if (item == null) {
                        if (!getRootTag().equalsIgnoreCase(parser.getName()))
                            return false;
                        item = createEmpty();
                    }
                    onTagStart(parser.getName());
                    text.setLength(0);
                    leaf = true;
                } else if (event == XmlPullParser.TEXT) {
                    text.append(parser.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    if (leaf)
                        onTagValue(item, parser.getName(), text.toString());
                    onTagEnd(item, parser.getName());
                    leaf = false;
                }
            }
        } catch (Exception e) {
            return false;
        }

        if (item == null || target == null)
            return false;
        target.copyFrom(item);
        return true;
    }

    protected abstract void onTagStart(String tag);

    protected abstract void onTagValue(Object target, String tag, String value);

    protected abstract void onTagEnd(Object target, String tag);

    protected abstract String getRootTag();

    protected abstract Object createEmpty();
}
