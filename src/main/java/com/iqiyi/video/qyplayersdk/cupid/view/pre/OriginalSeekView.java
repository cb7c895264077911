/*
 * Drives the control overlay shown while a pre-roll ad plays. It binds portrait and landscape
 * copies of the progress bars, time labels, and the volume, pause, detail and back buttons inside
 * the seek container, and passes their actions to the IAdInvoker as numbered adUIEvent codes or
 * seekTo calls. startShowAd must run before any progress update or seek, because it loads mCupidAd
 * and the position values the other methods compute from. Touches on the container go through a
 * GestureDetector and ScreenGestureListener. Their messages reach CustomHandler, which toggles the
 * controls (515) or drives seek preview and commit (531 to 533) through gestureDetectorUpdateSeek.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.statistics.IPlayerStatisticsTool;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.util.PlayerSPUtility;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CupidClickThroughType;
import ui.immersive.NotchUtils;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.StringUtils;

import app.screen.DensityUtil;
import org.teldetix.video.tools.PlayerTools;
import app.player.util.GestureParamsProvider;
import app.player.util.ScreenGestureListener;
import org.teldetix.video.tools.ScreenRegionalism;
import org.teldetix.video.tools.SeekBarHandler;
import org.teldetix.video.mode.PlayerGlobals;

import java.lang.ref.WeakReference;

@SuppressWarnings("all")
public class OriginalSeekView implements GestureParamsProvider {
    private final Context mContext;
    /**
     * Receives every player action from this view: back sends adUIEvent 1, play and pause send 2
     * or 3, mute and unmute send 4 or 5, the half-screen detail fallback sends 7 and the
     * to-landscape icon sends 8.
     */
    IAdInvoker mAdInvoker;
    /**
     * Animates the seek thumb from delayed messages: what 0 with arg1 1 when a drag starts, and
     * what 1 with arg1 4 when it stops. It is bound to the portrait bar only.
     */
    SeekBarHandler mThumbHandler;

    protected ScreenGestureListener mGestureListener;
    protected GestureDetector mGestureDetector;

    private ImageButton mVolumeLand;
    private ImageButton mVolumePortrait;

    ImageButton mPausePortrait;
    ImageButton mPauseLand;

    private TextView mCurrentLand;
    private TextView mDurationLand;
    private RelativeLayout mProgressLandLayout;
    private RelativeLayout mBottomLayoutLandReal;
    private ImageView mToLandImg;

    private TextView mCurrentPortrait;
    private TextView mDurationPortrait;

    private SeekBar mProgressLand;
    private SeekBar mProgressPortrait;

    protected PlayerSeekView mPlayerPopupWindowSeek;

    /**
     * Ad length taken from the CupidAD in startShowAd; it is combined with the countdown seconds
     * multiplied by 1000, so it is treated as milliseconds.
     */
    int mAdDuration = 0;
    /**
     * Player position and total duration sampled once in startShowAd; the duration is both seek
     * bars' max and the upper clamp for forward seeks.
     */
    private int mCurrentPosition;
    private int mDurationPosition;
    private RelativeLayout mBottomLayoutLand;
    private RelativeLayout mBottomLayoutPortrait;
    /**
     * Last countdown value passed to updateAdCountTime, reused by gesture seeks to rebuild the
     * current bar position.
     */
    private int mCurrentAdPosition = 0;
    private boolean mIsLand;
    private ViewGroup mGestureParentView;
    private TextView mDetailPortrait;
    private TextView mDetailLand;
    private RelativeLayout mTopLayout;
    private RelativeLayout mTopWithoutBgLayout;
    private ImageView mBackView;
    private ImageView mBackViewWithoutBg;
    private CupidAD<PreAD> mCupidAd;
    boolean mIsMute;
    private View mSeekContainer;
    private boolean mIsShowControl = false;
    protected ScreenRegionalism screenRegionalism;
    private boolean mIsEnableImmersive = false;
    private boolean mIsCutout = false;
    /**
     * Holds -1 until initAdView replaces it with the status bar height, which is then used as the
     * cutout or immersive inset.
     */
    private int mTopImmersive = -1;
    private IPlayerStatisticsTool mIPlayerStatisticsTool;
    /**
     * Top padding of the background-less back button when immersive mode is off.
     */
    private int mTopDefault = DensityUtil.dpToPx(8);
    /**
     * Created at field initialisation, so the constructor can attach the weak back-reference
     * before the gesture listener starts posting to it.
     */
    CustomHandler mHandler = new CustomHandler();

    /**
     * The fields must be assigned before initAdView runs, since it reads mSeekContainer for every
     * view lookup and calls mAdInvoker.isEnableImmersive.
     */
    public OriginalSeekView(@NonNull Context context, @NonNull View seekContainer, @NonNull IAdInvoker adInvoker, IPlayerStatisticsTool playerStatisticsTool, boolean isLandscape) {
        mContext = context;
        mSeekContainer = seekContainer;
        mAdInvoker = adInvoker;
        mIPlayerStatisticsTool = playerStatisticsTool;
        mIsLand = isLandscape;
        mThumbHandler = new SeekBarHandler();
        mHandler.setOriginalSeekViewWeakReference(this);
        initAdView();
        initGestureListener();
    }

    /**
     * Every lookup goes through mSeekContainer, so its layout must contain all these ids;
     * listeners and padding are applied to them straight away.
     */
    public void initAdView() {
        mBottomLayoutPortrait = findViewById(R.id.bottom_portrait_content);
        mBottomLayoutLand = findViewById(R.id.bottom_landscape_content);
        mBottomLayoutLandReal = findViewById(R.id.player_landscape_bottom_real_area);
        mToLandImg = findViewById(R.id.player_portrait_tolandscape);
        mCurrentLand = findViewById(R.id.player_landscape_currentTime);
        mDurationLand = findViewById(R.id.player_landscape_durationTime);

        mCurrentPortrait = findViewById(R.id.player_portrait_currentTime);
        mDurationPortrait = findViewById(R.id.player_portrait_duration);

        mProgressLand = findViewById(R.id.player_landscape_play_progress);
        mProgressLandLayout = findViewById(R.id.player_landscape_play_progress_layout);
        mProgressPortrait = findViewById(R.id.play_portrait_progress);
        mBackView = findViewById(R.id.back_seek);
        mBackViewWithoutBg = findViewById(R.id.back_seek_without_bg);
        mGestureParentView = findViewById(R.id.gesture_view);
        mBackView.setOnClickListener(mBackListener);
        mBackViewWithoutBg.setOnClickListener(mBackListener);
        mVolumeLand = (ImageButton) findViewById(R.id.player_landscape_volume);
        mPauseLand = (ImageButton) findViewById(R.id.player_landscape_pauseBtn);

        mVolumePortrait = (ImageButton) findViewById(R.id.player_portrait_volume);
        mPausePortrait = (ImageButton) findViewById(R.id.player_portrait_pauseBtn);
        mDetailPortrait = findViewById(R.id.ads_detail_portrait);
        mDetailLand = findViewById(R.id.ads_detail_land);
        mTopLayout = (RelativeLayout) findViewById(R.id.top_content);
        mTopWithoutBgLayout = (RelativeLayout) findViewById(R.id.top_content_without_bg);

        mIsEnableImmersive = mAdInvoker.isEnableImmersive(mSeekContainer);
        mIsCutout = NotchUtils.hasCutout(mSeekContainer);
        mTopImmersive = PlayerTools.getStatusBarHeight(mContext);

        // On cutout devices the status bar height becomes horizontal insets on the landscape rows,
        // so controls clear the notch. The background-less back button instead gets a top inset of
        // the status bar height (immersive) or 8 dp.
        mBackView.setPadding(mIsCutout ? mTopImmersive : 0, 0, 0, 0);
        mBackViewWithoutBg.setPadding(0, mIsEnableImmersive ? mTopImmersive : mTopDefault, 0, 0);
        mBottomLayoutLandReal.setPadding(mIsCutout ? mTopImmersive : 0, 0, mIsCutout ? mTopImmersive : 0, 0);
        mProgressLandLayout.setPadding(mIsCutout ? mTopImmersive : 0, 0, mIsCutout ? mTopImmersive : 0, 0);

        mDetailLand.setOnClickListener(mDetailListner);
        mDetailPortrait.setOnClickListener(mDetailListner);
        mVolumePortrait.setOnClickListener(mVolumeListner);
        mVolumeLand.setOnClickListener(mVolumeListner);
        mPausePortrait.setOnClickListener(mPlayerListner);
        mPauseLand.setOnClickListener(mPlayerListner);

        mProgressPortrait.setOnSeekBarChangeListener(new CustomSeekBarChangeListener());
        mProgressLand.setOnSeekBarChangeListener(new CustomSeekBarChangeListener());
        // The landscape flag is passed so the thumb handler knows the current orientation;
        // changeVideoSize updates it later.
        mThumbHandler.setSeekBarWeakReference(mProgressPortrait);
        mThumbHandler.setLand(mIsLand);
        // Returning true consumes every touch so the container receives the whole gesture
        // sequence; the boolean from onTouchEvent is discarded.
        mSeekContainer.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouchEvent(event);
                return true;
            }
        });
        mToLandImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdInvoker.adUIEvent(8, null);
            }
        });
    }

    /**
     * Both the detector and the listener see each event, but the listener's handleTouch result
     * replaces the detector's. With no detector, nothing is handled and false is returned.
     */
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        if (mGestureDetector != null) {
            result = mGestureDetector.onTouchEvent(event);
            if (mGestureListener != null) {
                result = mGestureListener.handleTouch(event);
            }
        }
        return result;
    }

    /**
     * resetPlayerProgress runs first because it sets the seek bar max that later progress updates
     * depend on; the controls always start hidden for a new ad.
     */
    public void startShowAd(CupidAD<PreAD> adItem) {
        mCupidAd = adItem;
        mIsShowControl = false;
        resetPlayerProgress();
        resetMuteStatus();
        resetPlayerStatus();
        showOrHiddenControlUI(false);
        resetAdUI();
    }

    /**
     * Example: a 30000 ms total duration sets both bars' max to 30000 and both duration labels to
     * the formatted time. The sampled current position becomes the offset used by later countdown
     * updates.
     */
    private void resetPlayerProgress() {
        mAdDuration = mCupidAd.getDuration();
        mCurrentPosition = (int) mAdInvoker.getCurrentPosition();
        mDurationPosition = (int) mAdInvoker.getDuration();

        mDurationLand.setText(StringUtils.stringForTime(mDurationPosition));
        mDurationPortrait.setText(StringUtils.stringForTime(mDurationPosition));

        mCurrentLand.setText(StringUtils.stringForTime(mCurrentPosition));
        mCurrentPortrait.setText(StringUtils.stringForTime(mCurrentPosition));

        mProgressPortrait.setMax(mDurationPosition);
        mProgressLand.setMax(mDurationPosition);
    }

    private void resetMuteStatus() {
        mIsMute = PlayerSPUtility.isAdsSilenceStatus(mContext);
        // Passing needSave false applies the stored mute state without writing it back or
        // recording a volume-click statistic.
        updateVolumeStatus(mIsMute, false);
    }

    private void resetPlayerStatus() {
        boolean isPlaying = mAdInvoker.getCurrentState().isOnPlaying();
        mPauseLand.setBackgroundResource(isPlaying ? R.drawable.player_portrait_pause_icon : R.drawable.player_portrait_play_icon);
        mPausePortrait.setBackgroundResource(isPlaying ? R.drawable.player_portrait_pause_icon : R.drawable.player_portrait_play_icon);
    }

    private void resetAdUI() {
        // The detail buttons are hidden only when there is no click-through URL and the click type
        // is not VIP.
        if (TextUtils.isEmpty(mCupidAd.getClickThroughUrl()) && mCupidAd.getAdClickType() != CupidClickThroughType.CLICK_THROUGH_TYPE_VIP) {
            mDetailLand.setVisibility(View.GONE);
            mDetailPortrait.setVisibility(View.GONE);
        } else {
            mDetailLand.setVisibility(View.VISIBLE);
            mDetailPortrait.setVisibility(View.VISIBLE);
        }
    }

    public boolean isShowControl() {
        return mIsShowControl;
    }

    public void showOrHiddenControlUI(boolean isShowControl) {
        mIsShowControl = isShowControl;
        mBottomLayoutLand.setVisibility(isShowControl && mIsLand ? View.VISIBLE : View.GONE);
        mBottomLayoutPortrait.setVisibility(isShowControl && !mIsLand ? View.VISIBLE : View.GONE);
        mTopLayout.setVisibility(isShowControl && mIsLand ? View.VISIBLE : View.GONE);
        // The top bar without background stays visible in portrait regardless of whether the
        // controls are shown.
        mTopWithoutBgLayout.setVisibility(!mIsLand ? View.VISIBLE : View.GONE);
    }

    /**
     * Reapplies the same visibility rules as showOrHiddenControlUI for the new orientation,
     * keeping mIsShowControl unchanged.
     */
    public void changeVideoSize(boolean isLand) {
        mIsLand = isLand;
        mThumbHandler.setLand(mIsLand);
        mBottomLayoutLand.setVisibility(mIsLand && mIsShowControl ? View.VISIBLE : View.GONE);
        mBottomLayoutPortrait.setVisibility(!mIsLand && mIsShowControl ? View.VISIBLE : View.GONE);
        mTopLayout.setVisibility(mIsLand && mIsShowControl ? View.VISIBLE : View.GONE);
        mTopWithoutBgLayout.setVisibility(!mIsLand ? View.VISIBLE : View.GONE);
    }

    public void updateAdCountTime(int time) {
        mCurrentAdPosition = time;
        // Example: mAdDuration 15000, 10 seconds left and mCurrentPosition 2000 give 15000 - 10000
        // + 2000 = 7000 on both bars and labels.
        int seekBarPosition = mAdDuration - time * 1000 + mCurrentPosition;
        mCurrentLand.setText(StringUtils.stringForTime(seekBarPosition));
        mCurrentPortrait.setText(StringUtils.stringForTime(seekBarPosition));

        mProgressLand.setProgress(seekBarPosition);
        mProgressPortrait.setProgress(seekBarPosition);
    }

    @Override
    public int[] fetchGestureDetectorParams() {
        int[] params = new int[3];
        if (mSeekContainer != null) {
            int height = mSeekContainer.getHeight();
            int width = mSeekContainer.getWidth();
            //上下滑动的阈值
            params[0] = height / 120;
            //左右滑动的阈值
            params[1] = width / 100;
            //向左滑动触发热区
            params[2] = width;
        }
        return params;
    }

    /**
     * The popup is built once, on first use, and reused. Its duration is refreshed only when it is
     * not already showing, and failures while showing are printed rather than thrown.
     */
    final void initAndShowPlayerPopupWindowSeek() {
        if (mContext == null) {
            return;
        }
        if (mPlayerPopupWindowSeek == null) {
            mPlayerPopupWindowSeek = new PlayerSeekView(mGestureParentView);
        }
        if (!mPlayerPopupWindowSeek.isShow()) {
            try {
                mPlayerPopupWindowSeek.setDuration(mDurationPosition);
                mPlayerPopupWindowSeek.show();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Only the portrait label is null-checked, though both labels are written.
     */
    protected void changeSeekBarCurrentTimeText(int i) {
        if (mCurrentPortrait != null) {
            mCurrentPortrait.setText(StringUtils.stringForTime(i));
            mCurrentLand.setText(StringUtils.stringForTime(i));
        }
    }

    final void handleClickDetails() {
        boolean hasLink = mCupidAd != null && (!TextUtils.isEmpty(mCupidAd.getClickThroughUrl())
                || mCupidAd.getAdClickType() == CupidClickThroughType.CLICK_THROUGH_TYPE_VIP);
        // A click counts only when the ad has a link and the network status is not OFF; otherwise
        // the tap does nothing.
        if (hasLink && NetworkUtils.getNetworkStatus(PlayerGlobals.appContext) != NetworkStatus.OFF) {
            if (!TextUtils.isEmpty(mCupidAd.getClickThroughUrl())) {
                CupidAdUtils.getAndSaveFV(mCupidAd.getClickThroughUrl());
            }
            CupidDeliver.deliverAd(mCupidAd.getAdId(), AdEvent.AD_EVENT_CLICK);
            PlayerCupidAdParams params = generateParams();
            // If the shared click handling reports false and the params ask for half-screen
            // display, the invoker is asked to open it with event 7.
            boolean result = CupidClickEvent.onAdClicked(mContext, params);
            if (!result) {
                if (mAdInvoker != null && params != null) {
                    if (params.mIsShowHalf) {
                        mAdInvoker.adUIEvent(7, params);
                    }
                }
            }
        }
    }

    /**
     * Returns null when no ad or creative is loaded. The click type falls back to 0 when absent,
     * and the cupid type and ad-type strings are fixed values.
     */
    private PlayerCupidAdParams generateParams() {
        PlayerCupidAdParams params = null;
        if (mCupidAd != null && mCupidAd.getCreativeObject() != null) {
            params = new PlayerCupidAdParams();
            params.mAdId = mCupidAd.getAdId();
            params.mCupidClickThroughType = mCupidAd.getAdClickType() != null
                    ? mCupidAd.getAdClickType().value() : 0;
            params.mCupidClickThroughUrl = mCupidAd.getClickThroughUrl();
            params.mCupidType = 4103;
            params.mCupidTunnel = mCupidAd.getTunnel();
            params.mGamaCenterAdType = "ad_pasue";
            params.mQiXiuAdType = "xiu_ad_pause";
            params.mVideoAlbumId = PlayerInfoUtils.getAlbumId(mAdInvoker.getPlayerInfo());
            params.mVideoTvId = PlayerInfoUtils.getTvId(mAdInvoker.getPlayerInfo());
            params.mAppIcon = mCupidAd.getCreativeObject().getAppIcon();
            params.mAppName = mCupidAd.getCreativeObject().getAppName();
            params.mQipuId = mCupidAd.getClickThroughUrl();
            params.mDeeplink = mCupidAd.getCreativeObject().getDeeplink();
        }
        return params;
    }

    private View.OnClickListener mDetailListner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            handleClickDetails();
        }
    };


    /**
     * Each tap inverts mIsMute and persists it through updateVolumeStatus with needSave true.
     */
    private View.OnClickListener mVolumeListner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            updateVolumeStatus(!mIsMute, true);
        }
    };

    private View.OnClickListener mPlayerListner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            boolean isPlaying = mAdInvoker.getCurrentState().isOnPlaying();
            // Sends 3 while playing and 2 otherwise. The icons are recomputed from the state read
            // after the call, and only when the invoker accepts the event.
            boolean result = mAdInvoker.adUIEvent(isPlaying ? 3 : 2, null);
            if (result) {
                isPlaying = mAdInvoker.getCurrentState().isOnPlaying();
                mPauseLand.setBackgroundResource(isPlaying ? R.drawable.qiyi_sdk_play_ads_seek_pause : R.drawable.qiyi_sdk_play_ads_seek_player);
                mPausePortrait.setBackgroundResource(isPlaying ? R.drawable.qiyi_sdk_play_ads_seek_pause : R.drawable.qiyi_sdk_play_ads_seek_player);
            }
        }
    };

    private View.OnClickListener mBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mAdInvoker != null) {
                mAdInvoker.adUIEvent(1, null);
            }
        }
    };

    /**
     * Builds the gesture stack only once; repeated calls keep the existing listener and detector.
     */
    private void initGestureListener() {
        if (mGestureListener == null) {
            ScreenGestureListener.GestureCallback playerViewCallback = new ScreenGestureListener.GestureCallback() {
                @Override
                public boolean isVRSource() {
                    return mAdInvoker != null ? mAdInvoker.isVRSource() : false;
                }

                @Override
                public boolean isClickScreenLockBtn() {
                    return false;
                }

                public void setOnTryseeing(boolean onTryseeing) {

                }

                @Override
                public boolean onDanmakuClick(MotionEvent ev) {
                    return false;
                }
            };
            // The listener gets this object as the GestureParamsProvider, so its swipe thresholds
            // come from fetchGestureDetectorParams.
            mGestureListener = new ScreenGestureListener(mHandler, 0, this, playerViewCallback);
            // The listener hands its gesture messages (seek, volume ...) to the view's handler.
            mGestureListener.setListener(new ScreenGestureListener.MessageHandler2() {
                @Override
                public void handleMessage(Message message) {
                    mHandler.handleMessage(message);
                }
            });
            mGestureDetector = new GestureDetector(mContext, mGestureListener);
            screenRegionalism = new ScreenRegionalism();
        }
    }

    /**
     * seek操作的通信中枢
     *
     * @param what       seek方向
     * @param step       推荐步进
     * @param seekCommit 是否立刻提交
     * @param showThumb  是否显示缩略图
     */
    public void gestureDetectorUpdateSeek(int what, int step, int seekCommit, int showThumb) {
        //结束seek，隐藏进度弹窗
        if (what == 533) {
            // Ending a seek hides the preview popup and restores the normal thumb drawables on
            // both bars.
            if (mContext != null) {
                dismissPlayerPopupWindowSeek();
                mProgressLand.setThumb(PlayerGlobals.appContext.getResources().getDrawable(R.drawable.qiyi_sdk_player_seekbar_ball));
                mProgressPortrait.setThumb(PlayerGlobals.appContext.getResources().getDrawable(R.drawable.qiyi_sdk_player_portrait_seekbar_ball_backup));
            }
        } else {
            // The base position uses the same formula as updateAdCountTime, with values below zero
            // clamped to 0. Example: base 7000 with step 5 rewinds to 2000; a forward step is
            // capped at mDurationPosition.
            int time = calculateSeekTime(mAdDuration - mCurrentAdPosition * 1000 + mCurrentPosition);
            //倒退
            if (531 == what) {
                time -= (step * 1000);
                if (time < 0) {
                    time = 0;
                }
                //快进
            } else if (532 == what) {
                time += (step * 1000);
                if (time >= mDurationPosition) {
                    time = mDurationPosition;
                }
            }
            initAndShowPlayerPopupWindowSeek();
            // A showThumb of 1 makes the thumb handler enlarge the thumb after 60 ms.
            if (1 == showThumb) {
                Message msg = new Message();
                msg.arg1 = 1;
                msg.what = 0;
                mThumbHandler.sendMessageDelayed(msg, 60);
            }
            // Without a commit, the seek is only previewed on the popup, bars and labels. A commit
            // seeks the player directly without moving the bars.
            if (seekCommit != 1) {
                mPlayerPopupWindowSeek.updatePosition(time);
                mProgressPortrait.setProgress(time);
                mProgressLand.setProgress(time);
                changeSeekBarCurrentTimeText(time);
            }

            //如果seek调用 跳转
            if (seekCommit == 1) {
                mAdInvoker.seekTo(time);
            }
        }
    }

    /**
     * Zero or negative positions become 0; positive ones are narrowed from long to int.
     */
    private int calculateSeekTime(long currentPosition) {
        int result = 0;
        if (currentPosition > 0) {
            result = (int) currentPosition;
        }
        return result;
    }

    private void dismissPlayerPopupWindowSeek() {
        if (mPlayerPopupWindowSeek != null && mPlayerPopupWindowSeek.isShow()) {
            try {
                mPlayerPopupWindowSeek.hidden();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * The icons change only when the invoker accepts the mute or unmute event. With needSave,
     * mIsMute, the stored preference and the statistics call are updated whatever the event
     * returns.
     */
    final void updateVolumeStatus(boolean mute, boolean needSave) {
        boolean result = false;
        if (mAdInvoker != null) {
            result = mAdInvoker.adUIEvent(mute ? 4 : 5, null);
            if (needSave) {
                mIsMute = mute;
                PlayerSPUtility.setAdsSilenceStatus(mContext, mIsMute);
                mIPlayerStatisticsTool.onStatisticAdVolumeButtonClick(mIsLand, mIsMute, 0);
            }
        }
        if (mVolumePortrait != null && result) {
            mVolumePortrait.setBackgroundResource(mute ? R.drawable.qiyi_sdk_player_btn_seek_mute
                    : R.drawable.qiyi_sdk_player_btn_seek_volume);
            mVolumeLand.setBackgroundResource(mute ? R.drawable.qiyi_sdk_player_btn_seek_mute
                    : R.drawable.qiyi_sdk_player_btn_seek_volume);
        }
    }

    /**
     * The cast is unchecked, so a view of the wrong type fails with ClassCastException at the
     * assignment, not here.
     */
    private <T> T findViewById(int id) {
        return (T) mSeekContainer.findViewById(id);
    }

    /**
     * Holds the view through a WeakReference, so queued gesture messages do not keep it alive.
     * Messages arriving before the reference is set, or after the view is collected, are dropped.
     */
    static class CustomHandler extends Handler {


        private WeakReference<OriginalSeekView> mOriginalSeekViewWeakReference;

        public CustomHandler() {

        }

        public void setOriginalSeekViewWeakReference(OriginalSeekView originalSeekViewWeakReference) {
            mOriginalSeekViewWeakReference = new WeakReference<OriginalSeekView>(originalSeekViewWeakReference);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mOriginalSeekViewWeakReference != null) {
                OriginalSeekView view = mOriginalSeekViewWeakReference.get();
                if (view != null) {
                    switch (msg.what) {
                        //切换控制栏显示
                        case 515: {
                            boolean isShow = !view.isShowControl();
                            view.showOrHiddenControlUI(isShow);
                            break;
                        }
                        //快退、快进、结束seek
                        case 531:
                        case 532:
                        case 533: {
                            int showThumb = 0;
                            // msg.obj carries an Integer show-thumb flag, arg1 carries the step in
                            // seconds and arg2 carries the commit flag.
                            if (msg.obj != null) {
                                showThumb = (Integer) msg.obj;
                            }
                            view.gestureDetectorUpdateSeek(msg.what, msg.arg1, msg.arg2, showThumb);
                            break;
                        }
                    }
                }
            }


        }
    }

    /**
     * Each seek bar gets its own instance, so the tracked progress values are per bar.
     */
    class CustomSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        private int lastProgress;
        private int startProgres;
        private int lastMovingProgress;

        {
            lastProgress = 0;
            startProgres = 0;
            lastMovingProgress = 0;
        }


        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags update the label and popup; programmatic setProgress calls from the
            // countdown or gestures are ignored here.
            if (fromUser) {
                changeSeekBarCurrentTimeText(progress);
                initAndShowPlayerPopupWindowSeek();
                mPlayerPopupWindowSeek.updatePosition(progress);
                this.lastMovingProgress = progress;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            startProgres = seekBar.getProgress();
            this.lastMovingProgress = startProgres;
            Message msg = new Message();
            msg.arg1 = 1;
            msg.what = 0;
            // Enlarges the thumb shortly after the drag starts, matching the gesture path's
            // show-thumb message.
            mThumbHandler.sendMessageDelayed(msg, 60l);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            this.lastProgress = seekBar.getProgress();
            this.lastMovingProgress = lastProgress;
            // The seek to the released position is immediate, while message 533 hides the popup
            // and restores the thumbs one second later.
            mHandler.sendEmptyMessageDelayed(533, 1000);
            if (mAdInvoker != null) {
                mAdInvoker.seekTo(lastMovingProgress);
            }
            Message msg = new Message();
            msg.arg1 = 4;
            msg.what = 1;
            mThumbHandler.sendMessageDelayed(msg, 60l);
        }


    }
}
