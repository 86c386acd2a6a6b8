/*
 * Builds the whole form in code as one vertical layout inside a ScrollView: three editable rows
 * (identifier, server address, server port), the search button, then six read-only result rows.
 * Address and port start from the current AppSettings values, so a query uses the saved DVRNS
 * server unless the user edits them. The search button's listener gets this activity, so it can
 * read the inputs, fill the result rows and call showQueryError.
 */
package com.zennenor.android.rasmobile.activity;

import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.hdpro.android.promviewer.R;
import com.zennenor.android.rasmobile.config.AppSettings;

/**
 * Query form: resolves an identifier through a DVRNS server and shows its addresses, ports and
 * NAT type. FenQuerySearchClickListener does the query.
 */
public class FenQuerierActivity extends MessageBaseActivity
{
    /**
     * Package-visible rather than private; the click listener is handed this activity.
     */
    InfoField rasIdField;
    InfoField serverAddressField;
    InfoField serverPortField;
    InfoField primaryIpField;
    InfoField secondaryIpField;
    InfoField port1Field;
    InfoField port3Field;
    InfoField port5Field;
    InfoField natTypeField;

    private LinearLayout form;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must exist before any addField call, which appends to it; the call order is the order
        // shown on screen.
        form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);

        rasIdField = addField(R.string.RS_FEN_RAS_ID, true);
        serverAddressField = addField(R.string.RS_FEN_SERVER_ADDRESS, true);
        serverPortField = addField(R.string.RS_FEN_SERVER_PORT, true);

        AppSettings settings = AppSettings.getInstance();
        serverAddressField.setValue(settings.getDvrnsAddress());
        // The port is shown as decimal text, e.g. 8080 becomes "8080".
        serverPortField.setValue(Integer.toString(settings.getDvrnsPort()));

        Button searchButton = new Button(this);
        searchButton.setText(R.string.RS_SEARCH);
        searchButton.setOnClickListener(new FenQuerySearchClickListener(this));
        form.addView(searchButton);

        // Passing false makes these plain TextViews, so results cannot be edited.
        primaryIpField = addField(R.string.RS_FEN_PRIMARY_IP, false);
        secondaryIpField = addField(R.string.RS_FEN_SECONDARY_IP, false);
        port1Field = addField(R.string.RS_FEN_PORT1, false);
        port3Field = addField(R.string.RS_FEN_PORT3, false);
        port5Field = addField(R.string.RS_FEN_PORT5, false);
        natTypeField = addField(R.string.RS_FEN_NAT_TYPE, false);

        // The scroll view keeps all ten rows reachable on short screens.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(form);
        setContentView(scrollView);
    }

    private InfoField addField(int labelRes, boolean editable)
    {
        InfoField field = new InfoField(this, labelRes, editable);
        form.addView(field);
        return field;
    }

    /** Tells that the query failed, with the name of its result code. */
    final void showQueryError(String name)
    {
        // The failure string takes the result code name as its format argument.
        Toast.makeText(this, getString(R.string.RS_FEN_QUERY_FAILED, name), Toast.LENGTH_LONG).show();
    }
}
