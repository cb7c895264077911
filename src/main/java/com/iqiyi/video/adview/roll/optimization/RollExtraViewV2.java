/*
 * Builds and manages an overlay for a roll ad: a video title, a back button and an expandable
 * bottom card showing an app's icon, name, description and gradient button. The constructor
 * inflates the layout into the given parent and wires a touch listener, after which setExtraData
 * supplies the title and repositions views from the presenter's page info. updateAdModel stores
 * the ad and fills the card; when the card qualifies, cardAnim scales it in, and a delayed
 * valueAnim grows its height to reveal the button. mHasAnimated, shared with onActivityResume and
 * adFinished, keeps the entrance animation from running twice for one ad.
 */
package com.iqiyi.video.adview.roll.optimization;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.view.img.AdDraweView;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import media.util.ColorUtils2;

import java.util.HashMap;
import java.util.Map;

import org.velreren.basecore.widget.EventRelativeLayout;

import app.player.util.DeviceUtils2;

public class RollExtraViewV2 {

    private static final String TAG = "{RollExtraViewV2}";
    /**
     * Fixed horizontal padding for the top area, also reused as its extra top padding in the
     * "other" and viewport-"4" layouts.
     */
    private static final int PADDING_LAND = DeviceUtils2.dpToPx(10);
    private EventRelativeLayout mContainerWrapper;
    private TextView mTitleView;
    private TextView mBackBtn;

    private RelativeLayout mParentView;
    private Context mContext;
    private HashMap<String, String> mData;
    private String mTitle = "";
    private RelativeLayout mTopArea;
    /**
     * Holds -1 only until the constructor stores the status bar height; adJustPosition subtracts
     * it when deciding whether the title fits above the player.
     */
    private int mTopImmersive = -1;
    private OnExtraViewListener mExtraListener;
    private OnClickAreaListener mOnClickAreaListener;
    /**
     * Bound to the main looper, so delayed animation steps posted from any thread still run where
     * views may be touched.
     */
    private Handler mHandler;
    private IQYAdContract.IQYAdPresenter mAdPresenter;
    public interface OnExtraViewListener {
        void onBgClick();
        void onBackBtnClick();
        void onCardClick();//底部展示广告展开区域的点击
        void onCardBtnClick();
    }
    public interface OnClickAreaListener{
        boolean isFullScreenClickable();
    }


    public RollExtraViewV2(Context context, RelativeLayout parentView, IQYAdContract.IQYAdPresenter adPresenter) {
        this.mContext = context;
        this.mParentView = parentView;
        this.mAdPresenter = adPresenter;
        mTopImmersive = DeviceUtils2.getStatusBarHeight(context);
        mHandler = new Handler(Looper.getMainLooper());
        initView();
    }

