/*
 * Shows a payment prompt panel that has two states inside one inflated layout. The content state
 * shows product name, price, tips and confirm and decline actions. The tip state plays a Lottie
 * animation and reports onLoadingFinished 600 ms after it ends. showPayState and showLoadingState
 * both start with setupHeader, which resets the background, wires the close button and sets the
 * title and icon. Results go back through the Callback given to setOnCallback. Confirming stores
 * dialogShowKey in shared preferences, so shouldShow returns false from then on. Every constructor
 * inflates the layout, so either show method can be called right after construction.
 */
package com.iqiyi.peltetro.views;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.basepay.imageloader.PayImageLoader;

import paytheme.ThemeColors;

import payutils.PaySharedPrefs;
import payutils.PayThemeUtils;

import payres.PayIds;
import payres.PayLayouts;
import payres.PayStrings;

public class VipNopassView extends RelativeLayout {
    /**
     * Preference key whose presence, not its stored value, controls shouldShow.
     */
    public static String dialogShowKey = "vip_nopass_dialog_show";

    private View view;

    private View rootLayout;
    private View contentLayout;
    private View tipLayout;

    private ImageView closeButton;
    private TextView title;
    private ImageView icon;
    private TextView productName;
    private TextView productPrice;
    private TextView productTips;
    private RelativeLayout okButton;
    private TextView noTitle;

    private TextView tipTitle;
    private LottieAnimationView tipLoading;

    /**
     * May be null; every use checks for null first, so the panel works with no callback set.
     */
    public Callback listener;

    public VipNopassView(Context context) {
        super(context);
        initViews();
    }

    public VipNopassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VipNopassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Runs at the start of both show methods, so the header, the close action and the background
     * reflect the latest call. Close hides this view and reports onClose.
     */
    private void setupHeader(String productEntrance, String productTitle) {
        resetBackground();

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.GONE);
                if (listener != null) {
                    listener.onClose();
                }
            }
        });

        title.setText(productTitle);
        PayThemeUtils.setThemeTextColor(title, -13421773, -1);

        // The entrance string is passed only as the icon's tag, and PayImageLoader.loadImage is
        // then given just the view.
        icon.setTag(productEntrance);
        PayImageLoader.loadImage(icon);
    }

    public void initViews() {
        view = LayoutInflater.from(getContext()).inflate(PayLayouts.p_vip_nopass_pay, this);
        // setOnClickListener marks the view clickable even with a null listener, so taps on the
        // panel are consumed and do not pass to views behind it.
        view.setOnClickListener(null);

        rootLayout = view.findViewById(PayIds.root_layout);
        contentLayout = view.findViewById(PayIds.content_layout);
        tipLayout = view.findViewById(PayIds.tip_layout);

        closeButton = view.findViewById(PayIds.closeBtn);
        title = view.findViewById(PayIds.title);
        icon = view.findViewById(PayIds.icon);
        productName = view.findViewById(PayIds.productname);
        productPrice = view.findViewById(PayIds.productprice);
        productTips = view.findViewById(PayIds.producttips);
        okButton = view.findViewById(PayIds.ok_button);
        noTitle = view.findViewById(PayIds.no_title);


        tipTitle = view.findViewById(PayIds.tip_title);
        tipLoading = view.findViewById(PayIds.tip_loading);

        // The animation is loaded paused with zero repeats, so it plays once, and only when
        // showLoadingState starts it.
        tipLoading.setAnimation("p_to_pay_success.json");
        tipLoading.pauseAnimation();
        tipLoading.setRepeatCount(0);
    }

    public void resetBackground() {
        if (rootLayout != null) {
            rootLayout.setBackgroundColor(ThemeColors.backgroundColor);
        }
    }

    /**
     * True until the confirm button has stored the key. Closing or declining never stores it.
     */
    public boolean shouldShow() {
        return !PaySharedPrefs.hasValue(getContext(), dialogShowKey);
    }

    public void showPayState(String entrance, String titleStr, String nameStr, String needpay, String subtitle) {
        setupHeader(entrance, titleStr);

        tipLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);

        productName.setText(nameStr);
        PayThemeUtils.setThemeTextColor(productName, -13421773, -1);

        // needpay is inserted as the format argument of the price string resource.
        productPrice.setText(getContext().getString(PayStrings.p_product_needpay_price,needpay));
        PayThemeUtils.setThemeTextColor(productPrice, -5869014, -4158398);

        productTips.setText(subtitle);
        PayThemeUtils.setThemeTextColor(productTips, -10066330, -1459617793);

        PayThemeUtils.setGradientBackground(okButton, -466751, -1656973, 4);
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.GONE);
                // The key is written before the callback runs, so a shouldShow check made inside
                // the callback already returns false.
                PaySharedPrefs.putString(getContext(), dialogShowKey, "1", false);
                if (listener != null) {
                    // The confirm action reports "1" and the decline link reports "2". Only
                    // confirm records the key, so after a decline the panel can show again.
                    listener.onButtonClick("1");
                }
            }
        });

        PayThemeUtils.setThemeTextColor(noTitle, -10066330, -1459617793);
        // setFlags replaces every paint flag with the underline flag alone, which clears
        // anti-aliasing. The next line turns anti-aliasing back on.
        noTitle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        noTitle.getPaint().setAntiAlias( true);
        noTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.GONE);
                if (listener != null) {
                    listener.onButtonClick("2");
                }
            }
        });
    }

    public void showLoadingState(String entrance, String titleStr) {
        setupHeader(entrance, titleStr);

        contentLayout.setVisibility(View.GONE);
        tipLayout.setVisibility(View.VISIBLE);

        PayThemeUtils.setThemeTextColor(tipTitle, -13421773, -1);

        // Bound to the main looper, so the delayed callback runs on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());

        // Earlier listeners are removed first; otherwise repeated calls would stack listeners and
        // fire onLoadingFinished several times per run.
        tipLoading.removeAllAnimatorListeners();
        tipLoading.addAnimatorListener(new Animator.AnimatorListener(){
            @Override
            public void onAnimationStart(Animator animation) {
                tipTitle.setText(PayStrings.p_loading_18);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The text switches to the success string when the run ends, and it stays on
                // screen during the 600 ms delay before the callback.
                tipTitle.setText(PayStrings.p_success_18);
                tipLoading.pauseAnimation();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onLoadingFinished();
                        }
                    }
                }, 600);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // Lets the animation play even when system animations are turned off, so the end callback
        // and onLoadingFinished still follow a full run.
        tipLoading.setIgnoreDisabledSystemAnimations(true);
        tipLoading.playAnimation();
    }

    /**
     * Replaces any earlier callback. The listener field is also public and can be set directly.
     */
    public void setOnCallback(Callback callback) {
        this.listener = callback;
    }

    /**
     * onClose comes from the close button, onLoadingFinished from the end of the loading
     * animation, and onButtonClick from confirm ("1") or decline ("2").
     */
    public interface Callback {
        void onClose();

        void onLoadingFinished();

        void onButtonClick(String action);
    }
}
