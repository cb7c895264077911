package com.iqiyi.video.adview.roll;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.statistics.IPlayerStatisticsTool;
import com.iqiyi.video.adview.view.IRollAdView;
import com.iqiyi.video.adview.view.img.AdDraweView;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.norvabex.cupid.Cupid;
import com.velreren.baselib.utils.StringUtils;
import app.talritia.TalriTiaHelper;
import cupid.platform.PackageUtil;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.widget.DrawTouchFrameLayout;

import app.player.util.DeviceUtils2;

@Deprecated
public class GPhoneRollAdView implements IRollAdView
{
	private static final int PADDING_LAND = DeviceUtils2.dpToPx(10);
	private static final int PADDING_PORTRAIT = DeviceUtils2.dpToPx(10);

	private final View mPreAdViewContainer;
	private RelativeLayout mRollRootView;
	private RelativeLayout mEmbeddedViewLayout;
	private LinearLayout mCustomTRRViewLayout;
	private DrawTouchFrameLayout mFilterAdView;
	private RelativeLayout mTopArea;
	private RelativeLayout mBottomArea;
	private SkipRollAdView mSkipPreAdView;
	private TextView mAdBackBtn;
	private TextView mAdScreenConfigBtn;
	private CupidAD<PreAD> mCupidAd;
	private int mCurrentAdStartTime;
	private boolean mIsVerticalFullScreen = false;
	private boolean mIsAvatarLive = false;

	private FrameLayout mH5Container = null;
	private QYWebviewCorePanel mWebViewCorePanel = null;
	public boolean mIsEnableImmersive = false;
	private boolean mIsCutout = false;
	private int mTopImmersive = -1;
	private boolean mShowTouchAd = false;
	private AdDraweView mPreviouslyOverlayView;
	private double mPreviouslyViewRatio;
	private boolean mIsMultiProportionVideo = false;
	private boolean mIsFullScreen;
	private int mPlayScreenMode;
	private IAdInvoker mAdInvoker;
	private IQYAdContract.IQYAdPresenter mQYAdPresenter;
	private IPlayerStatisticsTool mIPlayerStatisticsTool;
	private final Context mContext;


