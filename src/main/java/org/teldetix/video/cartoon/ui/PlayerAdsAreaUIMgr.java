/*
 * Drives the player's ad area, where an entrance image, a VIP trial ad and a bottom ad banner with
 * a hidden expiry tip compete for one slot. initViews must run first: it inflates the layout and
 * binds the view fields that every other method uses. updateQigoEntrance decides whether the
 * entrance is on and hides or restores the other two. showAds then picks in priority order:
 * entrance, then trial ad, then banner. The flags qigoShown, vipTryShown and adBannerExposed
 * persist across calls, so ads are loaded and their show pingbacks sent once rather than on every
 * refresh.
 */
package org.teldetix.video.cartoon.ui;

import com.velreren.video.child.R;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ad.click.AdClickHandler;
import com.velreren.video.child.ad.AdDataProvider;
import com.velreren.video.child.baseview.BaseNewActivity;
import app.globals.AppContext;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.AdPingbackHelper;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.state.AppState;
import com.velreren.video.child.utils.DateUtils;
import com.velreren.video.child.utils.DeviceTypeUtils;
import com.velreren.video.child.utils.EntranceGuard;
import com.velreren.video.child.utils.FeatureSwitch;
import app.log5.ListUtils;
import com.velreren.video.child.utils.RouterUtils;

import java.util.Date;
import java.util.List;

import org.teldetix.video.DimenIds;
import org.teldetix.video.DrawableIds;
import org.teldetix.video.LayoutIds;
import org.teldetix.video.StringIds;
import org.teldetix.video.cartoon.common.BlockedEntranceHandler;
import org.teldetix.video.data.CurrentRateHolder;
import org.teldetix.video.mode.TrialWatchingData;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;
import org.velreren.video.router.intent.QYIntent;

public class PlayerAdsAreaUIMgr extends PanelMsgUIBase {

	/**
	 * Filled by ButterKnife.bind in initViews and null before that call, so no method below may
	 * run before initViews.
	 */
	@BindView(R.id.fv_qigo_tv)
	FrescoImageView fv_qigo_tv;
    @BindView(R.id.vip_try_use)
    FrescoImageView mVipTryUse;
    @BindView(R.id.player_ads_layout)
    LinearLayout mAdsLayout;
    @BindView(R.id.ads_banner)
    FrescoImageView mAdBannerImg;
    @BindView(R.id.ads_tips)
    TextView mAdBannerTxt;


	/**
	 * Set only by updateQigoEntrance. It gates both showAds and updateQigoVisibility.
	 */
	private boolean qigoShown;
    /**
     * Becomes true once a trial ad has been loaded. No code in this class sets it back to false,
     * so later showAds calls reuse the trial ad without loading it again.
     */
    private boolean vipTryShown;
    /**
     * Set on the banner's first display so the two show pingbacks are sent only while it is still
     * false.
     */
    boolean adBannerExposed;
	
	protected PlayerAdsAreaUIMgr(Activity mAct, int playId, ViewGroup mArea) {
        super(mAct, playId, mArea);
    }

