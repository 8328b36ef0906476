/*
 * Stand-in for ShareSDK's one-key share: there is no platform chooser and nothing is posted.
 * The setters store the share content; show(context) shares to Sina Weibo: it fills that
 * platform's ShareParams (title, text, url), lets the
 * ShareContentCustomizeCallback change them, and reports the share as completed to the
 * callback (onComplete(platform, Platform.ACTION_SHARE, empty map)) on the calling thread.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

public class OnekeyShare {

	private int notificationIcon;
	private String notificationTitle;
	private String title;
	private String venueName;
	private String titleUrl;
	private String url;
	private String text;
	private ShareContentCustomizeCallback customizeCallback;
	private PlatformActionListener callback;

	public void setNotification(int icon, String title) {
		notificationIcon = icon;
		notificationTitle = title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVenueName(String venueName) {
		this.venueName = venueName;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		Platform platform = ShareSDK.getPlatform(context, SinaWeibo.NAME);
		Platform.ShareParams sp = platform.createShareParams();
		// Only title, text and url are copied. The notification, venue name and title URL set
		// above are never used here, whereas ShareSDK's OnekeyShare uses them while sharing.
		sp.title = title;
		sp.text = text;
		sp.url = url;
		if (customizeCallback != null)
			customizeCallback.onShare(platform, sp);
		if (callback != null)
			callback.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
	}
}
