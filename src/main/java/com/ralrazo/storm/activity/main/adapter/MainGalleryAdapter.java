/*
 * Feeds a Gallery with one page per MotifInfoBean in the list. getCount reports the list size and
 * records it. getView inflates a page layout, attaches a MainGalleryHolder and binds the bean for
 * the position. The page image comes from the shared Universal Image Loader instance, using the
 * options built in the constructor, and the holder fills the remaining views. setData only swaps
 * the list reference; no change notification is sent from here.
 */
package com.ralrazo.storm.activity.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.ralrazo.storm.R;
import com.ralrazo.storm.bean.xrz2_0.MotifInfoBean;
import com.ralrazo.storm.utils.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页主题日历轮播adapter
 * 
 */
public class MainGalleryAdapter extends BaseAdapter {
	public Gallery gallery = null;
	private List<MotifInfoBean> array;
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * Last size reported by getCount; zero before the first getCount call or when the list is
	 * null.
	 */
	private int dataSize;
	private Drawable[] drawables = new Drawable[3];
	int lastPos;
	private MainGalleryHolder.MainGalleryHolderDelegate delegate;
	private View frame_pic;
	DisplayImageOptions options;
	private LruCache<String, Bitmap> mMemoryCache;

	public MainGalleryAdapter(List<MotifInfoBean> data,
			LayoutInflater layoutInflater, Context context) {
		this.array = data;
		this.layoutInflater = layoutInflater;
		this.context = context;
		// Shows the loading drawable while loading, for an empty URI and on failure. Caches in
		// memory and on disk, waits 300 ms before loading, and decodes as RGB_565, which uses 2
		// bytes per pixel instead of 4 for ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.research_loading)
				.showImageForEmptyUri(R.drawable.research_loading)
				.showImageOnFail(R.drawable.research_loading).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).delayBeforeLoading(300)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Refreshes dataSize as a side effect, so getDataSize is current only after a count has been
	 * asked for.
	 */
	public int getCount() {
		if (array == null) {
			dataSize = 0;
			return 0;
		}
		dataSize = array.size();
		return dataSize;
	}

	public int getDataSize() {
		return dataSize;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		MainGalleryHolder holder;

		if (convertView == null) {
			// Model M040, or any model name containing Nexus, gets the gallery_index_mz layout;
			// all other models get gallery_index.
			if (Build.MODEL.equals("M040"))
				convertView = layoutInflater
						.inflate(R.layout.gallery_index_mz, null);
			else if (Build.MODEL.indexOf("Nexus") >= 0)
				convertView = layoutInflater
						.inflate(R.layout.gallery_index_mz, null);
			else {
				// If inflation throws, a plain placeholder TextView is returned with no holder or
				// tag, so it is never bound to data.
				try {
					convertView = layoutInflater.inflate(R.layout.gallery_index,
							null);
				} catch (Exception e) {
					LogUtil.e("e.getMessage = " + e.getMessage());
					TextView textview = new TextView(context);
					textview.setText("213123");
					return textview;
				}
			}
			// setupCanvas must run before updateCanvas because it looks up every child view the
			// holder writes to. Storing the holder as the tag lets recycled views skip this setup.
			// Holders keep the delegate they were built with, so a delegate set later reaches only
			// newly inflated pages.
			holder = new MainGalleryHolder(context, this);
			holder.setupCanvas(convertView);
			holder.setMainGalleryEventListener(delegate);
			convertView.setTag(holder);
		} else {
			holder = (MainGalleryHolder) convertView.getTag();
		}
		holder.data = array.get(position);
		LogUtil.v("imageurl = " + holder.data.getImgBaseUrl());
		ImageLoader.getInstance().displayImage(holder.data.getImgBaseUrl(),
				holder.frame_pic, options);
		holder.updateCanvas();
		return convertView;
	}

	public void setData(List<MotifInfoBean> data) {
		this.array = data;
	}

	public void setMainGalleryHolderDelegate(MainGalleryHolder.MainGalleryHolderDelegate delegate) {
		this.delegate = delegate;
	}

}
