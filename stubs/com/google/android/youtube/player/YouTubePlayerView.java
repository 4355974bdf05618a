// Stand-in for the YouTube Android Player API's YouTubePlayerView. The real player is a renderer
// backed by the YouTube app; this one only logs the id it is asked to play, and it starts only
// when that app (com.google.android.youtube) is installed.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Answers later on the main thread, never inside this call. */
	@Override
	public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
		// developerKey is never read here, while the real view passes it on to the YouTube
		// service.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					getContext().getPackageManager().getPackageInfo("com.google.android.youtube", 0);
				} catch (PackageManager.NameNotFoundException e) {
					listener.onInitializationFailure(YouTubePlayerView.this,
							YouTubeInitializationResult.SERVICE_MISSING);
					return;
				}
				listener.onInitializationSuccess(YouTubePlayerView.this, new YouTubePlayer() {
					@Override
					public void loadVideo(String videoId) {
						Log.i("YouTubePlayer", "playing " + videoId);
					}
				}, false);
			}
		});
	}
}
