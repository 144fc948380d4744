/*
 * Backs the menu grid with a fixed array of labels. Each cell shows the label at its position,
 * recycled views are reused, and the item id is simply the position.
 */
package com.movie.tube.youtubeonsale;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.firestudio.movie4tube3.R;

/**
 * The main menu's grid: one labelled cell per entry.
 */
public class ImageAdapter extends BaseAdapter {
	private Context context;
	private final String[] labels;

	public ImageAdapter(Context context, String[] labels) {
		this.context = context;
		this.labels = labels;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view keeps its inflated layout and only its text changes, so inflation
		// happens once per visible cell.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_menu, parent, false);
		}
		TextView label = (TextView) convertView.findViewById(R.id.grid_item_label);
		label.setText(labels[position]);
		return convertView;
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
