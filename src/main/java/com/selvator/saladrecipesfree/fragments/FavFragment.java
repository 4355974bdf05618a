/*
 * Shows the videos saved as favourites in a grid, reading them from DataBaseHelper. Loading still
 * depends on ConnectionDetector. When it reports 0, a retry panel appears and its button loads
 * once the check reports 1; the refresh button also reloads only while online. loadit switches
 * between the grid and a "no favourites" message depending on whether the stored list is empty.
 * onActivityCreated relies on the views and detector that onCreateView sets up first.
 */
package com.selvator.saladrecipesfree.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvator.saladrecipesfree.R;
import com.selvator.saladrecipesfree.adapter.ListViewAdapter;
import com.selvator.saladrecipesfree.conn.ConnectionDetector;
import com.selvator.saladrecipesfree.helpers.DataBaseHelper;
import com.selvator.saladrecipesfree.models.Videos;

import java.util.List;

public class FavFragment extends Fragment {

	Videos videolist;
	ListViewAdapter adapter;
	GridView gridview;
	ImageButton refbtn;
	RelativeLayout rfrel;
	ProgressBar bar;
	DataBaseHelper db;
	ConnectionDetector cd;
	/**
	 * Connectivity flag from ConnectionDetector: 0 offline, 1 online.
	 */
	int isInt;
	int l, maxI;
	TextView nofav;
	ImageButton refresh;

	public FavFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater
				.inflate(R.layout.fragment_fav, container, false);

		cd = new ConnectionDetector(getActivity());
		bar = (ProgressBar) rootView.findViewById(R.id.marker_progress);
		rfrel = (RelativeLayout) rootView.findViewById(R.id.refrel);
		gridview = (GridView) rootView.findViewById(R.id.gridview2);
		refbtn = (ImageButton) rootView.findViewById(R.id.imageButton1);
		refresh = (ImageButton) rootView.findViewById(R.id.favrefresh);
		nofav = (TextView) rootView.findViewById(R.id.nofav);

		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked again on every tap; taps while offline do nothing.
				isInt = cd.isConnectingToInternet();
				if (isInt == 1) {
					loadit();
				}

			}
		});

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The adapter has to exist before loadit, which hands it the list.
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

		} else if (isInt == 1) {
			loadit();
			// loadit runs to completion before the retry panel is hidden.
			rfrel.setVisibility(View.GONE);
		}
	}

	protected void loadit() {

		db = new DataBaseHelper(getActivity());
		// The helper is opened only for this read; size() below assumes getallfav returns a list.
		List<Videos> vidList = db.getallfav();
		db.close();

		// For an empty list the adapter keeps its earlier data, but the grid is hidden so none of
		// it shows.
		if (vidList.size() == 0) {
			nofav.setVisibility(View.VISIBLE);
			gridview.setVisibility(View.GONE);
		} else {
			nofav.setVisibility(View.GONE);
			gridview.setVisibility(View.VISIBLE);
			adapter.setData(vidList);
		}

	}

}
