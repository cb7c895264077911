/*
 * Adds a refresh-complete tip to HeaderWithSkin that replaces the loading view in place and
 * shrinks the header to the tip's height. initLoadingView adds a hidden tip TextView before the
 * parent's own setup runs; onCompleteText swaps the loading view for the tip and sets both the
 * header height and the indicator's refresh offset to 40 dp; onReset restores the loading view and
 * the height from calcHeaderHeight.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.baselib.utils.ui.ScreenTool;
import logging.Logger2;
import org.velreren.pluginlibrary.utils.PendantChosenTask;

public class HeaderStickTop extends HeaderWithSkin {
	private TextView tipView;
	/**
	 * 40 dp in pixels, used as header height and refresh offset while the tip is shown.
	 */
	private int tipHeight;

	public HeaderStickTop(Context context) {
		super(context);
	}

	public HeaderStickTop(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initLoadingView(Context context) {

		tipHeight = ScreenTool.dpToPx(context, 40);
		tipView = new TextView(context);
		// The label is fetched by name from the resource context; any failure is reported and the
		// tip falls back to built-in text, so setup continues.
		try {
			Context c = PendantChosenTask.getResourceContext(context);
			PendantChosenTask.RIdAccessor accessor = PendantChosenTask.getIdAccessor(context);
			int id = accessor.getStringId("pull_to_refresh_complete_label");
			tipView.setText(c.getString(id));
		} catch (Exception e) {
			String error = "GetStringError: " + e.getLocalizedMessage();
			org.velreren.android.bizexception.utils.QYExceptionReportUtils.report(3, "widget", "HeaderStickTop", error, e);
			if (Logger2.isDebug()) {
				e.printStackTrace();
			}
			Logger2.e("HeaderStickTop", error);
			tipView.setText("\u52a0\u8f7d\u5b8c\u6210");
		}
		tipView.setGravity(Gravity.CENTER);
		tipView.setTextColor(0xff0bbe06);

		tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

		tipView.setBackgroundColor(0xfff0f0f0);
		tipView.setVisibility(View.GONE);

		// The tip starts at the normal header height and GONE, and is added before the parent's
		// setup runs.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				calcHeaderHeight(context));
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.addView(tipView, lp);
		super.initLoadingView(context);
	}

	@Override
	public void onReset() {
		super.onReset();
		loadingView.setVisibility(View.VISIBLE);
		tipView.setVisibility(View.GONE);
		// Needs the header to already have layout params, so this and onCompleteText assume it is
		// attached to a parent.
		final ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = calcHeaderHeight(getContext());
		requestLayout();
	}

	@Override
	public void onCompleteText(String tip) {
		super.onCompleteText(tip);
		loadingView.setVisibility(View.GONE);
		tipView.setText(tip);
		tipView.setVisibility(View.VISIBLE);

		// Stops the loading animation while its view is hidden behind the tip.
		loadingView.cancelAnimation();

		final ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = tipHeight;
		// Gives the parent's indicator the shorter tip height as its refresh offset, matching the
		// new header height.
		indicator.setOffsetToRefresh(tipHeight);
		requestLayout();
	}
}
