/*
 * Loads drawable resources either as they are or clipped to an oval, by painting the decoded
 * bitmap through a shader.
 */
package com.ralrazo.storm.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * 角标等背景图
 */
public class DrawableUtil {

	public static Drawable createDrawable(Context context, int resId) {
		return context.getResources().getDrawable(resId);
	}

	/** 圆形背景 */
	public static Drawable createDrawableCircle(Context context, int resId) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
		// CLAMP on both axes repeats the edge pixels where the shape is larger than the bitmap.
		// The oval follows the drawable's bounds, so a square bitmap gives a circle.
		drawable.getPaint().setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		// Giving the drawable the bitmap's size as its intrinsic size lets a layout measure it by
		// the image instead of leaving it unset.
		drawable.setIntrinsicWidth(bitmap.getWidth());
		drawable.setIntrinsicHeight(bitmap.getHeight());
		return drawable;
	}
}
