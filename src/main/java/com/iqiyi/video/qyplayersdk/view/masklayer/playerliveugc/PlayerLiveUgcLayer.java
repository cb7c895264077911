/*
 * Shows a full-screen overlay tip with a live host's avatar, name and a subscribe button, and
 * turns taps into numeric event ids sent to the presenter. The presenter pushes host data in
 * through renderWithData and, when a friendship request finishes, calls
 * onFriendshipTaskResponseUpdateUI. That call flips mSubscribeStatus on a "success" result and
 * restyles the button. mSubscribeStatus is the one record of subscription state, and the presenter
 * reads it through getSubscribeStatus. show does nothing until initView has built mViewContainer,
 * and show and every click listener dereference mPresenter, so setPresenter must have run first.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playerliveugc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.animation.Animator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.view.FitWindowsRelativeLayout;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;

import org.teldetix.video.image.PlayerDraweView;
import org.teldetix.video.utils.PlayerResourcesTool;
import org.teldetix.video.utils.ScreenUtils;
import logging.DebugLog;
import org.velreren.basecore.widget.SubscribeButton;

/**
 * Live UGC tip view
 */

public class PlayerLiveUgcLayer extends AbsPelraVoLayer<PlayerLiveUgcContract.IView> implements PlayerLiveUgcContract.IView {
    private static final String TAG = "PlayerLiveUgcLayer";

    /**
     * Values of mSubscribeStatus; the presenter sends "add" for NOT_SUBSCRIBE and "del" for
     * HAVE_SUBSCRIBE or any other value, while the click listener here ignores any other value.
     */
    static final int NOT_SUBSCRIBE  = 0;
    static final int HAVE_SUBSCRIBE = 1;

    AbsPelraVoPresenter mPresenter;

    private PlayerDraweView mHeadImag;
    private TextView        mUserName;
    private ViewGroup       mTipLayout;
    SubscribeButton   mSubscribe;
    private ImageView       mClose;

    /**
     * Starts as NOT_SUBSCRIBE, is replaced by the host data in renderWithData, and is toggled only
     * by a "success" friendship response.
     */
    int                              mSubscribeStatus = NOT_SUBSCRIBE;
    /**
     * Stays null unless the presenter's getIPresenter returns a PlayerLiveUgcContract.IPresenter,
     * and setSubscribeStatus is then a no-op.
     */
    private PlayerLiveUgcContract.IPresenter mExpandPresenter;

    private String mName    = "";
    private String mHeadUrl = "";
    private String mUid     = "";

    public PlayerLiveUgcLayer(@NonNull ViewGroup parentView) {
        super(parentView, null);
    }

