/*
 * Shows a half-screen vertical cashier web page inside a caller-supplied mask layout and animates
 * the player info layout to make room for it. show measures the layouts, builds the web panel and
 * a close button, posts a SHOW event and runs the opening animation. The page then reports its
 * state as strings through the plugin callback, which set the click and payment flags or close the
 * cashier. Every close path goes through hide, whose delayed teardown restores the hidden views,
 * posts a HIDE event and destroys the web panel. When replay is requested, the teardown also
 * refreshes user info and reports "replay" to the callback.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.qycommonvip;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.iqiyi.vipbase.callback.IVipCallback;
import com.iqiyi.vipbase.util.CubicBezierInterpolator;
import com.iqiyi.evvenia.util.EvveNiaHalfWebPlugin;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webview.webcore.BridgeImpl;

import app.screen.DensityUtil;

import app.eventbus.EventBusManager;

import app.util8.DrawableUtils;

import ids.extra.DrawableRes;

import app.callback.ResultCallback;

import logging.Logger2;

import org.velreren.video.module.api.passport.IPassportApiV2;
import org.velreren.video.module.v2.ModuleManager;

/**
 * description:竖屏购买流程工具类
 */
public class VipBuyVerticalFullCashierUtil
{
    /**
     * 点击了开通会员按钮,只是点击了开通会员按钮，并不代表支付成功,有可能是取消了
     */
    private boolean isClickPayBtn = false;
    /**
     * 是否支付成功
     */
    private boolean ispaysuccess= false;
    //WebView容器
    public QYWebviewCorePanel qyWebviewCorePanel;
    //关闭按钮
    private ImageView closeBtn;
    /**
     * Length in milliseconds of both animations. hideAnimation also uses it as the delay before
     * teardown, so the teardown stays in step with the animation when this value changes.
     */
    private int duration = 400;
    /**
     * Created anew in each show and added to the web bridge. Its callback is the only way the page
     * reports cashier state to this class.
     */
    private EvveNiaHalfWebPlugin evveNiaHalfWebPlugin;

    //上半部高度
    private int mupheight=0;
    //下半部高度
    private int mdownheight = 0;

    //弹出之前的高度
    private int start_height = 0;
    //弹出之后的高度
    private int end_height = 0;


    //计算具体的高度
    private void calculate(ViewGroup mInfoLayer, View mVideoInfoAdForeWrapper, TextView mTagMsgTextView, View mAppDownloadRelativeLayout, View mAppOItemRelativeLayout)
    {
        // Both specs are UNSPECIFIED with size 0, so each measure call lets the view report its
        // natural size, which getMeasuredHeight reads below.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mInfoLayer.measure(widthSpec, heightSpec);
        mVideoInfoAdForeWrapper.measure(widthSpec, heightSpec);
        mTagMsgTextView.measure(widthSpec, heightSpec);
        mAppDownloadRelativeLayout.measure(widthSpec, heightSpec);
        // Width and height come from the last layout pass, not from the measure above, so they are
        // 0 if this view has not been laid out yet.
        int curwidth = mAppDownloadRelativeLayout.getWidth();
        int curheight = mAppDownloadRelativeLayout.getHeight();
        // The upper part is a 16:9 area across the full width, and the rest of the height is the
        // lower part the cashier fills. For example, width 1080 and height 2340 give mupheight
        // 1080*9/16 = 607 (integer division drops the .5) and mdownheight 2340-607 = 1733.
        mupheight =curwidth*9/16 ;
        mdownheight=curheight-mupheight;
        // The info layer's natural height, which hideAnimation returns to.
        start_height=mInfoLayer.getMeasuredHeight();
        // Target height of the info layer while the cashier is open. It adds the lower part, plus
        // the info layer's height without the ad wrapper and the last view passed in (the button
        // panel when called from show), plus the top padding. It then subtracts the bottom edge of
        // the tag message view.
        end_height=curheight-mupheight+(mInfoLayer.getMeasuredHeight()-mVideoInfoAdForeWrapper.getMeasuredHeight()-mAppOItemRelativeLayout.getMeasuredHeight())+mInfoLayer.getPaddingTop()-mTagMsgTextView.getTop()-mTagMsgTextView.getHeight();
    }

