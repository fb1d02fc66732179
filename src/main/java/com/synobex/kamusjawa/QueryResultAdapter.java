/*
 * Binds each ModelKata in a list to an inflated row layout for a ListView, showing the word
 * through Html.fromHtml and its meaning as plain text. A ViewHolder stored in the row's tag keeps
 * the two TextViews, so lookups happen only when a row is first inflated and recycled rows reuse
 * them.
 */
package com.synobex.kamusjawa;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class QueryResultAdapter extends ArrayAdapter<ModelKata> {
	private ArrayList<ModelKata> mObjects = null;

	public QueryResultAdapter(Context context, ArrayList<ModelKata> objects) {
		super(context, R.layout.row, objects);
		this.mObjects = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder viewHolder;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context
					.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.row, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.kata = (TextView) view.findViewById(R.id.row_text_kata);
			viewHolder.arti = (TextView) view.findViewById(R.id.row_text_arti);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		ModelKata item = mObjects.get(position);
		if (item != null) {
			// The word can hold markup such as an appended italic word class like
			// "<i>(jenis)</i>", so it is rendered as styled text.
			viewHolder.kata.setText(Html.fromHtml(item.getKata()));
			viewHolder.arti.setText(item.getArti());
		}

		return view;
	}

	/**
	 * Held in each row's tag and filled once when that row is inflated.
	 */
	static class ViewHolder {
		TextView kata;
		TextView arti;
	}
}
