/*
 * Builds a two-button alert dialog, shows it at once and returns it, so the caller can dismiss it
 * later.
 */
package com.ralrazo.storm.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框
 */
public class DialogManager {

	public static AlertDialog showConfirmAndCancelDialog(Context context, String title, String msg, String okText, String cancelText,
			DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
		// show() creates and displays the window, so context must be able to host one, such as an
		// Activity.
		return new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton(okText, ok).setNegativeButton(cancelText, cancel).show();
	}
}
