/*
 * Holds one private int, infoUpdate, with no method that reads or sets it.
 */
package com.ralrazo.storm.push;

public class MotifUpdateInfo {
	
	private int infoUpdate;

}
