/*
 * Callback that receives a dialog's tag when that dialog is cancelled.
 */
package com.velreren.video.child.customdialog;

public interface ISimpleDialogCancelListener {
	void onCancelled(int dialogTag);
}
