package com.zennenor.android.rasmobile.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.hdpro.android.promviewer.R;
import com.zennenor.android.rasmobile.config.DeviceConfig;
import com.zennenor.android.rasmobile.config.SiteManager;
import com.zennenor.android.redx.RDeviceInfo;
import com.zennenor.android.redx.RScanInfo;
import com.zennenor.android.redx.scanner.RScanner;
import com.zennenor.android.redx.scanner.RScannerListener;

import java.util.List;

/**
 * Progress dialog that scans the sites from SiteManager, beginning with the first one. It sets
 * each site's reserved flag to whether the device reports two-factor support.
 */
class TwoFactorAuthenticationActivity$ScanningDialog extends ProgressDialog  implements RScannerListener {		
	RScanner scanner = null;		
	List<DeviceConfig> sites = null;
	int siteCount = 0;

	TwoFactorHolder listener = null;
	private TwoFactorAuthenticationActivity activity = null;

	public TwoFactorAuthenticationActivity$ScanningDialog(TwoFactorAuthenticationActivity _activity, Context context, TwoFactorHolder _listener) {		
		super(context);
		activity = _activity;			
		listener = _listener;

		scanner = new RScanner();	
		scanner.setListener(this);
		this.setOnDismissListener(new  ScanningDialogDismissListener(this));
	}

	@Override
	public void onBackPressed() {			
		super.onBackPressed();

		// Clears the list under the same lock that onDeviceScanned uses, then stops any scan still
		// running.
		synchronized(sites) {
			sites.clear();
		}
		if(scanner.isScanning()) {
			scanner.stop();								
		}
	}

	@Override
	public void onDeviceAuthenticated(boolean succeeded, RDeviceInfo deviceInfo) {			
	}

	@Override
	public void onDeviceScanned(int result, RDeviceInfo deviceInfo) {
		synchronized(sites) {
			// Treats the head of the list as the site being scanned; back may have emptied it.
			if(!sites.isEmpty()) {
				DeviceConfig curSite = sites.get(0);
				curSite.setReserved(deviceInfo.is2FASupport());
			}
		}
		// List refresh has to run on the UI thread.
		activity.runOnUiThread(new NotifyListRefreshRunnable(this));
	}

	@Override
	public void onScanFinished(int result, int connectedCount) {
		activity.runOnUiThread(new ScanQueueAdvanceRunnable(this));			
	}

	@Override
	public void onScanProgress(int i, int j) {
	}		

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);					
	}	

	@Override
	public void show() {
		sites = SiteManager.getInstance().getAllSites();
		// With no sites only a toast is shown, and the dialog never appears.
		if(sites.isEmpty()) {
			Toast.makeText(getContext(), R.string.RS_NO_SITE_EXISTS, Toast.LENGTH_SHORT).show();
		} else {
			DeviceConfig curSite = sites.get(0);
			siteCount = sites.size();
			super.show();
			// Shows the position among all sites, for example "Office (1/5)" for the first of
			// five.
			this.setMessage(String.format("%s (%d/%d)", curSite.getName(),1, siteCount));        	

			RScanInfo info = new RScanInfo();
			info.set(curSite.getChannelNumber(), curSite.getUserName(), curSite.getVideoPort());						
			new ScanResultThread(this, info).start();
		}
	}
}
