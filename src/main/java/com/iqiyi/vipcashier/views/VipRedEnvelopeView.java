/*
 * Shows a red-envelope promotion overlay. show downloads zipped Lottie animations over HTTP and
 * unzips them into the dialog and background animation views. Once the dialog animation has
 * loaded, showContent runs: it plays the animations and, when the dialog animation ends, fills in
 * the title, price and buttons, an optional hour/minute/second countdown and a ten-second
 * auto-close timer, then records a show event. The close button, buy button, countdown end and
 * auto-close each cancel the countdown, stop the shared PayTimerUtils timer and call hide. hide
 * can play a close animation before it makes the view GONE and notifies the DismissListener. The
 * isDisplaying flag, the countDownTimer field and the PayTimerUtils timer are the state these
 * paths share.
 */
package com.iqiyi.vipcashier.views;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.basepay.api.ResultCallback;
import com.iqiyi.basepay.util.PayDrawableUtils;
import com.iqiyi.basepay.util.PayPriceUtils;
import com.iqiyi.basepay.util.PayTimerUtils;
import com.iqiyi.basepay.view.LinearTextView;
import com.iqiyi.vipcashier.R;
import com.iqiyi.vipcashier.stat.VipStatTracker;
import com.iqiyi.vipcashier.model.VipProductInfo;
import com.iqiyi.vipcashier.model.RedEnvelopeInfo;
import com.velreren.net.adapter.HttpRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 红包弹窗组件
 */
public class VipRedEnvelopeView extends RelativeLayout {

    private LottieAnimationView backLottie;
    private LinearTextView titleView;
    private View rootView;
    private TextView hourText;
    private TextView minuteText;
    private TextView secondText;
    /**
     * Set true by showContent and false by show, hide and a failed dialog load. The dialog load's
     * success callback checks it so the content is not bound a second time while already
     * displaying.
     */
    private boolean isDisplaying = false;
    /**
     * Holds at most one live countdown. showContent cancels any earlier instance before replacing
     * it, and every dismiss path cancels it so no tick or finish can call hide after the view has
     * closed.
     */
    private CountDownTimer countDownTimer;

    /**
     * All three constructors end in initViews, so the layout is inflated and the child fields are
     * filled however the view is created.
     */
    public VipRedEnvelopeView(Context context) {
        super(context);
        initViews();
    }

    public VipRedEnvelopeView(Context context, AttributeSet attrs){
        super(context, attrs);
        initViews();
    }

