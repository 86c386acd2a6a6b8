/*
 * Reports the result of an image capture in the watch screen. On success it broadcasts a
 * media-scanner request for the saved file and toasts the path. In either case it then toasts a
 * success or failure message, so a successful capture shows two toasts.
 */
package com.zennenor.android.rasmobile.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.hdpro.android.promviewer.R;
import com.zennenor.android.rasmobile.activity.grid.CaptureCallback;

import java.io.File;

final class SaveImageResultListener implements CaptureCallback
{
	private WatchActivity activity;

	SaveImageResultListener( WatchActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public final void onCaptureFinished( boolean success, String path )
	{
		int msgId;
		if( success )
		{
			// Asks the media scanner to index the new file so that gallery apps can list it.
			Intent scanFile = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
			Uri contentUri = Uri.fromFile( new File( path ) );
			scanFile.setData( contentUri );
			this.activity.sendBroadcast( scanFile );

			Toast.makeText( activity, path, Toast.LENGTH_SHORT ).show();
		}

		// Failure is the default message and is replaced only when success is true.
		msgId = R.string.RS_SAVE_IMAGE_FAIL;
		if( success )
		{
			msgId = R.string.RS_SAVE_IMAGE_SUCCESS;
		}

		Toast.makeText( activity, activity.getString( msgId ), Toast.LENGTH_SHORT ).show();
	}
}
