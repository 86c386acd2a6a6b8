/*
 * Saves a captured frame as a JPEG on a background thread and reports the result on the UI thread.
 * saveBitmap scales the bitmap to the frame's recorded size and builds a name from the site name,
 * camera name and time. It then picks the first free numbered file in the public Pictures folder
 * under the app name and writes to it. onPostExecute passes the success flag and the path to the
 * callback.
 */
package com.zennenor.android.rasmobile.activity.grid;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.hdpro.android.promviewer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class FrameCaptureTask extends AsyncTask<CapturedFrame, Void, String> {
	private ChannelGridLayout owner = null;
	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask makes the background write
	 * visible on the UI thread.
	 */
	private boolean success = false;
	private String siteName = null;
	private CaptureCallback callback = null;

	public FrameCaptureTask(ChannelGridLayout owner,
			String siteName, CaptureCallback callback) {
		this.owner = owner;
		this.siteName = siteName;
		this.callback = callback;
	}

	private String saveBitmap(CapturedFrame... params) {
		CapturedFrame frame = params[0];
		FileOutputStream os = null;
		// Scale is frame size over bitmap size; after onFrameDecoded the two are equal, giving
		// 1.0.
		float scaleW = (float) frame.size.getWidth()
				/ (float) frame.bitmap.getWidth();
		float scaleH = (float) frame.size.getHeight()
				/ (float) frame.bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(scaleW, scaleH);
		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createBitmap(frame.bitmap, 0, 0,
					frame.bitmap.getWidth(), frame.bitmap.getHeight(), matrix,
					true);
		} catch (Exception e) {
			// If scaling fails, the unscaled bitmap is saved instead.
			bitmap = frame.bitmap;
		}
		String filePath = "";
		try {
			File dir = new File(Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					owner.getResources().getString(
							R.string.APP_NAME));
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// Anything other than letters, digits, dot and dash becomes an underscore, e.g. "My
			// Site" gives "My_Site".
			String safeSiteName = siteName.replaceAll(
					"[^a-zA-Z0-9.-]", "_");
			if (safeSiteName.length() == 0) {
				safeSiteName = "SiteName";
			}
			String cameraName = frame.cameraName;
			String playTime = frame.time;

			String fileName = safeSiteName + "_"
					+ cameraName + "_" + playTime;
			boolean fileCreated = false;
			int sameNumber = 0;
			File newFile = null;

			// try the numbered names 00 to 10 until a new file can be created
			while (!fileCreated) {
				String number = String.format("%02d",
						sameNumber);
				// The number follows the time directly, e.g. site_cam_time03.jpg.
				filePath = dir.getAbsolutePath() + "/"
						+ fileName + number + ".jpg";
				newFile = new File(filePath);
				try {
					// An IOException counts as a failed try; any other throwable is rethrown
					// unless suffix 10 is reached, and the outer catch marks an Exception as
					// failure.
					fileCreated = newFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Throwable th) {
					if (sameNumber >= 10) {
						success = false;
						return "";
					}
					throw th;
				}
				if (!fileCreated) {
					if (sameNumber >= 10) {
						success = false;
						return "";
					}
					sameNumber = sameNumber + 1;
				}
			}
			try {
				try {
					os = new FileOutputStream(newFile);
					// Written at quality 100; the written bitmap is recycled afterwards, and when
					// scaling failed that is the frame's own bitmap.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
					os.flush();
					os.close();
					os = null;

					if (!bitmap.isRecycled()) {
						bitmap.recycle();
					}
					success = true;
				} finally {
					if (os != null) {
						os.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				success = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(ChannelGridLayout.TAG, "captureLastFrame : " + e.toString());
			success = false;
		}
		// Failures after a name was chosen still return that path, so the success flag, not the
		// path, tells the outcome.
		return filePath;
	}

	@Override
	protected String doInBackground(CapturedFrame... params) {
		return saveBitmap(params);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (callback != null) {
			callback.onCaptureFinished(success, result);
		}
	}

}
