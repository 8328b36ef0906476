/*
 * Small string helpers for empty checks, joining items and masking a range of characters.
 */
package com.ralrazo.storm.utils;

import java.util.Iterator;

/**
 * 字符串工具类
 */
public class StringUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/** 用分隔符连接 */
	public static String join(Iterator<?> it, String separator) {
		StringBuilder sb = new StringBuilder();
		while (it.hasNext()) {
			sb.append(it.next());
			// The separator is written only between items: a, b, c with "," gives "a,b,c", and an
			// empty iterator gives "".
			if (it.hasNext()) sb.append(separator);
		}
		return sb.toString();
	}

	/** 把 [start, end) 之间的字符换成 c，如手机号中间四位 */
	public static String replaceString(String s, char c, int start, int end) {
		StringBuilder sb = new StringBuilder(s);
		// Positions past the end of the string are ignored: replaceString("abcdefgh", '*', 2, 5)
		// gives "ab***fgh", and an end beyond the length stops at the last character.
		for (int i = start; i < end && i < sb.length(); i++) {
			sb.setCharAt(i, c);
		}
		return sb.toString();
	}
}
