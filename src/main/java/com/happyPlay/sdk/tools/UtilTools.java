/*
 * Static helpers shared by SDK adapters: the channel code, the device ID, and a JSON POST that
 * runs off the main thread. sendHttpRequestPost must be called where a dialog can be shown. It
 * shows a progress dialog and performs the request on a new thread. It then posts back to the main
 * looper, which dismisses the dialog and calls either success with the body or failed with the
 * status.
 */
package com.happyPlay.sdk.tools;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.happyPlay.sdk.SDKManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UtilTools {
	/**
	 * Empty until SDKManager.init copies channelCode from the config.
	 */
	public static String channelCode = "";

	public interface HttpResponseCallback {
		void success(byte[] data);
		void failed(int errorCode);
	}

	public static String getChannelCode() {
		return channelCode;
	}

	public static String getIMEI() {
		Context context = SDKManager.getInstance().getMainActivity();
		// The result is an empty string when the READ_PHONE_STATE permission is missing or the
		// device reports no ID, so it is never null.
		if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return "";
		}
		String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		return id == null ? "" : id;
	}

	public static void sendHttpRequestPost(Context context, final String url, final String body, String message, final HttpResponseCallback callback) {
		final ProgressDialog dialog = ProgressDialog.show(context, null, message);
		// Bound to the main looper, so the dialog dismissal and the callback run on the UI thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// -1 marks a transport failure; the catch resets to it even if a status was
				// already read.
				int status = -1;
				byte[] data = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					// Connect and read each allow 10 seconds, so an unresponsive server fails
					// after about 10 to 20 seconds.
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
					try (OutputStream out = conn.getOutputStream()) {
						out.write(body.getBytes("UTF-8"));
					}
					status = conn.getResponseCode();
					// Only status 200 reads a body. Any other status leaves data null, so the
					// caller gets failed with that status, for example 404.
					if (status == HttpURLConnection.HTTP_OK) {
						ByteArrayOutputStream buf = new ByteArrayOutputStream();
						try (InputStream in = conn.getInputStream()) {
							byte[] b = new byte[4096];
							// Copies the response in chunks of up to 4096 bytes until the end of
							// the stream.
							for (int n; (n = in.read(b)) > 0; ) {
								buf.write(b, 0, n);
							}
						}
						// An empty 200 body still gives a non-null zero-length array, which counts
						// as success.
						data = buf.toByteArray();
					}
					conn.disconnect();
				} catch (Exception e) {
					// A refused connection, a timeout or a malformed URL such as an empty string
					// ends here, and the callback receives failed(-1).
					status = -1;
				}
				final int code = status;
				final byte[] answer = data;
				handler.post(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						// Success depends on having a body, not on the code.
						if (answer != null) {
							callback.success(answer);
						} else {
							callback.failed(code);
						}
					}
				});
			}
		}).start();
	}
}
