/*
 * Episode navigator overlay: a toggle button opens a panel that holds a seek bar, and the bar's
 * position selects an episode. setup makes the view visible and loads the total, the current
 * position and the pingback statics. Touches on the seek bar are kept from the parent. Indicator
 * moves report onPageSelected while the panel is open, letting go of the bar reports onSeekEnd,
 * and the toggle flips the panel and reports its new visibility. Showing the view or the panel
 * sends block pingbacks.
 */
package org.teldetix.video.cartoon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.pingback.BabelStatics;

import app.pingback3.PingbackHelper;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.cartoon.view.seekbar.IndicatorSeekBar;
import org.teldetix.video.cartoon.view.seekbar.SeekBarTipInfo;

import app.util6.DeviceUtils2;
import app.util6.ScreenUtils;

import app.resources6.DrawableResourceIds;
import app.resources7.ResourceIds;
import com.velreren.video.child.R;

import app.seekbar.SeekBarListener;

public class QuickNavigateView extends RelativeLayout {

	/**
	 * Set once in the constructor and applied in onMeasure. The width is 65% of the screen width,
	 * so a 1920 px screen gives 1248 px.
	 */
	private final int width;
	private final int height;
	ImageView toggleButton;
	RelativeLayout panel;
	TextView indexText;
	IndicatorSeekBar seekBar;
	TextView titleView;
	private OnNavigateListener listener;
	private BabelStatics statics;
	/**
	 * Holds the hashCode argument from setup and is used only as the key for
	 * PlayerUiHandler.getInstance.
	 */
	private int selectedIndex;

	public interface OnNavigateListener {
		void onSeekEnd(int index);

		void onPageSelected(int index);

		void onPanelVisibilityChanged(boolean show);
	}

	private void initView(View view) {
		titleView = view.findViewById(R.id.quickNavigateTitle);
		indexText = view.findViewById(R.id.quickNavigateCount);
		seekBar = view.findViewById(R.id.quickNavigateSeekBar);
		toggleButton = view.findViewById(R.id.quickNavigateToggle);
		panel = view.findViewById(R.id.quickNavigatePanel);
		toggleButton.setOnClickListener(this::onToggleClick);
	}

	public boolean isPanelShown() {
		return panel.getVisibility() == VISIBLE;
	}

	public QuickNavigateView(Context context) {
		this(context, null);
	}

	public QuickNavigateView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public QuickNavigateView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		View view = View.inflate(context, R.layout.quick_navigate_layout, this);
		initView(view);
		width = (int) (ScreenUtils.getInstance().getScreenWidth() * 0.65);
		height = DeviceUtils2.isLargeScreen() ? getResources().getDimensionPixelOffset(R.dimen.navigateHeightLarge)
				: getResources().getDimensionPixelOffset(R.dimen.navigateHeight);

		if (DeviceUtils2.isLargeScreen()) {
			ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) panel.getLayoutParams();
			layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.navigatePanelBottomMarginLarge);
			panel.setLayoutParams(layoutParams);
		}
		// Consuming every touch on the panel keeps taps from reaching views beneath it.
		panel.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		seekBar.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// Asks ancestors not to intercept, so the whole drag reaches the seek bar.
						v.getParent().requestDisallowInterceptTouchEvent(true);
						break;
					case MotionEvent.ACTION_UP: {
						v.getParent().requestDisallowInterceptTouchEvent(true);
						break;
					}
				}
				// Passes the event to the seek bar's own handler by hand, because returning true
				// from this listener would otherwise skip onTouchEvent.
				v.onTouchEvent(event);
				return true;
			}
		});

		SeekBarListener seekListener = new SeekBarListener() {

			@Override
			public void onSeekStart(IndicatorSeekBar seekBar) {
			}

			@Override
			public void onSeekStop(IndicatorSeekBar seekBar) {
				// Reports the final progress as the chosen index, then sends a pingback whether or
				// not a listener is set.
				if (getListener(QuickNavigateView.this) != null) {
					getListener(QuickNavigateView.this).onSeekEnd(seekBar.getProgress());
				}
				PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(QuickNavigateView.this), "dhw_select_float", "dhw_select_float"));
			}

			@Override
			public void onIndicatorUpdate(SeekBarTipInfo tipInfo) {
				// Indicator updates are forwarded only while the panel is open; updates that
				// arrive while it is hidden are dropped.
				if (getListener(QuickNavigateView.this) != null && isPanelShown()) {
					getListener(QuickNavigateView.this).onPageSelected(tipInfo.position);
				}
			}
		};
		seekBar.setSeekBarListener(seekListener);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * The listener receives the state after the flip, read back from the panel's visibility.
	 */
	public void onToggleClick(View v) {
		if (v.getId() == R.id.quickNavigateToggle) {
			setPanelShown(!isPanelShown());
			if (listener != null) {
				listener.onPanelVisibilityChanged(isPanelShown());
			}
			PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "dhw_select_button", "dhw_select_button"));
		}
	}

	public void setProgress(int progress) {
		seekBar.setProgress(progress);
	}

	public void setup(int hashCode, int total, int pos, BabelStatics statics) {
		// setVisibility runs before statics is assigned, so its show pingback uses statics from an
		// earlier setup call, or none on the first call.
		setVisibility(VISIBLE);
		this.statics = statics;
		selectedIndex = hashCode;
		seekBar.setMax(total);
		seekBar.setProgress(pos);
		// The label shows the total followed by a suffix, so a total of 24 gives "24集".
		indexText.setText(total + "集");
	}

	public void setListener(OnNavigateListener listener) {
		this.listener = listener;
	}

	/**
	 * Hiding needs no extra work. Showing clears pending messages with what 1 on the handler for
	 * the stored key, and sends a panel pingback when statics is set.
	 */
	public void setPanelShown(boolean show) {
		if (!show) {
			panel.setVisibility(GONE);
		} else {
			PlayerUiHandler.getInstance(selectedIndex).removeMessages(1);
			panel.setVisibility(VISIBLE);
			if (statics != null) {
				PingbackHelper.sendBlock(statics, "dhw_select_float");
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is capped at the chosen dimension but may come out smaller, while the width
		// is forced to the computed value whatever the parent's spec is.
		int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
	}

	@Override
	public void setVisibility(int visibility) {
		// Hiding the view also collapses the panel, so the panel starts closed the next time the
		// view appears.
		if (visibility == GONE || visibility == INVISIBLE) {
			panel.setVisibility(GONE);
		}
		// The button pingback fires only on a change to visible, not on repeated VISIBLE calls.
		if (getVisibility() != VISIBLE && visibility == VISIBLE) {
			if (statics != null) {
				PingbackHelper.sendBlock(statics, "dhw_select_button");
			}
		}
		super.setVisibility(visibility);
	}

	/**
	 * Static accessors let the seek listener read the current fields when each callback runs.
	 */
	private static OnNavigateListener getListener(QuickNavigateView view) {
		return view.listener;
	}

	private static BabelStatics getStatics(QuickNavigateView view) {
		return view.statics;
	}


}
