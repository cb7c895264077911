/*
 * Blocking mask layer that shows a title, one or two purchase buttons and an optional bottom link,
 * all filled from a VipMultipleData supplied by the presenter. show() attaches the container and
 * re-inflates the layout, so renderWithData must run after it. Clicks, whether from a tap or from
 * the auto-pull callback, go through setOnClick, which forwards event 62 or 45 to the presenter
 * and sends a click pingback. The button animation helper and the auto-cashier helper share
 * mVipMultipleData and right_button. Both are cleared on back, click, hide, activity pause and
 * screen-size change.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.qycommonvip;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.model.QYPelraVoLayerConfig;
import com.iqiyi.video.qyplayersdk.util.FoldScreenCompat;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IVideoViewStatus;

import java.util.Map;

import org.teldetix.video.statistics.PingbackReporter;
import org.velreren.android.corejar.model.EvveNiaButton;
import org.velreren.android.corejar.model.VipMultipleData;

import app.pingback7.InteractPingback;

import app.util8.DrawableUtil;

import app.util9.ScreenUtils;

import com.velreren.video.child.R;
import res.ids.DrawableIds;

import logging.Logger2;

import app.callback.ResultCallback;

import app.screen.ScreenUtil;
import app.screen.DensityUtil;

/**
 * Mask layer that blocks playback and offers up to three purchase buttons built from a
 * VipMultipleData. Every button carries its EvveNiaButton as the view tag, and a click is routed
 * through setOnClick using that tag.
 */
public class VipMultipleInterceptLayer extends AbsPelraVoLayer {

    /**
     * Assigned only in renderWithData; the show* helpers and the auto-pull callback dereference
     * it, so they run only after that assignment.
     */
    private VipMultipleData mVipMultipleData;

    private RelativeLayout right_coupon_container;
    /**
     * Created lazily in showAutoPull, and only in portrait; it is set back to null after every
     * clear, so each render starts a fresh helper.
     */
    private VipBuyLayerAutoCashierUtil mVipBuyLayerAutoCashierUtil;
    /**
     * Created lazily in showButtonEffect and kept for the life of the layer; clearEffect only
     * stops its effect.
     */
    private VipBuyLayerAnimationUtil mVipBuyLayerAnimationUtil;


    /**
     * Play port mode captured in show(); onScreenSizeChanged compares it with the current mode to
     * decide whether to rebuild the views.
     */
    private int mPortMode;

    protected AbsPelraVoPresenter mPresenter;
    private TextView mTitle;
    private TextView left_button;
    private TextView right_button;
    private TextView right_bubble;
    private ImageView right_button_mask;
    private View mCommonLayer;
    private LinearLayout check_linerlayout;
    private TextView check_detail;

    public VipMultipleInterceptLayer(ViewGroup parentView, QYPelraVoLayerConfig maskLayerConfig, IVideoViewStatus videoViewStatus) {
        super(parentView, maskLayerConfig, videoViewStatus);
        setVideoViewStatus(videoViewStatus);
    }

    private void clearAutoCashierTimerAndData() {

        Logger2.log("viptagplayer", "VipMultipleInterceptLayer clearAutoCashierTimerAndData");
        if (mVipBuyLayerAutoCashierUtil != null) {

            Logger2.log("viptagplayer", "VipMultipleInterceptLayer clearAutoCashierTimerAndData 2");
            // The helper receives the current data and right_button so it can undo what
            // showAutoFromIntercept set on them.
            mVipBuyLayerAutoCashierUtil.clearAutoFromIntercept(mVipMultipleData,right_button);
        }
        // Dropped even when already null, so repeated calls from back, click, hide and pause are
        // harmless.
        mVipBuyLayerAutoCashierUtil= null;

    }

    private void clearEffect() {

        if (mVipBuyLayerAnimationUtil != null) {

            mVipBuyLayerAnimationUtil.clearInterceptButtonEffect(mVipMultipleData);
        }
    }


