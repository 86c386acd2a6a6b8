package com.zennenor.android.rasmobile.activity;

import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hdpro.android.promviewer.R;

/**
 * One row of the query form: a label, a value (editable for inputs, read-only for results) and,
 * for ports, a status telling whether the port is given.
 */
final class InfoField extends LinearLayout
{
    private final TextView valueView;

    private final TextView statusView;

    InfoField(Context context, int labelRes, boolean editable)
    {
        super(context);
        setOrientation(HORIZONTAL);

        TextView label = new TextView(context);
        label.setText(labelRes);
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));

        valueView = editable ? new EditText(context) : new TextView(context);
        valueView.setSingleLine(true);
        addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));

        statusView = new TextView(context);
        addView(statusView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    String getValue()
    {
        return valueView.getText().toString();
    }

    void setValue(String value)
    {
        valueView.setText(value);
    }

    /** A port of 0 is not given. */
    void setStatus(int port)
    {
        statusView.setText(port != 0 ? R.string.RS_FEN_PORT_GIVEN : R.string.RS_FEN_PORT_NOT_GIVEN);
        statusView.setTextColor(port != 0 ? Color.GREEN : Color.GRAY);
    }
}
