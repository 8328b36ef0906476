/*
 * Holds one shared string constant used as a user event key.
 */
package com.ralrazo.storm.activity.main.ui;

public class UserEvents {
	
	public static final String ADD_FAVOUR = "add_favour";
	
}
