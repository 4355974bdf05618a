/*
 * Checks PlayerActivity as a click on a Home row opens it. It covers the extras in the click's
 * intent, the title shown and the id played, the upgrade dialog and its store link when the
 * YouTube app is missing, and the share chooser's text. It also checks the like button against
 * DataBaseHelper, whose add, list and delete are checked on their own too.
 */
package com.selvator.saladrecipesfree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selvator.saladrecipesfree.activities.Main;
import com.selvator.saladrecipesfree.activities.PlayerActivity;
import com.selvator.saladrecipesfree.helpers.DataBaseHelper;
import com.selvator.saladrecipesfree.models.Videos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	/** Starts Main on a one-video feed and taps its row; returns the intent the tap starts. */
	Intent tapRow() throws Exception {
		Main main = AppRun.main("a1\tGreek Salad Recipes\t125");
		final GridView grid = (GridView) main.findViewById(R.id.gridview);
		AppRun.idleUntil(() -> grid.getAdapter().getCount() > 0);
		grid.getAdapter().getView(0, null, grid).performClick();
		// Robolectric does not start the activity; it keeps the intent, and the tests build
		// PlayerActivity from it.
		return shadowOf(main).getNextStartedActivity();
	}

	PlayerActivity play(Intent intent) {
		PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
		// YouTubePlayerView.initialize answers through a post to the main looper, so idling is
		// what lets its success or failure arrive.
		shadowOf(Looper.getMainLooper()).idle();
		return player;
	}

	@Test
	public void tappingARowPlaysItsVideo() throws Exception {
		PackageInfo youtube = new PackageInfo();
		youtube.packageName = "com.google.android.youtube";
		// With a package of this name installed, YouTubePlayerView finds the YouTube app,
		// initialization succeeds, and loadVideo logs the id.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(youtube);
		Intent intent = tapRow();
		assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("a1", intent.getStringExtra("id"));
		// dur carries the raw seconds as a string, not the 2:5 text the row shows.
		assertEquals("125", intent.getStringExtra("dur"));
		// The thumbnail URL is built from the id, the same form FeedServer returns in hqDefault.
		assertEquals("http://i.ytimg.com/vi/a1/hqdefault.jpg", intent.getStringExtra("thumb"));

		PlayerActivity player = play(intent);
		assertEquals("Greek Salad Recipes", ((TextView) player.findViewById(R.id.PlayerTitle)).getText());
		// The player from YouTubePlayerView logs under the YouTubePlayer tag, so this first entry
		// is the id that was actually played.
		assertEquals("playing a1", ShadowLog.getLogsForTag("YouTubePlayer").get(0).msg);
	}

	@Test
	public void withoutTheYouTubeAppTheUpgradeDialogLeadsToTheStore() throws Exception {
		// No YouTube package is installed in this test, so initialization fails with
		// SERVICE_MISSING before the dialog is checked.
		PlayerActivity player = play(tapRow());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Upgrade Youtube App", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(player).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.google.android.youtube", store.getDataString());
	}

	@Test
	public void shareSendsTheTitleAndWatchUrl() throws Exception {
		PlayerActivity player = play(tapRow());
		player.findViewById(R.id.shareButton).performClick();
		Intent chooser = shadowOf(player).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Greek Salad Recipes http://www.youtube.com/watch?v=a1",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void likeTogglesTheStoredFavourite() throws Exception {
		Intent intent = tapRow();
		PlayerActivity player = play(intent);
		ImageButton like = (ImageButton) player.findViewById(R.id.likeButton);
		// A second helper on the same context must read what the like button wrote, as the
		// assertions below require.
		DataBaseHelper db = new DataBaseHelper(player);

		like.performClick();
		assertEquals(1, db.checkFav("a1"));
		assertEquals(R.drawable.fav_on, shadowOf(like.getDrawable()).getCreatedFromResId());
		like.performClick();
		assertEquals(0, db.checkFav("a1"));
		assertEquals(R.drawable.fav_off, shadowOf(like.getDrawable()).getCreatedFromResId());

		// A third click leaves a1 liked, and a new PlayerActivity from the same intent must show
		// fav_on, so the icon comes from stored state and not from the old activity.
		like.performClick();
		ImageButton reopened = (ImageButton) play(intent).findViewById(R.id.likeButton);
		assertEquals(R.drawable.fav_on, shadowOf(reopened.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void dataBaseKeepsEachFieldAndDeletesByVideoId() {
		DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
		db.addFav(new Videos("a1", "Greek Salad", "125", "http://thumb/a1"));
		db.addFav(new Videos("b2", "Pasta Salad", "3725", "http://thumb/b2"));
		// getallfav is expected to keep insertion order, a1 before b2.
		List<Videos> all = db.getallfav();
		assertEquals(2, all.size());
		Videos first = all.get(0);
		assertEquals("a1", first.getID());
		assertEquals("Greek Salad", first.getTitle());
		assertEquals("125", first.getDur());
		assertEquals("http://thumb/a1", first.getImg());

		// delFav removes only the row with that video id; b2 stays and becomes the first row.
		db.delFav("a1");
		assertEquals(0, db.checkFav("a1"));
		assertEquals(1, db.checkFav("b2"));
		assertEquals("b2", db.getallfav().get(0).getID());
	}
}
