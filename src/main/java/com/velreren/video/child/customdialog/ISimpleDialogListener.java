/*
 * Callbacks for a dialog's positive, negative and neutral buttons, each given the dialog's tag.
 */
package com.velreren.video.child.customdialog;

public interface ISimpleDialogListener {
	void onPositiveButtonClicked(int dialogTag);

	void onNegativeButtonClicked(int dialogTag);

	void onNeutralButtonClicked(int dialogTag);
}
