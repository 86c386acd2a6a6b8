/*
 * Screen for two-factor setup of saved sites. It lists every site sorted by name under a header
 * showing this device's name. Authenticator callbacks only pack their arguments into a Bundle and
 * post one of four event ids. handleEvent then starts a register or verify, or handles a
 * disconnect, a register result or a verification result, updating the site's DeviceConfig and the
 * list. The Refresh menu item opens ScanningDialog, which walks all sites with an RScanner and
 * stores each site's two-factor support as its reserved flag. registerEvents and unregisterEvents
 * must name the same four ids.
 */
package com.zennenor.android.rasmobile.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.hdpro.android.promviewer.R;
import com.zennenor.android.rasmobile.GridUtils;
import com.zennenor.android.rasmobile.activity.site.SiteListAdapter;
import com.zennenor.android.rasmobile.activity.widget.TitleBarLayout;
import com.zennenor.android.rasmobile.activity.widget.header.DeviceNameHeaderView;
import com.zennenor.android.rasmobile.config.AppSettings;
import com.zennenor.android.rasmobile.data.ClientInfo;
import com.zennenor.android.rasmobile.config.DeviceConfig;
import com.zennenor.android.rasmobile.config.SiteManager;
import com.zennenor.android.rasmobile.config.SortKey;
import com.zennenor.android.rasmobile.redx.TwoFactorAuthListener;
import com.zennenor.android.rasmobile.redx.TwoFactorAuthenticator;
import com.zennenor.android.rasmobile.redx.TwoFactorStep;
import com.zennenor.android.rasmobile.util.DeviceUtils;
import com.zennenor.android.rasmobile.util.DisconnectMessages;
import com.zennenor.android.redx.RDeviceInfo;
import com.zennenor.android.redx.RDisconnectInfo;
import com.zennenor.android.redx.RScanInfo;
import com.zennenor.android.redx.scanner.RScanner;
import com.zennenor.android.redx.scanner.RScannerListener;

import java.util.ArrayList;
import java.util.List;

public class TwoFactorAuthenticationActivity extends MessageBaseActivity implements TwoFactorAuthListener {
	private DeviceNameHeaderView deviceNameView = null;
	private ListView listView = null;
	

	SiteListAdapter adapter = null;
	TwoFactorAuthenticator authenticator = null;
	/**
	 * Non-cancelable wait dialog; handleEvent hides it on every disconnect, register or
	 * verification event.
	 */
	ProgressDialog progressDialog = null;

	
	/**
	 * Kept so onDestroy can dismiss a scan that is still showing.
	 */
	private ScanningDialog scanningDialog = null;
	
	@Override
	public final void requestAuthentication() {
		// Defers the request to handleEvent as event 589824, with no bundle.
		postEvent(589824, null);
	}

	@Override
	public final void onVerificationResult(int statusCode, int result) {
		Bundle bundle = new Bundle();
		bundle.putInt("result", statusCode);
		bundle.putInt("verificationResult", result);
		postEvent(589827, bundle);
	}
		
	@Override
	public final void handleEvent(int eventid, Bundle bundle) {

		// Read on every event but used only when starting a register or verify.
		String deviceName = AppSettings.getInstance().getDeviceName();

		if(eventid == 589824) {
			DeviceConfig config = authenticator.getDeviceConfig();
			// A register command of 0 sends a registration; any other value sends a verification.
			// Both use this app's ClientInfo and the device name.
			if(config.getRegisterCommand() == 0) {
				authenticator.register(ClientInfo.from(this), deviceName);
			} else {
				authenticator.verify(ClientInfo.from(this), deviceName);
			}
		} else if(eventid == 589825) {
			progressDialog.hide();

			int reason = bundle.getInt("whyDisconnect");
			RDisconnectInfo attachment = (RDisconnectInfo)bundle.getParcelable("attachment");

			// Reason 1 ends silently; other reasons show a toast built by DisconnectMessages from
			// the reason and attachment.
			if(reason != 1) {
				String message = DisconnectMessages.getMessage(reason, attachment);
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			}
		} else if(eventid == 589826) {
			progressDialog.hide();			
			
			int statusCode = bundle.getInt("result");
			int result = bundle.getInt("registerResult");
			
			// Status 1 moves the site to the Verify step whatever the result. Otherwise result 1
			// moves it to Verify and anything else to Register, so status 2 with result 0 leaves
			// the site at Register.
			switch(statusCode) {
			
			case 1:	
				authenticator.getDeviceConfig().setRegisterCommand(TwoFactorStep.Verify.value());
				break;
			
			default:				
				if(result == 1) {
					authenticator.getDeviceConfig().setRegisterCommand(TwoFactorStep.Verify.value());
				} else {
					authenticator.getDeviceConfig().setRegisterCommand(TwoFactorStep.Register.value());
				}								
				break;
			}
			
			// Redraws the rows so the changed DeviceConfig shows.
			adapter.notifyDataSetChanged();
			
			String statusMessage = TwoFactorAuthenticator.getStatusMessage(this, statusCode);
			String resultMessage = TwoFactorAuthenticator.getRegisterResultMessage(this, result);
			// The result text goes on a second line only when it is non-empty; otherwise the toast
			// shows the status text alone.
			if(!resultMessage.isEmpty()) {
				statusMessage = String.format("%s\n%s", statusMessage, resultMessage);
			}								
			Toast.makeText(this, statusMessage, Toast.LENGTH_SHORT).show();
			// Each register result closes the authenticator's connection.
			authenticator.disconnect();
			
		} else if(eventid == 589827) {
			progressDialog.hide();			
			
			int statusCode = bundle.getInt("result");
			int result = bundle.getInt("verificationResult");
			
			// Verification result 1 sends the site back to the Register step, and result 3 clears
			// its reserved flag. Other results change nothing before the list refresh.
			if(result == 1) {
				authenticator.getDeviceConfig().setRegisterCommand(TwoFactorStep.Register.value());
			} 
			else if(result == 3) {
				authenticator.getDeviceConfig().setReserved(false);				
			}
			
			adapter.notifyDataSetChanged();

			String statusMessage = TwoFactorAuthenticator.getStatusMessage(this, statusCode);				
			String resultMessage = TwoFactorAuthenticator.getVerificationResultMessage(this, result);
			if(!resultMessage.isEmpty()) {
				statusMessage = String.format("%s\n%s", statusMessage, resultMessage);
			}				
			Toast.makeText(this, statusMessage, Toast.LENGTH_SHORT).show();
			authenticator.disconnect();
		}
	}
	
