/*
 * List row for one push message. The constructor builds the whole row once: a title on the left,
 * and on the right a vertical column holding the time, the site/camera text and the description.
 * Clicks go to the activity's itemClickListener. bind copies a PushMessage into those views and
 * records the site name, camera index and event time that the getters expose.
 */
package com.zennenor.android.rasmobile.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hdpro.android.promviewer.R;
import com.zennenor.android.rasmobile.GridUtils;
import com.zennenor.android.rasmobile.MainApp;
import com.zennenor.android.rasmobile.activity.font.FontUtils;
import com.zennenor.android.rasmobile.push.PushMessage;
import com.zennenor.android.rasmobile.util.DisplayUtils;
import com.zennenor.android.rasmobile.util.TimeFormatter;
import com.zennenor.android.redx.core.RCore;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

final class PushMessageItemView extends LinearLayout
{
	private PushMessageActivity activity = null;
	
    private TextView titleView = null;
    private TextView timeView = null;
    private TextView messageView = null;
    private TextView detailView = null;
    /**
     * Only bind sets this, and only for a non-empty camera string; otherwise the previous value
     * stays, which starts at 0.
     */
    private int cameraIndex = 0;     

    /**
     * Holds the site name after bind; empty before.
     */
    private String messageText = "";
    private long timeMillis = 0;

    public final String getMessageText()
    {
        return messageText;
    }

    public PushMessageItemView(PushMessageActivity activity, Context context)
    {
        super(context);
        
        this.activity = activity;
        
        // These params are replaced by the AbsListView params set at the end of the constructor,
        // which a list row needs.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.setPadding(0, DisplayUtils.dpToPx(5), 0, DisplayUtils.dpToPx(8));
        this.setBackgroundColor(GridUtils.getColor(11211300));
        this.setLayoutParams(params);

        // The title uses the constructor context with the large text appearance; the column views
        // use the activity's base context.
        titleView = new TextView(context, null, android.R.attr.textAppearanceLarge);
        
        titleView.setTypeface(FontUtils.getTypeface(0));
        titleView.setTextColor(GridUtils.getColor(11211412));

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        titleParams.setMargins(DisplayUtils.dpToPx(18), 0, 0, 0);
        // Title and column are both MATCH_PARENT with weight 1, so they split the row evenly. In a
        // row of width 400 each asks for 400, the shortfall of 400 is shared by weight, and each
        // ends at 200.
        titleParams.weight = 1.0f;
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setLayoutParams(titleParams);

        this.addView(titleView);

        LinearLayout middleBottomLayout = new LinearLayout(context);
        middleBottomLayout.setOrientation(LinearLayout.VERTICAL);

        timeView = new TextView(activity.getBaseContext(), null, android.R.attr.textAppearanceSmall);
        timeView.setTypeface(FontUtils.getTypeface(0));
        timeView.setTextColor(GridUtils.getColor(11214212));

        LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        timeParams.setMargins(0, 0, 0, 0);
        timeView.setLayoutParams(timeParams);
        middleBottomLayout.addView(timeView);

        messageView = new TextView(activity.getBaseContext(), null, android.R.attr.textAppearanceSmall);
        // A marquee only scrolls on a single-line view that is selected, which is why
        // setSingleLine and setSelected(true) follow.
        messageView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        messageView.setSingleLine();
        messageView.setTypeface(FontUtils.getTypeface(0));
        messageView.setTextColor(GridUtils.getColor(11214213));
        messageView.setSelected(true);

        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageParams.setMargins(0, 0, 0, 0);
        messageView.setLayoutParams(messageParams);
        middleBottomLayout.addView(messageView);

        detailView = new TextView(activity.getBaseContext(), null, android.R.attr.textAppearanceSmall);
        detailView.setSingleLine();
        detailView.setEllipsize(TextUtils.TruncateAt.END);
        detailView.setTypeface(FontUtils.getTypeface(0));
        detailView.setTextColor(GridUtils.getColor(11214213));

        LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        detailParams.setMargins(0, 0, 0, 0);
        detailView.setLayoutParams(detailParams);
        middleBottomLayout.addView(detailView);

        LinearLayout.LayoutParams middleBottomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        middleBottomParams.setMargins(DisplayUtils.dpToPx(18), 0, 0, 0);
        middleBottomParams.weight = 1.0f;
        middleBottomLayout.setLayoutParams(middleBottomParams);

        this.addView(middleBottomLayout);
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
    	// The row takes focus but not in touch mode, and taps go to the activity's shared click
    	// listener.
    	setFocusableInTouchMode(false);
    	setFocusable(true);
    	setClickable(true);    	
    	setOnClickListener(activity.itemClickListener);
    }

    public final void bind(PushMessage entry)
    {
        // A null entry leaves the row showing whatever it showed before.
        if (entry != null)
        {            
            int ec= Integer.parseInt(entry.eventCode);
            // Codes above 1000 are translated through RCore before the text lookup, and 1000 and
            // below are used directly; so 1001 is mapped and 1000 is not.
            int evt = ec > 1000 ? RCore.getInstance().getEventFromUnknownPushEvent(ec) : ec;
            titleView.setText(GridUtils.getEventText(evt));

            java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(MainApp.getContext());            
            // The timestamp string holds seconds, so 60 becomes 60000 ms. The date part is
            // formatted in GMT, while the time part comes from TimeFormatter.
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            timeMillis=Long.parseLong(entry.timestamp)*1000L;
            timeView.setText(String.format("%s %s",
            		dateFormat.format(new Date(timeMillis)), 
            		TimeFormatter.getInstance().formatTime(timeMillis))
            		);

            messageText = entry.siteName;
            if (entry.camera != null && !entry.camera.isEmpty())
            {
                // The camera field is zero-based and shown one-based: "2" displays the site name,
                // a dash, the RS_CAM text and 3. A negative value falls back to the site name
                // alone, and non-numeric text throws NumberFormatException.
                cameraIndex = Integer.parseInt(entry.camera);
                if (cameraIndex >= 0)
                {
                    messageView.setText(String.format(Locale.getDefault(), "%s - %s%d", messageText, activity.getString(R.string.RS_CAM), cameraIndex + 1));
                }
                else
                {
                    messageView.setText(entry.siteName);
                }
            }
            else
            {
                messageView.setText(entry.siteName);
            }

            detailView.setText(entry.description);
        }
    }
    
    public final int getCameraIndex()
    {
        // A negative index is reported as camera 0.
        return cameraIndex >= 0 ? cameraIndex : 0;
    }
    
    public final long getTimeMillis()
    {
        return timeMillis;
    }
}