	/**
	 * Places the web panel centred in mH5Container at the given height. It does nothing while the
	 * panel is null, and it expects mH5Container to be non-null whenever the panel exists.
	 */
	private void addWebToContainer(int height, String from) {
		if (mWebViewCorePanel != null) {
			if (mWebViewCorePanel.getLayoutParams() != null) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mWebViewCorePanel.getLayoutParams();
				PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "addWebToContainer() --origin height " + params.height + " newHeight " + height);
				// Re-adding with the same height is skipped so the web panel is not detached and
				// reattached on every call.
				if (params.height == height) {
					return;
				}
			}
			PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "addWebToContainer() ++real add height " + height + " tag " + from);
			FrameLayout.LayoutParams webViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
			webViewParams.gravity = Gravity.CENTER;
			// The panel is removed from the container before being re-added, because a view that
			// already has a parent cannot be added again.
			mH5Container.removeAllViews();
			mH5Container.addView(mWebViewCorePanel, webViewParams);
		}
	}

	private void adjustAdButtonVisibilityByStrategy() {
		// Button visibility is only driven by the ad config when the UI strategy is 0. Full screen
		// reads flags 4 and 1, the non-full screen reads flags 8 and 2. Avatar live always hides
		// both buttons.
		if (mAdInvoker != null && mAdInvoker.getAdUIStrategy() == 0) {
			QYPlayerADConfig adConfig = mAdInvoker.getAdConfig();
			if (adConfig != null) {
				boolean haveBackBtn;
				boolean haveFullBtn;
				if (mIsFullScreen) {
					haveBackBtn = adConfig.getAdButtonVisibility(4);
					mAdBackBtn.setVisibility(!mIsAvatarLive && haveBackBtn ? View.VISIBLE : View.GONE);
					haveFullBtn = adConfig.getAdButtonVisibility(1);
					mAdScreenConfigBtn.setVisibility(!mIsAvatarLive && haveFullBtn ? View.VISIBLE : View.GONE);
				} else {
					haveBackBtn = adConfig.getAdButtonVisibility(8);
					mAdBackBtn.setVisibility(!mIsAvatarLive && haveBackBtn ? View.VISIBLE : View.GONE);
					haveFullBtn = adConfig.getAdButtonVisibility(2);
					mAdScreenConfigBtn.setVisibility(!mIsAvatarLive && haveFullBtn ? View.VISIBLE : View.GONE);
				}
			}
		}
	}

	/**
	 * Top and bottom padding depend on the screen mode, full screen, immersive and cutout flags.
	 * In vertical full screen without immersive or cutout the padding is left unchanged.
	 * mTopImmersive starts at -1, so it is only meaningful once set.
	 */
	private void adjustImmersiveOnScreenChanged() {
		if (AdPlayDataUtils.isVerticalMode(mPlayScreenMode)) {
			if (mIsFullScreen) {
				if (mIsEnableImmersive || mIsCutout) {
					mTopArea.setPadding(PADDING_LAND, PADDING_LAND + mTopImmersive, PADDING_LAND, 0);
					mBottomArea.setPadding(PADDING_LAND, 0, PADDING_LAND, 0);
				}
			} else {
				if (mIsEnableImmersive) {
					mTopArea.setPadding(PADDING_PORTRAIT, PADDING_PORTRAIT + mTopImmersive, PADDING_PORTRAIT, 0);
				} else {
					mTopArea.setPadding(PADDING_PORTRAIT, PADDING_PORTRAIT, PADDING_PORTRAIT, 0);
				}
				mBottomArea.setPadding(PADDING_PORTRAIT, 0, PADDING_PORTRAIT, 0);
			}
		} else {
			if (mIsEnableImmersive && !mIsFullScreen) {
				mTopArea.setPadding(PADDING_PORTRAIT, PADDING_PORTRAIT + mTopImmersive, PADDING_PORTRAIT, 0);
				mBottomArea.setPadding(PADDING_PORTRAIT, 0, PADDING_PORTRAIT, 0);
			} else if (mIsCutout && mIsFullScreen) {
				// In landscape with a cutout, the inset is added to the sides rather than the top.
				mTopArea.setPadding(PADDING_LAND + mTopImmersive, PADDING_LAND, PADDING_LAND + mTopImmersive, 0);
				mBottomArea.setPadding(PADDING_LAND + mTopImmersive, 0, PADDING_LAND + mTopImmersive, 0);
			} else if (mIsFullScreen) {
				mTopArea.setPadding(PADDING_LAND, PADDING_LAND, PADDING_LAND, 0);
				mBottomArea.setPadding(PADDING_LAND, 0, PADDING_LAND, 0);
			} else {
				mTopArea.setPadding(PADDING_PORTRAIT, PADDING_PORTRAIT, PADDING_PORTRAIT, 0);
				mBottomArea.setPadding(PADDING_PORTRAIT, 0, PADDING_PORTRAIT, 0);
			}
		}
	}

	/**
	 * Keeps the overlay at the surface width and at its stored aspect ratio. Example: width 1080,
	 * ratio 1.8 gives height 600. A ratio of 0 or less is skipped, which also avoids a division by
	 * zero.
	 */
	private void adjustPreviouslyAdViewOnSurfaceChanged() {
		if (mPreviouslyOverlayView != null && mPreviouslyOverlayView.getVisibility() == View.VISIBLE && mQYAdPresenter != null && mPreviouslyViewRatio > 0) {
			int surfaceWidth = mQYAdPresenter.getSurfaceWidth();
			ViewGroup.LayoutParams params = mPreviouslyOverlayView.getLayoutParams();
			params.width = surfaceWidth;
			params.height = (int) (surfaceWidth / mPreviouslyViewRatio);
			PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " adjustPreviouslyAdView mPreviouslyViewRatio:",
						mPreviouslyViewRatio, ", surfaceWidth:", surfaceWidth,
						", show Width: ", params.width, ", show Height:", params.height);
			mPreviouslyOverlayView.setLayoutParams(params);
		}
	}

	/**
	 * Hides or shows back, embedded and custom views according to the host page. The channel name
	 * is checked before the viewport value, so a secondTab, hotTab or other page never reaches the
	 * viewport branches.
	 */
	private void adjustScreenUI() {
		if (mQYAdPresenter != null && mQYAdPresenter.getPageInfoFormPortraitVideoByAd() != null && mTopArea != null) {
			HashMap<String, String> extraInfo= mQYAdPresenter.getPageInfoFormPortraitVideoByAd();
			int locationY = (int) mQYAdPresenter.getPortraitPlayerY();
			if ("secondTab".equals(extraInfo.get("key_channel_name")) || "hotTab".equals(extraInfo.get("key_channel_name"))) {
				if (mPlayScreenMode == 2) {
					if (mTopArea != null && extraInfo.get("key_top_padding") != null) {
						// A non-numeric key_top_padding throws here and is swallowed, leaving the
						// previous padding in place.
						try {
							int padding = DeviceUtils2.dpToPx(12);
							// Gap between the player's top and the host page's top inset. If the
							// 12 dp default would leave the top area under the status bar plus
							// page padding, the padding grows to cover the shortfall instead.
							int distance = DeviceUtils2.dpToPx(12) + locationY - mTopImmersive - Float.valueOf(extraInfo.get("key_top_padding")).intValue();
							if (distance < 0) {
								// Example: status bar 60, page padding 100, player at 140 gives
								// padding 60 + 100 - 140 = 20.
								padding = mTopImmersive + Float.valueOf(extraInfo.get("key_top_padding")).intValue() - locationY;
							}
							mTopArea.setPadding(PADDING_LAND, padding, PADDING_LAND, 0);
						} catch (Exception e) {
						}
						if (mAdBackBtn != null)
							mAdBackBtn.setVisibility(View.GONE);
					}
				} else if (mAdBackBtn != null) {
					mAdBackBtn.setVisibility(View.VISIBLE);
				}
				if (mEmbeddedViewLayout != null)
					mEmbeddedViewLayout.setVisibility(View.GONE);
				if (mCustomTRRViewLayout != null)
					mCustomTRRViewLayout.setVisibility(View.GONE);
			} else if ("other".equals(extraInfo.get("key_channel_name"))) {
				if (mPlayScreenMode == 2) {
					mIsVerticalFullScreen = AdPlayDataUtils.isVerticalFullMode(mPlayScreenMode, mIsFullScreen);
					if (mTopArea != null && extraInfo.get("key_top_padding") != null) {
						try {
							int padding = DeviceUtils2.dpToPx(12);
							int distance = DeviceUtils2.dpToPx(12) + locationY - DeviceUtils2.getStatusBarHeight(mContext);
							if (distance < 0) {
								padding = DeviceUtils2.getStatusBarHeight(mContext) - locationY;
							}
							mTopArea.setPadding(PADDING_LAND, padding, PADDING_LAND, 0);
						} catch (Exception e) {
						}
					}
					if (mAdBackBtn != null)
						mAdBackBtn.setVisibility(View.GONE);
				}
				if (mEmbeddedViewLayout != null)
					mEmbeddedViewLayout.setVisibility(View.GONE);
				if (mCustomTRRViewLayout != null)
					mCustomTRRViewLayout.setVisibility(View.GONE);
			} else if  ("4".equals(extraInfo.get("key_viewport"))) {
				if (mTopArea != null) {
					try {
						int padding = DeviceUtils2.dpToPx(12);
						int distance = DeviceUtils2.dpToPx(12) + locationY - DeviceUtils2.getStatusBarHeight(mContext);
						if (distance < 0) {
							padding = DeviceUtils2.getStatusBarHeight(mContext) - locationY;
						}
						mTopArea.setPadding(PADDING_LAND, padding, PADDING_LAND, 0);
					} catch (Exception e) {
					}
				}
				if (mAdBackBtn != null)
					mAdBackBtn.setVisibility(View.GONE);
				if (mEmbeddedViewLayout != null)
					mEmbeddedViewLayout.setVisibility(View.GONE);
				if (mCustomTRRViewLayout != null)
					mCustomTRRViewLayout.setVisibility(View.GONE);
			} else if ("3".equals(extraInfo.get("key_viewport"))) {
				if (mCustomTRRViewLayout != null)
					if (mCustomTRRViewLayout.getVisibility() == View.GONE) {
						mCustomTRRViewLayout.setVisibility(View.VISIBLE);
					}
				// The embedded view stays hidden in elder mode.
				if (mEmbeddedViewLayout != null && mEmbeddedViewLayout.getVisibility() == View.GONE && !TalriTiaHelper.isTalriTia()) {
					mEmbeddedViewLayout.setVisibility(View.VISIBLE);
				}
				if (mAdBackBtn != null)
					mAdBackBtn.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Elder mode overrides the background chosen by the show policy and enlarges the button from
	 * 30 dp to 37 dp. The layout params must be RelativeLayout ones.
	 */
	private void checkBackBehavior() {
		if (mQYAdPresenter != null && mQYAdPresenter.getAdShowPolicy() == 1) {
			mAdBackBtn.setBackgroundResource(R.drawable.qiyi_sdk_player_landscape_back_to_third_selector);
		} else {
			mAdBackBtn.setBackgroundResource(R.drawable.qiyi_sdk_player_ads_portrait_btn_back);
		}
		if(TalriTiaHelper.isTalriTia()){
			mAdBackBtn.setBackgroundResource(R.drawable.qiyi_sdk_player_ads_portrait_btn_back_elder);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mAdBackBtn.getLayoutParams();
			lp.height = DeviceUtils2.dpToPx(37);
			lp.width = DeviceUtils2.dpToPx(37);
			mAdBackBtn.setLayoutParams(lp);
		}else{
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mAdBackBtn.getLayoutParams();
			lp.height = DeviceUtils2.dpToPx(30);
			lp.width = DeviceUtils2.dpToPx(30);
			mAdBackBtn.setLayoutParams(lp);
		}
	}

	private void checkTouchAd(int pre) {
		if (mCupidAd.isTouchAd() && mCupidAd.getClickThroughType() == 0 && !mShowTouchAd) {
			PreAD preAD = mCupidAd.getCreativeObject();
			if (preAD.getInterTouchTime() > -1) {
				// Fires only once the ad's play position has reached pre plus the creative's
				// inter-touch delay; a delay of -1 disables it. Example: pre 5, delay 3 shows the
				// touch view once mCurrentAdStartTime reaches 8.
				if (pre + preAD.getInterTouchTime() <= mCurrentAdStartTime) {
					mFilterAdView.enableTouchTracking();
					showTouchAdView();
				}
			}
		}
	}

	private void clearEasterGifReceiver() {
		if (mQYAdPresenter != null) {
			Context activity = mQYAdPresenter.getActivity();
			// This assumes the receiver was registered on this same activity, since
			// unregisterReceiver throws for a receiver that is not registered.
			if (mQYAdPresenter != null && activity != null && easterGifReceiver != null) {
				activity.unregisterReceiver(easterGifReceiver);
			}
		}

	}

	private void clearListenerOfRootView() {
		PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " clearListenerOfAllAdContainer()");
		if (mRollRootView != null) {
			mRollRootView.setOnClickListener(null);
		}
	}

	private void dealBtnClick() {
		// The skip view gets the first chance to consume the back press. Otherwise, for
		// multi-proportion vertical video, the view leaves full screen before event 1 is sent.
		boolean result = mSkipPreAdView != null && mSkipPreAdView.consumeBackEvent();
		if (result) {
			return;
		}
		if (mQYAdPresenter != null) {
			if (isVerticalVideoResource() && mIsMultiProportionVideo) {
				mIsFullScreen = false;
				if (mSkipPreAdView != null) {
					mSkipPreAdView.setIsFullScreen(false);
				}
			}
			mQYAdPresenter.adUIEvent(1,null);
		}
	}

	private void dealH5ClickEvent(String event, String h5clickArea, String actionText) {
		if (mCupidAd == null) {
			PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "dealH5ClickEvent() ad null !");
			return;
		}
		PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " h5 invoke native : ad_jump ; jump_action:", event, ", h5clickArea:", h5clickArea);
		// event must be non-null, since a switch on a null String throws. Cases 1 to 3 set the
		// webview and download flags before the click is handled. Case 4 only sends the pingback.
		switch (event) {
			case "0":
				handleClickDetails("play_overlay", 13);
				break;
			case "1":
				mCupidAd.setEnableWebviewForDownloadTypeAd(false);
				mCupidAd.setEnableDownloadForDownloadTypeAd(true);
				handleClickDetails(h5clickArea, 13, false);
				sendAdClickPingback("play_overlay");
				break;
			case "2":
				mCupidAd.setEnableWebviewForDownloadTypeAd(true);
				mCupidAd.setEnableDownloadForDownloadTypeAd(false);
				handleClickDetails(h5clickArea, 13, false);
				sendAdClickPingback("play_overlay");
				break;
			case "3":
				mCupidAd.setEnableWebviewForDownloadTypeAd(true);
				mCupidAd.setEnableDownloadForDownloadTypeAd(true);
				handleClickDetails(h5clickArea, 13, false);
				sendAdClickPingback("play_overlay");
				break;
			case "4":
				sendAdClickPingback("play_overlay");
				break;
			default:
				break;
		}
	}

	private void expandClickArea(final LinearLayout icon) {
		Rect rect = new Rect();
		icon.getHitRect(rect);
		// Offsets are raw pixels, not dp, so the expanded area varies with screen density. The hit
		// rect is in the parent's coordinates, so the icon must already be laid out.
		rect.top = rect.top - 50;
		rect.right = rect.right + 100;
		rect.bottom = rect.bottom + 100;
		TouchDelegate delegate = new TouchDelegate(rect, icon);
		if (View.class.isInstance(icon.getParent())) {
			((View) icon.getParent()).setTouchDelegate(delegate);
		}
	}

	/**
	 * Returns null before the container exists. The cast is unchecked, so a wrong T fails at the
	 * caller.
	 */
	private <T> T findViewById(int id) {
		if (mPreAdViewContainer == null) {
			return null;
		}
		return (T) mPreAdViewContainer.findViewById(id);
	}

	private Context getApplicationContext(Context maybeApplication) {
		if (maybeApplication != null && maybeApplication.getApplicationContext() != null) {
			return maybeApplication.getApplicationContext();
		}
		return maybeApplication;
	}

	private String getDeeplinkButtonText(String deeplinkButtonText, String uri, String clickThroughUrl) {
		// Returns null when either the text or the uri is empty. When the app is not installed, it
		// returns the click-through URL rather than button text.
		if (StringUtils.isEmpty(deeplinkButtonText) || StringUtils.isEmpty(uri)) {
			return null;
		}
		if (PackageUtil.isInstalled(mContext, uri)) {
			return mContext.getResources().getString(R.string.go_to_app, deeplinkButtonText);
		} else {
			return clickThroughUrl;
		}
	}

	private String getIVGScriptUrl(){
		if (!isIVGAd()) {
			return null;
		}
		// Any JSON that fails to parse yields null. A missing scriptUrl yields an empty string,
		// not null.
		String adExtraInfo = Cupid.getAdExtraInfo(mCupidAd.getAdId());
		try {
			JSONObject extra = new JSONObject(adExtraInfo);
			return extra.optString("scriptUrl");
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	private int getTrueViewAdTime() {
		int fromSec = 0;
		if (mCupidAd.getDeliverType() == 2) {
			// Skippable seconds shifted by how much of the ad has already elapsed. Example:
			// skippable 5000 ms, duration 15000 ms, 12 s remaining gives 5 - (15 - 12) = 2. Only
			// delivery type 2 gets a non-zero value.
			fromSec = mCupidAd.getSkippableTime() / 1000 - (mCupidAd.getDuration() / 1000 - mAdInvoker.getAdDuration());
		}
		return fromSec;
	}

	private void handleBgClick() {
		// Pangle ads ignore background clicks entirely, with no click stats.
		if (isPangleAd()) {
			PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "handleBgClick     is pangle ad   return");
			return;
		}
		if (mCupidAd != null) {
			if (mCupidAd.getCreativeObject() == null) {
				// 无素材时不处理
			} else if (mCupidAd.getCreativeObject().getInteractiveStyle() == 1) {
				//不支持背景点击
			} else {
				handleClickDetails("play_graphic", 13);
			}
		}
		// Stats are still reported when the click itself was not handled because there was no
		// creative or the style was 1.
		if (mIPlayerStatisticsTool != null && mCupidAd != null) {
			mIPlayerStatisticsTool.onStatisticsClickAdContent(mIsFullScreen, mCupidAd.getDeliverType() != 3 ? 0 : 1);
		}
	}

}
