/*
 * Stand-in for the Umeng common library's log switch: the app sets LOG = true in debug
 * builds; nothing reads it.
 */
package com.umeng.common;

public class Log {

	public static boolean LOG = false;
}
