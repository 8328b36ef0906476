/*
 * Stand-in for the ShareSDK sign-in and share service: one sign-in platform. There is no
 * authorisation screen: the account is whatever its PlatformDb holds, which only a test's own
 * calls set (getDb().putUserId / putUserName / putUserIcon). showUser(...) answers on a
 * background thread, like a network call: onComplete(this, ACTION_USER_INFOR, {"id",
 * "nickname", "icon"}) when an account is held, else onError(this, ACTION_USER_INFOR, ...).
 * removeAccount() clears the account. ShareParams holds what is shared (see OnekeyShare).
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public abstract class Platform {

	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	public static class ShareParams {
		public String title;
		public String text;
		public String imagePath;
		public String url;
		public int shareType;
	}

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(Context context, String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Empty share parameters of this platform's own ShareParams type. */
	public abstract ShareParams createShareParams();

	/** Answers with the held account's data; account is the account id to ask for (unused). */
	public void showUser(String account) {
		final PlatformActionListener l = listener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (l == null)
					return;
				String userId = db.getUserId();
				if (userId == null || userId.length() == 0) {
					l.onError(Platform.this, ACTION_USER_INFOR,
							new IllegalStateException(name + ": no account signed in"));
					return;
				}
				// Every platform gets the same three keys here, whereas ShareSDK passes on each
				// platform's own user data, whose keys differ from one platform to another.
				HashMap<String, Object> res = new HashMap<String, Object>();
				res.put("id", userId);
				res.put("nickname", db.getUserName());
				res.put("icon", db.getUserIcon());
				l.onComplete(Platform.this, ACTION_USER_INFOR, res);
			}
		}).start();
	}

	public void removeAccount() {
		db.removeAccount();
	}
}
