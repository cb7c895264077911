/*
 * Shows a red-package card with a cover image, a gradient title, a subtitle, an amount and an
 * animation, and closes it on its own after six seconds. show fills whichever texts are non-empty,
 * wires the clicks, restarts the six-second timer and starts the animation if it is not already
 * running. Every way out goes through dismiss. The timer ending, or a tap on the cover, open
 * button or action text, passes 1 and reports onOpen; the close button passes 0 and reports
 * onClose.
 */
package com.iqiyi.valdetro.views;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.view.LinearTextView;

import app.activity.FontStyler;

import com.velreren.video.child.R;
import res.LayoutRes;

public class VipTearRedPackageView extends RelativeLayout {

    private Activity activity;
    private View rootView;
    private ImageView coverImage;
    private ImageView closeButton;
    private LinearTextView titleText;
    private TextView subtitleText, amountText, actionText;
    private RelativeLayout openButton;
    private VipAnimationView animationView;
    private RedPackageListener listener;
    private CountDownTimer timer;

    public VipTearRedPackageView(Context context) {
        super(context);
        initView();
    }

    /**
     * Six seconds with a one-second interval. The ticks are ignored, and the end counts as an open
     * (dismiss(1)), not a close.
     */
    private void startTimer() {
        timer = new CountDownTimer(6000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                dismiss(1);
            }
        };
        timer.start();
    }

    /**
     * Does not null the field. Cancelling a CountDownTimer that has already finished or been
     * cancelled has no further effect, so calls from both show and dismiss are harmless.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public VipTearRedPackageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VipTearRedPackageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 1 reports onOpen and any other value reports onClose. The view is hidden and the timer
     * cancelled before the callback, so a listener that calls show again gets a fresh timer that
     * this dismiss will not cancel.
     */
    private void dismiss(int type) {
        setVisibility(GONE);
        cancelTimer();
        if (listener != null) {
            if (type == 1) {
                listener.onOpen();
            } else {
                listener.onClose();
            }
        }
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        rootView = inflater.inflate(R.layout.vip_tear_red_package_view, this);
        coverImage = (ImageView) rootView.findViewById(R.id.tear_cover_image);
        closeButton = (ImageView) rootView.findViewById(R.id.tear_close_button);
        titleText = (LinearTextView) rootView.findViewById(R.id.tear_title_text);
        subtitleText = (TextView) rootView.findViewById(R.id.tear_subtitle_text);
        amountText = (TextView) rootView.findViewById(R.id.tear_amount_text);
        actionText = (TextView) rootView.findViewById(R.id.tear_action_text);
        openButton = (RelativeLayout) rootView.findViewById(R.id.tear_open_button);
        animationView = (VipAnimationView) rootView.findViewById(R.id.tear_animation_view);

    }

    /**
     * The cover, open button and action text share one click listener. Each null check lets the
     * layout leave that view out. A later show sets a new listener on the same views, replacing
     * the old one.
     */
    private void bindClicks() {
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss(1);
            }
        };
        if (coverImage != null) {
            coverImage.setOnClickListener(onClickListener);
        }
        if (openButton != null) {
            openButton.setOnClickListener(onClickListener);
        }
        if (actionText != null) {
            actionText.setOnClickListener(onClickListener);
        }
    }

    /**
     * Only the close button leads to onClose.
     */
    private void bindCloseClick() {
        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss(0);
                }
            });
        }
    }

    /**
     * Every call cancels the previous timer and starts a new six-second one.
     */
    public void show(Activity activity, String coverText, String packageTitle, String packageSubtitle, String packageAmount, RedPackageListener listener) {
        // Both are stored before any view is touched, so the clicks and the timer report to the
        // listener from the latest call.
        this.listener = listener;
        this.activity = activity;
        String imageUrl = "http://img3.cdn.example/images/20230208/3d011be0-5c07-46c7-a026-68263fafd1b9.png";
        if (!TextUtils.isEmpty(imageUrl)) {
            coverImage.setTag(imageUrl);
            ImageLoader.resetView(coverImage);
        }
        // Each text is set only when non-empty, so an empty argument leaves whatever the view
        // showed before, including text from an earlier show.
        if (!TextUtils.isEmpty(coverText)) {
            titleText.setText(coverText);
            titleText.setGradientColors(-71506, -10885);
        }
        if (!TextUtils.isEmpty(packageTitle)) {
            subtitleText.setText(packageTitle);
        }
        if (!TextUtils.isEmpty(packageAmount)) {
            // The amount font is styled just before its text is set, and only when an amount is
            // given.
            FontStyler.applyBlack(amountText.getContext(), amountText);
            amountText.setText(packageAmount);
        }
        // Clicks are wired in show rather than in initView, so taps do nothing before the first
        // show.
        bindClicks();
        bindCloseClick();
        cancelTimer();
        startTimer();
        playAnimation();
    }

    private void playAnimation() {
        if (animationView != null) {
            // Checks the animating flag so a repeated show does not restart an animation that is
            // already running.
            if (!animationView.animating) {
                animationView.play(actionText);
            }
        }
    }

    /**
     * onOpen covers both a tap and the six-second timeout, so the listener can't tell the two
     * apart.
     */
    public interface RedPackageListener {
        void onOpen();
        void onClose();
    }
}
