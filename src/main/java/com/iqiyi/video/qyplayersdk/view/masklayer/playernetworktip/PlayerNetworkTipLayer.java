/*
 * Builds and runs a full-screen mask over a player view that tells the user about the network
 * state before playback and lets them continue, refresh, buy a data offer or switch to audio. The
 * constructor inflates the layout and wires click listeners that pass numeric event codes to the
 * presenter. show() first picks panel A or B from an A/B string and then attaches the container.
 * renderWithData() reads a tip-style preference, lays out for the current orientation and fills
 * the chosen panel. setPresenter must come before renderWithData or onScreenSizeChanged, because
 * both call the presenter without a null check. The panel choice (isPlanA), offer wording and
 * switchFlag are fields shared by these steps.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playernetworktip;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.player.traffice.PlayerTrafficeTool;
import com.iqiyi.video.qyplayersdk.util.VideoTrafficUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.teldetix.video.resource.ResourceUtils;
import org.teldetix.video.image.PlayerDraweView;
import org.teldetix.video.mode.PlayerContextHolder;
import org.teldetix.video.statistic.StatisticUtils;
import org.teldetix.video.tools.LayoutUtils;
import logging.AppLogger;
import org.velreren.android.coreplayer.bigcore.TipLabelCallback;
import org.velreren.basecore.jobquequ.UnlockGestureHelper;
import com.velreren.baselib.utils.ui.ScreenTool;
import org.velreren.basecore.utils.FileUtils;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.utils.NetworkUtils;
import org.velreren.basecore.utils.ScreenUtils;
import org.velreren.basecore.utils.SharedPrefUtils;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.context.AppContextHolder;
import org.velreren.context.mode.AppModeUtils;
import org.velreren.context.user.UserInfo;
import org.velreren.context.user.UserInfoHolder;

/**
 * View half of PlayerNetworkTipContract: it renders state and forwards user actions, and the
 * presenter decides what they mean and supplies video, album and data-size details.
 */
public class PlayerNetworkTipLayer implements PlayerNetworkTipContract.IView {

    /**
     * SharedPreferences key read in renderWithData into switchFlag; a stored 0, or no stored
     * value, gives the plain button text, and anything else gives the video data-size text.
     */
    public static final String CELLULAR_DATA_TIP = "cellular_data_tip";

    private long lastClick; //上次点击时间
    Context mContext;
    private View mViewContainer;
    private ViewGroup mParentView;
    public PlayerDraweView mBgImageView;
    private View mAudioLy;
    private TextView mAudioSizeText;
    private TextView mNetStatusTipsTvA;
    private View mPlayerIconA;
    private TextView mNetSizeTvA;
    private View mPlayBtnViewA;
    private View mPanelStyleA;
    private TextView mNetStatusTipsTvB;
    private View mPlayerIconB;
    private TextView mNetSizeTvB;
    private RelativeLayout mPlayBtnViewB;
    private View mPanelStyleB;
    private TextView mBuyNetDataWordsTv;
    private RelativeLayout mPanelStyleBRelativeLayout;
    private TextView mPlayBuyTv;

    private boolean mIsShowing;

    /**
     * Offer wording for panel A after the "flag:" prefix is stripped; it may hold <<< and >>>
     * markers around parts that setFlowSubcribeText colors.
     */
    private String buyNetDataWordsA = "";
    /**
     * Offer wording for panel B, shown as plain text on the buy button in the mobile-data path of
     * renderWithData.
     */
    private String buyNetDataWordsB = "";
    /**
     * Chosen panel; true shows panel A. It starts true, and initABTestInfo only changes it for a
     * recognised flag, so an unknown flag keeps the value from the last call.
     */
    private boolean isPlanA = true;
    /**
     * Copy of the CELLULAR_DATA_TIP preference, refreshed on each renderWithData call and read by
     * setPlayBtnText and setPlayBtnTextB.
     */
    private int switchFlag;
    private View mBlackBackGround;

    PlayerNetworkTipContract.IPresenter mPresenter;

    /**
     * With a null parent there is no context and no inflated container, so show() later does
     * nothing because mViewContainer stays null.
     */
    public PlayerNetworkTipLayer(@NonNull ViewGroup parentView) {
        this.mParentView = parentView;
        if (mParentView != null) {
            this.mContext = mParentView.getContext();
            initView();
        }
    }

