/*
 * Places invisible clickable hotspot views over an overlay ad, sized and positioned as fractions
 * of the ad container using the scales carried by a TemplateRenderAD. The constructor finds or
 * inflates the host layout. updateAdModel rebuilds the main hotspot and, when the creative asks
 * for it, a second one, stores them under keys 0 and 1, and then keeps or removes their click
 * listeners depending on the ad's third-party flag. A touch listener turns a press into a click
 * only if the finger stayed within the touch slop, and the click listener passes the ad to the
 * shared click handler and sends click tracking.
 */
package com.iqiyi.video.adview.overlay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.overlay.utils.OverlayAdTrackingUtils;
import com.iqiyi.video.adview.overlay.utils.OverlayAdUtils;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.TemplateRenderAD;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.velreren.video.child.utils.StringUtils;

import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;

import app.utils.SharedPrefs;
import media.util.ColorUtils2;

import logging.Logger2;

public class OverlayHotView implements IQYAdContract.IQYCommonAd {

    private static final String TAG = "{OverlayHotView}";
    private Context mContext;
    private RelativeLayout mHotArea;
    private View mAllAdContainer;
    private IAdInvoker mAdInvoker;
    private CupidAD mCupidAd;
    private View mMainHotArea;
    private View mSubHotArea;
    /**
     * Key 0 holds the main hotspot and key 1 the secondary one; it is returned as-is by
     * getHotAreas, and release sets it to null.
     */
    private SparseArray<View> mHotAreas = new SparseArray<>();

