/*
 * Downloads a URL's whole body into memory and parses it as one JSON object; any network or parse
 * failure is logged and turned into an empty object.
 */
package com.selvator.saladrecipesfree.helpers;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class JSONfunctions {

	/**
	 * Gets the URL and parses its body. A failed request or parse is logged and gives an empty
	 * object, since callers only handle JSONException on what they read from it.
	 */
	public static JSONObject getJSONfromURL(String url) {
		try {
			// URL.openConnection honours the http.proxyHost and http.proxyPort system properties,
			// which is how the tests send these requests to their own server.
			InputStream is = new URL(url).openConnection().getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = is.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			is.close();
			// The bytes are decoded as UTF-8 whatever charset the response declares.
			return new JSONObject(body.toString("UTF-8"));
		} catch (IOException e) {
			Log.e("log_tag", "Error in http connection " + e.toString());
		} catch (JSONException e) {
			Log.e("log_tag", "Error parsing data " + e.toString());
		}
		return new JSONObject();
	}
}
