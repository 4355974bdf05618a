/*
 * Backs a grid or list of Videos. setData swaps in a new list and triggers a refresh, and the
 * count and item methods treat a null list as empty. getView builds each row with the title in a
 * bundled font, a duration converted from seconds and a thumbnail fetched through ImageLoader.
 * Tapping a row opens PlayerActivity with that video's details as extras.
 */
package com.selvator.saladrecipesfree.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvator.saladrecipesfree.R;
import com.selvator.saladrecipesfree.activities.PlayerActivity;
import com.selvator.saladrecipesfree.loaders.image.ImageLoader;
import com.selvator.saladrecipesfree.models.Videos;

import java.util.List;

public class ListViewAdapter extends BaseAdapter {
	/**
	 * Holds whichever item getView bound or a click read last; all rows share it, so the click
	 * handler re-reads by position.
	 */
	Videos resultp;
	Context context;
	List<Videos> data;
	ImageLoader imageLoader;
	LayoutInflater inflater;

	public ListViewAdapter(Context context) {
		this.context = context;
		imageLoader = new ImageLoader(context);
	}

	/**
	 * Keeps the caller's list reference and asks attached views to redraw.
	 */
	public void setData(List<Videos> items) {
		data = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();

	}

	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Declare Variables
		TextView title;
		ImageView thumb;
		TextView dura;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row view is inflated on every call; convertView is not reused.
		View itemView = inflater.inflate(R.layout.listview_item, parent, false);

		resultp = data.get(position);

		// Locate the views in listview_item.xml
		title = (TextView) itemView.findViewById(R.id.title);
		thumb = (ImageView) itemView.findViewById(R.id.thumb);
		dura = (TextView) itemView.findViewById(R.id.dur);

		// Capture position and set to the TextViews
		title.setText(resultp.getTitle());
		Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"fonts/Signika-Bold.ttf");
		title.setTypeface(tf);

		String dur = resultp.getDur();
        // The duration arrives as a string of whole seconds; parseInt throws on non-numeric text.
        int duration = Integer.parseInt(dur);
		// For example, "3725" gives durm 62 and durs 5; since durm is at least 60, durh becomes 1
		// and durm 2, giving "1:2:5". Fields are not zero-padded, so 65 seconds shows as "1:5".
		int durm = duration / 60;
		int durs = duration - (durm * 60);
		int durh = 0;

		if(durm >= 60){
			durh = durm / 60;
			durm = durm - (durh *60);
		}
        if(durh>0){
            dur = String.valueOf(durh) + ":" + String.valueOf(durm) + ":" + String.valueOf(durs);
        } else {
            dur = String.valueOf(durm) + ":" + String.valueOf(durs);
        }
		dura.setText(dur);

		// Capture position and set to the ImageView
		imageLoader.DisplayImage(resultp.getImg(), thumb);

		// Capture ListView item click
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Get the item at this position
				resultp = data.get(position);
				// These extra keys are the ones PlayerActivity reads; it needs "thumb" and "dur"
				// to rebuild a Videos for favourites.
				Intent intent = new Intent(context, PlayerActivity.class);
				intent.putExtra("title", resultp.getTitle());
				intent.putExtra("id", resultp.getID());
				intent.putExtra("thumb", resultp.getImg());
				intent.putExtra("dur", resultp.getDur());
				// Start PlayerActivity
				context.startActivity(intent);
			}
		});
		return itemView;
	}
}
