/*
 * Reads a string meta-data value declared on the manifest's application element.
 */
package com.ralrazo.storm.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 常用工具
 */
public class Utils {

	/** 读取 AndroidManifest.xml 中 application 的 meta-data */
	public static String getMetaValue(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Returns null when the application has no meta-data, when the key is absent, or when
			// the package lookup fails.
			return info.metaData == null ? null : info.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
