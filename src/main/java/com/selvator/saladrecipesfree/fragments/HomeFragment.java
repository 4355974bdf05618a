/*
 * Shows the main video grid, filled in the background by a VideoListLoader under loader id 0,
 * along with a banner ad. If ConnectionDetector reports offline, a retry panel appears and its
 * button starts the loader once a check reports online. Scrolling to the current threshold asks
 * the loader to reload through onContentChanged and raises maxI by 50, up to 500. onLoadFinished
 * hides the progress bar and passes the delivered list to the ListViewAdapter.
 */
package com.selvator.saladrecipesfree.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.selvator.saladrecipesfree.R;
import com.selvator.saladrecipesfree.adapter.ListViewAdapter;
import com.selvator.saladrecipesfree.conn.ConnectionDetector;
import com.selvator.saladrecipesfree.loaders.VideoListLoader;
import com.selvator.saladrecipesfree.models.Videos;

import java.util.List;

public class HomeFragment extends Fragment implements
		LoaderManager.LoaderCallbacks<List<Videos>> {
	Videos videolist;
	ListViewAdapter adapter;
	GridView gridview;
	ImageButton refbtn;
	RelativeLayout rfrel;
	ProgressBar bar;
	ConnectionDetector cd;
	int isInt;
	/**
	 * Visible-position threshold for the next reload request; starts at 50 and grows by 50 per
	 * request.
	 */
	int maxI = 50;

	public HomeFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater
				.inflate(R.layout.fragment_home, container, false);
		cd = new ConnectionDetector(getActivity());
		bar = (ProgressBar) rootView.findViewById(R.id.marker_progress);
		rfrel = (RelativeLayout) rootView.findViewById(R.id.refrel);
		gridview = (GridView) rootView.findViewById(R.id.gridview);
		refbtn = (ImageButton) rootView.findViewById(R.id.imageButton1);

		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView) rootView.findViewById(R.id.fadview);
		AdRequest adRequest = new AdRequest.Builder().build();
		// The ad request is made whatever the connectivity check below reports.
		adView.loadAd(adRequest);

		gridview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				Log.d("onScroll ", firstVisibleItem + "-" + visibleItemCount + "-"
						+ totalItemCount);
				// Load more when the end of the list is reached, up to 500 items
				if (firstVisibleItem + visibleItemCount >= maxI) {
					// The last request fires at maxI 450, raising it to 500, after which scrolling
					// requests nothing more.
					if (maxI < 500) {
						isInt = cd.isConnectingToInternet();
						if (isInt == 1) {
							// Needs loader 0 to exist already from initLoader; maxI only grows
							// when this runs, so offline scrolls keep retrying on later scroll
							// events.
							getLoaderManager().getLoader(0).onContentChanged();
							maxI = maxI + 50;
						}
					}
				}
			}
		});

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		adapter = new ListViewAdapter(getActivity());
		gridview.setAdapter(adapter);

		isInt = cd.isConnectingToInternet();

		if (isInt == 0) {
			rfrel.setVisibility(View.VISIBLE);
			refbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isInt = cd.isConnectingToInternet();
					if (isInt == 1) {
						rfrel.setVisibility(View.GONE);
						loadit();

					}
				}
			});

		}

		else if (isInt == 1) {
			rfrel.setVisibility(View.GONE);
			// initLoader reuses an existing loader 0 if there is one; otherwise it calls
			// onCreateLoader.
			getLoaderManager().initLoader(0, null, this);
		}

	}

	protected void loadit() {
		// Uses the same id as the online path, so a second call gets back the existing loader
		// instead of creating a new one.
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public Loader<List<Videos>> onCreateLoader(int id, Bundle args) {
		// The bar appears only when a loader is created, not for reloads triggered by scrolling;
		// onLoadFinished hides it.
		bar.setVisibility(View.VISIBLE);
		return new VideoListLoader(getActivity());
	}

	@Override
	public void onLoadFinished(Loader<List<Videos>> loader, List<Videos> data) {
		System.out.println("Load Finished");
		bar.setVisibility(View.GONE);
		// Each delivery replaces the adapter's whole list with what the loader returned.
		adapter.setData(data);
		// Both branches make the grid visible.
		if (isResumed()) {
			// Text Loaded.
			gridview.setVisibility(View.VISIBLE);

		} else {
			// Text Loaded.
			gridview.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * The adapter is not cleared when the loader resets.
	 */
	@Override
	public void onLoaderReset(Loader<List<Videos>> loader) {
	}
}
