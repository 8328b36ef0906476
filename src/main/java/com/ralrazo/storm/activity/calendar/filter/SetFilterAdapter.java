/*
 * Works like FilterAdapter but reads the initial checked states through a ConfigManager instance
 * instead of static fields: getView inflates a row per position, binds its views into that holder,
 * puts the checkbox into the caller's cbs array at the same index and checks it from the matching
 * getter.
 */
package com.ralrazo.storm.activity.calendar.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.storm.R;
import com.ralrazo.storm.manager.ConfigManager;

import java.util.List;

public class SetFilterAdapter extends BaseAdapter {
		public Context context;
		public List<FilterHolder> data;
		/**
		 * Filled by getView; it must have at least as many slots as data has entries.
		 */
		public CheckBox[] cbs;
		public ConfigManager config;
		public SetFilterAdapter(Context tipContext, List<FilterHolder> tipDataOld,
				CheckBox cbs[]) {
			data = tipDataOld;
			context = tipContext;
			this.cbs = cbs;
			// Built once here, so every getView call reads flags through the same instance.
			config = new ConfigManager(context);
		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int index) {
			return data.get(index);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			FilterHolder theHolder = data.get(position);
			LayoutInflater listContainer = LayoutInflater.from(context);
			convertView = listContainer.inflate(R.layout.list_filterholder, null);

			theHolder.cb = (CheckBox) convertView.findViewById(R.id.cb_arrow);
			cbs[position] = theHolder.cb;
			// Positions 0 to 6 map in order to getters M, P, D, S, E, T and F; later positions
			// keep the layout's default checked state.
			switch (position) {
			case 0:
				cbs[position].setChecked(config.getIsShowM());
				break;
			case 1:
				cbs[position].setChecked(config.getIsShowP());
				break;
			case 2:
				cbs[position].setChecked(config.getIsShowD());
				break;
			case 3:
				cbs[position].setChecked(config.getIsShowS());
				break;
			case 4:
				cbs[position].setChecked(config.getIsShowE());
				break;
			case 5:
				cbs[position].setChecked(config.getIsShowT());
				break;
			case 6:
				cbs[position].setChecked(config.getIsShowF());
				break;
			default:
				break;
			}

			theHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			theHolder.imageView = (ImageView) convertView
					.findViewById(R.id.type);
			// Must follow the view assignments above, since updateCanvas writes into them.
			theHolder.updateCanvas();

			return convertView;
		}
	}
