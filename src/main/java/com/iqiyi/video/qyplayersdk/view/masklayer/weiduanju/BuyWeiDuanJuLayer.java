/*
 * A player mask layer that covers the video, swallows its touches and offers an unlock button, a
 * back button and, while the user is logged out, a login panel. Each click becomes an integer
 * event code passed to the presenter: 1 for back, 19 for login, 54 for unlock and 55 for an
 * automatic click. After rendering, event 55 is posted on the main thread half a second later
 * unless updateLayerWithData(2, ...) cancels it first. updateLayerWithData(1, json) switches text
 * and button sizes and moves the content panel up or down, and type 3 refreshes the login panel.
 * show and hide attach and detach the inflated container on the parent view, and hide reports mask
 * layer 37 as hidden.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.weiduanju;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.model.QYPelraVoLayerConfig;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IVideoViewStatus;

import java.util.HashMap;

import app.player.capability.PassportHelper2;

import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;
import org.json.JSONException;
import org.json.JSONObject;

import app.util9.ScreenUtils;

import com.velreren.video.child.R;
import res.ids.ViewIds;

public class BuyWeiDuanJuLayer extends AbsPelraVoLayer {
    private static final String TAG = "BuyWeiDuanJuLayer";
    private TextView buy_btn;
    private TextView title1, title2, title3;
    private LinearLayout login_pannel;
    protected AbsPelraVoPresenter mPresenter;
    /**
     * Bounds of the content panel's top margin in pixels. A perform_ratio of 0 puts the panel at
     * maxTop (165dp) and 100 puts it at minTop (44dp above the top).
     */
    private int minTop = -ScreenUtils.dipToPxInt(44);
    private int maxTop = ScreenUtils.dipToPxInt(165);
    private LinearLayout contentPanel;
    /**
     * Set from "normal_text_size" on each type 1 update. It stays -1 until the first such update.
     */
    private int textSizeType = -1;  //1:大字体，2:中字体

    @Override
    protected void resetViewPadding() {
    }

    public BuyWeiDuanJuLayer(ViewGroup parentView, QYPelraVoLayerConfig layerConfig, IVideoViewStatus videoViewStatus) {
        super(parentView, layerConfig, videoViewStatus);
        setVideoViewStatus(videoViewStatus);
    }

    @Override
    public void renderWithData() {
        super.renderWithData();
        // The main-thread handler runs the auto click 500 ms after rendering. A type 2 update
        // removes it only if it has not run yet.
        mHandler.postDelayed(mAutoClickRunnable, 500);
    }

    /**
     * 渲染后延时自动发送点击事件 55，收到 updateLayerWithData(2, ...) 时取消
     */
    private final android.os.Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Reads the presenter field when it runs, so a presenter set after rendering still gets event
     * 55. If there is no presenter, the event is skipped.
     */
    private final Runnable mAutoClickRunnable = new Runnable() {
        @Override
        public void run() {
            AbsPelraVoPresenter mPresenter = BuyWeiDuanJuLayer.this.mPresenter;
            if (mPresenter != null) {
                mPresenter.onClickEvent(55);
            }
        }
    };

    @Override
    public void setPresenter(AbsPelraVoPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public void show() {
        // Calling hide() first detaches a container already marked as showing, so a repeated show
        // never adds the same view twice. Note that it also reports layer 37 hidden before the
        // layer is shown again.
        if (mViewContainer != null) {
            hide();
            if (mParentView != null) {
                mParentView.addView(mViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mIsShowing = true;
            }
        }
    }

    @Override
    public void hide() {
        super.hide();
        if (textSizeType == 2) {
            updateLayerWithData(1, null);
        }
        // Removal depends on the mIsShowing flag, so a container that was never added is left
        // alone.
        if (mParentView != null && mIsShowing) {
            mParentView.removeView(mViewContainer);
            mIsShowing = false;
        }
        if (mVideoViewStatus != null) {
            mVideoViewStatus.onMaskLayerHidden(37);
        }
    }


    @Override
    public Object getIView() {
        return this;
    }

    @Override
    public void initView() {
        // The layout is inflated without a parent. show() attaches it later with match-parent
        // size.
        mViewContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.buy_weiduanju_layer, null);
        mBackImg = (ImageView) mViewContainer.findViewById(R.id.back_img);
        buy_btn = (TextView) mViewContainer.findViewById(R.id.buy_btn);
        title1 = (TextView) mViewContainer.findViewById(R.id.title1);
        title2 = (TextView) mViewContainer.findViewById(R.id.title2);
        title3 = (TextView) mViewContainer.findViewById(R.id.title3);
        login_pannel = (LinearLayout) mViewContainer.findViewById(R.id.login_pannel);
        contentPanel = (LinearLayout) mViewContainer.findViewById(R.id.content_panel);
        mBackImg = (ImageView) mViewContainer.findViewById(R.id.back_img);
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbsPelraVoPresenter mPresenter = BuyWeiDuanJuLayer.this.mPresenter;
                if (mPresenter != null) {
                    mPresenter.onClickEvent(1);
                }
            }
        });
        // Returning true consumes every touch on the container, so taps and gestures never reach
        // the video views beneath it.
        mViewContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Login state is checked once here. Later changes are applied by updateLoginUI through a
        // type 3 update or updateParentView.
        if (!PassportHelper2.isLogin()) {
            login_pannel.setVisibility(View.VISIBLE);
            login_pannel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AbsPelraVoPresenter mPresenter = BuyWeiDuanJuLayer.this.mPresenter;
                    if (mPresenter != null) {
                        mPresenter.onClickEvent(19);
                    }
                }
            });
        } else {
            login_pannel.setVisibility(View.GONE);
        }
        buy_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbsPelraVoPresenter mPresenter = BuyWeiDuanJuLayer.this.mPresenter;
                if (mPresenter != null) {
                    mPresenter.onClickEvent(54);
                    // The click pingback is sent only when a presenter is present to receive event
                    // 54.
                    clickPingback();
                }
            }
        });
        // The exposure pingback is sent once per initView call, not on every show.
        showPingback();
    }

    /**
     * 立即解锁按钮点击 pingback
     */
    private void clickPingback() {
        HashMap<String, String> pingbackParams = new HashMap<>();
        // Click pingback for the "unlock_now" block and seat on page "ppc_play", sent through the
        // V2 pingback URL.
        pingbackParams.put("t", "20");
        pingbackParams.put("rpage", "ppc_play");
        pingbackParams.put("block", "unlock_now");
        pingbackParams.put("rseat", "unlock_now");
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.PINGBACK_V2, pingbackParams);
    }

    /**
     * 立即解锁区块展示 pingback
     */
    private void showPingback() {
        HashMap<String, String> pingbackParams = new HashMap<>();
        // Exposure pingback for the same block. It carries no rseat because no seat was clicked.
        pingbackParams.put("t", "21");
        pingbackParams.put("rpage", "ppc_play");
        pingbackParams.put("block", "unlock_now");
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.PINGBACK_V2, pingbackParams);
    }

    @Override
    public void onInPipShow() {
        super.onInPipShow();
        if (mPipViewContextTxt != null) {
            mPipViewContextTxt.setText(R.string.pip_buy_weiduanju_tip);
        }
    }

    @Override
    public void onScreenSizeChanged(boolean isFullScreen, int width, int height) {
        super.onScreenSizeChanged(isFullScreen, width, height);
    }

    @Override
    public void updateLayerWithData(int type, String custom) {
        // A type 1 update carries a JSON string. If the string is null or empty, nothing changes.
        if (type == 1) {
            if (TextUtils.isEmpty(custom)) {
                return;
            }
            try {
                JSONObject jo = new JSONObject(custom);
                jo.optInt("layer_height", -1);
                // optInt without a default yields 0 when the key is missing. Neither size branch
                // matches in that case, so sizes stay as they were.
                textSizeType = jo.optInt("normal_text_size");
                int perform_ratio = jo.optInt("perform_ratio", -1);
                // These casts rely on the layout placing buy_btn inside a LinearLayout and
                // contentPanel inside a RelativeLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) buy_btn.getLayoutParams();
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) contentPanel.getLayoutParams();
                if (textSizeType == 1) {
                    title1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                    title2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    title3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    buy_btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                    params.width = ScreenUtils.dipToPxInt(196);
                    params.height = ScreenUtils.dipToPxInt(42);
                    buy_btn.setLayoutParams(params);
                } else if (textSizeType == 2) {
                    title1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    title2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    title3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    buy_btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    params.width = ScreenUtils.dipToPxInt(118);
                    params.height = ScreenUtils.dipToPxInt(36);
                    buy_btn.setLayoutParams(params);
                }
                // The ratio defaults to -1 when absent, so any negative value leaves the panel's
                // margin unchanged.
                if (perform_ratio >= 0) {
                    // Linear interpolation in pixels with integer division. Example in dp: a ratio
                    // of 50 gives 165 - 50*209/100, which is about 61dp.
                    params1.topMargin = maxTop - (perform_ratio * (maxTop - minTop)) / 100;
                    contentPanel.setLayoutParams(params1);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (type == 2) {
            // Cancels the pending automatic event 55 posted by renderWithData.
            mHandler.removeCallbacks(mAutoClickRunnable);
        } else if (type == 3) {
            updateLoginUI();
        }
    }

    private void updateLoginUI() {
        // This can run from updateParentView before initView has created the views, so it returns
        // early in that case.
        if (login_pannel == null) {
            return;
        }
        if (!PassportHelper2.isLogin()) {
            login_pannel.setVisibility(View.VISIBLE);
        } else {
            login_pannel.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateParentView(ViewGroup parentView, RelativeLayout viewContainer) {
        super.updateParentView(parentView, viewContainer);
        // After the layer is moved to a new parent, the login panel is synced with the current
        // login state.
        updateLoginUI();
    }
}
