/*
 * Holds bitmaps in a process-wide LRU cache keyed by string and measured in kilobytes. This class
 * only reads from it, and the two gallery getters look up fixed keys.
 */
package com.ralrazo.storm.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 图片内存缓存（首页轮播卡片背景等）
 */
public class ImageCache {

	private static final ImageCache instance = new ImageCache();

	/** 缓存上限为可用内存的八分之一，按KB计算 */
	private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			// Uses the same unit as the limit; because of integer division, a bitmap under 1 KB
			// counts as 0.
			return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
		}
	};

	public static ImageCache getInstance() {
		return instance;
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return memoryCache.get(key);
	}

	/** 轮播卡片背景：普通 */
	public Bitmap getGalleryBitmap00() {
		return getBitmapFromMemCache("gallery00");
	}

	/** 轮播卡片背景：按下 */
	public Bitmap getGalleryBitmap01() {
		return getBitmapFromMemCache("gallery01");
	}
}