	@Override
	public final void onDisconnected(int reason, RDisconnectInfo attachment) {
		Bundle bundle = new Bundle();
		bundle.putInt("whyDisconnect", reason);
		bundle.putParcelable("attachment", attachment);
		// Hands the reason and attachment to handleEvent as event 589825.
		postEvent(589825, bundle);
	}


	@Override
	public final void onRegisterResult(int statusCode, int result) {
		Bundle bundle = new Bundle();
		bundle.putInt("result", statusCode);
		bundle.putInt("registerResult", result);
		postEvent(589826, bundle);
	}

	@Override
	protected final int getTitleIconRes() {
		return R.drawable.common_title_addedit;
	}
	
	@Override
	protected final ViewGroup createTitleBar() {
		TitleBarLayout titleBar = new TitleBarLayout(this);
		titleBar.setId(11210100);
		titleBar.setTitle(this.getString(R.string.RS_TFA));
		return titleBar;
	}

	@Override
	public final void registerEvents() {
		registerEvent(589824);	
		registerEvent(589825);
		registerEvent(589826);
		registerEvent(589827);
	}
	
	@Override
	protected final void unregisterEvents() {
		unregisterEvent(589824);
		unregisterEvent(589825);
		unregisterEvent(589826);
		unregisterEvent(589827);
	}	
	
