/*
 * Callbacks that report whether an upload succeeded or failed, without further details.
 */
package com.velreren.video.child.customdialog;

public interface ISimpleDialogUploadListener {
	void onUploadSucc();

	void onUploadFail();
}
