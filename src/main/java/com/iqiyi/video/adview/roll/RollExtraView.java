/*
 * Builds the overlay that sits over a roll ad. It inflates a layout into the given parent, places
 * the video title and back button around the portrait player, and lets touches inside the player's
 * vertical band pass through while routing the rest to a background click. For ads that meet
 * isShowRollCard it also fills an app card and reveals it in two steps: a vertical scale, then a
 * height expansion that reveals the button. The constructor must run initView with a non-null
 * parent first, or every view field stays null and most methods return early. The sequence is
 * updateAdModel, then updateData, then cardAnim, then valueAnim, sharing mCupidAd, mHasAnimated
 * and the main-thread mHandler; adFinished resets that state.
 */
package com.iqiyi.video.adview.roll;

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

import java.util.HashMap;
import java.util.Map;

import org.velreren.basecore.widget.EventRelativeLayout;

import media.util.ColorUtils2;
import app.player.util.DeviceUtils2;

/**
 *
 * @Description: Deprecated，roll广告view
 */
@Deprecated
public class RollExtraView
{
    private static final String TAG = "{RollExtraView}";

    private Context mContext;
    private RelativeLayout mParentView;
    private EventRelativeLayout mContainerWrapper;

    private TextView mBackBtn; //全屏返回按钮
    private RelativeLayout mTopArea;
    private TextView mTitleView; //标题

    /**
     * Last map passed to setExtraData; only its "v_title" entry is read.
     */
    private HashMap<String, String> mData;
    private OnExtraViewListener mExtraListener;
    /**
     * Starts empty, so the title view shows "" until data with a "v_title" entry arrives; later
     * data without that key keeps the previous title.
     */
    private String mTitle = "";


    private IQYAdContract.IQYAdPresenter mAdPresenter;

    /**
     * Replaced in the constructor by the status bar height; adJustPosition subtracts it when
     * testing whether the title fits and adds it to the top area padding.
     */
    private int mTopImmersive = -1;         //沉浸式statusbar高度

    private RelativeLayout mRollCard;  //ad card容器
    private AdDraweView mAdCardIcon;    //ad card icon
    private TextView mAdCardTitle;  //ad card title TextView
    private TextView mAdCardDes;    //ad card des  TextView
    private TextView mAdCardButton;     //ad card button

    private CupidAD<PreAD> mCupidAd;   //ad model

    /**
     * Current fraction, 0 to 1, of the button expansion in valueAnim; it drives the button alpha.
     */
    private float mAnimNum;

    /**
     * Extra card height in pixels during valueAnim, equal to the fraction times (button height +
     * margin).
     */
    private float mButtonAnimValue;

    /**
     * Set once the card animation has been started, so onActivityResume does not replay it;
     * adFinished clears it for the next ad.
     */
    private boolean mHasAnimated;

    private OnClickAreaListener mOnClickAreaListener;

    /**
     * Main-looper handler used for the delayed card and button animations; hideAdCardView clears
     * its pending runnables.
     */
    private Handler mHandler;

    //全屏播放页，横屏padding值
    private static final int PADDING_LAND = DeviceUtils2.dpToPx(10);

    /**
     * Callbacks raised by this view: back button, background tap outside the player band, and taps
     * on the card and on its button.
     */
    public interface OnExtraViewListener
    {
        void onBackBtnClick();

        void onBgClick();

        /**
         * CARD广告栏卡片点击事件
         */
        void onCardClick();

        /**
         * CARD广告栏卡片按钮点击事件
         */
        void onCardBtnClick();
    }

    /**
     * 广告区域点击事件
     */
    public interface OnClickAreaListener
    {
        // 全屏广告点击透传
        boolean isFullScreenClickable();
    }

    /**
     * Reads the status bar height before initView, and creates the handler before any animation
     * can post to it.
     */
    public RollExtraView(Context context, RelativeLayout parentContainer, IQYAdContract.IQYAdPresenter adPresenter)
    {
        mContext = context;
        mParentView = parentContainer;
        mAdPresenter = adPresenter;
        mTopImmersive = DeviceUtils2.getStatusBarHeight(mContext);
        mHandler = new Handler(Looper.getMainLooper());
        initView();
    }

