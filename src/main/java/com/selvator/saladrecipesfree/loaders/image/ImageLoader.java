/*
 * Sets a bitmap for a URL into an ImageView. A hit in the in-memory map is set at once. A miss is
 * fetched and decoded on one of three pool threads, stored in the map, and then set through a
 * Handler on the main looper. The map is synchronized because pool threads write it while the main
 * thread reads it, and nothing here removes entries.
 */
package com.selvator.saladrecipesfree.loaders.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches and decodes images off the main thread and keeps them in memory, so that a row bound
 * again shows its image without another fetch.
 */
public class ImageLoader {

	Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	ExecutorService executorService = Executors.newFixedThreadPool(3);
	Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The context argument is not used.
	 */
	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap fetched = getBitmap(url);
				// A failed fetch or an undecodable stream, for which decodeStream gives null,
				// leaves the view as it was and caches nothing, so the next DisplayImage for that
				// URL tries again.
				if (fetched == null) {
					return;
				}
				memoryCache.put(url, fetched);
				// Views are only touched on the main thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						imageView.setImageBitmap(fetched);
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		try {
			InputStream is = new URL(url).openConnection().getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (IOException e) {
			Log.e("ImageLoader", "Error loading " + url + ": " + e.toString());
			return null;
		}
	}
}
