/*
 * Small working replacement for the styled-dialogs library: a support DialogFragment showing an
 * AlertDialog with a title, a message and up to two buttons (a button shows only when its text
 * is set). createBuilder(...) returns a builder whose setters return the builder; show() adds a
 * new dialog fragment under the builder's tag. A button click dismisses the dialog and calls
 * ISimpleDialogListener.onPositiveButtonClicked / onNegativeButtonClicked(requestCode) on the
 * target fragment if it implements the listener, else on the activity if it does.
 * setTargetFragment(fragment, requestCode) sets the request code too.
 */
package eu.inmite.android.lib.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class SimpleDialogFragment extends DialogFragment {

	private static final String ARG_TITLE = "title";
	private static final String ARG_MESSAGE = "message";
	private static final String ARG_POSITIVE = "positive_button";
	private static final String ARG_NEGATIVE = "negative_button";
	private static final String ARG_REQUEST_CODE = "request_code";

	public static SimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
		return new SimpleDialogBuilder(context, fragmentManager);
	}

	/**
	 * Cancelling by back press or outside tap calls no listener in this stub, while the library
	 * also reports it to an ISimpleDialogCancelListener.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
		b.setTitle(args.getCharSequence(ARG_TITLE));
		b.setMessage(args.getCharSequence(ARG_MESSAGE));
		final int requestCode = args.getInt(ARG_REQUEST_CODE);
		if (args.getCharSequence(ARG_POSITIVE) != null) {
			b.setPositiveButton(args.getCharSequence(ARG_POSITIVE), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ISimpleDialogListener listener = getDialogListener();
					dismiss();
					if (listener != null)
						listener.onPositiveButtonClicked(requestCode);
				}
			});
		}
		if (args.getCharSequence(ARG_NEGATIVE) != null) {
			b.setNegativeButton(args.getCharSequence(ARG_NEGATIVE), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ISimpleDialogListener listener = getDialogListener();
					dismiss();
					if (listener != null)
						listener.onNegativeButtonClicked(requestCode);
				}
			});
		}
		return b.create();
	}

	private ISimpleDialogListener getDialogListener() {
		Fragment target = getTargetFragment();
		if (target instanceof ISimpleDialogListener)
			return (ISimpleDialogListener) target;
		if (getActivity() instanceof ISimpleDialogListener)
			return (ISimpleDialogListener) getActivity();
		return null;
	}

	public static class SimpleDialogBuilder {

		private final FragmentManager fragmentManager;
		private CharSequence title;
		private CharSequence message;
		private CharSequence positiveButtonText;
		private CharSequence negativeButtonText;
		private boolean cancelable = true;
		private int requestCode;
		private String tag = "simple_dialog";
		private Fragment targetFragment;

		protected SimpleDialogBuilder(Context context, FragmentManager fragmentManager) {
			this.fragmentManager = fragmentManager;
		}

		public SimpleDialogBuilder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public SimpleDialogBuilder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		public SimpleDialogBuilder setPositiveButtonText(CharSequence text) {
			positiveButtonText = text;
			return this;
		}

		public SimpleDialogBuilder setNegativeButtonText(CharSequence text) {
			negativeButtonText = text;
			return this;
		}

		public SimpleDialogBuilder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public SimpleDialogBuilder setRequestCode(int requestCode) {
			this.requestCode = requestCode;
			return this;
		}

		public SimpleDialogBuilder setTag(String tag) {
			this.tag = tag;
			return this;
		}

		public SimpleDialogBuilder setTargetFragment(Fragment fragment, int requestCode) {
			targetFragment = fragment;
			this.requestCode = requestCode;
			return this;
		}

		public DialogFragment show() {
			Bundle args = new Bundle();
			args.putCharSequence(ARG_TITLE, title);
			args.putCharSequence(ARG_MESSAGE, message);
			args.putCharSequence(ARG_POSITIVE, positiveButtonText);
			args.putCharSequence(ARG_NEGATIVE, negativeButtonText);
			args.putInt(ARG_REQUEST_CODE, requestCode);
			SimpleDialogFragment fragment = new SimpleDialogFragment();
			fragment.setArguments(args);
			fragment.setCancelable(cancelable);
			if (targetFragment != null)
				fragment.setTargetFragment(targetFragment, requestCode);
			fragment.show(fragmentManager, tag);
			return fragment;
		}
	}
}