    /**
     * Removes every child and inflates the layout anew, so text and tags from an earlier render
     * are lost; renderWithData has to refill them. It returns silently while the context or
     * container is null.
     */
    private void loadViewContent() {

        Logger2.log("viptagplayer", "VipMultipleInterceptLayer,loadViewContent");

        if (mContext == null || mViewContainer == null) {
            return;
        }

        RelativeLayout.LayoutParams relativelayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        mViewContainer.removeAllViews();
        View mainView = LayoutInflater.from(mContext).inflate(R.layout.player_qy_intercept_buttonlayout, null);
        mViewContainer.addView(mainView, relativelayoutParams);
        mBackImg = (ImageView) mViewContainer.findViewById(R.id.back);
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The timer is stopped before notifying the presenter with event 1, so pressing
                // back cannot be followed by an automatic purchase launch.
                clearEffect();
                //这里也需要清除自动收费和自动拉起数据,这样点击返回就不会自动收费了
                clearAutoCashierTimerAndData();

                if (mPresenter != null) {
                    mPresenter.onClickEvent(1);
                }

            }
        });
        mCommonLayer = mViewContainer.findViewById(R.id.qy_intercept_commondbg_layer);
        mCommonLayer.setBackgroundResource(DrawableIds.player_qy_backgroundcolor);
        // An empty click listener makes the background clickable, so taps on it are consumed here
        // instead of reaching views underneath.
        mCommonLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mTitle = (TextView) mViewContainer.findViewById(R.id.intercept_title);
        left_button = (TextView) mViewContainer.findViewById(R.id.left_button);
        right_button = (TextView) mViewContainer.findViewById(R.id.right_button);

        right_bubble = (TextView) mViewContainer.findViewById(R.id.right_bubble);
        right_button_mask = (ImageView) mViewContainer.findViewById(R.id.right_button_mask);
        right_coupon_container = (RelativeLayout) mViewContainer.findViewById(R.id.right_coupon_container);

        check_detail = (TextView) mViewContainer.findViewById(R.id.check_detail);

        check_linerlayout = (LinearLayout) mViewContainer.findViewById(R.id.check_linerlayout);


        left_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setOnClick(v, "qiyue_interact_text2_rseat");
            }
        });
        // Translucent white rounded fill with radius 16. The height is forced to 32 dp, converted
        // to pixels, for both buttons.
        DrawableUtil.setSolidRounded(left_button, 0x19FFFFFF, 16);
        ViewGroup.LayoutParams leftLayoutParams = left_button.getLayoutParams();
        leftLayoutParams.height = ScreenUtils.dipToPxInt(32);
        left_button.setLayoutParams(leftLayoutParams);


        right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setOnClick(v, "qiyue_interact_text4_rseat");

            }
        });
        DrawableUtil.setUniformGradient(right_button, 0xFFFEE48C, 0xFFFFCC8C, 16);
        ViewGroup.LayoutParams rightLayoutParams = right_button.getLayoutParams();
        rightLayoutParams.height = ScreenUtils.dipToPxInt(32);
        right_button.setLayoutParams(rightLayoutParams);

        check_linerlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setOnClick(v, "qiyue_interact_text7_rseat");

            }
        });

    }

    /**
     * Does nothing unless the view's tag holds a EvveNiaButton. A button that renderWithData
     * left untagged (for example a hidden left button) therefore never fires. mPresenter is used
     * without a null check here.
     */
    private void setOnClick(View v, String rseat) {
        if (v.getTag() instanceof EvveNiaButton) {
            Bundle bundle = new Bundle();
            EvveNiaButton evveNiaButton = (EvveNiaButton) v.getTag();
            int mode = 0;
            if (mVideoViewStatus != null) {
                mode = mVideoViewStatus.getPlayPortMode();
            }

            // The page name is derived from the play port mode, which falls back to 0 when there
            // is no video view status.
            String rpage = PingbackReporter.resolvePageName(mode);
            // In landscape, a button with a zimuUrl sends only that url as event 62. Otherwise the
            // button object, stamped with the page name, is sent as event 45. The stamp changes
            // the shared EvveNiaButton inside mVipMultipleData.
            if (ScreenUtil.isLandscapeScreen() && !TextUtils.isEmpty(evveNiaButton.zimuUrl)) {
                //横屏时如果有zimuUrl,直接跳转
                bundle.putSerializable("url", evveNiaButton.zimuUrl);
                mPresenter.onClickEventWithParam(62, bundle);
            } else {

                evveNiaButton.fromRpage = rpage;
                bundle.putSerializable("vip_multiple_intercept_button", evveNiaButton);
                mPresenter.onClickEventWithParam(45, bundle);
            }

            // The s2/s3/s4 map comes only from a VipMultipleInterceptPresenter and stays null for
            // any other presenter.
            Map<String, String> s234 = null;
            if (mPresenter instanceof VipMultipleInterceptPresenter) {
                s234 = ((VipMultipleInterceptPresenter) mPresenter).getS234();
            }
            InteractPingback.sendClickPingbackSimple(rpage, "qiyue_interact_" + evveNiaButton.interfaceCode,
                    rseat,
                    evveNiaButton.interfaceCode,
                    evveNiaButton.strategyCode,
                    evveNiaButton.coverCode,
                    evveNiaButton.fc,
                    null,
                    s234);

            // After a click the effect and the auto-pull timer stop, so the same purchase is not
            // launched a second time automatically.
            clearEffect();
            clearAutoCashierTimerAndData();
        }
    }

    private void showAutoPull(TextView autoPullTextView) {

        // In landscape no timer starts, and autopulltime on the shared data is set to -1 instead.
        if (ScreenUtil.isLandscapeScreen()) {

            mVipMultipleData.autopulltime = -1;
        } else {
            if (mVipBuyLayerAutoCashierUtil == null) {


                mVipBuyLayerAutoCashierUtil = new VipBuyLayerAutoCashierUtil();
            }
            mVipBuyLayerAutoCashierUtil.showAutoFromIntercept(mContext, mVipMultipleData, autoPullTextView, new ResultCallback() {


                @Override
                public void onResult(String action, Object obj) {

                    Logger2.log("viptagplayer", "VipMultipleInterceptLayer onResult," + mIsShowing + "actity:" + (mVideoViewStatus.getActivity() != null && !mVideoViewStatus.getActivity().isFinishing()));
                    // The callback acts only while the layer is still showing and its activity is
                    // alive and not finishing; otherwise it only cleans up.
                    if (mIsShowing && mVideoViewStatus.getActivity() != null && !mVideoViewStatus.getActivity().isFinishing()) //防止闪退
                    {

                        if (!TextUtils.isEmpty(action) && "click".equals(action)) {

                            // A "click" result simulates a tap: on right_button when
                            // autopullbutton is "1", or else on the bottom link when
                            // autopullbottomtext is "1". setOnClick ignores either one unless its
                            // tag holds a button.
                            if ("1".equals(mVipMultipleData.autopullbutton)) {
                                //这里通过模拟点击的方式去拉起购买
                                setOnClick(right_button, "qiyue_interact_text4_rseat");
                            } else if ("1".equals(mVipMultipleData.autopullbottomtext)) {
                                // The bottom link is clicked only when visible, because a GONE
                                // link can still carry a tag from an earlier render.
                                if (check_linerlayout.getVisibility() == View.VISIBLE) {
                                    setOnClick(check_linerlayout, "qiyue_interact_text7_rseat");
                                }

                            }
                        }
                    }
                    // Cleanup runs for every callback result, whatever the action was.
                    clearEffect();
                    clearAutoCashierTimerAndData();
                }
            });
        }
    }

    //只展示button3
    private void showBottomText() {
        // The link is hidden first and shown only when button3 exists with text and elder mode is
        // off.
        check_linerlayout.setVisibility(View.GONE);
        EvveNiaButton bottomButton = mVipMultipleData.button3;
        if (bottomButton != null && !TextUtils.isEmpty(bottomButton.text) && !QyCommonVipFontSizeUtil.isElderModel()) {
            check_detail.setPadding(0, 0, 0, 0);
            // Two spaces are appended and the last one is replaced by a 13 dp arrow image. For
            // example, "Details" becomes 9 characters and the span covers index 8 to 9, leaving
            // one space before the arrow.
            String s = bottomButton.text + "  ";
            SpannableString spannableString = new SpannableString(s);
            Drawable drawable = mContext.getResources().getDrawable((DrawableIds.player_qy_comonvip_intercept_white_arrow));
            int size = ScreenUtils.dipToPxInt(13);
            drawable.setBounds(0, 0, size, size);
            spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), s.length() - 1, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            check_detail.setText(spannableString);
            check_linerlayout.setVisibility(View.VISIBLE);
            check_linerlayout.setTag(mVipMultipleData.button3);
        }
    }

    private void showButtonEffect(TextView button, View alphaLayer) {
        if (mVipBuyLayerAnimationUtil == null) {
            mVipBuyLayerAnimationUtil = new VipBuyLayerAnimationUtil();


        }

        // An empty tvid is passed when the presenter is not a VipMultipleInterceptPresenter.
        String tvid = "";
        if (mPresenter instanceof VipMultipleInterceptPresenter) {
            tvid = ((VipMultipleInterceptPresenter) mPresenter).getCurrentPlayVideoTvId();
        }
        mVipBuyLayerAnimationUtil.showInterceptButtonEffect(mContext, tvid, mVipMultipleData, button, alphaLayer);
    }

    private void showRightBubble() {

        // Dereferences button2, so it is called only from the branch that has already null-checked
        // it. INVISIBLE keeps the container's space in the layout.
        if (TextUtils.isEmpty(mVipMultipleData.button2.bubble) || QyCommonVipFontSizeUtil.isElderModel()) {
            right_coupon_container.setVisibility(View.INVISIBLE);
        } else {
            right_bubble.setText(mVipMultipleData.button2.bubble);
            right_bubble.setMaxEms(10);
            right_coupon_container.setVisibility(View.VISIBLE);
            DrawableUtil.setSolidRounded(right_bubble, 0xFFFF8000, 8.0F);
        }


    }

    private void showTitle() {

        LinearLayout.LayoutParams linearLayoutParams;
        // Elder mode keeps the layout's own line limit and margins. Otherwise margins are 60 dp in
        // landscape and 12 dp in portrait, and the cast assumes the title sits in a LinearLayout.
        if (!QyCommonVipFontSizeUtil.isElderModel()) {
            mTitle.setMaxLines(3);

            linearLayoutParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
            if (linearLayoutParams != null) {
                if (ScreenUtil.isLandscapeScreen()) {
                    linearLayoutParams.leftMargin = DensityUtil.dpToPx(mContext, 60);
                    linearLayoutParams.rightMargin = DensityUtil.dpToPx(mContext, 60);
                } else {
                    linearLayoutParams.leftMargin = DensityUtil.dpToPx(mContext, 12);
                    linearLayoutParams.rightMargin = DensityUtil.dpToPx(mContext, 12);
                }

                mTitle.setLayoutParams(linearLayoutParams);
            }
        }
        mTitle.setText(mVipMultipleData.title);
    }

    private void showTwoButtons() {

        // showType 2 hides the left button and puts button1 on the right. showType 3 puts button1
        // on the left and button2 on the right. Any other value leaves the freshly inflated
        // buttons untouched and untagged.
        if (mVipMultipleData.showType == 2) {      //只有一个按钮 只展示右边的
            left_button.setVisibility(View.GONE);
            if (mVipMultipleData.button1 != null) {
                right_button.setText(mVipMultipleData.button1.text);
                right_button.setMaxEms(9);
                // isVipMultilLock is copied onto the button before tagging so it travels inside
                // the click bundle.
                mVipMultipleData.button1.isVipMultilLock = mVipMultipleData.isVipMultilLock;
                right_button.setTag(mVipMultipleData.button1);
                right_button.setVisibility(View.VISIBLE);
                showButtonEffect(right_button, right_button_mask);
                showAutoPull(right_button);
            }

        } else if (mVipMultipleData.showType == 3) {     //有两个按钮 显示button1 button2
            // When button1 is null here, the left button keeps its inflated state with no tag, so
            // its clicks are ignored.
            if (mVipMultipleData.button1 != null) {
                left_button.setVisibility(View.VISIBLE);
                left_button.setText(mVipMultipleData.button1.text);
                left_button.setMaxEms(9);
                mVipMultipleData.button1.isVipMultilLock = mVipMultipleData.isVipMultilLock;
                left_button.setTag(mVipMultipleData.button1);
            }

            if (mVipMultipleData.button2 != null) {
                right_button.setText(mVipMultipleData.button2.text);
                right_button.setMaxEms(9);
                showRightBubble();
                mVipMultipleData.button2.isVipMultilLock = mVipMultipleData.isVipMultilLock;
                right_button.setTag(mVipMultipleData.button2);
                right_button.setVisibility(View.VISIBLE);
                showButtonEffect(right_button, right_button_mask);
                showAutoPull(right_button);


            }
        }
    }


    @Override
    public Object getIView() {
        return this;
    }

    @Override
    public void hide() {

        Logger2.log("viptagplayer", "VipMultipleInterceptLayer hide()");
        super.hide();

        // The container is removed only while marked as showing, but both helpers are cleared in
        // every case.
        if (mParentView != null && mIsShowing) {
            mParentView.removeView(mViewContainer);
            mIsShowing = false;
        }
        clearAutoCashierTimerAndData();
        clearEffect();
    }

    @Override
    public void initView() {
        // When the context is null the container stays null, and loadViewContent then returns
        // without inflating.
        if (mContext != null) {
            mViewContainer = new RelativeLayout(mContext);
        }
        loadViewContent();
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public void onActivityPause() {

        Logger2.log("viptagplayer", "VipMultipleInterceptLayer onActivityPause()");
        super.onActivityPause();
        clearEffect();
        clearAutoCashierTimerAndData();
    }

    @Override
    public void onInPipShow() {
        super.onInPipShow();
        if (mPipViewContextTxt != null) {
            mPipViewContextTxt.setText(R.string.player_qy_commonvip_passport_piptext);
        }
    }


    @Override
    public void onScreenSizeChanged(boolean isFullScreen, int sceneId, int playViewportMode) {
        super.onScreenSizeChanged(isFullScreen, sceneId, playViewportMode);
        // When the port mode changed since show(), the status is missing or the device is a fold
        // screen, the views are rebuilt through hide() and show(). The presenter then re-renders
        // into them. For example, a layer shown in mode 1 and now in mode 2 is rebuilt.
        if (mIsShowing) {
            clearEffect();
            clearAutoCashierTimerAndData();
            if (mVideoViewStatus == null || mPortMode != mVideoViewStatus.getPlayPortMode() || FoldScreenCompat.isFoldScreen(mContext)) {
                hide();
                show();
            }
            if (mPresenter != null) {

                mPresenter.renderWithData();
            }
        }

    }

    public void renderWithData(VipMultipleData value) {

        Logger2.log("viptagplayer", "VipMultipleInterceptLayer,renderWithData");

        // Nothing is stored or rendered without a context, data and presenter; the block pingback
        // is skipped too.
        if (mContext == null || value == null || mPresenter == null) {
            return;
        }
        //不显示返回键时隐藏返回按钮
        if (mVideoViewStatus != null && !mVideoViewStatus.isShowBack()) {
            ViewUtils.goneViews(mBackImg);
        }

        // Stored before the show* calls, since all of them read it.
        mVipMultipleData = value;

        showTitle();
        showTwoButtons();
        //底部样式刷新
        showBottomText();
        int mode = 0;
        if (mVideoViewStatus != null) {
            mode = mVideoViewStatus.getPlayPortMode();
        }
        String rpage = PingbackReporter.resolvePageName(mode);

        Map<String, String> s234 = null;
        if (mPresenter instanceof VipMultipleInterceptPresenter) {
            s234 = ((VipMultipleInterceptPresenter) mPresenter).getS234();
        }
        // The block pingback uses button1's fc, or an empty string when button1 is null.
        InteractPingback.sendBlockPingbackSimple(rpage,
                "qiyue_interact_" + value.interfaceCode,
                value.interfaceCode,
                value.strategyCode,
                value.coverCode,
                value.button1 != null ? value.button1.fc : "",
                null,
                s234);
    }

    @Override
    public void setPresenter(AbsPelraVoPresenter presenter) {

        // Called from the presenter's constructor.
        mPresenter = presenter;
    }

    @Override
    public void show() {

        Logger2.log("viptagplayer", "VipMultipleInterceptLayer show()");
        // Without a container from initView nothing is attached.
        if (mViewContainer == null) {
            return;
        }

        if (mVideoViewStatus != null) {
            mPortMode = mVideoViewStatus.getPlayPortMode();
        }

        // The current port mode is captured first. hide() then detaches any earlier attachment and
        // clears the helpers before super.show().
        hide();
        super.show();

        // The container is detached from any other parent first, because a view can have only one
        // parent.
        if (mViewContainer.getParent() != null) {
            ((ViewGroup) mViewContainer.getParent()).removeView(mViewContainer);
        }
        if (mParentView != null) {
            mParentView.addView(mViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // mIsShowing becomes true only when a parent view exists to hold the container.
            mIsShowing = true;
        }

        // The layout is inflated after attaching, so the views start empty until renderWithData.
        loadViewContent();
        processBackVisibility(ScreenUtil.isLandscapeScreen());
        resetViewPadding();


    }


}