    // Returns the expiry tip when the remaining member days fall within one of the configured thresholds
    private String getMemberExpireTip(String expirationDate, String vipTime, String adJson) {
        // A null ad JSON or an empty deadline means there is nothing to compare, so no tip is
        // shown.
        if (adJson == null || TextUtils.isEmpty(expirationDate)) {
            return "";
        }

        // The first parse uses an empty pattern. If that returns null, a year-month-day pattern
        // with Chinese unit characters is tried.
        Date dt = DateUtils.parse(expirationDate, "");
        if (dt == null) {
            dt = DateUtils.parse(expirationDate, "yyyy年MM月dd日");
        }

        Date nowDt = new Date();
        // The count is whatever daysBetween returns for (dt, now), plus one. For example, 4
        // becomes 5, -1 becomes 0 and is still allowed, and -2 becomes -1 and returns an empty
        // tip.
        int memberDaysLeft = (int) DateUtils.daysBetween(dt, nowDt);
        memberDaysLeft += 1;
        if (memberDaysLeft < 0) {
            return "";
        }

        // The empty array is the default, so a JSON parse failure leaves nothing to loop over and
        // the method returns an empty string.
        String[] vipTimeArr = new String[0];
        try {
            vipTimeArr = new JSONObject(adJson).optString("viptime").split(",");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (String s : vipTimeArr) {
            int day = ListUtils.toInt(s, 0);
            // The first threshold at or above the days left produces the tip. The text uses only
            // memberDaysLeft, so any matching threshold gives the same string. For example, with
            // viptime "3,7" and 5 days left, 3 is skipped and 7 matches, giving "5".
            if (day >= memberDaysLeft) {
                return AppContext.getContext().getString(StringIds.player_member_expri_tip, String.valueOf(memberDaysLeft));
            }
        }
        return "";
    }


    /**
     * Only pads get resized. The banner, entrance and trial images get fixed sizes from dimension
     * resources, and any view without layout params is skipped.
     */
    private void adjustAdSizes() {
        if (!DeviceTypeUtils.isPad()) {
            return;
        }
        ViewGroup.LayoutParams adBannerParam = mAdBannerImg.getLayoutParams();
        if (adBannerParam != null) {
            adBannerParam.height = activity.getResources().getDimensionPixelOffset(DimenIds.dimen_40dp);
            mAdBannerImg.setLayoutParams(adBannerParam);
        }

        ViewGroup.LayoutParams qigoParam = fv_qigo_tv.getLayoutParams();
        if (qigoParam != null) {
            qigoParam.height = activity.getResources().getDimensionPixelOffset(DimenIds.dimen_38dp);
            qigoParam.width = activity.getResources().getDimensionPixelOffset(DimenIds.dimen_60dp);
            fv_qigo_tv.setLayoutParams(qigoParam);
        }

        ViewGroup.LayoutParams vipTryParam = mVipTryUse.getLayoutParams();
        if (vipTryParam != null) {
            vipTryParam.height = activity.getResources().getDimensionPixelOffset(DimenIds.dimen_40dp);
            vipTryParam.width = activity.getResources().getDimensionPixelOffset(DimenIds.dimen_40dp);
            mVipTryUse.setLayoutParams(vipTryParam);
        }
    }

    private boolean showAdBanner() {
        final String expirationDate = PassportUtils.getVipDeadline();

        // Only the first ad in this slot's list is used. The method returns true whenever the list
        // is non-empty, so showAds reports the banner as shown.
        List<_AD> playerbottomAdList = AdDataProvider.getAds(551);
        final _AD ad;
        if (playerbottomAdList != null && playerbottomAdList.size() > 0) {
            ad = playerbottomAdList.get(0);
            String adText = getMemberExpireTip(expirationDate, ad.ad_desc, ad.ad_json);
            mAdBannerImg.loadImage(ad.list_logo);
            mAdBannerImg.setTag(ad);
            // The click statistics read sqpid and sc1 for this player at click time, not at load
            // time, so they follow any rate change made after the banner appeared.
            mAdBannerImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BabelStatics statics = getStatics();
                    statics.addParam("sqpid", CurrentRateHolder.getInstance().getSqpid(playerId));
                    statics.addParam("sc1", CurrentRateHolder.getInstance().getSc1(playerId) + "");
                    statics.setAdFlag(true);
                    AdClickHandler.getInstance().handleClick(activity, ad, statics);
                }
            });

            // The expiry tip is still written to the text view, but the view is always hidden
            // here, so the tip never appears on screen.
            mAdBannerTxt.setVisibility(View.GONE);
            mAdBannerTxt.setText(TextUtils.isEmpty(adText) ? "" : adText);

