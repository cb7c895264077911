package org.teldetix.video.data;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * The comment card manager's handler: runs on the looper it is given and holds its manager weakly,
 * so a pending message does not keep the manager alive.
 */
class PopupCallback extends Handler {
	final WeakReference<CommentCardDataMgr> mgrRef;

	PopupCallback(CommentCardDataMgr mgr, Looper looper) {
		super(looper);
		mgrRef = new WeakReference<>(mgr);
	}
}