	@SuppressLint("NewApi") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Phones stay in portrait; tablets may rotate.
		if (!DeviceUtils.isTablet())
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);				

		RelativeLayout layout = new RelativeLayout(this);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layout.setBackgroundColor(GridUtils.getColor(11212000));		
		setContentView(layout);

		listView = new ListView(this);
		listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
		listView.setItemsCanFocus(false);		
		listView.setDivider(getResources().getDrawable(R.drawable.mint_list_divider));
		listView.setDividerHeight(2);

		listView.setBackgroundColor(GridUtils.getColor(11212000));
		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		listView.setLayoutParams(listParams);
		// Rules added after setLayoutParams still apply because the same params object is attached
		// to the list.
		listParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		listParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		listParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);  
		listParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layout.addView(listView);

		// The adapter gets its own ArrayList, filled from the name-sorted sites.
		List<DeviceConfig> items = new ArrayList<DeviceConfig>();		
		List<DeviceConfig> deviceConfigs = SiteManager.getInstance().getSites(SortKey.NAME, true);
		items.addAll(deviceConfigs);
		
		adapter = new SiteListAdapter(
				this,					
				items,
				new TwoFactorSiteListener(this));
		

		deviceNameView = new DeviceNameHeaderView(this);
		deviceNameView.setBackgroundColor(GridUtils.getColor(11212100));
		deviceNameView.getTextView().setTextColor(GridUtils.getColor(11212110));

		String deviceName = AppSettings.getInstance().getDeviceName();
		deviceNameView.getTextView().setText(String.format("%s : %s", getString(R.string.RS_DEVICE_NAME), deviceName));
		deviceNameView.setVisibility(View.VISIBLE);
		// The header goes in before setAdapter, which older ListView versions require.
		listView.addHeaderView(deviceNameView);
		listView.setAdapter(adapter);
		setTitle(getString(R.string.RS_TFA));
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.RS_PLEASE_WAIT_A_FEW_SECONDS));
		progressDialog.setCancelable(false);
		
		// This activity receives all authenticator callbacks until onDestroy clears the listener.
		authenticator = new TwoFactorAuthenticator();
		authenticator.setListener(this);
	}	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// A scan still showing is dismissed, whose listener releases its scanner.
		if(scanningDialog != null && scanningDialog.isShowing()) {
			scanningDialog.dismiss();
		}

		// Clearing the listener first keeps callbacks caused by the disconnect below from posting
		// events to this destroyed activity.
		authenticator.setListener(null);
		if(authenticator.isConnecting() || authenticator.isConnected()) {
			authenticator.disconnect();
		}
		
		authenticator.release();
		authenticator = null;
	}	
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean ret = super.onOptionsItemSelected(item);

    	// 1000 is the Refresh item added in onPrepareOptionsMenu. Each press makes a new
    	// ScanningDialog, which touches outside it cannot close.
    	if(item.getItemId() == 1000) {	    	
    		scanningDialog = new ScanningDialog(this, this, new TwoFactorHolder(this));
    		scanningDialog.setCanceledOnTouchOutside(false);
    		scanningDialog.show();
    	}

    	return ret;
    }	
    
	@Override
    protected void onPause() {
    	super.onPause();
    	// Saves the site configs, so step and reserved changes made on this screen persist.
    	SiteManager.getInstance().save(this);
    }
	
	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
		
        // Cleared first so repeated preparation never stacks duplicate Refresh items.
        menu.clear();
        menu.add(0, 1000, 0, getString(R.string.RS_REFRESH));
        return super.onPrepareOptionsMenu(menu);
    }
	
	@Override
    protected void onResume() {
    	super.onResume();
    	
    	String deviceName = AppSettings.getInstance().getDeviceName();
        // Refreshes the header, since the device name may have changed while paused.
        deviceNameView.getTextView().setText(String.format("%s : %s", getString(R.string.RS_DEVICE_NAME), deviceName));
    }

	/**
	 * Progress dialog that scans saved sites with its own RScanner and stores each site's
	 * two-factor support in its reserved flag. show starts with the head of SiteManager's site
	 * list and a FirstScanThread. Scan callbacks update the head site and pass list refresh and
	 * queue advancing to Runnables on the activity's UI thread.
	 */
	static class ScanningDialog extends ProgressDialog  implements RScannerListener {		
		RScanner scanner = null;		
		List<DeviceConfig> sites = null;
		/**
		 * Site count when the scan began, used as the denominator in the progress message.
		 */
		int siteCount = 0;

		TwoFactorHolder holder = null;
		private TwoFactorAuthenticationActivity activity = null;

		public ScanningDialog(TwoFactorAuthenticationActivity _activity, Context context, TwoFactorHolder _holder) {		
			super(context);
			activity = _activity;			
			holder = _holder;

			scanner = new RScanner();	
			scanner.setListener(this);
			this.setOnDismissListener(new  ScanningDialogDismissListener(this));
		}

		@Override
		public void onBackPressed() {			
			super.onBackPressed();

			// Emptying the list under the same lock as onDeviceScanned means a late scan result
			// updates no site.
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
					// The scan result code is not checked; only the device's two-factor flag is
					// stored.
					curSite.setReserved(deviceInfo.is2FASupport());
				}
			}
			// The list refresh runs on the UI thread because adapters and views must be changed
			// there.
			activity.runOnUiThread(new NotifyListRefreshRunnable(this));
		}

		@Override
		public void onScanFinished(int result, int connectedCount) {
			// Moving on to the next site happens on the UI thread through
			// ScanQueueAdvanceRunnable.
			activity.runOnUiThread(new ScanQueueAdvanceRunnable(this));			
		}

		@Override
		public void onScanProgress(int current, int total) {
		}		

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);					
		}	

		@Override
		public void show() {
			sites = SiteManager.getInstance().getAllSites();
			// With no sites a toast appears and the dialog is never shown.
			if(sites.isEmpty()) {
				Toast.makeText(getContext(), R.string.RS_NO_SITE_EXISTS, Toast.LENGTH_SHORT).show();
			} else {
				DeviceConfig curSite = sites.get(0);
				siteCount = sites.size();
				super.show();
				// The message shows the first site and its position; a site named Office among 3
				// sites gives Office (1/3).
				this.setMessage(String.format("%s (%d/%d)", curSite.getName(),1, siteCount));        	

				RScanInfo info = new RScanInfo();
				// The scan target comes from the first site's channel number, user name and video
				// port, and FirstScanThread runs it on its own thread.
				info.set(curSite.getChannelNumber(), curSite.getUserName(), curSite.getVideoPort());						
				new FirstScanThread(this, info).start();
			}
		}
	}
}
