/*
 * Two-method callback: one hook for a destroy event and one asking for a canvas update.
 */
package com.ralrazo.storm.interfaces;

public interface TabEventCallback {
	public void onDestroyEvent();
	public void updateCanvas();
}
