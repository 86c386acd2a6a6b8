/*
 * On creation marks a site list as present, builds the list, asks for the disclaimer until it is
 * accepted, then acts on the start type from the intent. Each resume reloads the sites sorted by
 * name and rebuilds the adapter from their names in the same order, so a tapped position indexes
 * the sites field directly. The options menu maps its three ids to the two-factor, query and push
 * message screens.
 */
package com.zennenor.android.rasmobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hdpro.android.promviewer.R;
import com.zennenor.android.rasmobile.config.AppSettings;
import com.zennenor.android.rasmobile.config.DeviceConfig;
import com.zennenor.android.rasmobile.config.SiteManager;
import com.zennenor.android.rasmobile.config.SortKey;

import java.util.ArrayList;
import java.util.List;

/**
 * The sites sorted by name. A tap offers the site's actions; the menu opens the two-factor, query
 * and push message screens.
 */
public class SiteListActivity extends MessageBaseActivity
{
    /**
     * Distinct nonzero ids, apart from Menu.NONE, which is 0.
     */
    private static final int MENU_TFA = 1;
    private static final int MENU_QUERY = 2;
    private static final int MENU_PUSH_MESSAGES = 3;

    /** True while a site list exists (from its creation to its destruction). */
    private static boolean active = false;

    /**
     * Empty until the first onResume fills it; rows and this list share one order.
     */
    private List<DeviceConfig> sites = new ArrayList<>();

    private ListView listView;

    public static boolean isActive()
    {
        return active;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        active = true;

        listView = new ListView(this);
        // With an id set, the framework can save and restore the list's view state.
        listView.setId(android.R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Valid because the adapter's names were built in this list's order.
                new SiteActionHandler(SiteListActivity.this, sites.get(position)).show();
            }
        });
        setContentView(listView);

        // Asked on each creation until the accepted flag has been saved.
        if (!AppSettings.getInstance().isDisclaimerAccepted())
        {
            showDisclaimer();
        }

        // Start types handed on by SplashStartThread.
        Intent intent = getIntent();
        // A missing extra gives 0, which falls to the default and does nothing.
        switch (intent.getIntExtra("START_TYPE", 0))
        {
            case 1:
                // Exports the sites to the path the intent carries.
                SiteManager.getInstance().export(intent.getStringExtra("EXPORT_SETUP_PATH"));
                break;

            case 2:
                DeviceConfig selected = SiteManager.getInstance().getSelected();
                // With no selected site, no action dialog is shown.
                if (selected != null)
                {
                    new SiteActionHandler(this, selected).show();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Reloaded on every resume, so the list shows sites changed while another screen was open.
        sites = SiteManager.getInstance().getSites(SortKey.NAME, true);
        List<String> names = new ArrayList<>();
        for (DeviceConfig site : sites)
        {
            names.add(site.getName());
        }
        // A new adapter each time, holding a snapshot of the names.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onDestroy()
    {
        // Cleared here so isActive turns false once the list is gone.
        active = false;
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        menu.add(Menu.NONE, MENU_TFA, Menu.NONE, R.string.RS_TFA);
        menu.add(Menu.NONE, MENU_QUERY, Menu.NONE, R.string.RS_MENU_QUERY);
        menu.add(Menu.NONE, MENU_PUSH_MESSAGES, Menu.NONE, R.string.RS_PUSH_MESSAGES);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        Class<?> screen;
        // Ids not listed fall through to the base class, which decides the return value.
        switch (item.getItemId())
        {
            case MENU_TFA:
                screen = TwoFactorAuthenticationActivity.class;
                break;

            case MENU_QUERY:
                screen = FenQuerierActivity.class;
                break;

            case MENU_PUSH_MESSAGES:
                screen = PushMessageActivity.class;
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, screen));
        return true;
    }

    /** Back leaves the site list. */
    @Override
    public void onBackPressed()
    {
        finish();
    }

    private void showDisclaimer()
    {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.RS_DISCLAIMER)
                .setMessage(R.string.RS_DISCLAIMER_MESSAGE)
                .setCancelable(false)
                .setPositiveButton(R.string.RS_ACCEPT, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which)
                    {
                        AppSettings settings = AppSettings.getInstance();
                        // Saved at once so the disclaimer is not asked again on a later start.
                        settings.setDisclaimerAccepted(true);
                        settings.saveSettings(SiteListActivity.this);
                    }
                })
                .setNegativeButton(R.string.RS_LEAVE, null)
                .create();
        // The dialog's buttons exist only after show, so the leave button's listener is replaced
        // after this call; the null listener given to the builder is thus not used.
        dialog.show();
        // The leave button's own listener dismisses the dialog and leaves.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new SiteListDialogClickListener(this, dialog));
    }
}