    /**
     * Returns the tracking parameters kept by the wrapper, or a new empty map when initView
     * returned early.
     */
    public Map<String, Object> getLocationProperties() {
        if (mContainerWrapper != null) {
            return mContainerWrapper.getTrackingParams();
        }
        return new HashMap<>();
    }

    public void initView()
    {
        if(mParentView == null)
        {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // With a non-null root, inflate attaches the layout and returns the root, so control is
        // the parent itself and the lookups below search its whole hierarchy.
        View control = inflater.inflate(R.layout.qiyi_sdk_player_module_ad_extra_view, mParentView);
        mTitleView = (TextView) control.findViewById(R.id.tv_player_title);
        mContainerWrapper = (EventRelativeLayout) control.findViewById(R.id.container_wrapper);
        mTopArea = (RelativeLayout) control.findViewById(R.id.top_area_ad_extra);
        mBackBtn = (TextView) control.findViewById(R.id.player_ads_back_pre_ad);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mExtraListener != null)
                {
                    mExtraListener.onBackBtnClick();
                }
            }
        });

        // Runs after mContainerWrapper is assigned, because bindTouchListener does nothing while
        // the wrapper is null.
        bindTouchListener();

        mRollCard = (RelativeLayout) control.findViewById(R.id.rl_roll_card);
        mAdCardIcon = (AdDraweView) control.findViewById(R.id.dv_card_icon);
        mAdCardTitle = (TextView) control.findViewById(R.id.tv_ad_title);
        mAdCardDes = (TextView) control.findViewById(R.id.tv_ad_des);
        mAdCardButton = (TextView) control.findViewById(R.id.tv_ad_button);
    }

    public EventRelativeLayout getContainerWrapper() {
        return mContainerWrapper;
    }

    /**
     * A null map or a missing "v_title" leaves mTitle unchanged; the view is then repositioned,
     * because the title's line count affects its placement.
     */
    public void setExtraData(HashMap<String, String> data)
    {
        mData = data;

        if(mData != null && mData.get("v_title")!= null) {
            mTitle = mData.get("v_title");
        }

        if(mTitleView != null) {
            mTitleView.setText(mTitle);
        }
        // Recomputes title placement with the new text, since getTextViewLines measures whatever
        // the title view currently shows.
        adJustPosition();
    }

    public void setExtraListener(OnExtraViewListener listener)
    {
        mExtraListener = listener;
    }

    /**
     *  页面背景点击区域透传
     */
    public void bindTouchListener()
    {
        if(mContainerWrapper != null)
        {
            // Uses the presenter's portrait player top and height to split touches into
            // pass-through touches and consumed background touches.
            mContainerWrapper.setOnTouchListener(new View.OnTouchListener()
            {

                @Override
                public boolean onTouch(View v, MotionEvent event)
                {

                    PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " bindTouchListener onTouch()");

                    if(mAdPresenter != null)
                    {
                        int playerY = (int) mAdPresenter.getPortraitPlayerY();
                        int playerHeight = (int) mAdPresenter.getPortraitPlayerHeight();

                        // Example: player top 300 and height 400; a touch at y 500 falls within
                        // 300..700, so its position is recorded for tracking and false lets the
                        // event reach the views underneath.
                        if(event != null && event.getY() >= playerY && event.getY() <= playerY + playerHeight) {
                            if (mContainerWrapper != null) {
                                mContainerWrapper.setClickPosition((int)event.getX(), (int)event.getY());
                            }
                            return false;
                        } else if(event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                            return true;
                        } else if(event != null && event.getAction() == MotionEvent.ACTION_UP && mOnClickAreaListener != null && mOnClickAreaListener.isFullScreenClickable()) {

                            if(mExtraListener != null) {
                                mExtraListener.onBgClick();
                            }
                            return false;
                        }
                    }

                    return false;
                }
            });
        }
    }

    /**
     * Removes the touch handling, so touches outside the player band are no longer consumed.
     */
    public void unbindTouchListener()
    {
        if(mContainerWrapper != null)
        {
            mContainerWrapper.setOnTouchListener(null);
        }
    }

    /**
     * 根据播放器位置调整标题、返回按钮及卡片位置
     */
    public void adJustPosition()
    {

        // Needs the presenter's page info and the title view; getPageInfoFormPortraitVideoByAd is
        // called again below, so its result is assumed to stay the same.
        if(mAdPresenter == null || mAdPresenter.getPageInfoFormPortraitVideoByAd() == null || mTitleView == null) {
            return;
        }

        HashMap<String, String> c_params = mAdPresenter.getPageInfoFormPortraitVideoByAd();

        int playerY = (int) mAdPresenter.getPortraitPlayerY();

        try
        {
            // Branches on channel name first and viewport second; any other channel is handled
            // only for viewport "4", and every remaining case hides the title and back button.
            if("secondTab".equals(c_params.get("key_channel_name")) || "hotTab".equals(c_params.get("key_channel_name")))  //热点频道&分频频道
            {
                if("3".equals(c_params.get("key_viewport")) || "4".equals(c_params.get("key_viewport")))
                {
                    // Without "key_top_padding" this branch changes nothing, leaving the title,
                    // top area and card as they were.
                    if(c_params.get("key_top_padding") != null)
                    {
                        int titleWidth = mAdPresenter.getPlayerWidth();
                        // Measures how many lines the title would take at the player's width,
                        // capped by the view's max lines.
                        int height = getTextViewLines(mTitleView, titleWidth);

                        int space = 21;

                        // The title is shown only if its room fits under the status bar and the
                        // page's top padding. Example at 3x density: top 600, status bar 72, 21dp
                        // = 63, two lines, padding 100, so 600-72-63-126-100 = 239 > 0 and it
                        // shows.
                        if(playerY - mTopImmersive - DeviceUtils2.dpToPx(space) - DeviceUtils2.dpToPx(space) * height - Float.valueOf(c_params.get("key_top_padding")).intValue() > 0) {

                            mTitleView.setVisibility(View.VISIBLE);

                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleView.getLayoutParams();
                            // Places the title just above the player, counting 21dp per line and
                            // an 18dp gap; in the example above the top margin is 600-54-126 =
                            // 420.
                            layoutParams.topMargin = playerY - DeviceUtils2.dpToPx(18) - DeviceUtils2.dpToPx(space) * height;
                            mTitleView.setLayoutParams(layoutParams);
                        } else {
                            mTitleView.setVisibility(View.GONE);
                        }

                        if (mTopArea != null && c_params.get("key_top_padding") != null) {
                            try {
                                // Top padding is the status bar plus the page's padding, truncated
                                // to an int (so "120.7" gives 120). A value that fails to parse is
                                // swallowed here and the padding is left unchanged.
                                mTopArea.setPadding(PADDING_LAND, mTopImmersive + Float.valueOf(c_params.get("key_top_padding")).intValue(), PADDING_LAND, 0);
                            } catch (Exception e) {

                            }

                            if (mBackBtn != null) {
                                // These channels hide the back button whenever page padding is
                                // given.
                                mBackBtn.setVisibility(View.GONE);
                            }
                        }

                        if (mRollCard != null) {
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRollCard.getLayoutParams();
                            // Raises the card to 96dp above the bottom for these channels.
                            lp.bottomMargin = DeviceUtils2.dpToPx(96);
                            mRollCard.setLayoutParams(lp);
                        }
                    }

                }
                else
                {
                    // Viewports other than "3" and "4" hide both the back button and the title.
                    if(mBackBtn != null) {
                        mBackBtn.setVisibility(View.GONE);
                    }

                    mTitleView.setVisibility(View.GONE);
                }
            }
            else if("other".equals(c_params.get("key_channel_name")))
            { //其他频道
                if("3".equals(c_params.get("key_viewport")) || "4".equals(c_params.get("key_viewport")))
                {
                    int titleWidth = mAdPresenter.getPlayerWidth();
                    int height = getTextViewLines(mTitleView, titleWidth);

                    int space = 21;

                    // Unlike the channels above, this test reads the status bar height again and
                    // leaves out page top padding.
                    if(playerY - DeviceUtils2.getStatusBarHeight(mContext) - DeviceUtils2.dpToPx(space) - DeviceUtils2.dpToPx(space) * height > 0) {
                        mTitleView.setVisibility(View.VISIBLE);

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleView.getLayoutParams();
                        layoutParams.topMargin = playerY - DeviceUtils2.dpToPx(18) - DeviceUtils2.dpToPx(space) * height;
                        mTitleView.setLayoutParams(layoutParams);
                    } else {
                        mTitleView.setVisibility(View.GONE);
                    }

                    // Here "key_top_padding" only decides whether padding is applied; its value is
                    // not used, and the top gets the status bar plus PADDING_LAND.
                    if (mTopArea != null && c_params.get("key_top_padding") != null) {
                        try {
                            mTopArea.setPadding(PADDING_LAND, mTopImmersive + PADDING_LAND, PADDING_LAND, 0);
                        } catch (Exception e) {

                        }
                    }

                    if(mBackBtn != null) {
                        // This channel keeps the back button visible in viewports "3" and "4".
                        mBackBtn.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    if (mBackBtn != null) {
                        mBackBtn.setVisibility(View.GONE);
                    }

                    mTitleView.setVisibility(View.GONE);
                }

            }
            else if("4".equals(c_params.get("key_viewport")))
            {
                int titleWidth = mAdPresenter.getPlayerWidth();
                int height = getTextViewLines(mTitleView, titleWidth);
                int space = 21;
                // Uses the same fit test and margin as the "other" channel, but only for viewport
                // "4".
                if(playerY - DeviceUtils2.getStatusBarHeight(mContext) - DeviceUtils2.dpToPx(space) - DeviceUtils2.dpToPx(space) * height > 0) {

                    mTitleView.setVisibility(View.VISIBLE);

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleView.getLayoutParams();
                    layoutParams.topMargin = playerY - DeviceUtils2.dpToPx(18) - DeviceUtils2.dpToPx(space) * height;
                    mTitleView.setLayoutParams(layoutParams);
                } else {
                    mTitleView.setVisibility(View.GONE);
                }

                if (mTopArea != null && c_params.get("key_top_padding") != null) {
                    try {
                        mTopArea.setPadding(PADDING_LAND, mTopImmersive + PADDING_LAND, PADDING_LAND, 0);
                    } catch (Exception e) {

                    }
                }

                if(mBackBtn != null) {
                    mBackBtn.setVisibility(View.VISIBLE);
                }
            } else {

                // Any page that matches none of the branches hides both the title and the back
                // button.
                mTitleView.setVisibility(View.GONE);

                if(mBackBtn != null){
                    mBackBtn.setVisibility(View.GONE);
                }
            }
        }
        catch (Exception e)
        {

        }

    }

    /**
     * The card is hidden while the roll guide view shows, and pending card animations are
     * cancelled.
     */
    public void onRollGuideViewShow() {
        hideAdCardView();
    }

    /**
     * Function to get TextView real lines
     * @param tv : TextView
     * @param maxWidth : available width
     * @return Lines number
     */
    public static int getTextViewLines(TextView tv,int maxWidth){
        // Removes the compound padding, with drawables, from the width so the layout wraps text
        // the way the view would.
        maxWidth = maxWidth - tv.getCompoundPaddingLeft() - tv.getCompoundPaddingRight();
        StaticLayout staticLayout;
        // StaticLayout.Builder exists from API 23; older versions use the constructor.
        if (Build.VERSION.SDK_INT >= 23) {
            staticLayout = getStaticLayout23(tv, maxWidth);
        } else {
            staticLayout = getStaticLayout(tv, maxWidth);
        }
        int lines = staticLayout.getLineCount();
        int maxlines = tv.getMaxLines();
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " getTextViewLines ", maxlines, "  ", lines);
        // Returns the laid-out line count when getMaxLines is larger than it; otherwise it returns
        // getMaxLines.
        if (maxlines > lines) {
            return lines;
        } else {
            return maxlines;
        }
    }

    /**
     * Pre-23 layout using the view's paint, spacing, font padding and ellipsize, ellipsized at the
     * same width it wraps to.
     */
    private static StaticLayout getStaticLayout(TextView tv, int maxWidth) {
        return new StaticLayout(tv.getText(), 0, tv.getText().length(),
                tv.getPaint(), maxWidth,
                Layout.Alignment.ALIGN_NORMAL,
                tv.getLineSpacingMultiplier(),
                tv.getLineSpacingExtra(),
                tv.getIncludeFontPadding(),
                tv.getEllipsize(), maxWidth);
    }

    /**
     * API 23 及以上使用 Builder 构建
     */
    @TargetApi(23)
    private static StaticLayout getStaticLayout23(TextView tv,int maxWidth) {
        // Copies the view's text settings into the builder; getMaxLines of -1 is mapped to
        // Integer.MAX_VALUE so the builder gets no line cap.
        StaticLayout.Builder builder=StaticLayout.Builder.obtain(tv.getText(),0,tv.getText().length(),tv.getPaint(),maxWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                .setLineSpacing(tv.getLineSpacingExtra(),tv.getLineSpacingMultiplier())
                .setIncludePad(tv.getIncludeFontPadding())
                .setBreakStrategy(tv.getBreakStrategy())
                .setHyphenationFrequency(tv.getHyphenationFrequency())
                .setMaxLines(tv.getMaxLines()== -1 ? Integer.MAX_VALUE :tv.getMaxLines() );
        // Justification mode exists on TextView only from API 26.
        if (Build.VERSION.SDK_INT >= 26) {
            builder.setJustificationMode(tv.getJustificationMode());
        }

        // Ellipsizing is applied only to views without a key listener, matching text that is not
        // editable.
        if (tv.getEllipsize()!=null&&tv.getKeyListener()==null){
            builder.setEllipsize(tv.getEllipsize()).setEllipsizedWidth(maxWidth);
        }
        return builder.build();
    }


    public void setOnClickAreaListener(OnClickAreaListener listener)
    {
        mOnClickAreaListener = listener;
    }

    /**
     * [卡片广告逻辑相关方法]
     */
    /**
     * 更新广告数据模型
     * @param cupidAD
     */
    public void updateAdModel(CupidAD<PreAD> cupidAD) {
        // Stores the ad and refreshes the card; a null ad makes updateData return without touching
        // the card.
        mCupidAd = cupidAD;
        updateData();
    }

    /**
     * The card is used only when the ad has deliver type 6 and show-banner version 1, and has a
     * non-empty app name, icon and button title.
     */
    public boolean isShowRollCard() {
        return mCupidAd != null && mCupidAd.getCreativeObject() != null && mCupidAd.getDeliverType() == 6
                && !TextUtils.isEmpty(mCupidAd.getCreativeObject().getAppName()) && !TextUtils.isEmpty(mCupidAd.getCreativeObject().getAppIcon()) && !TextUtils.isEmpty(mCupidAd.getCreativeObject().getButtonTitle()) && mCupidAd.getShowBannerVer() == 1;
    }

    /**
     * Plays the card animation 400ms after resume if it has not played yet, for example when
     * updateData skipped it because the presenter was preloading.
     */
    public void onActivityResume() {
        if (isShowRollCard() && !mHasAnimated) {
            if (mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cardAnim(mRollCard);
                        mHasAnimated = true;
                    }
                }, 400);
            }
        }
    }

    public void updateData() {

        if (mContext == null || mCupidAd == null || mCupidAd.getCreativeObject() == null || mRollCard == null || mAdCardButton == null) {
            return;
        }

        if (isShowRollCard()) {

            // INVISIBLE keeps the card's space until cardAnim makes it visible; the button stays
            // GONE until valueAnim reveals it. The height is reset so an earlier expansion is
            // undone.
            mRollCard.setVisibility(View.INVISIBLE);
            mAdCardButton.setVisibility(View.GONE);
            mRollCard.getLayoutParams().height = mContext.getResources().getDimensionPixelOffset(R.dimen.roll_card_height);
            mRollCard.requestLayout();

            // Listeners are set again on every update; each reads mExtraListener when clicked, so
            // a listener set later still receives the clicks.
            mRollCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mExtraListener != null) {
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
                // The description row is shown only when the creative has a title; otherwise it is
                // removed from layout.
                if (!TextUtils.isEmpty(mCupidAd.getCreativeObject().getTitle())) {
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
                        if (mExtraListener != null) {
                            mExtraListener.onCardBtnClick();
                        }
                    }
                });

                //渐变色背景
                String startcolor = TextUtils.isEmpty(mCupidAd.getPorBannerStartColor()) ? "#23D41E" : mCupidAd.getPorBannerStartColor();
                String endcolor = TextUtils.isEmpty(mCupidAd.getPorBannerEndColor()) ? "#23D41E" : mCupidAd.getPorBannerEndColor();

                // The colour strings fall back to the same green when they are empty. The int
                // fallback is the same opaque green, used when a string fails to parse.
                int[] colors = new int[] {ColorUtils2.parseColorOrDefault(startcolor, 0xFF23D41E),ColorUtils2.parseColorOrDefault(endcolor, 0xFF23D41E)};
                // Draws the button background as a left-to-right two-colour gradient with 4dp
                // rounded corners.
                GradientDrawable drawLeToRi = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                drawLeToRi.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                drawLeToRi.setCornerRadius(DeviceUtils2.dpToPx(4));//圆角弧度

                mAdCardButton.setBackgroundDrawable(drawLeToRi);
            }

            // While preloading, the animation is left to onActivityResume, which checks
            // mHasAnimated.
            if (mAdPresenter != null && !mAdPresenter.isPreload()) {
                cardAnim(mRollCard);
                mHasAnimated = true;
            }

        } else {
            // Ads that fail isShowRollCard remove the card from layout entirely.
            mRollCard.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the card and its button at once, with no animation, and only while the current ad
     * qualifies.
     */
    public void showAdCardView() {
        if (isShowRollCard()) {
            if (mRollCard != null) {
                mRollCard.setVisibility(View.VISIBLE);
            }
            if (mAdCardButton != null) {
                mAdCardButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runnables posted with post or postDelayed carry what 0, so removeMessages(0) drops this
     * handler's pending card and button animations.
     */
    public void hideAdCardView() {
        if (mRollCard != null) {
            mRollCard.setVisibility(View.GONE);
        }
        if (mAdCardButton != null) {
            mAdCardButton.setVisibility(View.GONE);
        }
        if (mHandler != null) {
            mHandler.removeMessages(0);
        }
    }

    /**
     * Scales the card vertically from 0 to full over 400ms, showing it when the animation starts;
     * 600ms after it ends, valueAnim expands the card to reveal the button.
     */
    public void cardAnim(final View v) {
        if (v == null) {
            return;
        }

        ObjectAnimator  cardAnimator = ObjectAnimator.ofFloat(v, "scaleY", 0f, 1.0f);
        cardAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mHandler != null) {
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
        });
        cardAnimator.setDuration(400).start();
    }

    /**
     * Over 400ms, grows the card from its base height by the button height plus margin, and fades
     * the button in during the last part of the growth.
     */
    public void valueAnim() {
        if (mContext == null || mRollCard == null || mAdCardButton == null) {
            return;
        }

        ValueAnimator valueAnim = ValueAnimator.ofFloat(0f, 1.0f);
        valueAnim.setDuration(400);

        mAnimNum = 0f;
        // This is the card's own LayoutParams object; changing its height and calling
        // requestLayout resizes the card on each frame.
        ViewGroup.LayoutParams param = mRollCard.getLayoutParams();
        final int buttonHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.roll_card_button_height);
        final int cardHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.roll_card_height);
        final int margin = mContext.getResources().getDimensionPixelOffset(R.dimen.roll_card_margin);

        valueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curValue = (float) animation.getAnimatedValue();

                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "----curValue:" + curValue);

                mAnimNum = curValue;
                mAdCardButton.setAlpha(mAnimNum);
                mButtonAnimValue = mAnimNum * (buttonHeight + margin);

                // Example: button 90px, margin 30px. The button becomes visible at fraction 0.75,
                // when the extra height reaches 90, with alpha 0.5; it reaches alpha 1 and the
                // full 120px extra at fraction 1.
                if (mButtonAnimValue >= buttonHeight) {
                    mAdCardButton.setVisibility(View.VISIBLE);
                    mAdCardButton.setAlpha(mAnimNum * 2 - 1);
                }

                param.height = (int) (cardHeight + mButtonAnimValue);
                mRollCard.requestLayout();
            }
        });
        valueAnim.start();
    }

    /**
     * Clearing the ad makes isShowRollCard false, and clearing the flag lets the next ad's card
     * animate again.
     */
    public void adFinished() {
        hideAdCardView();
        mCupidAd = null;
        mHasAnimated = false;
    }

}
