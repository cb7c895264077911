/*
 * Builds the player side panel for switching high frame rate, high bitrate and ZoomAI, plus an
 * extra entry row and a back icon. initView narrows rootView to the panel container, finds the
 * views and attaches click listeners. onDataBound then reads the stored switch states, shows or
 * hides the ZoomAI and extra rows, sends the ZoomAI pingbacks and fades the panel in through
 * onPause. Each toggle handler flips its text view's selected state and forwards the new value to
 * PlayerPanelPresenter. The frame rate and bitrate handlers first send users without a qualifying
 * VIP to the purchase page. initView must run before onDataBound, because onDataBound dereferences
 * the fields that initView fills.
 */
package ralleno;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.data.utils.ZoomAIHelper;

import java.util.HashMap;

import app.res2.DrawableIdsSetB;
import com.velreren.video.child.R;

import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;
import org.velreren.basecore.aeanimation.QYIcon;
import org.velreren.context.QyContext;

import app.player.capability.PassportHelper2;
import app.player11.BitrateHelper;
import app.player11.DeviceSupport;
import app.player11.FpsHelper;
import app.player11.ViewHelper;
import app.screen.DensityUtil;
import app.util9.ScreenUtils;

import player.panel.BasePlayerView;
import player.panel.PaddingUtils;

import com.iqiyi.videoview.player.ViewConfig;

public class ControlPanelView extends BasePlayerView<PlayerPanelPresenter> {
	private QYIcon backIcon;

	private RelativeLayout fpsLayout;
	private TextView fpsText;
	private ImageView fpsIcon;
	private RelativeLayout bitrateLayout;
	private TextView bitrateText;
	private ImageView bitrateIcon;
	private TextView toggleText;
	private TextView platformText;
	private RelativeLayout zoomAiLayout;

	private RelativeLayout extraLayout;
	private QYIcon arrowIcon;

	private long lastCheckTime = 0;
	/**
	 * Both click timestamps are seeded with the construction time, so a debounced click within
	 * CLICK_INTERVAL of construction is dropped. For example, if the view is built at t=0, a
	 * bitrate click at t=1000 ms is ignored and one at t=1600 ms is handled.
	 */
	private long lastFpsClickTime = 0;
	private long lastBitrateClickTime = 0;

	public ControlPanelView(Activity activity, ViewGroup container, ViewConfig config) {
		super(activity, container, config);
		lastFpsClickTime = System.currentTimeMillis();
		lastBitrateClickTime = System.currentTimeMillis();
	}

	/**
	 * Enable high bitrate on button click.
	 */
	private void onBitrateClicked() {
		// Debounce: a click is processed only if at least 1500 ms have passed since the last
		// accepted bitrate click, and the timestamp moves only when a click is accepted.
		if (System.currentTimeMillis() - lastBitrateClickTime >= PanelConstants.CLICK_INTERVAL) {
			lastBitrateClickTime = System.currentTimeMillis();

			// Users without a valid VIP, or with only the basic VIP, go to the purchase page.
			if (!PassportHelper2.isValidVip() || (PassportHelper2.isBasicVip() && !PassportHelper2.isFunVip())) {
				presenter.openPurchaseScreen("highbr_off");
				presenter.setFullScreen(false);
			} else {
				// The new state is the inverse of what the text view currently shows, so the
				// view's selected flag is the only record of the switch inside this class.
				boolean isEnabled = !bitrateText.isSelected();
				// The choice is stored through the helper as 1 or 0; onDataBound reads it back
				// through presenter.isHighBitrateSupported().
				BitrateHelper.setEnabled(activity, isEnabled ? 1 : 0);
				bitrateText.setSelected(isEnabled);
				// The presenter passes the value to the UI callback's setAdMode and sends a
				// highbr_on or highbr_off pingback.
				presenter.setHighBitrateEnabled(isEnabled);
				// Full screen is left only when some bitrate of the current video has a level
				// above 100.
				if (presenter.hasHighBitrate()) {
					presenter.setFullScreen(false);
				}
			}
		}
	}

	/**
	 * Enable ZoomAI on button click.
	 */
	private void onToggleClicked() {
		// Unlike the other two switches, this one has no debounce and no VIP check; the presenter
		// forwards the value to onZoomAiChanged(enabled, true).
		boolean isSelected = toggleText.isSelected();

		toggleText.setSelected(!isSelected);
		presenter.setOptionEnabled(!isSelected);
	}

