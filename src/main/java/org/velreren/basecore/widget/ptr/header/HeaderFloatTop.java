/*
 * Shows a refresh-complete tip as a full-width 35 dp bar that fades out after a refresh. onAttach
 * lays the bar out in the pull-to-refresh layout at alpha 0, onPositionChange keeps it at
 * loadCallback's Y offset, and onRefreshComplete shows the given tip or the default label, holds
 * it for 2 seconds, then fades it over 1 second. ptrLayout and loadCallback come from the parent
 * class.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.velreren.baselib.utils.ui.ScreenTool;
import logging.Logger2;
import org.velreren.basecore.widget.ptr.internal.AvatarDownloadCallback;
import org.velreren.basecore.widget.ptr.internal.AvatarLoadCallback;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.pluginlibrary.utils.PendantChosenTask;

/**
 * 显示刷新完成提示的Header。
 */
public class HeaderFloatTop extends AvatarDownloadCallback {

	private final TextView mTxtTip;
	private final int mTipHeight;
	private final String mTipContent;
	private boolean bTipDisabled = false;


	public HeaderFloatTop(Context context) {
		mTxtTip = createTipView(context);
		mTipHeight = ScreenTool.dpToPx(context, 35);
		String s;
		// The label is looked up by name through the resource context; any failure is reported and
		// replaced with a built-in fallback, so the constructor does not fail over the label.
		try {
			Context c = PendantChosenTask.getResourceContext(context);
			PendantChosenTask.RIdAccessor accessor = PendantChosenTask.getIdAccessor(context);
			int id = accessor.getStringId("pull_to_refresh_complete_label");
			s = c.getString(id);
		} catch (Exception e) {
			s = "\u52a0\u8f7d\u5b8c\u6210";
			String error = "GetStringError: " + e.getLocalizedMessage();
			org.velreren.android.bizexception.utils.QYExceptionReportUtils.report(3, "widget", "HeaderFloatTop", error, e);
			if (Logger2.isDebug()) {
				e.printStackTrace();
			}
			Logger2.e("HeaderFloatTop", error);
		}
		mTipContent = s;
	}

	private TextView createTipView(Context context) {
		TextView txtTip = new TextView(context);
		txtTip.setGravity(Gravity.CENTER);
		txtTip.setTextColor(0xffffffff);
		txtTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenTool.dpToPx(context, 15));
		txtTip.setBackgroundColor(0xe60bbe06);
		txtTip.setVisibility(View.VISIBLE);
		return txtTip;
	}

	@Override
	public void onAttach(PtrAbstractLayout layout, AvatarLoadCallback loadCallback) {
		super.onAttach(layout, loadCallback);
		layout.layoutHeaderView(mTxtTip, new PtrAbstractLayout.LayoutParams(PtrAbstractLayout.LayoutParams.MATCH_PARENT, mTipHeight));
		// The bar stays VISIBLE but fully transparent until a tip is shown.
		mTxtTip.setAlpha(0);
	}

	@Override
	public void onRefreshComplete(String tip) {
		// A tip appears only when loadCallback exists and allows it; a null or empty tip falls
		// back to the default label.
		if(!bTipDisabled && loadCallback != null && loadCallback.canShowTip()) {
			showTip(TextUtils.isEmpty(tip) ? mTipContent : tip);
		}
	}

	@Override
	public void onPositionChange(boolean bSuccess, PtrAbstractLayout.PtrStatus status) {
		if (loadCallback != null) {
			mTxtTip.setTranslationY(loadCallback.getOffsetY());
		}
	}


	public void showTip(String tip) {
		showTipDelayed(tip, 2000);
	}

	/**
	 * Does nothing before attach, since ptrLayout is still null. Otherwise it brings the bar to
	 * the front, makes it opaque, and after delay ms fades it to 0 over 1000 ms; with showTip the
	 * bar is opaque for 2 s and transparent at 3 s.
	 */
	public void showTipDelayed(String tip, long delay) {
		if (ptrLayout == null) {
			return;
		}
		ptrLayout.bringChildToFront(mTxtTip);
		mTxtTip.setText(tip);

		mTxtTip.setAlpha(1);
		mTxtTip.animate().setDuration(1000).setStartDelay(delay).alpha(0)
				.start();
	}
}