    @Override
    public void initView() {
        if (mContext != null) {
            // Inflated with a null root, so the container has no layout params until show attaches
            // it with MATCH_PARENT on both axes.
            mViewContainer = (FitWindowsRelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_mask_layer_live_ugc, null);
            mTipLayout = findViewById("ugc_tip_layout");
            mHeadImag = findViewById("head_img");
            mUserName = findViewById("ugc_name");
            mSubscribe = findViewById("subscribe_ugc");
            mClose = findViewById("close_ugc_tip");

            // Returning true consumes every touch that reaches the container, so taps on the
            // overlay outside the tip's own clickable views never reach views beneath it.
            mViewContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            mSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current state picks the event: 6 when not subscribed and 23 when
                    // subscribed; the presenter answers 23 with a confirmation dialog.
                    if (mSubscribeStatus == NOT_SUBSCRIBE) {
                        mPresenter.onClickEvent(6);
                    } else if (mSubscribeStatus == HAVE_SUBSCRIBE) {
                        mPresenter.onClickEvent(23);
                    }
                }
            });

            // The tip body and the close icon both send event 7, and the presenter answers it by
            // notifying its listener and hiding this layer.
            mTipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onClickEvent(7);
                }
            });

            mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onClickEvent(7);
                }
            });
        }
    }

    /**
     * Resolves the id by resource name through PlayerResourcesTool; the unchecked cast lets
     * callers assign to any view type, so a wrong type fails with ClassCastException at the
     * caller's assignment. Returns null before inflation.
     */
    private <T> T findViewById(String id) {
        return (mViewContainer == null) ? null : (T) mViewContainer.findViewById(PlayerResourcesTool.getResourceIdForID(id));
    }

    @Override
    public void setPresenter(AbsPelraVoPresenter presenter) {
        mPresenter = presenter;
        // Keeps the typed presenter so that subscription changes can be reported back through
        // setSubscribeStatus.
        if (mPresenter != null && mPresenter.getIPresenter() instanceof PlayerLiveUgcContract.IPresenter) {
            mExpandPresenter = (PlayerLiveUgcContract.IPresenter) mPresenter.getIPresenter();
        }
    }

    @Override
    public void show() {
        if (mViewContainer != null) {
            // Detaching first means addView never gets a container that is still attached, which
            // Android would reject with IllegalStateException.
            hide();
            if (mParentView != null) {
                mParentView.addView(mViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mIsShowing = true;
            }
            // The immersive result sets the fit-windows flag on the first three sides, and the
            // fourth is always false.
            boolean isEnable = mPresenter.isEnableImmersive(mParentView);
            mViewContainer.setFitWindows(isEnable, isEnable, isEnable, false);
        }
    }

    @Override
    public void hide() {
        if (mParentView != null && mIsShowing) {
            mParentView.removeView(mViewContainer);
            mIsShowing = false;
        }
    }

    @Override
    public int getSubscribeStatus() {
        return mSubscribeStatus;
    }

    private void setSubscribeStatus(int status) {
        if (mExpandPresenter != null) {
            mExpandPresenter.setSubscribeStatus(status);
        }
    }

    @Override
    public Activity getActivity() {
        // Returns null when the parent's context is not an Activity, and the presenter then skips
        // the unsubscribe dialog.
        Context context = mParentView.getContext();

        if (context instanceof Activity) {
            return (Activity) context;
        }

        return null;
    }

    @Override
    public void onFriendshipTaskResponseUpdateUI(Object result) {
        // Toggles state only when the result equals "success". For example, NOT_SUBSCRIBE with
        // "success" becomes HAVE_SUBSCRIBE, is reported to the presenter, and the button animates
        // to the subscribed look. Any other result, null included, keeps the state, and the button
        // is still restyled.
        if (result != null) {
            DebugLog.log(TAG, "onPostExecuteCallBack: operateFriendshipTask, result = ", result);
            if (result.equals("success")) {
                if (mSubscribeStatus == NOT_SUBSCRIBE) {
                    mSubscribeStatus = HAVE_SUBSCRIBE;
                } else {
                    mSubscribeStatus = NOT_SUBSCRIBE;
                }
                setSubscribeStatus(mSubscribeStatus);
            }
        }
        resetSubscribeStatus((mSubscribeStatus == NOT_SUBSCRIBE), true);
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public void onScreenSizeChanged(boolean isFullScreen, int width, int height) {

    }

    @Override
    public void renderWithData(LiveHostInfo userInfo) {
        // The host's subscription state drives the button, and it is applied without animation
        // because this is the initial render.
        mHeadUrl = userInfo.getHostImgUrl();
        mUid = userInfo.getHostId();
        mSubscribeStatus = userInfo.getSubscribeStatus();

        mUserName.setText(mName);
        mHeadImag.setImageURI(mHeadUrl,null,true,0,false);

        resetSubscribeStatus((mSubscribeStatus == NOT_SUBSCRIBE), false);
    }

    @Override
    public void resetSubscribeStatus(boolean isFollow, boolean isAnimation) {
        // Gives the button its two labels; isFollow true means the user is not subscribed, so the
        // follow prompt is shown.
        mSubscribe.setText(mContext.getString(R.string.ugc_subscribe_follow),mContext.getString(R.string.ugc_subscribe_done));
        if (isFollow) {
            mSubscribe.setSubscribeState(false);

            TextView txt = mSubscribe.getTxt();
            txt.setText(R.string.ugc_subscribe_follow);
            txt.setTextColor(Color.WHITE);
            txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ugc_plus_icon, 0, 0, 0);
            txt.setCompoundDrawablePadding(6);
            mSubscribe.setBackgroud(R.drawable.bg_btnclick);
            mSubscribe.setSelected(true);
        } else {
            if (isAnimation) {
                // Resizes the button to 85x30 dp and posts the animation setup, so the animation
                // starts after the resized button has been laid out.
                mSubscribe.setBtnWh(ScreenUtils.dipToPx(85), ScreenUtils.dipToPx(30));
                mSubscribe.requestLayout();
                mSubscribe.post(new Runnable() {
                    @Override
                    public void run() {
                        mSubscribe.setSubscribeAnimationListen(new SubscribeButton.SubscribeAnimatinolisten() {
                            @Override
                            public void interceptA3Style(View a3View, TextView a3TextView) {
                                super.interceptA3Style(a3View, a3TextView);
                                TextView txt = mSubscribe.getTxt();
                                txt.setText(R.string.ugc_subscribe_done);
                                txt.setTextColor(Color.parseColor("#23d41e"));
                                txt.setTextSize(0, ScreenUtils.pxToPx(26));
                                txt.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.transparent_bg));
                                txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qiyi_sdk_player_subscribe_success, 0, 0, 0);
                                txt.setCompoundDrawablePadding(6);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        });
                        mSubscribe.setToAnima(true);
                        mSubscribe.setBackgroud(R.drawable.player_video_tip_ugc_live_subscrib_button);
                        mSubscribe.setSubscribeState(true);
                    }
                });
            } else {
                // Without animation the subscribed look is applied at once, using the same text,
                // color, size and icon as the animated path.
                mSubscribe.setSubscribeState(false);

                mSubscribe.setBackgroud(R.drawable.player_video_tip_ugc_live_subscrib_button);
                TextView txt = mSubscribe.getTxt();
                txt.setText(R.string.ugc_subscribe_done);
                txt.setTextColor(Color.parseColor("#23d41e"));
                txt.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.transparent_bg));
                txt.setTextSize(0, ScreenUtils.pxToPx(26));
                txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qiyi_sdk_player_subscribe_success, 0, 0, 0);
                txt.setCompoundDrawablePadding(6);
            }
        }
    }

    @Override
    public PlayerLiveUgcContract.IView getIView() {
        return this;
    }
}