	private void reportZoomAiPingback() {
		if (presenter == null) {
			return;
		}

		String tvId = PlayerInfoUtils.getTvId(((PlayerPanelPresenter) presenter).getPlayerInfo());

		HashMap<String, String> params = new HashMap<>();

		// The block name comes from the first support check that passes, so MTK takes precedence
		// over Huawei, which takes precedence over the generic check. When no check passes, the
		// name keeps its trailing underscore and has no platform suffix.
		String zoomAITableName;
		if (ZoomAIHelper.isSupportMTKZoomAi()) {
			zoomAITableName = "zoom_ai_mtk";
		} else if (ZoomAIHelper.isSupportHuaweiZoomAi()) {
			zoomAITableName = "zoom_ai";
		} else if (ZoomAIHelper.isSupportZoomAi()) {
			zoomAITableName = "zoom_ai_" + ZoomAIHelper.getCurrentPlatform();
		} else {
			zoomAITableName = "zoom_ai_";
		}
		params.put("block", zoomAITableName);

		params.put("sqpid", tvId);
		params.put("qpid", tvId);
		// Both ZoomAI pingbacks send type 21, while the presenter's switch pingbacks send type 20.
		params.put("t", String.valueOf(21));
		PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
	}

	private void reportZoomAiIntroPingback() {
		if (presenter == null) {
			return;
		}
		String tvId = PlayerInfoUtils.getTvId(((PlayerPanelPresenter) presenter).getPlayerInfo());

		HashMap<String, String> params = new HashMap<>();

		String zoomAITableName;
		if (ZoomAIHelper.isSupportMTKZoomAi()) {
			zoomAITableName = "zoom_ai_intro_mtk";
		} else if (ZoomAIHelper.isSupportHuaweiZoomAi()) {
			zoomAITableName = "zoom_ai_intro";
		} else if (ZoomAIHelper.isSupportZoomAi()) {
			zoomAITableName = "zoom_ai_intro_" + ZoomAIHelper.getCurrentPlatform();
		} else {
			zoomAITableName = "zoom_ai_intro_";
		}
		params.put("block", zoomAITableName);

		params.put("sqpid", tvId);
		params.put("qpid", tvId);
		params.put("t", String.valueOf(21));
		PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
	}

	/**
	 * Update the text of ZoomAI copywriting.
	 */
	private void updatePlatformText() {
		if (null != presenter) {
			BitRateInfo trackInfo = ((PlayerPanelPresenter) presenter).getBitRateInfo();
			// Without bitrate info or a current bitrate, the text is left as it was.
			if (null == trackInfo || null == trackInfo.getCurrentBitRate()) {
				return;
			}

			// The text comes from a fixed string resource and does not depend on the contents of
			// trackInfo.
			String customText = activity.getString(R.string.zoomAiDescription);
			platformText.setText(customText);
		}
	}

	/**
	 * Determine whether to play the information stream.
	 *
	 * @return Whether it is the information stream.
	 */
	private boolean isFeedPlayer() {
		QYPlayerConfig playerConfig = presenter.getPlayerConfig();
		// A null config gives false; otherwise only player type 2 counts as the feed player. This
		// choice decides which stored ZoomAI flag onDataBound reads.
		return playerConfig != null && playerConfig.getControlConfig().getPlayerType() == 2;
	}

	/**
	 * Handles a click on the extra entry.
	 */
	private void onArrowClicked() {
		// dismissPanel asks the UI callback to show the end page.
		if (null != presenter) {
			((PlayerPanelPresenter) presenter).dismissPanel();
		}
	}

	private void onFpsClicked() {
		// Determine whether there is a highFrameRate and prohibit the operation within 1.5 seconds.
		boolean hasHighFrameRate = presenter.hasHighFrameRate();
		// The 1500 ms debounce applies only when the video has a frame rate above 25. Without one,
		// every click passes; for example, two clicks 200 ms apart are both handled.
		if (!hasHighFrameRate || System.currentTimeMillis() - lastFpsClickTime >= PanelConstants.CLICK_INTERVAL) {
			lastFpsClickTime = System.currentTimeMillis();

			// Users without a valid VIP, or with only the basic VIP, go to the purchase page.
			if (!PassportHelper2.isValidVip() || (PassportHelper2.isBasicVip() && !PassportHelper2.isFunVip())) {
				presenter.openPurchaseScreen("highfps_on");
				presenter.setFullScreen(false);
			} else {
				boolean isEnabled = !fpsText.isSelected();
				FpsHelper.setEnabled(activity, isEnabled ? 1 : 0);
				fpsText.setSelected(isEnabled);
				presenter.setHighFpsEnabled(isEnabled);
				if (presenter.hasHighFrameRate()) {
					presenter.setFullScreen(false);
				}
			}
		}
	}

	@Override
	protected int getViewWidth(int layoutId) {
		// Layout id 0 gets a fixed width of 320dp, converted to pixels for the activity; any other
		// id uses the base width.
		switch (layoutId) {
			case 0:
				return DensityUtil.dpToPx(activity, 320);
			default:
				return super.getViewWidth(layoutId);
		}
	}

