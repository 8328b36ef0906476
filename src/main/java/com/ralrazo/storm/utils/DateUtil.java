/*
 * Formats a Date with a pattern the caller supplies, under the Chinese locale, creating a new
 * formatter on every call.
 */
package com.ralrazo.storm.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtil {

	public static String toString(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}
}
