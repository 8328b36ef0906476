/*
 * Stand-in for the ShareSDK sign-in and share service: the signed-in account of a Platform.
 * putUserId / putUserName / putUserIcon are called only by tests, to sign an account in.
 */
package cn.sharesdk.framework;

public class PlatformDb {

	private String userId;
	private String userName;
	private String userIcon;

	public synchronized String getUserId() {
		return userId;
	}

	public synchronized String getUserName() {
		return userName;
	}

	public synchronized String getUserIcon() {
		return userIcon;
	}

	public synchronized void putUserId(String userId) {
		this.userId = userId;
	}

	public synchronized void putUserName(String userName) {
		this.userName = userName;
	}

	public synchronized void putUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public synchronized void removeAccount() {
		userId = null;
		userName = null;
		userIcon = null;
	}
}
