/*
 * Turns an action picked for a site into the next screen. WATCH and SEARCH start WatchActivity or
 * SearchActivity with the extras bundle given at construction. CALL opens the dialer for the phone
 * number from AppSettings, or shows a short toast when that number is empty. The owner's activity
 * is the context for every intent and toast.
 */
package com.zennenor.android.rasmobile.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.hdpro.android.promviewer.R;
import com.zennenor.android.rasmobile.activity.action.ActionListener;
import com.zennenor.android.rasmobile.activity.action.ActionType;
import com.zennenor.android.rasmobile.config.AppSettings;

final class ActionDispatchListener implements ActionListener {
	/**
	 * Supplies the activity that builds and starts each intent.
	 */
	private SiteActionHandler owner = null;
	private Bundle extras = null;
				
	ActionDispatchListener(SiteActionHandler _owner, Bundle _extras) {
		owner = _owner;			
		extras = _extras;
	}
	
	@Override
	public final void onAction(ActionType action) {				
		switch(action) {
		case WATCH: 
		{
			Intent intent = new Intent(owner.activity, WatchActivity.class);
			intent.putExtras(extras);
			owner.activity.startActivity(intent);
		}
		
		break;
		case SEARCH:
		{				
			Intent intent = new Intent(owner.activity, SearchActivity.class);
			intent.putExtras(extras);
			owner.activity.startActivity(intent);
		}
		break;
		
		case CALL:
			
			String phoneNo = AppSettings.getInstance().getPhoneNumber();			
			if(phoneNo.isEmpty()) {
				Toast.makeText(owner.activity, owner.activity.getString(R.string.RS_RECIPIENT_NUMBER_IS_NOT_SET), Toast.LENGTH_SHORT).show();
			} else {
	        	Intent intent=new Intent();
	        	intent.setAction(Intent.ACTION_DIAL);
	        	// Builds a tel: URI, so a stored number 0123 becomes tel:0123; ACTION_DIAL only
	        	// fills in the dialer and does not place the call.
	        	Uri data = Uri.parse("tel:" + phoneNo);
	        	intent.setData(data);
	        	owner.activity.startActivity(intent);									
			}
			break;	
		}
	} 		
}