    @Override
    public void setPresenter(IQYAdContract.IQYAdPresenter presenter) {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void postEvent(int eventType, int earg1, Bundle bundle) {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onQYPlayerConfigChanged(QYPlayerADConfig adConfig) {

    }

    @Override
    public void notifyObservers(int eventCode) {

    }

    @Override
    public void changeVideoSize(boolean isLandscape, boolean affectADByVertical, int width, int height) {
        // getLayoutParams reads the container's current width and height, so on GPad the recompute
        // is posted 100 ms later on the main thread instead of running immediately.
        if (PlatformUtil.isGPad() && mCupidAd != null && mCupidAd.getCreativeObject() instanceof TemplateRenderAD){
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the task because release may have cleared the ad during
                    // the delay.
                    if (mCupidAd != null){
                        TemplateRenderAD       renderAD         = (TemplateRenderAD) mCupidAd.getCreativeObject();
                        RelativeLayout.LayoutParams layoutParams;
                        if (mMainHotArea != null){
                            float hotY = renderAD.getHotYScale();
                            float hotX = renderAD.getHotXScale();
                            float hotH = renderAD.getHotHScale();
                            float hotW = renderAD.getHotWScale();
                            layoutParams = getLayoutParams(hotY,hotX,hotH,hotW);
                            mMainHotArea.setLayoutParams(layoutParams);
                        }
                        if (mSubHotArea != null){
                            float hotY = renderAD.getSubHotYScale();
                            float hotX = renderAD.getSubHotXScale();
                            float hotH = renderAD.getSubHotHScale();
                            float hotW = renderAD.getSubHotWScale();
                            layoutParams = getLayoutParams(hotY,hotX,hotH,hotW);
                            mSubHotArea.setLayoutParams(layoutParams);
                        }
                    }
                }
            },100);
        }
    }

    @Override
    public void registerVRObserver() {

    }

    @Override
    public void unregisterVRObserver() {

    }

    @Override
    public void showOrHidenAdView(boolean show) {
        // Only the host layout's visibility changes; the hotspot children and their listeners stay
        // as they are.
        if (show){
            ViewUtils.visibleView(mHotArea);
        }else {
            ViewUtils.goneView(mHotArea);
        }
    }

    @Override
    public SparseArray<View> getHotAreas() {
        return mHotAreas;
    }

    @Override
    public void release() {
        if (mHotArea != null) {
            mHotArea.removeAllViews();
        }
        if (mHotAreas != null) {
            mHotAreas.clear();
        }
        // The host is hidden after its children are removed, and the ad and map are dropped last,
        // so a pending changeVideoSize task finds no ad and does nothing.
        ViewUtils.goneView(mHotArea);
        mCupidAd = null;
        mHotAreas = null;
    }

    @Override
    public void hideAdView() {

    }

    public OverlayHotView(View allAdContainer, IAdInvoker adInvoker) {
        mAdInvoker = adInvoker;
        mAllAdContainer = allAdContainer;
        // If the host is not yet in the hierarchy, its ViewStub is inflated; if neither exists,
        // the constructor returns with mHotArea null, and renderClickHotspot later logs and
        // returns.
        mHotArea = (RelativeLayout) allAdContainer.findViewById(R.id.overlay_ad_hot_area);
        if (mHotArea == null) {
            ViewStub viewStub = (ViewStub) allAdContainer.findViewById(R.id.overlay_ad_hot_area_stub);
            if (viewStub == null) {
                return;
            }
            viewStub.inflate();
            mHotArea = (RelativeLayout) allAdContainer.findViewById(R.id.overlay_ad_hot_area);
        }
        // Clears any hotspot views already in a host shared with an earlier instance.
        mHotArea.removeAllViews();
    }


    @Override
    public void updateAdModel(CupidAD cupidAD) {
        // Ads whose creative is not a TemplateRenderAD are ignored, and the previously held ad
        // stays in place.
        if (cupidAD != null && cupidAD.getCreativeObject() instanceof TemplateRenderAD) {
            mCupidAd = cupidAD;
            renderClickHotspot((TemplateRenderAD) mCupidAd.getCreativeObject());
            // Runs after rendering, so for third-party ads it removes the click listeners that
            // renderClickHotspot has just set.
            registerOrUnregisterClickListener(mCupidAd);
        }
    }

    /**
     * X and Y give the hotspot centre and W and H its size, all as fractions of the container.
     * Example: container 1000x500, hotX 0.5, hotY 0.5, hotW 0.4, hotH 0.2 gives width 400, left
     * 500-200=300, height 100, top 250-50=200. Values are truncated by the int casts, a container
     * that has not been laid out yields all zeros, and a centre near an edge gives a negative
     * margin.
     */
    private RelativeLayout.LayoutParams getLayoutParams(float hotY, float hotX, float hotH, float hotW) {
        int allAdContainerHeight = mAllAdContainer.getHeight();
        int allAdContainerWidth = mAllAdContainer.getWidth();

        float hotAreaHeight = allAdContainerHeight * hotH;
        double hotAreaTopPosition = allAdContainerHeight * hotY - hotAreaHeight / 2.0;
        int topMargin = (int) hotAreaTopPosition;

        float hotAreaWidth = allAdContainerWidth * hotW;
        double hotAreaLeftPosition = allAdContainerWidth * hotX - hotAreaWidth / 2.0;

        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " hotY: ", hotY, " hotX: ", hotX, " hotH: ", hotH, " hotW: ", hotW, " hash: ", mHotArea.hashCode());
        // The MATCH_PARENT sizes are overwritten below by the computed width and height.
        RelativeLayout.LayoutParams hotAreaLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        hotAreaLayoutParams.topMargin = topMargin;
        int leftMargin = (int) hotAreaLeftPosition;
        hotAreaLayoutParams.leftMargin = leftMargin;
        hotAreaLayoutParams.width = (int) hotAreaWidth;
        hotAreaLayoutParams.height = (int) hotAreaHeight;
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " hot area topMargin:", topMargin, " leftMargin:", leftMargin,
                " height:", hotAreaLayoutParams.height, " width:", hotAreaLayoutParams.width, " hash:", mHotArea.hashCode());
        return hotAreaLayoutParams;
    }

    /**
     * 判断广告是否为第三方广告
     */
    private boolean isAdnAd(CupidAD<TemplateRenderAD> mAD){
        // Only a flag value of exactly 1 counts as third-party; a null ad gives false.
        if (mAD != null) {
            int adnType = mAD.getIsAdnAd();
            boolean isAdnType = adnType == 1;
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " isThirdSdkAd() vertical feed andType: ", adnType);
            return isAdnType;
        }
        return false;
    }

    private void renderClickHotspot(TemplateRenderAD renderAD) {
        if (mHotArea == null || renderAD == null || mAdInvoker == null || mAllAdContainer == null) {
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " mHotArea is null: ", mHotArea == null, " renderAD is null: ", renderAD == null, " mAdInvoker is null: ",
                    mAdInvoker == null, " mAllAdContainer is null: ", mAllAdContainer == null);
            return;
        }
        // Prefers the invoker's Activity and falls back to the container's context; the click
        // handler and ViewConfiguration both use this context.
        mContext = mAllAdContainer.getContext();
        if (mAdInvoker.getActivity() != null) {
            mContext = mAdInvoker.getActivity();
        }
        //处理主热区
        RelativeLayout.LayoutParams hotAreaLayoutParams = getLayoutParams(renderAD.getHotYScale(),
                renderAD.getHotXScale(), renderAD.getHotHScale(), renderAD.getHotWScale());
        // Each call removes earlier hotspot views and map entries before adding new ones.
        mHotArea.removeAllViews();
        mHotAreas.clear();
        // Reset so that an ad without a secondary hotspot does not leave a stale view for
        // changeVideoSize or registerOrUnregisterClickListener to touch.
        mSubHotArea = null;
        mMainHotArea = new View(mContext);
        mHotArea.addView(mMainHotArea, hotAreaLayoutParams);
        mHotAreas.put(0, mMainHotArea);
        mMainHotArea.setOnClickListener(mHotAreaClickListener);
        // The touch filter is attached unless this preference is exactly "0"; the default empty
        // string therefore keeps it on.
        String isSetOnTouch = SharedPrefs.getDefaultString(QyContext.getAppContext(), "ad_portrait_hot_set_touch", "");
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " isSetOnTouch =" + isSetOnTouch);
        if (!"0".equals(isSetOnTouch)) {
            mMainHotArea.setOnTouchListener(mHotAreaTouchListener);
        }
        // In debug builds the hotspots are tinted so their bounds can be seen.
        if (Logger2.isDebug()) {
            mMainHotArea.setBackgroundColor(ColorUtils2.parseColor("#4054FF9F"));
        }
        //处理副热区
        if (StringUtils.isEqual("1", renderAD.getNeedSubHotArea())) {
            hotAreaLayoutParams = getLayoutParams(renderAD.getSubHotYScale(),
                    renderAD.getSubHotXScale(), renderAD.getSubHotHScale(), renderAD.getSubHotWScale());
            mSubHotArea = new View(mContext);
            mHotArea.addView(mSubHotArea, hotAreaLayoutParams);
            mHotAreas.put(1, mSubHotArea);
            mSubHotArea.setOnClickListener(mHotAreaClickListener);
            if (!"0".equals(isSetOnTouch)) {
                mSubHotArea.setOnTouchListener(mHotAreaTouchListener);
            }
            if (Logger2.isDebug()) {
                mSubHotArea.setBackgroundColor(ColorUtils2.parseColor("#4DF10A0A"));
            }
        }
        ViewUtils.visibleView(mHotArea);
    }

    public void registerOrUnregisterClickListener(CupidAD<TemplateRenderAD> mAD) {
        // The touch listener stays attached in both branches; for third-party ads its performClick
        // simply finds no click listener.
        if (isAdnAd(mAD)) {
            //如果是第三方广告，则注册点击事件为空
            if (mMainHotArea != null) {
                mMainHotArea.setOnClickListener(null);
            }
            if (mSubHotArea != null) {
                mSubHotArea.setOnClickListener(null);
            }
        } else {
            //如果不是第三方广告，则注册点击事件为正常的点击
            if (mMainHotArea != null) {
                mMainHotArea.setOnClickListener(mHotAreaClickListener);
            }
            if (mSubHotArea != null) {
                mSubHotArea.setOnClickListener(mHotAreaClickListener);
            }
        }
    }

    /**
     * 按下与抬起之间的移动超过触摸阈值时不触发点击（防止误点击）
     */
    private View.OnTouchListener mHotAreaTouchListener = new View.OnTouchListener() {

        private float startX;
        private float startY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every event is consumed by returning true, so the view's own click detection never
            // runs and clicks come only from performClick here. Example: with a slop of 24 px, a
            // press at (100,100) released at (110,130) gives dy 30, so no click is made.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = event.getX();
                    startY = event.getY();
                    PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " onTouch() startX=" + startX + " startY=" + startY);
                    break;
                case MotionEvent.ACTION_UP:
                    float endX = event.getX();
                    float endY = event.getY();

                    float dx = Math.abs(endX - startX);
                    float dy = Math.abs(endY - startY);

                    float touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
                    PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " onTouch() dx=" + dx + " dy=" + dy + " slop=" + touchSlop);

                    if (dx <= touchSlop && dy <= touchSlop) {
                        v.performClick();
                    }
                    break;
            }

            return true;
        }
    };

    private View.OnClickListener mHotAreaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The handler needs an Activity; when mContext is not one, the invoker's Activity is
            // passed instead.
            if (mContext instanceof Activity) {
                OverlayAdUtils.handleClickEvents(mCupidAd, mAdInvoker, "click_title_des", (Activity) mContext);
            } else {
                OverlayAdUtils.handleClickEvents(mCupidAd, mAdInvoker, "click_title_des", mAdInvoker.getActivity());
            }
            // Tracking is sent after the click has been handled, with the host layout passed as
            // the view.
            OverlayAdTrackingUtils.sendClickTracking(mCupidAd, "graphic", "0", mHotArea);
        }
    };

}
