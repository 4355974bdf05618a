/*
 * Looks up ConnectivityManager from the kept context on each call and reduces the active network's
 * state to 1 for connected and 0 otherwise.
 */
package com.selvator.saladrecipesfree.conn;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is online.
 */
public class ConnectionDetector {

	private Context _context;

	public ConnectionDetector(Context context) {
		this._context = context;
	}

	/**
	 * Returns 1 when the active network is connected, else 0.
	 */
	public int isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) _context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when there is no network at all, which also gives 0.
		return info != null && info.isConnected() ? 1 : 0;
	}
}
