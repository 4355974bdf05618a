/*
 * Plays one YouTube video whose id, title, duration and thumbnail arrive as intent extras, and
 * lets the user share its link or mark it as a favourite. onCreate reads the extras, starts player
 * initialization and asks DataBaseHelper whether the id is already a favourite. The answer, kept
 * in likest as 0 or 1, sets the heart icon and decides which database call the like button makes.
 * When the player is ready, onInitializationSuccess loads the stored id. If setup fails, a dialog
 * that can't be cancelled points the user to the YouTube app's store page.
 */
package com.selvator.saladrecipesfree.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.selvator.saladrecipesfree.R;
import com.selvator.saladrecipesfree.helpers.DataBaseHelper;
import com.selvator.saladrecipesfree.models.Videos;

public class PlayerActivity extends YouTubeBaseActivity implements
		YouTubePlayer.OnInitializedListener {

	private YouTubePlayerView ytpv;
	private YouTubePlayer ytp;
	TextView vtitle;
	AlertDialog alertDialog;
	ImageButton like, share;
	String title, id, dur, img;
	/**
	 * 0 means not a favourite and 1 means favourite; it starts from checkFav and each like tap
	 * flips it.
	 */
	int likest = 0;
	/**
	 * Built from all four extras so addFav can store the full record, not just the id.
	 */
	Videos video;
	private DataBaseHelper db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_player);

		ytpv = (YouTubePlayerView) findViewById(R.id.youtubeplayer);
		vtitle = (TextView) findViewById(R.id.PlayerTitle);
		like = (ImageButton) findViewById(R.id.likeButton);
		share = (ImageButton) findViewById(R.id.shareButton);
		// The key comes from a string resource; the result comes back through this activity's
		// OnInitializedListener methods.
		ytpv.initialize(getString(R.string.ytube_id), this);

		Intent i = getIntent();

		title = i.getStringExtra("title");
		dur = i.getStringExtra("dur");
		id = i.getStringExtra("id");
		img = i.getStringExtra("thumb");
		vtitle.setText(title);

		video = new Videos(id, title, dur, img);

		db = new DataBaseHelper(getBaseContext());
		// The helper is opened only for this one query and closed at once; each like tap below
		// creates a fresh one the same way.
		likest = db.checkFav(id);
		db.close();

		// Only 1 switches the icon; any other value keeps the layout's default image.
		if (likest == 1) {
			like.setImageResource(R.drawable.fav_on);
		}

		share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shareIt();
			}

			private void shareIt() {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				String shareBody = title + " http://www.youtube.com/watch?v="
						+ id;
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
						"Checkout this Video");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(sharingIntent, "Share via"));

			}

		});

		like.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Values other than 0 or 1 do nothing; each branch writes the database first, then
				// flips the icon and likest so the next tap takes the other branch.
				if (likest == 0) {
					db = new DataBaseHelper(getBaseContext());
					db.addFav(video);
					db.close();
					like.setImageResource(R.drawable.fav_on);
					likest = 1;
				} else if (likest == 1) {
					db = new DataBaseHelper(getBaseContext());
					// Removal is keyed by the video id alone.
					db.delFav(id);
					db.close();
					like.setImageResource(R.drawable.fav_off);
					likest = 0;
				}
			}
		});

	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult result) {
		// YouTube error
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				PlayerActivity.this);
		// Shown for any failure, since the result argument is never inspected.
		alertDialogBuilder.setTitle("Upgrade Youtube App");
		alertDialogBuilder.setIcon(R.drawable.ytube);
		alertDialogBuilder
				.setMessage(
						getString(R.string.app_name)
								+ " App requires the Latest Youtube App to play videos")
				.setCancelable(false)
				.setPositiveButton("Install/Update",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								Intent intent = new Intent(Intent.ACTION_VIEW);
								// The market: URI opens the store listing for the YouTube app.
								intent.setData(Uri
										.parse("market://details?id=com.google.android.youtube"));
								startActivity(intent);
							}
						});
		alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
			boolean wasrestored) {
		ytp = player;
		// loadVideo starts playback of the id taken from the intent extras.
		if (ytp != null) {
			ytp.loadVideo(id);
		}
	}

}
