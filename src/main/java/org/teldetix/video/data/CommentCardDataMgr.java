/*
 * Player card manager that owns a handler on the main thread's looper, built from PopupCallback
 * with this manager.
 */
package org.teldetix.video.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class CommentCardDataMgr extends AbsPlayerCardDataMgr {
	protected Handler handler = new PopupCallback(this, Looper.getMainLooper());

	public CommentCardDataMgr(Context context) {
		super(context);
	}
}