    //支付完成后，取消回到上一页的弹窗，并回到正常布局（点击了开通会员按钮&支付成功）
    private void finshWithResultAndReplay(RelativeLayout videoInfoMaskLayoutWrapper, ViewGroup mInfoLayer, View mVideoInfoAdForeWrapper, View buttonpannel, ResultCallback callback)
    {
        Logger2.log("viptagplayer","VipBuyVerticalFullCashierUtil,finshWithResultAndReplay");
        // Passing true makes the delayed teardown in hideAnimation refresh user info and send
        // "replay" to the callback.
        hide(videoInfoMaskLayoutWrapper, mInfoLayer, mVideoInfoAdForeWrapper, buttonpannel,true, callback);
    }
    /**
     * 1 点击了开通按钮 2 支付成功完成之后，取消回到上一页的弹窗，模拟点击过程，跳转至详情页
     *
     * @param videoInfoMaskLayoutWrapper
     * @param mInfoLayer
     * @param mVideoInfoAdForeWrapper
     * @param buttonpannel
     * @param callback
     */
    public void finshWithResultByClickPayBtn(RelativeLayout videoInfoMaskLayoutWrapper, ViewGroup mInfoLayer, View mVideoInfoAdForeWrapper, View buttonpannel, ResultCallback callback)
    {
        Logger2.log("viptagplayer","VipBuyVerticalFullCashierUtil,finshWithResultByClickPayBtn");
        // Replay happens when either flag was set by the page, meaning the pay button was clicked
        // or payment was reported successful. With neither flag set, the cashier closes without
        // calling back.
        if(!isClickPayBtn && !ispaysuccess)
        {
            finishWithResultButNoReplay(videoInfoMaskLayoutWrapper, mInfoLayer, mVideoInfoAdForeWrapper, buttonpannel, callback);
        }else{
            finshWithResultAndReplay(videoInfoMaskLayoutWrapper, mInfoLayer, mVideoInfoAdForeWrapper, buttonpannel, callback);
        }

    }
    /**
     * 点击了关闭按钮
     *
     * @param videoInfoMaskLayoutWrapper
     * @param mInfoLayer
     * @param mVideoInfoAdForeWrapper
     * @param buttonpannel
     * @param callback
     */
    private void finishWithResultButNoReplay(RelativeLayout videoInfoMaskLayoutWrapper, ViewGroup mInfoLayer, View mVideoInfoAdForeWrapper, View buttonpannel, ResultCallback callback)
    {
        Logger2.log("viptagplayer","VipBuyVerticalFullCashierUtil,finishWithResultButNoReplay");
        // With false, the callback is never invoked on this path.
        hide(videoInfoMaskLayoutWrapper, mInfoLayer, mVideoInfoAdForeWrapper, buttonpannel,false, callback);
    }