    public VipRedEnvelopeView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates p_vip_red_envelope with this view as the parent, so the layout's children attach
     * directly to it. It then caches each child in a field that later methods use without looking
     * it up again.
     */
    private void initViews(){
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.p_vip_red_envelope, this);
        backLottie = rootView.findViewById(R.id.back_lottie);
        dialogLottie = rootView.findViewById(R.id.dialog_lottie);
        btnLottie = rootView.findViewById(R.id.btn_lottie);
        closeLottie = rootView.findViewById(R.id.close_lottie);
        closeBtn = rootView.findViewById(R.id.close_btn);
        // Setting even a null click listener makes the root view clickable, so taps on the
        // overlay's empty area are consumed instead of reaching views beneath it.
        rootView.setOnClickListener(null);
        titleView = rootView.findViewById(R.id.title);
        hourText = rootView.findViewById(R.id.hour);
        minuteText = rootView.findViewById(R.id.minute);
        secondText = rootView.findViewById(R.id.second);
        priceText = rootView.findViewById(R.id.price);
        subtitleText = rootView.findViewById(R.id.subtitle);
        buttonText = rootView.findViewById(R.id.button);
        fuhaoText = rootView.findViewById(R.id.fuhao);
        lijianImage = rootView.findViewById(R.id.lijian);
        countDownPanel = rootView.findViewById(R.id.count_down_pannel);
        defaultTimeText = rootView.findViewById(R.id.defalutTimeText);
        redShowPanel = rootView.findViewById(R.id.red_show_pannel);
        defaultTimeLine1 = rootView.findViewById(R.id.defalut_time_line1);
        defaultTimeLine2 = rootView.findViewById(R.id.defalut_time_line2);
        isDisplaying = false;
    }

    /**
     * 加载动画资源，成功后展示红包弹窗
     */
    public void show(final Activity activity, final RedEnvelopeInfo info, final VipProductInfo product, final boolean useAnim, final DismissListener dismissListener){
        // Stays hidden with the flag cleared while the animations download, so nothing appears
        // until the dialog animation is ready.
        this.setVisibility(View.GONE);
        isDisplaying = false;
        String dialogUrl = "http://static-s.cdn.example/lequ/20220324/red_envelope_dialog.json_1648110858711.zip";
        // Only the dialog animation decides whether the overlay appears. On success the view
        // becomes visible and its content is bound unless isDisplaying is already true. On failure
        // any countdown is cancelled, the listener is told the overlay was dismissed and the view
        // stays GONE.
        loadLottieZip(dialogUrl, dialogLottie, "red_envelope_dialog_lottie", new ResultCallback(){
            @Override
            public void onSuccess(Object result){
                // Visibility is set before the isDisplaying check, so a repeated success still
                // shows the view and skips only the binding.
                VipRedEnvelopeView.this.setVisibility(View.VISIBLE);
                if(isDisplaying){
                    return;
                }
                showContent(activity, info, product, useAnim, dismissListener);
            }

            @Override
            public void onFail(Object result){
                isDisplaying = false;
                if(countDownTimer != null){
                    countDownTimer.cancel();
                }
                if(dismissListener != null){
                    dismissListener.onDismiss();
                }
                VipRedEnvelopeView.this.setVisibility(View.GONE);
            }
        });
        // The background light loads independently and both of its callbacks do nothing, so if it
        // fails the dialog still shows without it.
        String backLightUrl = "http://static-s.cdn.example/lequ/20220324/red_envelope_big_light.json_1648114720729.zip";
        loadLottieZip(backLightUrl, backLottie, "red_envelope_big_light_lottie", new ResultCallback(){
            @Override
            public void onSuccess(Object result){

            }
            @Override
            public void onFail(Object result){

            }
        });
    }

    /**
     * Marks the overlay as displaying at once, before any animation ends, then reveals the content
     * panel and close button. Every text, click listener, timer and stat call is deferred to the
     * dialog animation's end callback below.
     */
    private void showContent(final Activity activity, final RedEnvelopeInfo info, final VipProductInfo product, final boolean useAnim, final DismissListener dismissListener){
        isDisplaying = true;
        redShowPanel.setVisibility(View.VISIBLE);
        dialogLottie.a();
        backLottie.a();
        btnLottie.a();
        closeBtn.setVisibility(View.VISIBLE);
        dialogLottie.c();
        dialogLottie.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener removes itself so the binding below runs only once, even if the
                // dialog animation plays again.
                animation.removeListener(this);
                // If the host activity is gone or finishing, nothing is bound and no timers start,
                // so neither timer can later call hide on a dead screen.
                if(activity == null || activity.isFinishing()){
                    return;
                }
                if(closeBtn!=null){
                    closeBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both timers are stopped before hide so neither can fire and call
                            // hide a second time. The close event is tracked only when product is
                            // present.
                            if(countDownTimer != null){
                                countDownTimer.cancel();
                            }
                            PayTimerUtils.stopTimer();
                            hide(useAnim, dismissListener);
                            //关闭按钮点击统计
                            if (product != null) {
                                VipStatTracker.trackCloseClick(
                                                product.vipType, product.amount, product.payType, product.pid, product.skuId,
                                                info.price, info.redEnvelopeId, info.sourceType, info.sourceId, info.extraParam, product.statExtra);
                            }
                        }
                    });
                }
                if(titleView!=null){
                    titleView.setText(info.title);
                    titleView.setGradientColors(0xFFF43B4F, 0xFFCC1835);
                }

                if(subtitleText!=null){
                    subtitleText.setText(info.subTitle);
                }
                if(fuhaoText!=null){
                    fuhaoText.setVisibility(View.VISIBLE);
                }
                if(lijianImage!=null){
                    lijianImage.setVisibility(View.VISIBLE);
                }
                PayDrawableUtils.setGradientBackground(defaultTimeLine1, 0xFF533F, 0xFFFF533F);
                PayDrawableUtils.setGradientBackground(defaultTimeLine2, 0xFFFF533F, 0xFF533F);
                if(priceText!=null){
                    priceText.setText(PayPriceUtils.formatPrice(info.price));
                }
                if(buttonText!=null){
                    buttonText.setText(info.buttonText);
                    buttonText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the same shutdown order as the close button, then records a buy
                            // click instead of a close click.
                            if(countDownTimer != null){
                                countDownTimer.cancel();
                            }
                            PayTimerUtils.stopTimer();
                            hide(useAnim, dismissListener);
                            //购买按钮点击统计
                            VipStatTracker.trackBuyClick(
                                    product.vipType,
                                    product.amount, product.payType, product.pid, product.skuId,
                                    info.price,info.redEnvelopeId,info.sourceType,info.sourceId,info.extraParam,product.statExtra);
                        }
                    });
                }
                if(countDownPanel!=null && defaultTimeText != null){
                    final long currentTime = System.currentTimeMillis();
                    // The countdown runs only when info asks for it and expireTime is still ahead
                    // of now. Otherwise the digit panel is hidden and info.timeText is shown in
                    // its place.
                    if(info.showCountDown && info.expireTime > currentTime){
                        countDownPanel.setVisibility(View.VISIBLE);
                        defaultTimeText.setText(getContext().getResources().getString(R.string.p_vip_red_envelope2));

                        // Example: expireTime 3,725,000 ms after now gives countDownTime
                        // 3,725,000, so updateCountDown(3725) shows 01:02:05 at once. The timer
                        // then refreshes the digits once a second.
                        long countDownTime = info.expireTime - currentTime;
                        // Cancelling first keeps two timers from writing the digits and both
                        // calling hide when showContent runs again.
                        if(countDownTimer != null){
                            countDownTimer.cancel();
                        }
                        updateCountDown(countDownTime/1000);
                        countDownTimer = new CountDownTimer(countDownTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                updateCountDown(millisUntilFinished/1000);
                            }

                            @Override
                            public void onFinish() {
                                // Reaching expiry closes the overlay the same way the close button
                                // does, but records no click.
                                if(countDownTimer != null){
                                    countDownTimer.cancel();
                                }
                                PayTimerUtils.stopTimer();
                                hide(useAnim, dismissListener);
                            }
                        };
                        countDownTimer.start();
                        PayDrawableUtils.setRoundBackground(hourText, 0xB2FF533F, 4.0F);
                        PayDrawableUtils.setRoundBackground(minuteText, 0xB2FF533F, 4.0F);
                        PayDrawableUtils.setRoundBackground(secondText, 0xB2FF533F, 4.0F);
                        countDownPanel.setVisibility(View.VISIBLE);
                    }else{
                        countDownPanel.setVisibility(View.GONE);
                        defaultTimeText.setText(info.timeText);
                    }
                }
                //10秒自动关闭弹窗
                PayTimerUtils.startTimer(10000, 10000, 0, new Handler(Looper.getMainLooper()){
                    // Any message this handler receives closes the overlay. It runs on the main
                    // looper, so the view changes inside hide happen on the UI thread.
                    @Override
                    public void handleMessage(Message message){
                        if(countDownTimer != null){
                            countDownTimer.cancel();
                        }
                        PayTimerUtils.stopTimer();
                        hide(useAnim, dismissListener);
                    }
                });
                // Runs once per bound dialog, after all views are filled, because the enclosing
                // end listener has already removed itself.
                VipStatTracker.trackShow(
                        product.vipType,
                        product.amount, product.payType, product.pid, product.skuId,
                        info.price,info.redEnvelopeId,info.sourceType,info.sourceId,info.extraParam,product.statExtra);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Splits whole seconds into hours, minutes within the hour and seconds within the minute, and
     * pads each value below 10 with a leading zero. Example: 3725 gives hour 1, minute 62%60=2 and
     * second 5, shown as 01, 02 and 05. Hours are not capped at 24, so 90000 seconds shows hour
     * 25.
     */
    private void updateCountDown(long seconds){
        long hour = seconds/3600;
        long minute = seconds/60%60;
        long second = seconds%60;
        if(hour >= 10){
            hourText.setText(hour+"");
        }else{
            hourText.setText("0" + hour);
        }
        if(minute >= 10){
            minuteText.setText(minute+"");
        }else{
            minuteText.setText("0" + minute);
        }
        if(second >= 10){
            secondText.setText(second+"");
        }else{
            secondText.setText("0" + second);
        }
    }


    /**
     * The content panel is hidden first in both branches. With alphaAnim, closeLottie plays and
     * the GONE state, the flag reset and the listener call all wait until its animation ends.
     * Without it they happen immediately.
     */
    private void hide(final boolean alphaAnim,  final DismissListener dismissListener){
        redShowPanel.setVisibility(View.GONE);
        if(alphaAnim){
            closeLottie.setVisibility(View.VISIBLE);
            closeLottie.a();
            closeLottie.c();
            closeLottie.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The listener removes itself so later replays of closeLottie do not run the
                    // dismiss steps again.
                    animation.removeListener(this);
                    setVisibility(View.GONE);
                    isDisplaying = false;
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }else{
            setVisibility(View.GONE);
            isDisplaying = false;
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    }

    /**
     * Called when the overlay has finished closing, and also when the dialog animation fails to
     * load so the caller is never left waiting.
     */
    public interface DismissListener{
        void onDismiss();
    }

    /**
     * Fetches the URL as raw bytes, since the parser returns the body unchanged, and unpacks the
     * zip archive on arrival. Each non-directory entry is buffered fully in memory, handed to the
     * given animation view with raoKey as its cache key, and reported through callback.onSuccess.
     */
    private void loadLottieZip(String url, LottieAnimationView animationView, String raoKey, ResultCallback callback){
        new HttpRequest.Builder<byte[]>()
                .url(url)
                .parser(new com.velreren.net.adapter.ResponseConverter<byte[]>() {

                    @Override
                    public byte[] parse(byte[] data, String encoding) throws Exception {
                        return data;
                    }
                })
                .genericType(byte[].class)
                .build()
                .sendRequest(new com.velreren.net.adapter.ResponseCallback<byte[]>() {
                    @Override
                    public void onError(Exception e) {
                        callback.onFail(null);
                    }

                    @Override
                    public void onResponse(byte[] l) {
                        // A null or empty body fails the same way as a network error or a zip read
                        // error: onFail with a null result.
                        if (l != null && l.length > 0) {
                            ByteArrayInputStream bais = new ByteArrayInputStream(l);
                            ZipInputStream zis = new ZipInputStream(bais);

                            try {
                                ZipEntry ze;
                                // 遍历每个条目并解压它们
                                while ((ze = zis.getNextEntry()) != null) {
                                    // Directory entries carry no animation data, so they are
                                    // skipped.
                                    if (ze.isDirectory()) continue;
                                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                                    byte[] buffer = new byte[1024];
                                    int len;
                                    // read returns -1 at the end of the current entry rather than
                                    // the whole archive, so this loop copies exactly one entry
                                    // before getNextEntry moves on.
                                    while ((len = zis.read(buffer, 0, 1024)) != -1) {
                                        output.write(buffer, 0, len);
                                    }
                                    byte[] entryData = output.toByteArray();
                                    output.close();
                                    ByteArrayInputStream inputStream = new ByteArrayInputStream(entryData);
                                    animationView.setAnimation(inputStream, raoKey);
                                    callback.onSuccess(null);
                                }
                            } catch (Exception e) {
                                callback.onFail(null);
                            }
                        } else {
                            callback.onFail(null);
                        }
                    }
                });
    }

    /**
     * Child views cached by initViews and used by showContent and hide. They sit here at the end
     * but are part of the same view state as the fields at the top.
     */
    private ImageView closeBtn;
    private LottieAnimationView dialogLottie;
    private LottieAnimationView btnLottie;
    private LottieAnimationView closeLottie;
    private TextView subtitleText;
    private TextView buttonText;
    private TextView fuhaoText;
    private ImageView lijianImage;
    private LinearLayout countDownPanel;
    private TextView defaultTimeText;
    private RelativeLayout redShowPanel;
    private TextView priceText;
    private View defaultTimeLine1;
    private View defaultTimeLine2;
}