    /**
     * Measures the text with the pre-API-23 StaticLayout constructor, copying spacing, padding and
     * ellipsize settings so the line count matches what the TextView would draw at this width.
     */
    private static StaticLayout getStaticLayout(
            final TextView textView, final int width) {
        return new StaticLayout(
                textView.getText(), 0, textView.getText().length(), textView.getPaint(), width,
                Layout.Alignment.ALIGN_NORMAL,
                textView.getLineSpacingMultiplier(),
                textView.getLineSpacingExtra(), textView.getIncludeFontPadding(),
                textView.getEllipsize(), width);
    }
    @TargetApi(Build.VERSION_CODES.M)
    private static StaticLayout getStaticLayout23(
            final TextView textView, final int width) {
        StaticLayout.Builder builder =
                StaticLayout.Builder.obtain(textView.getText(), 0,
                        textView.getText().length(),
                        textView.getPaint(), width)
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                        .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                        .setLineSpacing(
                                textView.getLineSpacingExtra(),textView.getLineSpacingMultiplier())
                        .setIncludePad(textView.getIncludeFontPadding())
                        .setBreakStrategy(textView.getBreakStrategy())
                        .setHyphenationFrequency(textView.getHyphenationFrequency())
                        .setMaxLines((textView.getMaxLines() == -1) ? Integer.MAX_VALUE : textView.getMaxLines());
        // Justification mode only exists from API 26, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setJustificationMode(textView.getJustificationMode());
        }
        // Ellipsizing is copied only for non-editable text, those without a key listener, and the
        // ellipsized width equals the layout width.
        if (textView.getEllipsize() != null && textView.getKeyListener() == null) {
            builder.setEllipsize(textView.getEllipsize())
                    .setEllipsizedWidth(width);
        }
        return builder.build();
    }

    /**
     * Returns how many lines the title would occupy at the given outer width: compound padding is
     * removed first, then the smaller of the measured line count and the view's max lines is
     * taken. For example, text that breaks into 3 lines in a view limited to 2 lines yields 2.
     */
    public static int getTextViewLines(TextView textView, int width) {
        int textWidth = width - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
        StaticLayout staticLayout = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            staticLayout = getStaticLayout23(textView, textWidth);
        } else {
            staticLayout = getStaticLayout(textView, textWidth);
        }
        int staticLayoutLines = staticLayout.getLineCount();
        int textViewMaxLines = textView.getMaxLines();
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " getTextViewLines ", textViewMaxLines, "  ", staticLayoutLines);
        if (textViewMaxLines > staticLayoutLines) {
            return staticLayoutLines;
        } else {
            return textViewMaxLines;
        }
    }

    /**
     * Clears the card and the stored ad, and resets mHasAnimated so the next ad can run its
     * entrance animation again.
     */
    public void adFinished(){
        hideAdCardView();
        mCupidAd = null;
        mHasAnimated = false;
    }

    /**
     * Places the title just above the portrait player and sets back button visibility and top
     * padding according to the page's channel and viewport keys. Does nothing when the presenter,
     * its page info or the title view is missing.
     */
    public void adJustPosition() {
        if (mAdPresenter == null || mAdPresenter.getPageInfoFormPortraitVideoByAd() == null || mTitleView == null) {
            return;
        }
        HashMap<String, String> pageInfo = mAdPresenter.getPageInfoFormPortraitVideoByAd();
        int playerY = (int) mAdPresenter.getPortraitPlayerY();
        // For these two channels, only viewports "3" and "4" keep the title; any other viewport
        // hides both title and back button.
        if ("secondTab".equals(pageInfo.get("key_channel_name")) || "hotTab".equals(pageInfo.get("key_channel_name"))) {
            if (!"3".equals(pageInfo.get("key_viewport")) && !"4".equals(pageInfo.get("key_viewport"))) {
                if (mBackBtn != null) {
                    mBackBtn.setVisibility(View.GONE);
                }
                mTitleView.setVisibility(View.GONE);
                return;
            }
            // Without a top padding value nothing is repositioned in this branch, and the views
            // keep their earlier state.
            if(pageInfo.get("key_top_padding") != null) {
                try {
                    int titleLines = getTextViewLines(mTitleView, mAdPresenter.getPlayerWidth());
                    // The title is shown only if room remains above the player after the status
                    // bar, one 21dp gap, 21dp per title line and the page's top padding. If 21dp
                    // is 63px and the title has 2 lines, a player at y=600 with a 60px bar and
                    // padding 100 leaves 600-60-63-126-100=251, so it is shown. A padding string
                    // that is not a number throws and is swallowed by the outer catch.
                    if ((playerY - mTopImmersive - DeviceUtils2.dpToPx(21) - DeviceUtils2.dpToPx(21) * titleLines - Float.valueOf(pageInfo.get("key_top_padding")).intValue()) > 0) {
                        mTitleView.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitleView.getLayoutParams();
                        // Puts the title's top edge so its lines end 18dp above the player top;
                        // with 18dp as 54px, 21dp as 63px and 2 lines at y=600, topMargin is
                        // 600-54-126=420.
                        params.topMargin = playerY - DeviceUtils2.dpToPx(18) - DeviceUtils2.dpToPx(21) * titleLines;
                        mTitleView.setLayoutParams(params);
                    } else {
                        mTitleView.setVisibility(View.GONE);
                    }
                    if (mTopArea != null && pageInfo.get("key_top_padding") != null) {
                        try {
                            // Pushes the top area below the status bar by the page's extra
                            // padding; the back button is hidden in these channels once padding is
                            // applied.
                            mTopArea.setPadding(PADDING_LAND, mTopImmersive + Float.valueOf(pageInfo.get("key_top_padding")).intValue(), PADDING_LAND, 0);
                        } catch (Exception ignored) {
                        }
                        if (mBackBtn != null) {
                            mBackBtn.setVisibility(View.GONE);
                        }
                    }
                    // Gives the bottom card a 20dp bottom margin in these channels, applied only
                    // when the top padding path did not throw earlier.
                    if (mRollCard != null) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRollCard.getLayoutParams();
                        params.bottomMargin = DeviceUtils2.dpToPx(20);
                        mRollCard.setLayoutParams(params);
                    }
                } catch (Exception e) {
                    // 控制title的位置可能出现Exception，暂时不上报
                }
            }
        } else if ("other".equals(pageInfo.get("key_channel_name"))) {
                if(!"3".equals(pageInfo.get("key_viewport")) && !"4".equals(pageInfo.get("key_viewport"))) {
                    if (mBackBtn != null) {
                        mBackBtn.setVisibility(View.GONE);
                    }
                    mTitleView.setVisibility(View.GONE);
                    return;
                }
                try {
                    int titleLines = getTextViewLines(mTitleView, mAdPresenter.getPlayerWidth());
                    if ((playerY - DeviceUtils2.getStatusBarHeight(mContext) - DeviceUtils2.dpToPx(21) - DeviceUtils2.dpToPx(21) * titleLines) > 0) {
                        mTitleView.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitleView.getLayoutParams();
                        params.topMargin = playerY - DeviceUtils2.dpToPx(18) - DeviceUtils2.dpToPx(21) * titleLines;
                        mTitleView.setLayoutParams(params);
                    }else{
                        mTitleView.setVisibility(View.GONE);
                    }
                    if (mTopArea != null && pageInfo.get("key_top_padding") != null) {
                        try {
                            // Here the padding key only gates the call; the top padding is the
                            // status bar plus the fixed side padding, not the page's value.
                            mTopArea.setPadding(PADDING_LAND, mTopImmersive + PADDING_LAND, PADDING_LAND, 0);
                        } catch (Exception ignored) {
                        }
                    }
                    if (mBackBtn != null) {
                        mBackBtn.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
            }else if("4".equals(pageInfo.get("key_viewport"))){
                try {
                    int titleLines = getTextViewLines(mTitleView, mAdPresenter.getPlayerWidth());
                    if ((playerY - DeviceUtils2.getStatusBarHeight(mContext) - DeviceUtils2.dpToPx(21) - DeviceUtils2.dpToPx(21) * titleLines) > 0) {
                        mTitleView.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitleView.getLayoutParams();
                        params.topMargin = playerY - DeviceUtils2.dpToPx(18) - DeviceUtils2.dpToPx(21) * titleLines;
                        mTitleView.setLayoutParams(params);
                    }else{
                        mTitleView.setVisibility(View.GONE);
                    }
                    if (mTopArea != null && pageInfo.get("key_top_padding") != null) {
                        try {
                            mTopArea.setPadding(PADDING_LAND, mTopImmersive + PADDING_LAND, PADDING_LAND, 0);
                        } catch (Exception ignored) {
                        }
                    }
                    if (mBackBtn != null) {
                        mBackBtn.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
            } else {
                mTitleView.setVisibility(View.GONE);
                if (mBackBtn != null) {
                    mBackBtn.setVisibility(View.GONE);
                }
                return;
        }
    }

    /**
     * Lets touches inside the player's vertical band pass through while turning taps elsewhere
     * into background clicks.
     */
    public void bindTouchListener() {
        if (mContainerWrapper != null) {
            mContainerWrapper.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " bindTouchListener onTouch()");
                    if (mAdPresenter != null) {
                        int playerY = (int) mAdPresenter.getPortraitPlayerY();
                        int playerH = (int) mAdPresenter.getPortraitPlayerHeight();
                        // Inside the band the click position is recorded on the wrapper for
                        // tracking and false lets the event continue to views underneath.
                        if ((event != null && event.getY() >= playerY && (event.getY() <= playerY + playerH))) {//在playerview区域内
                            if (mContainerWrapper != null) {
                                mContainerWrapper.setClickPosition((int) event.getX(), (int) event.getY());
                            }
                            return false;
                        }else{
                            // Consuming ACTION_DOWN outside the band is what makes the rest of the
                            // gesture, including ACTION_UP, come back to this listener.
                            if(event != null && event.getAction() == MotionEvent.ACTION_DOWN){
                                return true;//消费掉。
                            }
                            if(event != null && event.getAction() == MotionEvent.ACTION_UP){
                                //点击区域外
                                if(mOnClickAreaListener != null && mOnClickAreaListener.isFullScreenClickable()) {
                                    if (mExtraListener != null) {
                                        mExtraListener.onBgClick();
                                    }
                                }
                            }
                        }
                    }
                    // Reached for every other action outside the band, and for all events when the
                    // presenter is null.
                    return false;
                }
            });
        }
    }

    /**
     * Scales the card vertically from 0 to 1 over 400ms, making it visible at the start; 600ms
     * after it ends, valueAnim expands the card to reveal its button. Cancelling the animator
     * skips that follow-up, since only onAnimationEnd schedules it.
     */
    public void cardAnim(final View cardView) {
        if(cardView == null){return;}
        ObjectAnimator oa = ObjectAnimator.ofFloat(cardView, "scaleY", 0.0f, 1.0f);
        oa.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                cardView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(mHandler != null){
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            valueAnim();
                        }
                    }, 600);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        oa.setDuration(400).start();
    }

    public EventRelativeLayout getContainerWrapper() {
        return mContainerWrapper;
    }

    /**
     * Falls back to an empty map when the layout was never inflated, so callers never receive
     * null.
     */
    public Map<String, Object> getLocationProperties() {
        return mContainerWrapper != null ? mContainerWrapper.getTrackingParams() : new HashMap<String, Object>();
    }
    /**
     * Collapses the card and its button; any expansion already running in valueAnim keeps changing
     * height and alpha until it finishes.
     */
    public void hideAdCardView(){
        if(mRollCard != null){
            mRollCard.setVisibility(View.GONE);
        }
        if(mAdCardButton != null){
            mAdCardButton.setVisibility(View.GONE);
        }
        if(mHandler != null){
            mHandler.removeMessages(0);//停掉 cardAnim 阶段 handler 中待执行的任务
        }
    }

    /**
     * Inflating with the parent as root attaches the layout to it, so the lookups search the
     * parent's whole tree. Returns early without a parent, leaving every view field null, which
     * the other methods check before use.
     */
    public void initView() {
        if (mParentView == null) {
            return;
        }
        View extraView = LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_extra_view, mParentView);
        mTitleView = (TextView) extraView.findViewById(R.id.tv_player_title);
        mContainerWrapper = (EventRelativeLayout) extraView.findViewById(R.id.container_wrapper);
        mTopArea = (RelativeLayout) extraView.findViewById(R.id.top_area_ad_extra);
        mBackBtn = (TextView) extraView.findViewById(R.id.player_ads_back_pre_ad);
        // Not null-checked: the layout must contain the back button or construction fails here.
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mExtraListener != null) {
                    mExtraListener.onBackBtnClick();
                }
            }
        });

        // The card views are looked up after the touch listener is bound; both only need the
        // inflated tree.
        bindTouchListener();
        mRollCard = extraView.findViewById(R.id.rl_roll_card);
        mAdCardIcon = extraView.findViewById(R.id.dv_card_icon);
        mAdCardTitle = extraView.findViewById(R.id.tv_ad_title);
        mAdCardDes = extraView.findViewById(R.id.tv_ad_des);
        mAdCardButton = extraView.findViewById(R.id.tv_ad_button);
    }

    /**
     * The ad whose creative fills the card; set by updateAdModel and cleared by adFinished.
     */
    private CupidAD<PreAD> mCupidAd;

    /**
     * 判断是否展示底部卡片广告
     */
    public boolean isShowRollCard() {
        // All of these must hold: an ad with a creative, a deliver type of 6, a non-empty app
        // name, icon and button title, and a banner version of 1. Any missing piece keeps the card
        // hidden.
        return mCupidAd != null && mCupidAd.getCreativeObject() != null && mCupidAd.getDeliverType() == 6 && !TextUtils.isEmpty(mCupidAd.getCreativeObject().getAppName()) && !TextUtils.isEmpty(mCupidAd.getCreativeObject().getAppIcon()) && !TextUtils.isEmpty(mCupidAd.getCreativeObject().getButtonTitle()) && mCupidAd.getShowBannerVer() == 1;
    }

    /**
     * Covers an ad whose card was filled while preloading and therefore not animated; it starts
     * the entrance 400ms after resume unless it has already run.
     */
    public void onActivityResume() {
        if (!isShowRollCard() || mHasAnimated) {
            return;
        }
        // activity onResume 后400ms开始动画
        if (mHandler != null){
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cardAnim(mRollCard);
                    // The flag is set only when the delayed task runs, so two resumes within 400ms
                    // can each post an animation.
                    mHasAnimated = true;
                }
            },400);
        }
    }

    public void onRollGuideViewShow(){
        hideAdCardView();
    }

    /**
     * A missing "v_title" keeps the previous title, or the empty default, rather than clearing it;
     * layout is recomputed each time the data changes.
     */
    public void setExtraData(HashMap<String, String> data) {
        this.mData = data;
        if (mData != null && mData.get("v_title") != null) {
            mTitle = mData.get("v_title");
        }
        if (mTitleView != null) {
            mTitleView.setText(mTitle);
        }
        adJustPosition();
    }
    public void setExtraListener(OnExtraViewListener listener){
        mExtraListener = listener;
    }
    public void setOnClickAreaListener(OnClickAreaListener listener){
        mOnClickAreaListener = listener;
    }

    /**
     * Shows the card at full alpha only when it qualifies; no animation is started here.
     */
    public void showAdCardView(){
        if(isShowRollCard()){
            if(mRollCard != null){
                mRollCard.setVisibility(View.VISIBLE);
            }
            if(mAdCardButton != null){
                mAdCardButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public void unbindTouchListener() {
        if (mContainerWrapper != null) {
            mContainerWrapper.setOnTouchListener(null);
        }
    }

    /**
     * 更新模型，通知更新数据
     */
    public void updateAdModel(CupidAD<PreAD> ad) {
        mCupidAd = ad;
        updateData();
    }

    private AdDraweView mAdCardIcon;
    private TextView mAdCardTitle;
    private TextView mAdCardDes;
    private TextView mAdCardButton;
    private RelativeLayout mRollCard;
    /**
     * Latest animated fraction from valueAnim, from 0 to 1.
     */
    private float mAnimNum;
    /**
     * True once the entrance animation has been started or scheduled to run for the current ad.
     */
    private boolean mHasAnimated;
    /**
     * Extra card height in pixels that valueAnim adds for the button and its margin.
     */
    private float mButtonAnimValue;

    /**
     * Fills the card from the current ad's creative and starts its entrance animation. Requires
     * the context, the ad with its creative, the card and its button; any one missing makes it
     * return without touching the views.
     */
    public void updateData() {
        if (mContext == null) {
            return;
        }
        if(mCupidAd == null || mCupidAd.getCreativeObject() == null){
            return;
        }
        if (mRollCard == null || mAdCardButton == null) {
            return;
        }
        if(isShowRollCard()){
            // Starts invisible, button gone, at the base height, so each refill restarts from a
            // collapsed card even after a previous expansion.
            mRollCard.setVisibility(View.INVISIBLE);
            mAdCardButton.setVisibility(View.GONE);
            mRollCard.getLayoutParams().height = mContext.getResources().getDimensionPixelOffset(R.dimen.roll_card_height);
            mRollCard.requestLayout();
            mRollCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mExtraListener != null){
                        mExtraListener.onCardClick();
                    }
                }
            });
            if (mAdCardIcon != null && !TextUtils.isEmpty(mCupidAd.getCreativeObject().getAppIcon())) {
                mAdCardIcon.setImageURI(mCupidAd.getCreativeObject().getAppIcon());
            }
            if (mAdCardTitle != null) {
                mAdCardTitle.setText(mCupidAd.getCreativeObject().getAppName());
            }
            if (mAdCardDes != null) {
                if (!TextUtils.isEmpty(mCupidAd.getCreativeObject().getTitle())){
                    mAdCardDes.setText(mCupidAd.getCreativeObject().getTitle());
                    mAdCardDes.setVisibility(View.VISIBLE);
                } else {
                    mAdCardDes.setVisibility(View.GONE);
                }
            }
            if (mAdCardButton != null) {
                mAdCardButton.setText(mCupidAd.getCreativeObject().getButtonTitle());
                mAdCardButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mExtraListener != null){
                            mExtraListener.onCardBtnClick();
                        }
                    }
                });
                // Empty start or end colours fall back to the same green, and values that cannot
                // be parsed fall back to the same integer, so with no configuration the button is
                // a flat colour.
                String strPlayTime = mCupidAd.getPorBannerStartColor();
                int startColor = ColorUtils2.parseColorOrDefault(
                        TextUtils.isEmpty(strPlayTime) ? "#23D41E" :
                                mCupidAd.getPorBannerStartColor(), 0xFF23D41E);
                String endColor = mCupidAd.getPorBannerEndColor();
                int endColor2 = ColorUtils2.parseColorOrDefault(
                        TextUtils.isEmpty(endColor) ? "#23D41E" :
                                mCupidAd.getPorBannerEndColor(), 0xFF23D41E);
                int colors[] = new int[2];
                colors[0] = startColor;
                colors[1] = endColor2;
                GradientDrawable gradientBtn = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                gradientBtn.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                gradientBtn.setCornerRadius(DeviceUtils2.dpToPx(4));
                mAdCardButton.setBackgroundDrawable(gradientBtn);
            }
            // While preloading the card stays invisible and mHasAnimated stays false, leaving
            // onActivityResume to start the animation later.
            if (mAdPresenter == null || mAdPresenter.isPreload()) {
                return;
            }
            cardAnim(mRollCard);
            mHasAnimated = true;
        }else{
            mRollCard.setVisibility(View.GONE);
        }
    }

    /**
     * Runs 400ms, growing the card by the button height plus margin and fading the button in.
     */
    public void valueAnim() {
        if(mContext == null || mRollCard == null || mAdCardButton == null ){ return; }

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setDuration(400);

        // Resets the fraction so a repeated run starts from a collapsed card.
        mAnimNum = 0;
        final ViewGroup.LayoutParams layoutParams = mRollCard.getLayoutParams();
        final int rollCardButtonHeight =  mContext.getResources().getDimensionPixelOffset(R.dimen.roll_card_button_height);
        final int rollCardHeight =  mContext.getResources().getDimensionPixelOffset(R.dimen.roll_card_height);
        final int rollCardMargin =  mContext.getResources().getDimensionPixelOffset(R.dimen.roll_card_margin);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curValue = (float) animation.getAnimatedValue();
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL","----curValue:"+curValue);
                mAnimNum = curValue;
                // Before the threshold below the button is still GONE from updateData, so this
                // alpha has no visible effect yet.
                mAdCardButton.setAlpha(mAnimNum);
                mButtonAnimValue = mAnimNum * (rollCardButtonHeight + rollCardMargin);

                // The button appears once the added height covers it. With a 90px button and 30px
                // margin the threshold is 90/120=0.75; from there alpha is value*2-1, so 0.5 at
                // 0.75 and 1 at the end.
                if (mButtonAnimValue >= rollCardButtonHeight){
                    mAdCardButton.setVisibility(View.VISIBLE);
                    mAdCardButton.setAlpha(mAnimNum * 2 - 1);
                }
                // The card reaches its base height plus button and margin at the end; with those
                // numbers, base+120px.
                layoutParams.height = (int) (rollCardHeight + mButtonAnimValue);
                mRollCard.requestLayout();
            }
        });
        valueAnimator.start();
    }
}