	@Override
	protected int getBackgroundColor2() {
		return Color.TRANSPARENT;
	}

	@Override
	public void onDataBound(Void aVoid) {
		// The frame rate and bitrate rows are always shown, and their selection comes from the
		// stored helper flags, not from the current video's tracks.
		fpsLayout.setVisibility(View.VISIBLE);
		boolean isEnabled = presenter.isHighFpsSupported();
		fpsText.setSelected(isEnabled);

		bitrateLayout.setVisibility(View.VISIBLE);
		isEnabled = presenter.isHighBitrateSupported();
		bitrateText.setSelected(isEnabled);

		// The ZoomAI row appears only when the device supports ZoomAI and its model file exists.
		if (presenter.isZoomAiAvailable()) {
			zoomAiLayout.setVisibility(View.VISIBLE);
			isEnabled = isFeedPlayer() ? ZoomAIHelper.isFeedPlayerZoomAiEnabled() : ZoomAIHelper.isZoomAiEnabled();
			toggleText.setSelected(isEnabled);

			updatePlatformText();
			// Both ZoomAI pingbacks are sent on every bind while the row is visible.
			reportZoomAiIntroPingback();
			reportZoomAiPingback();
		} else {
			zoomAiLayout.setVisibility(View.GONE);
		}

		if (DeviceSupport.isRalleNoEnabled()) {
			extraLayout.setVisibility(View.VISIBLE);
		} else {
			extraLayout.setVisibility(View.GONE);
		}

		// onPause runs the fade-in, so every bind makes the panel animate from invisible to
		// opaque.
		onPause();
	}

	@Override
	public void onResume() {
		// Fade out.
		if (rootView != null) {
			// The panel starts fully opaque and animates to alpha 0 over 150 ms. It stays in the
			// hierarchy, transparent.
			rootView.setAlpha(1f);
			rootView.animate().alpha(0).setDuration(150);
		}
	}

	@Override
	public void onPause() {
		// Fade in.
		if (rootView != null) {
			// The panel starts from alpha 0 and animates to fully opaque over 200 ms.
			rootView.setAlpha(0f);
			rootView.animate().alpha(1f).setDuration(200);
		}
	}

	@Override
	public void initView() {
		// rootView must be non-null after this call, since every lookup below starts from it.
		super.initView();

		// The root view is narrowed to the panel container before the lookups below.
		rootView = rootView.findViewById(R.id.panelRoot);
		backIcon = rootView.findViewById(R.id.backIcon);
		backIcon.loadAnimationWithColor("base_arrow_back", QyContext.getAppContext().getResources().getColor(R.color.iconColor));

		fpsLayout = rootView.findViewById(R.id.highFpsLayout);
		fpsText = rootView.findViewById(R.id.highFpsText);
		fpsIcon = rootView.findViewById(R.id.highFpsIcon);
		bitrateLayout = rootView.findViewById(R.id.highBitrateLayout);
		bitrateText = rootView.findViewById(R.id.highBitrateText);
		bitrateIcon = rootView.findViewById(R.id.highBitrateIcon);
		zoomAiLayout = rootView.findViewById(R.id.zoomAiLayout);
		platformText = rootView.findViewById(R.id.zoomAiText);
		toggleText = rootView.findViewById(R.id.zoomAiSwitch);
		extraLayout = rootView.findViewById(R.id.extraLayout);
		arrowIcon = rootView.findViewById(R.id.extraArrow);
		arrowIcon.loadAnimationWithColor("base_arrow_right", QyContext.getAppContext().getResources().getColor(R.color.iconColor));
		// The right arrow is forced to a 20dp square after its animation loads.
		ViewHelper.setSize(arrowIcon, ScreenUtils.dipToPxInt(20));

		fpsText.setOnClickListener(v -> onFpsClicked());
		bitrateText.setOnClickListener(v -> onBitrateClicked());
		toggleText.setOnClickListener(v -> onToggleClicked());

		extraLayout.setOnClickListener(v -> onArrowClicked());

		// The back icon only leaves full screen; it does not change any switch.
		backIcon.setOnClickListener(v -> {
			if (null != presenter) {
				((PlayerPanelPresenter) presenter).setFullScreen(false);
			}
		});

		// Returning true consumes every touch that no child handles, so those touches do not pass
		// to the views behind the panel.
		rootView.setOnTouchListener((v, event) -> true);

		// Padding is applied only when getOrientation() returns 0.
		if (getOrientation() == 0) {
			PaddingUtils.applyPadding(rootView);
		}
	}

	@Override
	public View createView(Context context, ViewGroup container) {
		// The view is inflated with attachToRoot false, so the container's layout params are used
		// but the view is not added to the container here.
		return LayoutInflater.from(context).inflate(DrawableIdsSetB.controlPanel, container, false);
	}
}
