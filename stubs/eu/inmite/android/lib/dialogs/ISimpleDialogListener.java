/*
 * Small working replacement for the styled-dialogs library: the listener that
 * SimpleDialogFragment calls with the dialog's request code when a button is clicked.
 */
package eu.inmite.android.lib.dialogs;

public interface ISimpleDialogListener {

	void onPositiveButtonClicked(int requestCode);

	void onNegativeButtonClicked(int requestCode);
}
