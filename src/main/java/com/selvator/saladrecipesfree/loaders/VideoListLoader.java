/*
 * Loads pages of video search results in the background and gathers them into one growing list
 * that it caches between starts. Each loadInBackground copies the cached list, fetches up to 50
 * items starting at startI, shuffles that page, appends it and advances startI by maxI, so pages
 * start at 1, 51, 101 and so on. onStartLoading hands back the cache at once and fetches only when
 * nothing is cached or content changed, while onReset clears the cache.
 */
package com.selvator.saladrecipesfree.loaders;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;
import android.widget.GridView;

import com.selvator.saladrecipesfree.R;
import com.selvator.saladrecipesfree.helpers.JSONfunctions;
import com.selvator.saladrecipesfree.models.Videos;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListLoader extends AsyncTaskLoader<List<Videos>> {

	JSONObject jsonobject; 
	JSONArray jsonarray; 
	GridView gridview;
	List<Videos> arraylist; 
	List<Videos> videolist; 
	Context mycontext;
	
	int startI = 1; 
	int maxI=50;
	InterestingConfigChanges lastConfig = new InterestingConfigChanges();
	
	public VideoListLoader(Context context) {
		super(context);
		mycontext = context;
	}

	@Override
	protected void onStartLoading() {
		super.onStartLoading();
		if (arraylist != null) {
			deliverResult(arraylist);
		}
		// A fetch runs when nothing is cached yet or onContentChanged was signalled since the last
		// check.
		if (takeContentChanged() || arraylist == null) {
			forceLoad();
		}
	}

	@Override
	public List<Videos> loadInBackground()
	{
		// A null cache means a first load or a reset, so paging restarts at index 1.
		if(arraylist == null){ arraylist = new ArrayList<Videos>(); startI = 1;}
		List<Videos> fromlist = arraylist;
		videolist = new ArrayList<Videos>();
		// Earlier pages are copied into a new list so the list already delivered is never
		// modified.
		for(Videos vd:arraylist){ videolist.add(vd);}

		try {
			jsonobject = JSONfunctions.getJSONfromURL("http://gdata.youtube.com/feeds/api/videos?q="+mycontext.getResources().getString(R.string.search_key)+"&start-index="+startI+"&alt=jsonc&max-results=50&v=2");
			} catch (Resources.NotFoundException e1) {
			e1.printStackTrace();
		}
		
		try {
			// Items come from data.items; a malformed item is only logged, and the items added
			// before it are still returned.
			jsonarray = jsonobject.getJSONObject("data").getJSONArray("items");
			jsonarray = shuffleJsonArray(jsonarray);
			
			for (int i = 0; i < jsonarray.length(); i++) 
			{
				Videos video = new Videos();
				jsonobject = jsonarray.getJSONObject(i);
				video.setTitle(jsonobject.getString("title"));
				video.setID(jsonobject.getString("id"));
				video.setImg(jsonobject.getJSONObject("thumbnail").getString("hqDefault"));
				video.setDur(jsonobject.getString("duration"));
				videolist.add(video);
			}
		} catch (JSONException e) 
		{
			Log.e("MyError", e.getMessage());
			e.printStackTrace();
		}
		
		startI = startI + maxI;
		// Keeps the cache only if onReset did not clear it meanwhile, so paging then restarts at 1.
		if (arraylist == fromlist) arraylist=videolist;
		return videolist;
	}

	@Override
	public void deliverResult(List<Videos> data) {
		if (isReset()) {
			if (data != null) {
				onReleaseResources(data);
			}
		}
		// The delivered list becomes the cache, so the next loadInBackground appends to it.
		List<Videos> oldarraylist = arraylist;
		arraylist = data;

		if (isStarted()) {
			super.deliverResult(data);
			System.out.println("Delivered Data");
		}

		if (oldarraylist != null) {
			onReleaseResources(oldarraylist);
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	@Override
    public void onCanceled(List<Videos> arraylist) {
        super.onCanceled(arraylist);
        onReleaseResources(arraylist);
    }
	
	@Override
	protected void onReset() {
		super.onReset();
		onStopLoading();
		if (arraylist != null) {
			onReleaseResources(arraylist);
			arraylist = null;
		}
	}

	private void onReleaseResources(List<Videos> data) {
	}

	private JSONArray shuffleJsonArray(JSONArray jarray) throws JSONException {
		Random rnd = new Random();
	    for (int i = jarray.length() - 1; i >= 0; i--)
	    {
	        // Fisher-Yates shuffle in place: position i swaps with a random index from 0 to i, so
	        // with 50 items i starts at 49 and j falls in 0 to 49.
	        int j = rnd.nextInt(i + 1);
	        Object object = jarray.get(j);
	        jarray.put(j, jarray.get(i));
	        jarray.put(i, object);
	    }
	    return jarray;
	}
	
	/**
	 * Remembers the last configuration and screen density; applyNewConfig records the new density
	 * and returns true when density, locale, UI mode or screen layout changed since the previous
	 * call.
	 */
	public static class InterestingConfigChanges {
		final Configuration lastConfiguration = new Configuration();
		int lastDensity;

		protected boolean applyNewConfig(Resources res) {
			int configChanges = lastConfiguration.updateFrom(res
					.getConfiguration());
			boolean densityChanged = lastDensity != res.getDisplayMetrics().densityDpi;
			if (densityChanged
					|| (configChanges & (ActivityInfo.CONFIG_LOCALE
							| ActivityInfo.CONFIG_UI_MODE | ActivityInfo.CONFIG_SCREEN_LAYOUT)) != 0) {
				lastDensity = res.getDisplayMetrics().densityDpi;
				return true;
			}
			return false;
		}
	}

	
}
