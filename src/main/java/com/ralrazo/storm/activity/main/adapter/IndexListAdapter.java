/*
 * Lists topic entries and keeps them sorted by one of four keys chosen through setSequence, in the
 * direction held in sequence. Each comparator reads the sequence field at compare time, which is
 * why setSequence stores it before sorting. getView reuses the IndexListHolder kept as each row's
 * tag and rebinds the entry at that position. setViewMode swaps in a new list, may switch the view
 * mode, and re-sorts with the current key and direction.
 */
package com.ralrazo.storm.activity.main.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.xrz2_0.MotifInfoBean;
import com.ralrazo.storm.db.PushMessageService;
import com.ralrazo.storm.utils.CharacterParser;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 *指数表控件
 */
public class IndexListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Refreshed by each getCount call; getDataSize returns that cached value.
	 */
	private int dataSize;
	private List<MotifInfoBean> array;
	/**
	 * Stays null until the first setSequence call.
	 */
	private Comparator<MotifInfoBean> currentComparator;
	private PushMessageService pushMessageService;
	private int sequence = SEQUENCE_REVERSE;
	private int sequenceMode = SEQUENCEMODE_WEEKINDEX;
	public static final int SEQUENCE_POSITIVE = 0;
	public static final int SEQUENCE_REVERSE = 1;
	public static final int SEQUENCEMODE_MOTIFTILE = 32;
	public static final int SEQUENCEMODE_WEEKINDEX = 33;
	public static final int SEQUENCEMODE_ATTENTION = 34;
	public static final int SEQUENCEMODE_FORECAST = 35;
	/**
	 * Passed to holders only when a row is created, so rows recycled after setViewMode keep the
	 * mode they were built with.
	 */
	private int viewMode = VIEWMODE_SELFCHECK;
	public static final int VIEWMODE_SELFCHECK = 1;
	public static final int VIEWMODE_RECOMMAND = 2;
	public static final int VIEWMODE_ALL = 3;
	private IndexListHolder.IndexListHolderDelegate delegate;

	// 板块排序
	private Comparator<MotifInfoBean> sequence_motifTitle = new Comparator<MotifInfoBean>() {
		// Compares only the first character returned by CharacterParser.getSelling for each name;
		// SEQUENCE_POSITIVE gives ascending order, otherwise descending, and names sharing a first
		// character count as equal.
		public int compare(MotifInfoBean object1, MotifInfoBean object2) {// 实现接口中的方法
			int result = 1;
			CharacterParser characterParser = CharacterParser.getInstance();
			char obj1 = characterParser.getSelling(object1.getName()).charAt(0);
			char obj2 = characterParser.getSelling(object2.getName()).charAt(0);
			if (obj1 > obj2) {
				if(sequence != SEQUENCE_POSITIVE){
					result = -1;
				}
			} else {
				if (obj1 == obj2) {
					result = 0;
				} else {
					if (sequence == SEQUENCE_POSITIVE) {
						result =  -1;
					} else {
						result =  1;
					}
				}
			}
			return result;
		}
	};
	
	// 关注度排序
	private Comparator<MotifInfoBean> sequence_attenion = new Comparator<MotifInfoBean>() {
		// Ascending collect count for SEQUENCE_POSITIVE, descending otherwise.
		public int compare(MotifInfoBean object1, MotifInfoBean object2) {// 实现接口中的方法
			int result = 1;
			Log.v("TAG", "sort");
			if (object1.getCollectNum().intValue() > object2.getCollectNum().intValue()) {
				if(sequence != SEQUENCE_POSITIVE){
					result = -1;
				}
			} else {
				if (object1.getCollectNum().intValue() == object2.getCollectNum().intValue()) {
					result = 0;
				} else {
					if (sequence == SEQUENCE_POSITIVE) {
						result =  -1;
					} else {
						result =  1;
					}
				}
			}
			return result;
		}

	};

	// 天气排序
	private Comparator<MotifInfoBean> sequence_weather = new Comparator<MotifInfoBean>() {
		// A null advance counts as 0. Unlike the other keys, SEQUENCE_POSITIVE puts the larger
		// advance first and the reverse direction the smaller: with advances 2 and 4 under
		// SEQUENCE_REVERSE, 2 sorts ahead.
		public int compare(MotifInfoBean object1, MotifInfoBean object2) {// 实现接口中的方法
			int result = 1;
			int advance1 = object1.getMotifAdvance() == null ? 0 : object1.getMotifAdvance();
			int advance2 = object2.getMotifAdvance() == null ? 0 : object2.getMotifAdvance();
			if (advance1 < advance2) {
				if(sequence != SEQUENCE_POSITIVE){
					result = -1;
				}
			} else {
				if (advance1 == advance2) {
					result = 0;
				} else {
					if (sequence == SEQUENCE_POSITIVE) {
						result =  -1;
					} else {
						result =  1;
					}
				}
			}
			return result;
		}

	};

	// 周指数排序
	private Comparator<MotifInfoBean> sequence_weekIndex = new Comparator<MotifInfoBean>() {
		// Entries with a null week index sort ahead of all others in either direction, and two
		// nulls count as equal. Otherwise SEQUENCE_POSITIVE is ascending and reverse descending,
		// so 0.12 comes before 0.05 under SEQUENCE_REVERSE.
		public int compare(MotifInfoBean object1, MotifInfoBean object2) {// 实现接口中的方法
			int result = 1;
			if (object1.getWeekIndex() == null) {
				result =  object2.getWeekIndex() == null ? 0 : -1;
			} else if (object2.getWeekIndex() != null) {
				if (object1.getWeekIndex() < object2.getWeekIndex()) {
					if (sequence == SEQUENCE_POSITIVE) {
						result =  -1;
					} else {
						result =  1;
					}
				} else {
					if (object1.getWeekIndex().doubleValue() == object2.getWeekIndex().doubleValue()) {
						result =  0;
					} else {
						if (sequence == SEQUENCE_POSITIVE) {
							result =  1;
						} else {
							result =  -1;
						}
					}
				}
			}
			return result;
		}

	};
	
	private LayoutInflater layoutInflater;

	public IndexListAdapter(List<MotifInfoBean> array, Context context) {
		this.array = array;
		layoutInflater = LayoutInflater.from(context);
		this.context = context;
		pushMessageService = new PushMessageService();
	}
	
	@Override
	public int getCount() {
		dataSize = array.size();
		return dataSize;
	}
	
	public int getDataSize() {
		return dataSize;
	}

	/**
	 * Returns null, and id 0, for every position; entries are not exposed through these two
	 * methods.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IndexListHolder indexListHolder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.listview_indexlist, null);
			indexListHolder = new IndexListHolder(context, viewMode);
			indexListHolder.setupCanvas(convertView);
			indexListHolder.setIndexListHolderEventListener(delegate);
			convertView.setTag(indexListHolder);
		} else {
			indexListHolder = (IndexListHolder) convertView.getTag();
		}

		indexListHolder.data = array.get(position);
		indexListHolder.updateCanvas();
		return convertView;
	}

	public void setIndexListHolderDelegate(IndexListHolder.IndexListHolderDelegate delegate) {
		this.delegate = delegate;
	}
	
	//设置板块表单排序监听事件
	public void setSequence(final int sequenceMode, final int sequence) {
		// Both fields are stored first because the comparators read sequence while sorting.
		this.sequenceMode = sequenceMode;
		this.sequence = sequence;
		// A mode outside the four constants keeps the previously chosen comparator.
		switch (sequenceMode) {
			case SEQUENCEMODE_FORECAST:
				currentComparator = sequence_weather;
				break;
			case SEQUENCEMODE_WEEKINDEX:
				currentComparator = sequence_weekIndex;
				break;
			case SEQUENCEMODE_MOTIFTILE:
				currentComparator = sequence_motifTitle;
				break;
			case SEQUENCEMODE_ATTENTION:
				currentComparator = sequence_attenion;
				break;
		}
		// Sorts the stored list object in place, the same list the caller passed in, then makes
		// the list view rebuild every row.
		Collections.sort(array, currentComparator);
		notifyDataSetInvalidated();
	}

	/**
	 * The viewMode argument is a radio button id, not a VIEWMODE constant; an id other than
	 * radio_all or radio_hot leaves the mode unchanged but still replaces the list and re-sorts
	 * it.
	 */
	public void setViewMode(List<MotifInfoBean> array, int viewMode) {
		if (viewMode == R.id.radio_all) {
			this.viewMode = VIEWMODE_ALL;
		} else if (viewMode == R.id.radio_hot) {
			this.viewMode = VIEWMODE_SELFCHECK;
			// Called with the new list before the sort, and only for radio_hot.
			pushMessageService.getPersonalMotifUpdateBean(context, array);
		}
		this.array = array;
		setSequence(sequenceMode, sequence);
	}
}