    /**
     * 隐藏动画
     *
     * @param videoInfoMaskLayoutWrapper
     * @param mInfoLayer
     * @param mVideoInfoAdForeWrapper
     * @param buttonpannel
     * @param isreplay 是否重播
     */
    private void hideAnimation(RelativeLayout videoInfoMaskLayoutWrapper, View mInfoLayer, View mVideoInfoAdForeWrapper, View buttonpannel, boolean isreplay, final ResultCallback callback)
    {
        AnimatorSet animationSet = new AnimatorSet();
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoInfoMaskLayoutWrapper.getLayoutParams();
        // Runs from 1 to 0, so the mask shrinks from mdownheight to 0, the reverse of
        // showAnimation.
        ValueAnimator va1 = ValueAnimator.ofFloat(1f, 0f);
        va1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                if (layoutParams != null)
                {
                    float fraction = (float) animation.getAnimatedValue();
                    layoutParams.height = (int) (mdownheight * fraction);
                    videoInfoMaskLayoutWrapper.setLayoutParams(layoutParams);
                }
            }
        });
        // Returns the info layer from the open height to its natural height from calculate. Both
        // animators share the set's duration and interpolator.
        ValueAnimator va = ValueAnimator.ofInt(end_height, start_height);
        final RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mInfoLayer.getLayoutParams();
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                if (layoutParams2 != null)
                {
                    int fraction = (int) animation.getAnimatedValue();
                    layoutParams2.height = fraction;
                    mInfoLayer.setLayoutParams(layoutParams2);
                }
            }
        });
        animationSet.setDuration(duration);
        animationSet.playTogether(va1, va);
        animationSet.setInterpolator(new CubicBezierInterpolator(0.32f, 0.1f, 0.48f, 1.0f));
        animationSet.start();
        // Teardown is posted on the info layer after the same duration instead of from an animator
        // listener, so the views stay in place until the animation has had its time.
        mInfoLayer.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                //结束动画后再隐藏
                onDestroy(videoInfoMaskLayoutWrapper, mVideoInfoAdForeWrapper, buttonpannel);
                // A null callback or a non-replay close skips both the passport refresh and the
                // "replay" result.
                if (callback != null && isreplay)
                {
                    // Asks the passport module to update user info before the callback hears
                    // "replay".
                    ModuleManager.getModule("passport", IPassportApiV2.class).updateUserInfoAfterPay();
                    Logger2.log("viptagplayer","VipBuyVerticalFullCashierUtil,hide,replay");
                    callback.onResult("replay", null);
                }
            }
        }, duration);
    }

    /**
     * 解绑处理
     *
     * @param videoInfoMaskLayoutWrapper
     * @param mVideoInfoAdForeWrapper
     * @param buttonpannel
     */
    public void onDestroy(RelativeLayout videoInfoMaskLayoutWrapper, View mVideoInfoAdForeWrapper, View buttonpannel)
    {
        //设置竖屏操作区域，动画结束后再显示
        mVideoInfoAdForeWrapper.setVisibility(View.VISIBLE);
        // The button panel is shown again only if its tag equals the string "visible". Any other
        // tag, including null, leaves it GONE, because showAnimation hid it unconditionally.
        if ("visible".equals(buttonpannel.getTag()))
        {
            buttonpannel.setVisibility(View.VISIBLE);
        }
        else
        {
            buttonpannel.setVisibility(View.GONE);
        }
        // Removes the web panel and close button added in show, so the next show starts from an
        // empty wrapper.
        videoInfoMaskLayoutWrapper.removeAllViews();
        videoInfoMaskLayoutWrapper.setVisibility(View.GONE);
        VipBuyVerticalFullCashierEvent vipBuyVerticalFullCashierEvent=new VipBuyVerticalFullCashierEvent();
        vipBuyVerticalFullCashierEvent.setEventType(VipBuyVerticalFullCashierEvent.HIDE);
        // Listeners receive HIDE here, matching the SHOW posted by show.
        EventBusManager.getInstance().post2(vipBuyVerticalFullCashierEvent);
        if (null != qyWebviewCorePanel)
        {
            qyWebviewCorePanel.destroy();
        }
        // Nulling the panel turns onResume, onPause and onActivityResult into no-ops until the
        // next show.
        qyWebviewCorePanel = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (qyWebviewCorePanel != null)
        {
            // Request code 9869 is rewritten to 98600 before forwarding, and every other code
            // passes through unchanged. Nothing is forwarded while no panel exists.
            qyWebviewCorePanel.onActivityResult(requestCode == 9869 ? 98600 : requestCode, resultCode, data);
        }
    }

    public boolean isShowing(RelativeLayout videoInfoMaskLayoutWrapper)
    {
        // The wrapper's visibility is the only showing state: show sets VISIBLE and onDestroy sets
        // GONE. It therefore stays true during the closing animation.
        return videoInfoMaskLayoutWrapper!=null&&videoInfoMaskLayoutWrapper.getVisibility()==View.VISIBLE ? true : false;
    }

    /**
     * 隐藏收银台
     */
    public void hide(RelativeLayout videoInfoMaskLayoutWrapper, ViewGroup mInfoLayer, View mVideoInfoAdForeWrapper, View buttonpannel, boolean isreplay ,ResultCallback callback)
    {
        // The isreplay flag decides whether the callback is notified once teardown has run.
        hideAnimation(videoInfoMaskLayoutWrapper, mInfoLayer, mVideoInfoAdForeWrapper, buttonpannel,isreplay, callback);
    }

    /**
     * activity onresume
     */
    public void onResume()
    {
        // Keeps the web panel in step with the activity lifecycle, and is skipped after onDestroy
        // has cleared it.
        if (null != qyWebviewCorePanel)
        {
            qyWebviewCorePanel.onResume();
        }
    }

    /**
     * activity onpause
     */
    public void onPause()
    {
        if (null != qyWebviewCorePanel)
        {
            qyWebviewCorePanel.onPause();
        }
    }

    /**
     * 收银台显示/隐藏事件
     */
    public class VipBuyVerticalFullCashierEvent
    {
        /**
         * Set to SHOW (1) by show or HIDE (2) by onDestroy. A new event holds 0 until it is set.
         */
        private int mEventType;

        public static final int SHOW = 1;
        public static final int HIDE = 2;

        public void setEventType(int eventType)
        {
            mEventType = eventType;
        }

        public int getEventType()
        {
            return mEventType;
        }
    }

    /**
     * 显示动画
     *
     * @param videoInfoMaskLayoutWrapper
     * @param mInfoLayer
     * @param mVideoInfoAdForeWrapper
     * @param buttonpannel
     */
    private void showAnimation(RelativeLayout videoInfoMaskLayoutWrapper, ViewGroup mInfoLayer, View mVideoInfoAdForeWrapper, View buttonpannel)
    {
        Logger2.log("viptagplayer","VipBuyVerticalFullCashierUtil,showAnimation 1,"+start_height+"_"+end_height);
        AnimatorSet animationSet = new AnimatorSet();
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoInfoMaskLayoutWrapper.getLayoutParams();
        // Grows the mask from 0 to mdownheight, so calculate must have run first, as show ensures.
        ValueAnimator va1 = ValueAnimator.ofFloat(0f, 1f);
        va1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                if (layoutParams != null)
                {
                    float fraction = (float) animation.getAnimatedValue();
                    layoutParams.height = (int) (mdownheight * fraction);
                    videoInfoMaskLayoutWrapper.setLayoutParams(layoutParams);
                }
            }
        });
        // Stretches the info layer from its natural height to the open height computed in
        // calculate.
        ValueAnimator va = ValueAnimator.ofInt(start_height,end_height);
        final RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mInfoLayer.getLayoutParams();
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                if (layoutParams2 != null)
                {
                    int fraction = (int) animation.getAnimatedValue();
                    layoutParams2.height =fraction;
                    mInfoLayer.setLayoutParams(layoutParams2);
                }
            }
        });
        animationSet.setDuration(duration);
        animationSet.playTogether(va1, va);
        //自定义插值器
        animationSet.setInterpolator(new CubicBezierInterpolator(0.32f, 0.1f, 0.48f, 1f));
        animationSet.start();

        //直接隐藏区域
        mVideoInfoAdForeWrapper.setVisibility(View.GONE);
        // The ad wrapper and button panel are hidden at once rather than after the animation.
        // onDestroy restores them.
        buttonpannel.setVisibility(View.GONE);
    }

    /**
     * 展示弹窗
     */
    public void show(FragmentActivity activity, RelativeLayout videoInfoMaskLayoutWrapper, ViewGroup mInfoLayer, View mVideoInfoAdForeWrapper, View buttonpannel, TextView mTagMsgTextView, View mAppDownloadRelativeLayout, String url, ResultCallback callback)
    {
        Logger2.log("viptagplayer","VipBuyVerticalFullCashierUtil,show 1");
        // Both flags start false for every show, so a result from an earlier cashier cannot affect
        // the replay decision.
        isClickPayBtn = false;
        ispaysuccess = false;
        //计算
        calculate(mInfoLayer, mVideoInfoAdForeWrapper, mTagMsgTextView, mAppDownloadRelativeLayout, buttonpannel);
        // Created before the plugin because the page's HIDE_CLOSE_BTN and SHOW_CLOSE_BTN messages
        // toggle this button.
        closeBtn = new ImageView(activity);
        evveNiaHalfWebPlugin = new EvveNiaHalfWebPlugin(new IVipCallback()
        {
            @Override
            public void onSuccess(Object o)
            {
                // Only String payloads are handled. Other payload types and onError are ignored.
                if (o instanceof String)
                {
                    Logger2.log("viptagplayer","VipBuyVerticalFullCashierUtil,"+o.toString());
                    if ("CASHIER_CLOSED".equals(o.toString()))
                    {
                        // CASHIER_CLOSED always replays whatever the flags say,
                        // CLOSE_AND_NOT_REPLAY closes without replay, and CASHIER_LOADED does
                        // nothing.
                        finshWithResultAndReplay(videoInfoMaskLayoutWrapper, mInfoLayer, mVideoInfoAdForeWrapper, buttonpannel, callback);
                    }
                    else if ("PAY_BUTTON_CLICKED".equals(o.toString()))
                    {
                        // Only records the click, yet this alone makes a later close-button tap
                        // replay even if payment was cancelled.
                        isClickPayBtn = true;
                    }
                    else if ("CASHIER_LOADED".equals(o.toString()))
                    {
                    }
                    else if ("PAY_SUCCESS".equals(o.toString()))
                    {
                        ispaysuccess = true;
                    }
                    else if ("HIDE_CLOSE_BTN".equals(o.toString()))
                    {
                        if (closeBtn != null)
                        {
                            closeBtn.setVisibility(View.INVISIBLE);
                        }
                    }
                    else if ("SHOW_CLOSE_BTN".equals(o.toString()))
                    {
                        if (closeBtn != null)
                        {
                            closeBtn.setVisibility(View.VISIBLE);
                        }
                    }
                    else if ("CLOSE_AND_NOT_REPLAY".equals(o.toString()))
                    {
                        finishWithResultButNoReplay(videoInfoMaskLayoutWrapper, mInfoLayer, mVideoInfoAdForeWrapper, buttonpannel, callback);
                    }
                }
            }

            @Override
            public void onError(String s)
            {
            }
        });
        final BridgeImpl.Builder builder = new BridgeImpl.Builder(activity).addPluginInstance(evveNiaHalfWebPlugin);
        qyWebviewCorePanel = new QYWebviewCorePanel(activity, activity, builder);
        CommonWebViewConfiguration mConfiguration = new CommonWebViewConfiguration.Builder().setThemeTransparent(true).setHidePregessBar(true).setAddJs(true).setDisableAutoAddParams(true).setSupportRefresh(false).build();
        qyWebviewCorePanel.setWebViewConfiguration(mConfiguration);
        qyWebviewCorePanel.setIsShouldAddJs(true);
        qyWebviewCorePanel.setBackgroundColor(Color.WHITE);
        qyWebviewCorePanel.loadUrl(url);
        // The web panel fills the wrapper. The close button, added after it, is drawn on top.
        videoInfoMaskLayoutWrapper.addView(qyWebviewCorePanel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A 21dp square button placed 12dp from the wrapper's top and right edges.
        RelativeLayout.LayoutParams closeBtnParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(activity, 21.0f), DensityUtil.dpToPx(activity, 21.0f));
        closeBtnParams.topMargin = DensityUtil.dpToPx(activity, 12.0f);
        closeBtnParams.rightMargin = DensityUtil.dpToPx(activity, 12.0f);
        closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeBtn.setScaleType(ImageView.ScaleType.CENTER);
        DrawableUtils.setImage(closeBtn, DrawableRes.ic_close_light, DrawableRes.ic_close_dark);
        videoInfoMaskLayoutWrapper.addView(closeBtn, closeBtnParams);
        closeBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The close button goes through the flag check, so it replays only after a pay
                // click or a reported payment success.
                finshWithResultByClickPayBtn(videoInfoMaskLayoutWrapper, mInfoLayer, mVideoInfoAdForeWrapper, buttonpannel, callback);
            }
        });
        // Made visible before the event is posted and the animation starts, so isShowing already
        // returns true when SHOW is sent.
        videoInfoMaskLayoutWrapper.setVisibility(View.VISIBLE);
        VipBuyVerticalFullCashierEvent vipBuyVerticalFullCashierEvent=new VipBuyVerticalFullCashierEvent();
        vipBuyVerticalFullCashierEvent.setEventType(VipBuyVerticalFullCashierEvent.SHOW);
        EventBusManager.getInstance().post2(vipBuyVerticalFullCashierEvent);
        // Runs last, after the web panel and close button are in the wrapper, so the page grows in
        // with the mask.
        showAnimation(videoInfoMaskLayoutWrapper, mInfoLayer, mVideoInfoAdForeWrapper, buttonpannel);
    }
}