    private void initView() {
        if (mContext != null) {
            // The inflated view has no parent yet; show() attaches it to mParentView with
            // MATCH_PARENT in both directions.
            this.mViewContainer = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId("qiyi_sdk_player_mask_net_tip"), null);
            mBgImageView = findViewById("back_ground_view");
            mAudioLy = findViewById("audio_ly");
            mAudioSizeText = findViewById("audio_size");
            mPanelStyleA = findViewById("style_a");
            mNetStatusTipsTvA = findViewById("player_network_tip_a");
            mPlayerIconA = findViewById("left_icon_image_viwe_a");
            mNetSizeTvA = findViewById("net_size_tv_a");
            mBuyNetDataWordsTv = findViewById("player_network_tip_subscribe");
            mPlayBtnViewA = findViewById("palyer_net_tips_info_a");
            mPanelStyleB = findViewById("style_b");
            mNetStatusTipsTvB = findViewById("player_network_tip_b");
            mPlayerIconB = findViewById("left_icon_image_viwe_b");
            mNetSizeTvB = findViewById("net_size_tv_b");
            mPlayBtnViewB = findViewById("net_size_layout");
            mPlayBuyTv = findViewById("buy_net_tv_b");
            mPanelStyleBRelativeLayout = findViewById("palyer_btn");
            mBlackBackGround = findViewById("black_back_ground_view");
            // At this point in construction setPresenter has not run, so mPresenter is null and
            // this call changes nothing; renderWithData sets the same background once the
            // presenter exists.
            setBackgroudImag();
            ImageView leftBack = findViewById("player_msg_layer_net_info_back");
            // The back button and the audio entry are both offset by the navigation bar height so
            // they stay clear of it.
            int navigationbarHeightis = LayoutUtils.getNavigationBarHeight(mContext);
            LayoutUtils.applyNavigationBarMargin(leftBack, navigationbarHeightis, 0);
            LayoutUtils.applyNavigationBarMargin(mAudioLy, navigationbarHeightis, 0);
            // Returning true consumes every touch on the mask, so gestures never reach the player
            // views beneath it while the tip is shown.
            mViewContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            leftBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event code sent depends on whether the current UserInfo exists and
                    // reports isEnabled(); with no presenter the click does nothing.
                    if (mPresenter != null) {
                        UserInfo userInfo = UserInfoHolder.getInstance().getUserInfo();
                        if (userInfo != null && userInfo.isEnabled()) {
                            mPresenter.onClickEvent(8);
                        } else {
                            mPresenter.onClickEvent(11);
                        }
                    }
                }
            });

            mBuyNetDataWordsTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //预约流量
                    if (mPresenter != null) {
                        mPresenter.onClickEvent(9);
                    }
                }
            });

            mPlayBuyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //预约流量
                    if (mPresenter != null) {
                        mPresenter.onClickEvent(9);
                    }
                }
            });


            mPlayBtnViewA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The network is checked at click time, not at render time, so a tip drawn on
                    // mobile data can still show the offline toast if the connection drops before
                    // the tap. The toast appears even when no presenter is set.
                    NetworkStatus networkStatus = NetworkUtils.getNetworkStatus(mContext);
                    if (mPresenter != null && (networkStatus != NetworkStatus.OFF)) { //触发继续播放
                        mPresenter.onClickEvent(10);
                    } else if (networkStatus == NetworkStatus.OFF) { //提示没有网络
                        String networkOff = mContext.getResources().getString(getResStrId("dialog_network_off"));
                        ToastUtils.makeText(mContext, networkOff, Toast.LENGTH_SHORT).show();
                    }
                }
            });


            mPlayBtnViewB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NetworkStatus networkStatus = NetworkUtils.getNetworkStatus(mContext);
                    if (mPresenter != null && (networkStatus != NetworkStatus.OFF)) { //触发继续播放
                        mPresenter.onClickEvent(10);
                    } else if (networkStatus == NetworkStatus.OFF) { //提示没有网络
                        String networkOff = mContext.getResources().getString(getResStrId("dialog_network_off"));
                        ToastUtils.makeText(mContext, networkOff, Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Sends the event to the presenter and then records a click statistic tagged with the
            // current screen mode; neither happens without a presenter.
            mAudioLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPresenter != null) {
                        mPresenter.onClickEvent(26);
                        String rtseAudioMode = ScreenUtils.getScreenModeTag(mContext);
                        StatisticUtils.sendAudioModeClickStatistics(rtseAudioMode);
                    }
                }
            });
        }
    }

    /**
     * Unchecked generic cast: the caller's declared type decides the cast, so a layout view of
     * another type fails with ClassCastException at the assignment. It returns null when the
     * container was never inflated.
     */
    private <T> T findViewById(String resName) {
        return (T) (mViewContainer == null ? null : mViewContainer.findViewById(ResourceUtils.getViewId(resName)));
    }

    /**
     * 设置背景图片
     */
    private void setBackgroudImag() {
        // The album info is fetched twice; the inner null check also covers the second result. An
        // empty flow background URL leaves the current image unchanged.
        if (mPresenter != null && mPresenter.getPlayerAlbumInfo() != null) {
            PlayerAlbumInfo playerAlbumInfo = mPresenter.getPlayerAlbumInfo();
            if (playerAlbumInfo != null && !TextUtils.isEmpty(playerAlbumInfo.getFlowBgImg())) {
                mBgImageView.setImageURI(playerAlbumInfo.getFlowBgImg());
            }
        }
    }

    /**
     * Called from show() on every display, so the A/B string is parsed again each time. Panel A
     * also refreshes the offer entry, while panel B leaves its buy button to the layout code.
     */
    private void initABTestView() {
        String trafficPlayerUIABTest = VideoTrafficUtil.getInstance().getTrafficPlayerUIABTest();
        initABTestInfo(trafficPlayerUIABTest);
        if (isPlanA) {
            mPanelStyleA.setVisibility(View.VISIBLE);
            mPanelStyleB.setVisibility(View.INVISIBLE);
            initFlowSubscribe();
        } else {
            mPanelStyleA.setVisibility(View.INVISIBLE);
            mPanelStyleB.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Expects "flag:words". For example "2:Buy data" gives flag "2", so isPlanA becomes false and
     * buyNetDataWordsB becomes "Buy data". indexOf(":") > 0 needs at least one flag character, so
     * ":x", an empty value or a value with no colon resets to panel A with no wording.
     */
    private void initABTestInfo(String trafficPlayerUIABTest) {
        // Sets panel A with no wording first, but the string below is still parsed afterwards, and
        // a "2" flag there still selects panel B.
        if (VideoTrafficUtil.getInstance().isOpenMobileFreeNetData()) {
            isPlanA = true;
            buyNetDataWordsA = "";
        }
        if (!TextUtils.isEmpty(trafficPlayerUIABTest) && trafficPlayerUIABTest.indexOf(":") > 0) {
            String planFlag = trafficPlayerUIABTest.substring(0, trafficPlayerUIABTest.indexOf(":"));
            String buyNetDataWords = trafficPlayerUIABTest.substring(trafficPlayerUIABTest.indexOf(":") + 1, trafficPlayerUIABTest.length());
            if ("1".equals(planFlag)) {
                isPlanA = true;
                buyNetDataWordsA = TextUtils.isEmpty(buyNetDataWords) ? "" : buyNetDataWords;
            } else if ("2".equals(planFlag)) {
                isPlanA = false;
                buyNetDataWordsB = TextUtils.isEmpty(buyNetDataWords) ? "" : buyNetDataWords;
            }
        } else {
            isPlanA = true;
            buyNetDataWordsA = "";
        }
    }

    /**
     * The dark backdrop is shown and hidden together with the offer text. The text is rebuilt only
     * when the entry is shown and panel A has wording; otherwise the view keeps its previous text
     * while hidden.
     */
    private void initFlowSubscribe() {
        boolean showBuyEntry = isShowBuyEntry();
        if (showBuyEntry) {
            mBuyNetDataWordsTv.setVisibility(View.VISIBLE);
            mBlackBackGround.setVisibility(View.VISIBLE);
        } else {
            mBuyNetDataWordsTv.setVisibility(View.GONE);
            mBlackBackGround.setVisibility(View.GONE);
        }
        setFlowSubcribeText(showBuyEntry);
    }


    /**
     * 根据设置的标记位置来确定流量超市购买热点的颜色
     *
     * @param showBuyEntry 是否显示购买入口
     */
    private void setFlowSubcribeText(boolean showBuyEntry) {
        // Splits the wording on <<< and >>> and colors each marked part. For example "Use
        // <<<10GB>>> pack" has leftFlag 4 and rightFlag 11. It appends substring(0,4) "Use ", then
        // substring(7,11) "10GB", colored over the last 11-4-3 = 4 characters. cursor then becomes
        // 11, and the tail substring(14) " pack" gives "Use 10GB pack".
        if (showBuyEntry && !StringUtils.isEmpty(buyNetDataWordsA)) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            String left_tag = "<<<";
            String right_tag = ">>>";
            String buyFlowWordsCp = buyNetDataWordsA;
            //查找左标记位置
            int leftFlag = buyFlowWordsCp.indexOf(left_tag);
            // query in string
            int cursor = -3;
            while (leftFlag >= 0) {
                //查找右标记位置
                int rightFlag = buyFlowWordsCp.indexOf(right_tag, leftFlag);
                if (rightFlag < 0) {
                    break;
                }
                if (leftFlag > 0) {
                    // cursor starts at -3 so that cursor + 3 is 0 on the first pass; on later
                    // passes it points just past the previous ">>>". When the wording starts with
                    // "<<<", leftFlag is 0 and this prefix step is skipped because there is no
                    // text before it.
                    String leftDataStr = buyFlowWordsCp.substring(cursor + 3, leftFlag);
                    spannableStringBuilder.append(leftDataStr);
                }
                String contentData = buyFlowWordsCp.substring(leftFlag + 3, rightFlag);
                spannableStringBuilder.append(contentData);
                //设置绿色
                ForegroundColorSpan orange = new ForegroundColorSpan(Color.parseColor("#0bbe06"));
                // The span covers exactly the text just appended, whose length is rightFlag -
                // leftFlag - 3, the characters between the two markers.
                spannableStringBuilder.setSpan(orange, spannableStringBuilder.length() - (rightFlag - leftFlag - 3), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                cursor = rightFlag;
                leftFlag = buyFlowWordsCp.indexOf(left_tag, cursor);
            }
            // This appends any text after the last ">>>", an unclosed "<<<" included. With no
            // markers at all, cursor is still -3, so the whole string is appended unchanged.
            if (cursor + 3 < buyFlowWordsCp.length()) {
                String leftDataStr = buyFlowWordsCp.substring(cursor + 3, buyFlowWordsCp.length());
                spannableStringBuilder.append(leftDataStr);
            }
            //设置TextView显示的内容
            mBuyNetDataWordsTv.setText(spannableStringBuilder);
        }
    }

    @Override
    public void setPresenter(PlayerNetworkTipContract.IPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void show() {
        if (mViewContainer != null) {
            // The panel choice is redone before attaching, so the container shows the current A/B
            // setting even when show() is called again while visible.
            initABTestView();
            // An already attached container is removed before it is added again, because
            // ViewGroup.addView throws IllegalStateException for a view that still has a parent.
            if (mIsShowing) {
                mParentView.removeView(mViewContainer);
                mIsShowing = false;
            }
            //非常重要，每个layer需要有对应的类型
            mViewContainer.setTag(ResourceUtils.getViewId("player_mask_layer_view_tag"), 101);
            if (mParentView != null) {
                mParentView.addView(mViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                mIsShowing = true;
            }
        }
    }

    @Override
    public void hide() {
        // Only a container this class attached is removed; hide() before show(), or a second
        // hide(), does nothing.
        if (mParentView != null && mIsShowing) {
            mParentView.removeView(mViewContainer);
            mIsShowing = false;
        }
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public void onScreenSizeChanged(boolean isFullScreen, int width, int height) {
        boolean showBuyEntry = isShowBuyEntry();
        mBuyNetDataWordsTv.setVisibility(showBuyEntry?View.VISIBLE:View.GONE);
        initPortraitOrLandViewLayout(isFullScreen, showBuyEntry);
        if(showBuyEntry){
            StatisticUtils.sendBuyEntryShowStatistics(isFullScreen,"order_vplay");
        }
    }

    /**
     * 全屏与半屏模式的切换
     * @param isFullMode 是否全屏
     * @param isShowBuyEntry 是否显示购买入口
     */
    private void initPortraitOrLandViewLayout(boolean isFullMode,boolean isShowBuyEntry) {
        // Full screen with panel A: 16dip offer text placed below the panel A play button with a
        // 30dp gap. With panel B, a 142x42dp play button gets a 90dp right margin only when the
        // 142x42dp buy button sits to its right.
        if (isFullMode) { //横屏播放
            if (isPlanA) {
                mBuyNetDataWordsTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                RelativeLayout.LayoutParams flowMarginLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                flowMarginLayoutParams.addRule(RelativeLayout.BELOW, ResourceUtils.getViewId("palyer_net_tips_info_a"));
                flowMarginLayoutParams.topMargin = ScreenTool.dipToPx(30);
                mBuyNetDataWordsTv.setGravity(Gravity.CENTER_HORIZONTAL);
                mBuyNetDataWordsTv.setLayoutParams(flowMarginLayoutParams);
            } else {
                RelativeLayout.LayoutParams mBuyTextMarginLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mBuyTextMarginLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                RelativeLayout.LayoutParams playBtnLayoutParam = new RelativeLayout.LayoutParams(ScreenTool.dipToPx(142), ScreenTool.dipToPx(42));
                if(isShowBuyEntry) {
                    playBtnLayoutParam.rightMargin = ScreenTool.dipToPx(90);
                }
                mPlayBtnViewB.setGravity(Gravity.CENTER);
                mPlayBtnViewB.setLayoutParams(playBtnLayoutParam);
                mNetSizeTvB.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                if (isShowBuyEntry) {
                    // 要加的总边距要计算出来，Button的的w和h取自构造函数，之后直接adddRule addRule是Button相对布局的另一个控件
                    RelativeLayout.LayoutParams mSubcribeMarginLayout = new RelativeLayout.LayoutParams(ScreenTool.dipToPx(142), ScreenTool.dipToPx(42));
                    mSubcribeMarginLayout.addRule(RelativeLayout.RIGHT_OF, ResourceUtils.getViewId("net_size_layout"));
                    mPlayBuyTv.setGravity(Gravity.CENTER);
                    mPlayBuyTv.setLayoutParams(mSubcribeMarginLayout);
                    mPlayBuyTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    mPlayBuyTv.setVisibility(View.VISIBLE);
                } else {
                    mPlayBuyTv.setVisibility(View.GONE);
                }
            }
        } else { //竖屏播放
            // Portrait uses the same arrangement at a smaller size: 14dip text, a 20dp gap for
            // panel A, and 115x30dp buttons with a 40dp margin for panel B. Only this branch also
            // re-centres the panel B button row.
            if (isPlanA) {
                mBuyNetDataWordsTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                RelativeLayout.LayoutParams flowMarginLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                flowMarginLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                flowMarginLayoutParams.addRule(RelativeLayout.BELOW, ResourceUtils.getViewId("palyer_net_tips_info_a"));
                flowMarginLayoutParams.topMargin = ScreenTool.dipToPx(20);
                mBuyNetDataWordsTv.setLayoutParams(flowMarginLayoutParams);
            } else {
                //PanelStyle B
                RelativeLayout.LayoutParams mPalyerBtnMarginLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mPalyerBtnMarginLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
                mPanelStyleBRelativeLayout.setLayoutParams(mPalyerBtnMarginLayout);
                RelativeLayout.LayoutParams noSubcribeMarginLayout = new RelativeLayout.LayoutParams(ScreenTool.dipToPx(115), ScreenTool.dipToPx(30));
                if (isShowBuyEntry) {
                    noSubcribeMarginLayout.rightMargin = ScreenTool.dipToPx(40);
                }
                mPlayBtnViewB.setGravity(Gravity.CENTER);
                mPlayBtnViewB.setLayoutParams(noSubcribeMarginLayout);
                mNetSizeTvB.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                if(isShowBuyEntry) {
                    RelativeLayout.LayoutParams mSubcribeMarginLayout = new RelativeLayout.LayoutParams(ScreenTool.dipToPx(115), ScreenTool.dipToPx(30));
                    mPlayBuyTv.setGravity(Gravity.CENTER);
                    mSubcribeMarginLayout.addRule(RelativeLayout.RIGHT_OF, ResourceUtils.getViewId("net_size_layout"));
                    mPlayBuyTv.setLayoutParams(mSubcribeMarginLayout);
                    mPlayBuyTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    mPlayBuyTv.setVisibility(View.VISIBLE);
                }else {
                    mPlayBuyTv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The buy entry appears only when all five hold: no mobile free-data mode, the
     * flow-availability feature on, the presenter not forcing the flow to be ignored, not a live
     * video, and the app not in restricted mode.
     */
    public boolean isShowBuyEntry() {
        boolean cspItentOpen = VideoTrafficUtil.getInstance().isFlowAvailableFuntionOpen();
        return !VideoTrafficUtil.getInstance().isOpenMobileFreeNetData()
                && cspItentOpen && !(mPresenter.isForceIgnoreFlow()) && !mPresenter.isLiveVideo() && !AppModeUtils.isRestrictedMode();
    }

    @Override
    public void renderWithData(NetworkStatus networkStatus) {
        // Read on every render, so a preference change takes effect the next time the tip is
        // drawn.
        switchFlag = SharedPrefUtils.getInt(AppContextHolder.appContext, CELLULAR_DATA_TIP, 0);
        // Orientation comes from the player-wide application context rather than mContext;
        // landscape counts as full screen, and the width and height passed on are both 0.
        Context context = PlayerContextHolder.appContext;
        int orientation = context.getResources().getConfiguration().orientation;
        boolean isFullMode = orientation == Configuration.ORIENTATION_LANDSCAPE;
        this.onScreenSizeChanged(isFullMode, 0, 0);
        PlayerAlbumInfo info = mPresenter.getPlayerAlbumInfo();
        //背景图片
        if (info != null && !TextUtils.isEmpty(info.getFlowBgImg())) {
            mBgImageView.setImageURI(info.getFlowBgImg());
        }
        String videoId = "";
        if (mPresenter.getPlayerVideoInfo() != null) {
            videoId = mPresenter.getPlayerVideoInfo().getId();
        }

        // Offline and Wi-Fi both put the refresh text on the button and differ only in the status
        // message and the statistic key; both go through changeBtnUI, which follows isPlanA.
        if (networkStatus == NetworkStatus.OFF) { //没网络
            String networkOff = context.getResources().getString(getResStrId("dialog_network_off"));
            String tipRefresh = context.getResources().getString(getResStrId("player_getData_refresh"));
            changeBtnUI(tipRefresh, networkOff);
            PlayerTrafficeTool.deliverUserActionTrafficeStatistics(videoId, "pl_network_layer_no");
        } else if (networkStatus == NetworkStatus.WIFI) { // wifi状态
            String networkWifi = context.getResources().getString(getResStrId("dialog_wifi_support"));
            String tipRefresh = context.getResources().getString(getResStrId("player_getData_refresh"));
            changeBtnUI(tipRefresh, networkWifi);
            PlayerTrafficeTool.deliverUserActionTrafficeStatistics(videoId, "pl_network_layer_wifi");
        } else if (NetworkUtils.isMobileNetwork(networkStatus)) { // mobile 状态
            // The exposure statistic is sent only for landscape or portrait; any other
            // configuration orientation sends none.
            PlayerTrafficeTool.deliverUserActionTrafficeStatistics(videoId, "pl_network_layer_mobile");
            Configuration config = AppContextHolder.appContext.getResources().getConfiguration();
            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                StatisticUtils.sendNetworkTipShowStatistics(false,true);
            } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                StatisticUtils.sendNetworkTipShowStatistics(false,false);
            }
            String continuePlay = context.getResources().getString(getResStrId("default_net_data_tips"));
            // When mobile flow is available and not forced off, panel A is shown here whatever
            // isPlanA says. The button either gets plain continue-play text or the
            // "dont_use_net_data" string, colored over its whole length.
            if (VideoTrafficUtil.getInstance().isMobileFlowAvailable() && !(mPresenter.isForceIgnoreFlow())) {
                mPanelStyleA.setVisibility(View.VISIBLE);
                mPanelStyleB.setVisibility(View.INVISIBLE);
                boolean canLivePlay = VideoTrafficUtil.getInstance().supportLivePlay();
                // The plain text is used for albums with ctype 3 when live play is unsupported,
                // and also whenever TipLabelCallback reports no support.
                if (((info != null && info.getCtype() == 3 && !canLivePlay)) || TipLabelCallback.getInstance().isNotSupported()) {
                    mNetStatusTipsTvA.setVisibility(View.GONE);
                    setPlayBtnText(continuePlay);
                    //流量提示信息打点
                    mobilePlayEventSaveToFile("PanelMsgLayerImplNetwork >>> The player is showing mobile network tips now !" + " not_support ");
                } else {
                    String dontNotice = context.getResources().getString(getResStrId("dont_use_net_data"));
                    mNetStatusTipsTvA.setVisibility(View.GONE);
                    mPlayerIconA.setVisibility(View.VISIBLE);
                    SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(dontNotice);
                    ForegroundColorSpan orange = new ForegroundColorSpan(Color.parseColor("#0bbe06"));
                    spannableBuilder.setSpan(orange, 0, dontNotice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mNetSizeTvA.setText(spannableBuilder);
                    mPlayBtnViewA.setBackgroundResource(ResourceUtils.getDrawableId("player_network_data_size_action_btn_bg"));
                    mobilePlayEventSaveToFile("PanelMsgLayerImplNetwork >>> The player is showing mobile network tips now !" + " use designated net data ");
                }
            } else {
                //只要没有使用A方案  就使用B方案
                if ((!isPlanA) && !(mPresenter.isForceIgnoreFlow())) {
                    mPanelStyleA.setVisibility(View.INVISIBLE);
                    mPanelStyleB.setVisibility(View.VISIBLE);
                    mBlackBackGround.setVisibility(View.VISIBLE);
                    setPlayBtnTextB(continuePlay);
                    if (mPlayBuyTv != null && mPlayBuyTv.getVisibility() == View.VISIBLE) {
                        mPlayBuyTv.setText(buyNetDataWordsB);
                    }
                } else {
                    mPanelStyleA.setVisibility(View.VISIBLE);
                    mPanelStyleB.setVisibility(View.INVISIBLE);
                    setPlayBtnText(continuePlay);
                }
                mobilePlayEventSaveToFile("PanelMsgLayerImplNetwork >>> The player is showing mobile network tips now !" + "default not use");
                // This branch is the only one that calls stopLoad; the offline, Wi-Fi and
                // flow-available paths leave loading to the presenter.
                if (mPresenter != null) {
                    mPresenter.stopLoad();
                }
            }
        }
    }

    /**
     * Maps a string resource name to its id through ResourceUtils; callers pass names such as
     * "dialog_network_off".
     */
    final int getResStrId(String strName) {
        return ResourceUtils.getStringId(strName);
    }

    /**
     * 设置按钮及状态提示文字
     *
     * @param playBtn 按钮文字
     * @param statuTips 状态提示文字
     */
    private void changeBtnUI(String playBtn, String statuTips) {
        if (isPlanA) {
            mNetStatusTipsTvA.setVisibility(View.VISIBLE);
            mNetStatusTipsTvB.setVisibility(View.INVISIBLE);
            mPlayerIconA.setVisibility(View.GONE);
            mNetStatusTipsTvA.setTextColor(mContext.getResources().getColor(ResourceUtils.getColorId("color_white")));
            mNetStatusTipsTvA.setText(statuTips);
            mNetSizeTvA.setText(playBtn);
            mPlayBtnViewA.setBackgroundResource(ResourceUtils.getDrawableId("player_network_selector"));
            mNetSizeTvA.setTextColor(mContext.getResources().getColor(ResourceUtils.getColorId("color_white")));
        } else {
            mNetStatusTipsTvB.setVisibility(View.VISIBLE);
            mNetStatusTipsTvA.setVisibility(View.INVISIBLE);
            mPlayerIconB.setVisibility(View.GONE);
            mNetStatusTipsTvB.setTextColor(mContext.getResources().getColor(ResourceUtils.getColorId("color_white")));
            mNetStatusTipsTvB.setText(statuTips);
            mNetSizeTvB.setText(playBtn);
            mPlayBtnViewB.setBackgroundResource(ResourceUtils.getDrawableId("player_network_selector"));
            mNetSizeTvB.setTextColor(mContext.getResources().getColor(ResourceUtils.getColorId("color_white")));
        }
    }

    /**
     * When the presenter gives an empty size, or no presenter is set, the whole audio entry is
     * hidden and a debug line is logged, even if updateAudioSizeUI(true) has just made it visible.
     */
    private void updateAudioSizeText() {
        String audioSize = "";
        if (mPresenter != null) {
            audioSize = mPresenter.getAudioPlayDataSize();
        }
        if (!TextUtils.isEmpty(audioSize)) {
            if (mAudioSizeText != null) {
                // The size is passed as a format argument to the "player_network_layer_audio_size"
                // string resource.
                String audioSizeText = mContext.getString(getResStrId("player_network_layer_audio_size"), audioSize);
                mAudioSizeText.setText(audioSizeText);
            }
        } else {
            if (mAudioLy != null) {
                mAudioLy.setVisibility(View.GONE);
            }
            AppLogger.d("PLAY_SDK", "AudioMode : ", "network tip audio size string is empty! ");
        }
    }

    @Override
    public void updateAudioSizeUI(boolean show) {
        if (show) {
            if (mAudioLy != null) {
                mAudioLy.setVisibility(View.VISIBLE);
            }
            updateAudioSizeText();
        } else {
            if (mAudioLy != null) {
                mAudioLy.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With switchFlag 0 the button shows the given text, or the "default_net_data_tips" string
     * when that text is empty. Otherwise, for an album that is not ctype 3, it shows the video
     * data size followed by a resource suffix.
     */
    public void setPlayBtnText(String defaultText) {
        if (TextUtils.isEmpty(defaultText)) {
            defaultText = PlayerContextHolder.appContext.getResources().getString(getResStrId("default_net_data_tips"));
        }
        mNetStatusTipsTvA.setVisibility(View.GONE);
        mPlayerIconA.setVisibility(View.VISIBLE);
        mPlayBtnViewA.setBackgroundResource(ResourceUtils.getDrawableId("player_network_data_size_action_btn_bg"));
        if (switchFlag == 0) {//普通tips A  右侧天加提醒文字
            mNetSizeTvA.setText(defaultText);
        } else {//显示视频码流大小tips B
            try {
                PlayerAlbumInfo info = mPresenter.getPlayerAlbumInfo();
                if ((info != null && info.getCtype() == 3)) {
                    mNetStatusTipsTvA.setTextColor(mContext.getResources().getColor(ResourceUtils.getColorId("phone_setting_background_layout_lee")));
                    mNetSizeTvA.setText(defaultText);
                } else {
                    String videoNetSize = mPresenter.getVideoPlayDataSize();
                    if (!TextUtils.isEmpty(videoNetSize)) {
                        defaultText = videoNetSize + PlayerContextHolder.appContext.getString(getResStrId("player_tips_net_data_size"));
                        // Two spans: the size part, for example the first 4 characters of "120M"
                        // plus the suffix, gets the highlight color, and the rest gets a second
                        // color. SPAN_EXCLUSIVE_INCLUSIVE lets text appended after the end take
                        // that second color as well.
                        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(defaultText);
                        ForegroundColorSpan orange = new ForegroundColorSpan(Color.parseColor("#0bbe06"));
                        spannableBuilder.setSpan(orange, 0, videoNetSize.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ForegroundColorSpan fColor = new ForegroundColorSpan(Color.parseColor("#e7e7e7"));
                        spannableBuilder.setSpan(fColor, videoNetSize.length(), defaultText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        mNetSizeTvA.setText(spannableBuilder);
                    } else {
                        mNetSizeTvA.setText(defaultText);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                mNetSizeTvA.setText(defaultText);
            }
        }

    }

    /**
     * Panel B version of setPlayBtnText: same text choice but without color spans. It also skips
     * the status color change for ctype 3 and leaves the button background unchanged.
     */
    public void setPlayBtnTextB(String defaultText) {
        if (TextUtils.isEmpty(defaultText)) {
            defaultText = PlayerContextHolder.appContext.getResources().getString(getResStrId("default_net_data_tips"));
        }
        mNetStatusTipsTvB.setVisibility(View.GONE);
        mPlayerIconB.setVisibility(View.VISIBLE);
        if (switchFlag == 0) {//普通tips A  右侧天加提醒文字
            mNetSizeTvB.setText(defaultText);
        } else {//显示视频码流大小tips B
            try {
                PlayerAlbumInfo info = mPresenter.getPlayerAlbumInfo();
                // There is no null check on info here; a null album info throws inside the try,
                // and the catch below sets the default text.
                if (info.getCtype() == 3) {
                    mNetSizeTvB.setText(defaultText);
                } else {
                    String videoNetSize = mPresenter.getVideoPlayDataSize();
                    if (!TextUtils.isEmpty(videoNetSize)) {
                        defaultText = videoNetSize + PlayerContextHolder.appContext.getString(getResStrId("player_tips_net_data_size"));
                        mNetSizeTvB.setText(defaultText);
                    } else {
                        mNetSizeTvB.setText(defaultText);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                mNetSizeTvB.setText(defaultText);
            }
        }

    }

    /**
     * 把流量播放信息保存到文件里
     */
    private void mobilePlayEventSaveToFile(final String string) {
        // The write is handed to UnlockGestureHelper.execute, so the log line is appended to the
        // file outside the current call, and any exception is only printed.
        UnlockGestureHelper.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // In SimpleDateFormat "hh" is the 12-hour clock with no AM/PM marker, so
                    // morning and evening times look the same in the log.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd:hh:mm:ss");
                    String timeString = format.format(new Date());
                    StringBuilder builder = new StringBuilder();
                    // An empty message still reaches appendToLogFile, but as an empty string, so
                    // no line is added.
                    if (!TextUtils.isEmpty(string)) {
                        builder.append(timeString + "--" + string + "\n");
                    }
                    FileUtils.appendToLogFile(PlayerContextHolder.appContext, builder.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