            // The image, tag and listener are refreshed on every call. The two exposure pingbacks
            // are sent only on the first call while the flag is false.
            if (!adBannerExposed) {
                adBannerExposed = true;
                AdPingbackHelper.sendShow("dhw_player", AdPingbackHelper.getAdKey(ad), AdPingbackHelper.getAdExtra(ad));

                BabelStatics statics = getPingbackStatics();
                statics.addParam("sqpid", CurrentRateHolder.getInstance().getSqpid(playerId));
                statics.addParam("sc1", CurrentRateHolder.getInstance().getSc1(playerId) + "");
                statics.setAdFlag(true);
                PingbackSender.sendAdShow(statics, ad);
            }
            return true;
        }

        return false;
    }

    private boolean showVipTryAd() {
        // Uses the first ad in this slot. The ad shows only when it is non-null and
        // PassportUtils.canShowVipTry allows it; otherwise the method returns false and showAds
        // falls back to the banner.
        List<_AD> ticketTopAdList = AdDataProvider.getAds(459);
        final _AD ad;
        if (ticketTopAdList != null && ticketTopAdList.size() > 0) {
            ad = ticketTopAdList.get(0);
            if (ad != null) {
                if (PassportUtils.canShowVipTry()) {
                    vipTryShown = true;
                    mVipTryUse.loadImage(ad.banner_pic);

                    // The show pingback is sent on each successful call. showAds calls this method
                    // only while vipTryShown is false, so in practice it is sent once.
                    PingbackSender.sendAdShow(getPingbackStatics(), ad);

                    mVipTryUse.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AdClickHandler.getInstance().handleClick(activity, ad, getStatics());
                            // The trial data is looked up for this player at click time, after the
                            // click handler has run.
                            TrialWatchingData trialData = CurrentRateHolder.getInstance().getTrialWatchingData(playerId);
                            boolean needPollStatus = false;
                            // The trial status is refreshed after the click only for solvevia_type
                            // 1; other types rely on the click handler alone.
                            if (trialData != null && trialData.solvevia_type == 1) {
                                needPollStatus = true;
                            }
                            if (needPollStatus) {
                                PlayerHandler.getInstance(playerId).refreshTrialStatus();
                            }
                        }
                    });
                    return true;
                }
            }
        }

        return false;
    }

	@Override
	protected void initViews(ViewGroup mArea) {
		// The layout must be inflated into mArea before binding, because bind looks up the ids
		// inside it. adjustAdSizes reads the bound fields, so it must come last.
		View.inflate(activity, LayoutIds.cartoon_player_ads_layout, mArea);
		ButterKnife.bind(this, mArea);

		adjustAdSizes();
	}
	public void updateQigoEntrance(_B strSubjectInfo) {
		// With the feature switch off, only the flag is cleared and no view is touched, so the
		// entrance image keeps whatever visibility it had.
		if (!FeatureSwitch.isEntranceEnabled()) {
			qigoShown = false;
			return;
		}

        if (strSubjectInfo != null) {
            // This branch does not make the entrance image visible; showAds and
            // updateQigoVisibility set its visibility later.
            fv_qigo_tv.loadImageWithDefault(strSubjectInfo.getStrOtherInfo("comic_play_entrance_img"), DrawableIds.qigo_tv_show_halfscreen);
            fv_qigo_tv.setTag(strSubjectInfo);
            qigoShown = true;
            // The other two views are hidden with INVISIBLE, and only when they are VISIBLE, so
            // they keep their layout space. A view that showAds set to GONE is left as it is.
            if (mVipTryUse.getVisibility() == View.VISIBLE) {
                mVipTryUse.setVisibility(View.INVISIBLE);
            }
            if (mAdsLayout.getVisibility() == View.VISIBLE) {
                mAdsLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            qigoShown = false;
            fv_qigo_tv.setTag(null);
            fv_qigo_tv.setVisibility(View.GONE);
            // Only views hidden by the branch above, which are INVISIBLE, are restored. Views that
            // showAds set to GONE stay GONE.
            if (mVipTryUse.getVisibility() == View.INVISIBLE) {
                mVipTryUse.setVisibility(View.VISIBLE);
            }
            if (mAdsLayout.getVisibility() == View.INVISIBLE) {
                mAdsLayout.setVisibility(View.VISIBLE);
            }
        }
	}
	
	public void onEntranceClick(View v, boolean isFullScreen) {
        // The blocked check comes first, so a blocked entrance never opens the route even when the
        // tag holds a _B.
        if (EntranceGuard.isBlocked()) {
            BlockedEntranceHandler.handle(activity, getPingbackStatics());
        } else {
            // Opens the route only when the tag holds a _B, which updateQigoEntrance stores; a
            // cleared tag makes the click do nothing.
            if (v.getTag() != null && v.getTag() instanceof _B) {
                _B block = (_B) v.getTag();
                QYIntent intent = RouterUtils.buildIntent("shortVideo_entrance");
                intent.withParams("isFromClub", false);
                intent.withParams("isNormalClassify", false);
                intent.withParams("tag_id", block.getStrOtherInfo("tag_id"));
                intent.withParams("pid", "svclassify");
                RouterUtils.start(activity, intent);

                // Both names follow isFullScreen: "activity_entrance_full" twice in fullscreen,
                // and "activity_entrance" twice otherwise.
                PingbackSender.sendClick(PingbackSender.buildClick(getPingbackStatics(), isFullScreen ? "activity_entrance_full" : "activity_entrance", !isFullScreen ? "activity_entrance" : "activity_entrance_full"));
            }
        }
	}

	
	public boolean isQigoShown() {
		return qigoShown;
	}
	
	public boolean updateQigoVisibility(boolean isNativeAdShow, boolean isAdShowing, boolean isWebLoading) {
		// Returns false when the entrance is off. The entrance is hidden while a native ad shows
		// or a web page loads.
		if (!qigoShown || fv_qigo_tv == null) {
			return false;
		}
		
		fv_qigo_tv.setVisibility((isNativeAdShow || isWebLoading) ? View.GONE : View.VISIBLE);
		boolean toLog = true;
        // An activity that is not a BaseNewActivity counts as not paused. The result is true only
        // if an ad is showing, the app is not locked and the activity is not paused.
        if (activity instanceof BaseNewActivity) {
            toLog = !((BaseNewActivity) activity).isPaused();
        }
		return isAdShowing && !AppState.isLocked() && toLog;
	}

    public boolean showAds(boolean isFullScreen, boolean shouldLog) {
        // The entrance takes priority over both ads. The block-show pingback is sent on every call
        // while it stays on, and the call always returns true.
        if (qigoShown) {
            if (shouldLog) {
                fv_qigo_tv.setVisibility(View.GONE);
            } else {
                fv_qigo_tv.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
            }

            PingbackSender.sendBlockShow(getPingbackStatics(), isFullScreen ? "activity_entrance_full" : "activity_entrance");
            return true;
        }

        // A trial ad is tried only outside fullscreen and only until one succeeds.
        if (!isFullScreen && !vipTryShown) {
            vipTryShown = showVipTryAd();
        }

        // When the trial ad is up, the banner layout is removed. The trial image itself is hidden
        // in fullscreen but kept.
        if (vipTryShown) {
            mAdsLayout.setVisibility(View.GONE);
            mVipTryUse.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
            return true;
        } else {
            mVipTryUse.setVisibility(View.GONE);
            mAdsLayout.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
            // In fullscreen both views end up GONE and false is returned. For example, with no
            // entrance and no trial ad, fullscreen gives false, while windowed mode returns
            // whether a banner ad exists.
            if (!isFullScreen) {
                return showAdBanner();
            }
        }

        return false;
    }

	@OnClick(R.id.fv_qigo_tv)
	public void onClick(View v) {
		// Clicks reach this method through the generated binding's listener; the id check limits
		// it to the entrance image, which it opens in windowed mode.
		if (v.getId() == R.id.fv_qigo_tv) {
			onEntranceClick(v, false);
		}
	}
}
