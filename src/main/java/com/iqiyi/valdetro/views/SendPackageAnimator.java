/*
 * Runs a popup that shows up to three priced packages, a confirm button, a close button and an
 * optional countdown. The constructor finds every view once, bind supplies the activity and
 * listener, and the setters fill text and images; playEnterAnimation chains its scale steps
 * through end callbacks and then starts the button pulse and sparkle replays. A per-second
 * CountDownTimer and a shared CountdownTimer countdown both end in dismiss, which hides the
 * content and reports onCancel, at once or after the Lottie background plays. Animation steps,
 * ticks and image results check isActive first, so they stop once the activity is finishing or
 * unbound.
 */
package com.iqiyi.valdetro.views;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.basepay.imageloader.AbstractImageLoader;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.view.LinearTextView;

import app.util8.AppUtils;
import app.util8.CountdownTimer;
import app.util8.DimenUtil;
import app.util8.PriceFormatter;

import app.activity.FontStyler;

import callback.ActionCallback;
import com.velreren.video.child.R;
import pay.info.PayBaseInfoUtils;
import com.iqiyi.vipbase.util.CubicBezierInterpolator;

public class SendPackageAnimator {
    /**
     * Set only by bind; while it is null, isActive returns false and every isActive-guarded step
     * does nothing.
     */
    private Activity activity;
    /**
     * Package-private so CloseClickListener can report onExpire through it; it may be null, and
     * each use here and there checks it first.
     */
    VipSendOnePackageView.PackageListener callback;

    private LottieAnimationView lottieBackground;
    private RelativeLayout packageContainer;
    private ImageView packageImage;
    private RelativeLayout countdownLayout;
    private TextView hourText;
    private TextView hourValue;
    private TextView minuteValue;
    private TextView secondValue;
    private RelativeLayout priceLayout;
    private RollingPrice rollingPrice;
    private View priceDivider;
    private LinearTextView subtitleView;
    private TextView captionView;
    private TextView buttonView;
    /**
     * Package-private because DelayedShowRunnable reaches it through the animator to make it
     * visible, fade it in and attach the close handler.
     */
    ImageView closeButton;

    private RelativeLayout backgroundLayout;
    private LottieAnimationView sparkleAnimation;
    private RelativeLayout firstPackageLayout;
    private RelativeLayout packageLayoutOne;
    private RelativeLayout packageLayoutTwo;
    private RelativeLayout packageLayoutThree;

    private ImageView iconOne;
    private TextView titleOne;
    private LinearTextView tagOne;
    private TextView descOne;

    private ImageView iconTwo;
    private TextView titleTwo;
    private LinearTextView tagTwo;

    private ImageView iconThree;
    private TextView titleThree;
    private LinearTextView tagThree;

    /**
     * Per-second timer created by startCountdown; package-private so CloseClickListener can cancel
     * it. It stays null until a visible countdown starts.
     */
    CountDownTimer countDownTimer;
    private Context context;

    /**
     * Looks up every view once; any id absent from rootView leaves its field null. The three
     * package rows reuse the same child ids, so their children are searched inside each row rather
     * than in rootView, and only row one gets a description view.
     */
    public SendPackageAnimator(Context context, View rootView) {
        this.context = context;
        this.lottieBackground = rootView.findViewById(R.id.lottie_background);
        this.packageContainer = rootView.findViewById(R.id.package_container);
        this.packageImage = rootView.findViewById(R.id.package_image);
        this.countdownLayout = rootView.findViewById(R.id.countdown_layout);
        this.hourText = rootView.findViewById(R.id.countdown_text);
        this.hourValue = rootView.findViewById(R.id.countdown_hour);
        this.minuteValue = rootView.findViewById(R.id.countdown_minute);
        this.secondValue = rootView.findViewById(R.id.countdown_second);
        this.priceLayout = rootView.findViewById(R.id.price_layout);
        this.rollingPrice = rootView.findViewById(R.id.rolling_price);
        this.priceDivider = rootView.findViewById(R.id.price_divider);
        this.subtitleView = rootView.findViewById(R.id.subtitle);
        this.captionView = rootView.findViewById(R.id.caption);
        this.buttonView = rootView.findViewById(R.id.button);
        this.closeButton = rootView.findViewById(R.id.close_button);


        this.backgroundLayout = rootView.findViewById(R.id.background_layout);
        this.sparkleAnimation = rootView.findViewById(R.id.sparkle_animation);
        this.firstPackageLayout = rootView.findViewById(R.id.first_package_layout);

        this.packageLayoutOne = rootView.findViewById(R.id.package_layout_one);
        this.packageLayoutTwo = rootView.findViewById(R.id.package_layout_two);
        this.packageLayoutThree = rootView.findViewById(R.id.package_layout_three);

        if (packageLayoutOne != null) {
            this.iconOne = packageLayoutOne.findViewById(R.id.package_icon);
            this.titleOne = packageLayoutOne.findViewById(R.id.package_title);
            this.descOne = packageLayoutOne.findViewById(R.id.package_desc);
            this.tagOne = packageLayoutOne.findViewById(R.id.package_tag);
        }
        if (packageLayoutTwo != null) {
            this.iconTwo = packageLayoutTwo.findViewById(R.id.package_icon);
            this.titleTwo = packageLayoutTwo.findViewById(R.id.package_title);
            this.tagTwo = packageLayoutTwo.findViewById(R.id.package_tag);
        }
        if (packageLayoutThree != null) {
            this.iconThree = packageLayoutThree.findViewById(R.id.package_icon);
            this.titleThree = packageLayoutThree.findViewById(R.id.package_title);
            this.tagThree = packageLayoutThree.findViewById(R.id.package_tag);
        }
    }



    // Shows the remaining seconds as h:mm:ss
    private void updateCountdown(long seconds) {
        // Ticks can still arrive after the activity finishes, so the display stops updating once
        // isActive is false.
        if (!isActive()) return;

        // Example: 3725 seconds gives hour 1, minute 62 % 60 = 2 and second 5, shown as 1:02:05.
        // Hours are not wrapped, so 90000 seconds shows 25 hours.
        long hour = seconds / 60 / 60;
        long minute = seconds / 60 % 60;
        long second = seconds % 60;

        StringBuilder countdownTextBuilder = new StringBuilder();

        // The combined string goes to hourText while the separate hour, minute and second views
        // get the parts; minutes and seconds below 10 get a leading zero in both places.
        countdownTextBuilder.append("" + hour);
        if (hourValue != null) {
            hourValue.setText("" + hour);
        }
        if (minute >= 10) {
            countdownTextBuilder.append(":" + minute);
            if (minuteValue != null) {
                minuteValue.setText("" + minute);
            }
        } else {
            countdownTextBuilder.append(":0" + minute);
            if (minuteValue != null) {
                minuteValue.setText("0" + minute);
            }
        }
        if (second >= 10) {
            countdownTextBuilder.append(":" + second);
            if (secondValue != null) {
                secondValue.setText("" + second);
            }
        } else {
            countdownTextBuilder.append(":0" + second);
            if (secondValue != null) {
                secondValue.setText("0" + second);
            }
        }

        if (hourText != null) {
            hourText.setText(countdownTextBuilder);
        }
    }

    /**
     * Fades the close button from transparent to opaque over 160 ms; DelayedShowRunnable calls it
     * right after making the button visible.
     */
    final void fadeInImage() {
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(160);
        this.closeButton.setAnimation(fadeIn);
        fadeIn.start();
    }

    /**
     * Fades the countdown layout in over 200 ms with the ease-in-out cubic curve (0.42, 0, 0.58,
     * 1) that this class uses for all its eased animations.
     */
    private void fadeInLayout() {
        Animation topInAnimation = new AlphaAnimation(0, 1);
        topInAnimation.setDuration(200);
        topInAnimation.setInterpolator(new CubicBezierInterpolator(0.42f, 0, 0.58f, 1f));
        this.countdownLayout.setAnimation(topInAnimation);
        topInAnimation.start();
    }

    /**
     * Hides the package content and the close button, then reports onCancel. With removeView true
     * the Lottie background is shown and played even when system animations are disabled, and
     * onCancel waits until that animation ends; with false, onCancel fires at once.
     */
    final void dismiss(boolean removeView) {
        this.packageContainer.setVisibility(View.GONE);
        this.closeButton.setVisibility(View.GONE);

        if (removeView) {
            this.lottieBackground.setVisibility(View.VISIBLE);
            this.lottieBackground.setIgnoreDisabledSystemAnimations(true);
            this.lottieBackground.playAnimation();
            // Clearing earlier listeners first means repeated dismiss calls leave a single
            // listener, so each end of the background animation reports onCancel only once.
            this.lottieBackground.removeAllAnimatorListeners();
            this.lottieBackground.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
                @Override
                public void onAnimationCancel(Animator animation) {
                }
                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        } else {
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    /**
     * Fills the three package rows, skipping any view that is missing. Row one gets a price, a tag
     * and an optional description; rows two and three get a price and a tag. Each price goes
     * through PriceFormatter.format and is made bold by FontStyler.applyBold.
     */
    public void bindPackages(int priceOne, String payTypeOne, String titleOne,
                                 int priceTwo, String freeTypeTwo, int priceOneMonth, String priceTypeOneMonth) {
        if (this.titleOne != null) {
            this.titleOne.setText(PriceFormatter.format(priceOne));
            FontStyler.applyBold(context, this.titleOne);
        }
        if (this.tagOne != null) {
            this.tagOne.setText(payTypeOne);
            // Row one's tag uses size type 9 while rows two and three use 8; all three tags get
            // the same gradient color values.
            this.tagOne.setSizeType(9);
            this.tagOne.setGradientColors(-71506, -10885, 0);
        }
        // Here titleOne is the String parameter holding the description text, which shadows the
        // field this.titleOne, the price view; when AppUtils.isNullOrEmpty(titleOne) is true the
        // description view is hidden.
        if (descOne != null) {
            if (!AppUtils.isNullOrEmpty(titleOne)) {
                this.descOne.setText(titleOne);
                this.descOne.setVisibility(View.VISIBLE);
            } else {
                this.descOne.setVisibility(View.GONE);
            }
        }
        if (this.titleTwo != null) {
            this.titleTwo.setText(PriceFormatter.format(priceTwo));
            FontStyler.applyBold(context, this.titleTwo);
        }
        if (this.tagTwo != null) {
            this.tagTwo.setText(freeTypeTwo);
            this.tagTwo.setSizeType(8);
            this.tagTwo.setGradientColors(-71506, -10885, 0);
        }
        if (this.titleThree != null) {
            this.titleThree.setText(PriceFormatter.format(priceOneMonth));
            FontStyler.applyBold(context, this.titleThree);
        }
        if (this.tagThree != null) {
            this.tagThree.setText(priceTypeOneMonth);
            this.tagThree.setSizeType(8);
            this.tagThree.setGradientColors(-71506, -10885, 0);
        }
    }

    /**
     * Sets the subtitle text, size type 9 and the two gradient colors titleColor and bgColor;
     * nothing happens if the layout has no subtitle view.
     */
    public void setSubtitle(String content, int titleColor, int bgColor) {
        if (subtitleView != null) {
            this.subtitleView.setText(content);
            this.subtitleView.setSizeType(9);
            this.subtitleView.setGradientColors(titleColor, bgColor);
        }
    }

    /**
     * Plays a four-step bounce on packageContainer, each step begun from the previous step's
     * onAnimationEnd: scale 0.8 to 1.08 in 320 ms with a 40 ms fade-in, then 1.08 to 0.995 in 240
     * ms, then 0.995 to 1.005 in 160 ms, then 1.005 to 1 in 80 ms. The last callback also starts
     * playPulseAnimation.
     */
    public void playEnterAnimation() {
        // Passing false lets each child keep its own interpolator, so the 40 ms fade and the 320
        // ms scale run side by side on their own curves.
        AnimationSet scaleSet = new AnimationSet(false);
        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so the 0.5 pivots centre every scale step on
        // the container itself.
        Animation scaleAnimation = new ScaleAnimation(0.8f, 1.08f, 0.8f, 1.08f, 1, 0.5f, 1, 0.5f);
        scaleAnimation.setDuration(320);
        scaleAnimation.setInterpolator(new CubicBezierInterpolator(0.42f, 0, 0.58f, 1f));
        scaleSet.addAnimation(scaleAnimation);
        Animation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setInterpolator(new CubicBezierInterpolator(0.42f, 0, 0.58f, 1f));
        alphaAnimation.setDuration(40);
        scaleSet.addAnimation(alphaAnimation);
        this.packageContainer.setAnimation(scaleSet);
        scaleSet.start();
        scaleSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Each chained step checks isActive, so the bounce stops as soon as the activity
                // is finishing or was never bound.
                if (!isActive()) return;

                Animation zoomOut = new ScaleAnimation(1.08f, 0.995f, 1.08f, 0.995f, 1, 0.5f, 1, 0.5f);
                zoomOut.setDuration(240);
                zoomOut.setInterpolator(new CubicBezierInterpolator(0.42f, 0, 0.58f, 1f));
                packageContainer.setAnimation(zoomOut);
                zoomOut.start();
                zoomOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (!isActive()) return;

                        Animation zoomIn = new ScaleAnimation(0.995f, 1.005f, 0.995f, 1.005f, 1, 0.5f, 1, 0.5f);
                        zoomIn.setDuration(160);
                        zoomIn.setInterpolator(new CubicBezierInterpolator(0.42f, 0, 0.58f, 1f));
                        packageContainer.setAnimation(zoomIn);
                        zoomIn.start();
                        zoomIn.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (!isActive()) return;

                                Animation zoomRestore = new ScaleAnimation(1.005f, 1f, 1.005f, 1f, 1, 0.5f, 1, 0.5f);
                                zoomRestore.setDuration(80);
                                zoomRestore.setInterpolator(new CubicBezierInterpolator(0.42f, 0, 0.58f, 1f));
                                packageContainer.setAnimation(zoomRestore);
                                // The pulse starts here, from the end of the 160 ms step.
                                playPulseAnimation();
                            }
                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Scales the button from 1 to 1.2 over 280 ms after a 1000 ms start offset, then back to 1
     * over 360 ms. In parallel, if the sparkle view exists, it plays the sparkle Lottie animation
     * 640 ms after the call and replays it 2000 ms after each end.
     */
    public void playPulseAnimation() {
        Animation fadeOut = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, 1, 0.5f, 1, 0.5f);
        fadeOut.setDuration(280);
        fadeOut.setInterpolator(new CubicBezierInterpolator(0.42f, 0, 0.58f, 1f));
        buttonView.setAnimation(fadeOut);
        fadeOut.setStartOffset(1000);
        fadeOut.start();
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isActive()) return;

                Animation fadeIn = new ScaleAnimation(1.2f, 1f, 1.2f, 1f, 1, 0.5f, 1, 0.5f);
                fadeIn.setDuration(360);
                fadeIn.setInterpolator(new CubicBezierInterpolator(0.42f, 0, 0.58f, 1f));
                buttonView.setAnimation(fadeIn);
                fadeIn.start();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        if (sparkleAnimation != null) {
            backgroundLayout.postDelayed(new Runnable() {
                // Shared by the replay runnables below, which are inner classes of this one.
                // Trace: play 1 runs with count 0; ends 1, 2 and 3 each replay and raise it to 1,
                // 2 and 3; the run after end 4 sees 3 and returns, so the sparkle plays four times
                // in all.
                private int pulseCount = 0;
                @Override
                public void run() {
                    if (!isActive() || pulseCount >= 3) return;

                    sparkleAnimation.setIgnoreDisabledSystemAnimations(true);
                    sparkleAnimation.playAnimation();
                    // Added once, since this outer runnable runs once; it fires at the end of the
                    // first play and of every replay.
                    sparkleAnimation.addAnimatorListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (!isActive()) return;

                            backgroundLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isActive() || pulseCount >= 3) return;

                                    sparkleAnimation.setIgnoreDisabledSystemAnimations(true);
                                    sparkleAnimation.playAnimation();
                                    pulseCount++;
                                }
                            }, 2000);
                        }
                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }
                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                }
            }, 640);
        }
    }

    /**
     * True only after bind with an activity that is not finishing; it guards ticks, chained
     * animation steps, delayed runnables and image results.
     */
    public boolean isActive() {
        return this.activity != null && !activity.isFinishing();
    }

    /**
     * Call this before work that checks isActive: until then playEnterAnimation stops after its
     * first step, loaded images report failure and startCountdown shows no countdown.
     */
    public void bind(Activity activity, VipSendOnePackageView.PackageListener callback) {
        this.callback = callback;
        this.activity = activity;
    }

    /**
     * Sizes the main image to the screen width capped at 375 dp, with height 936/750 of that
     * width, then moves the subtitle down to match. When PayBaseInfoUtils.isVip() is true the
     * width and height come from DimenUtil.getLargeDimen and getSmallDimen instead.
     */
    public void adjustImageSize() {
        if (subtitleView == null) {
            return;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) subtitleView.getLayoutParams();
        if (layoutParams == null) return;

        int screenWidth = AppUtils.getScreenWidth(context);
        int screenHeight = AppUtils.getScreenHeight(context);
        if (PayBaseInfoUtils.isVip()) {
            screenWidth = DimenUtil.getLargeDimen(context);
            screenHeight = DimenUtil.getSmallDimen(context);
        }

        packageImage.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int imageWidth = packageImage.getMeasuredWidth();
        int imageHeight = packageImage.getMeasuredHeight();

        int suitableWidth = AppUtils.dpToPx(context, 375);
        int defaultWidth = AppUtils.dpToPx(context, 468);

        RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) packageImage.getLayoutParams();
        // Example: at density 2 the cap is 750 px, so a 720 px screen stays under it and the image
        // becomes 720 by 898 (720 * 936 / 750 = 898.56, truncated).
        if (screenWidth <= suitableWidth) {
            if (imgLayoutParams != null) {
                imgLayoutParams.width = screenWidth;
                imgLayoutParams.height = (screenWidth * 936) / 750;
                packageImage.setLayoutParams(imgLayoutParams);
            }
        } else if (imgLayoutParams != null) {
            imgLayoutParams.width = suitableWidth;
            imgLayoutParams.height = (suitableWidth * 936) / 750;
            packageImage.setLayoutParams(imgLayoutParams);
        }

        // The image keeps a 750:936 ratio; the subtitle sits at 356/936 of its height
        layoutParams.topMargin = ((356 * imgLayoutParams.height) / 936);
        subtitleView.setLayoutParams(layoutParams);
    }

    /**
     * Loads the main image through the options call and row one's icon through a listener, each
     * reporting onSuccess or onFailure to the same callback, so the callback can hear from two
     * loads. A null bitmap or an inactive screen counts as a failure. Rows two and three load
     * through their view tags and report to no callback.
     */
    public void loadImages(String url, final ActionCallback callback, boolean needDownsample, final boolean autoAdjustSize) {
        if (packageImage != null) {
            ImageLoader.loadImageUrlWithOptions(context, url, new AbstractImageLoader.ImageListener() {
                @Override
                public void onSuccessResponse(Bitmap bitmap, String s) {
                    if (bitmap == null || !isActive()) {
                        if (callback != null) {
                            callback.onFailure(null);
                        }
                        return;
                    }
                    packageImage.setImageBitmap(bitmap);

                    // adjustImageSize runs only once a bitmap has arrived and the screen is still
                    // active.
                    if (autoAdjustSize) {
                        adjustImageSize();
                    }

                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }

                @Override
                public void onErrorResponse(int i) {
                    if (callback != null) {
                        callback.onFailure(null);
                    }
                }
            }, needDownsample);
        }

        if (iconOne != null) {
            ImageLoader.loadImageUrl(context, "http://img.example/package_icon.png", new AbstractImageLoader.ImageListener() {
                @Override
                public void onSuccessResponse(Bitmap bitmap, String s) {
                    if (bitmap == null || !isActive()) {
                        if (callback != null) {
                            callback.onFailure(null);
                        }
                        return;
                    }
                    iconOne.setImageBitmap(bitmap);
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }

                @Override
                public void onErrorResponse(int i) {
                    if (callback != null) {
                        callback.onFailure(null);
                    }
                }
            });
        }
        if (iconTwo != null) {
            // These rows pass the image address through the view tag to ImageLoader.loadImage, and
            // no callback hears how their loads end.
            iconTwo.setTag("http://img.example/package_icon.png");
            ImageLoader.loadImage(iconTwo);
        }
        if (iconThree != null) {
            iconThree.setTag("http://img.example/package_icon.png");
            ImageLoader.loadImage(iconThree);
        }
    }

    /**
     * Shows the close button 320 ms later through DelayedShowRunnable; appeared is kept there and
     * later decides the dismiss style when the button is tapped.
     */
    public void scheduleShow(boolean appeared) {
        View view = this.closeButton;
        if (view != null) {
            this.closeButton.postDelayed(new DelayedShowRunnable(this, appeared), 320);
        }
    }

    /**
     * Runs two timers. The visible one counts down to serverTimeSeconds, which is subtracted from
     * System.currentTimeMillis() and so acts as an absolute time in milliseconds; it appears only
     * when showCountdown is true, that time is still ahead and the screen is active. The shared
     * CountdownTimer countdown starts on every call. When either one ends, it cancels both and
     * calls dismiss(appeared).
     */
    public void startCountdown(final boolean appeared, boolean showCountdown, long serverTimeSeconds) {
        if (countdownLayout != null && countdownLayout != null && isActive()) {
            long currentTimeMillis = System.currentTimeMillis();
            long serverTimeMillis = serverTimeSeconds;
            // Example: a deadline 90500 ms ahead gives remainMillis 90500, and the first display
            // shows 90 seconds as 0:01:30.
            final long remainMillis = serverTimeMillis - currentTimeMillis;

            if (!showCountdown || remainMillis <= 0) {
                this.countdownLayout.setVisibility(View.GONE);
            } else {
                this.countdownLayout.setVisibility(View.VISIBLE);
                fadeInLayout();

                long leftMillis = serverTimeMillis - currentTimeMillis;
                // A timer left from an earlier call is cancelled, so only one timer drives the
                // display and the dismiss.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                updateCountdown(leftMillis / 1000);
                countDownTimer = new CountDownTimer(leftMillis, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        updateCountdown(millisUntilFinished / 1000);
                    }

                    @Override
                    public void onFinish() {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        CountdownTimer.stopCountdownA();
                        // appeared decides whether dismiss plays the Lottie background before
                        // reporting onCancel.
                        dismiss(appeared);
                    }
                };
                countDownTimer.start();
            }
        }

        final boolean appearedFinal = appeared;

        // Started whichever branch ran above; the arguments go to CountdownTimer as given, and the
        // handler uses the main looper because its dismiss call changes views.
        CountdownTimer.startCountdownA(10000, 10000, 0, new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                CountdownTimer.stopCountdownA();
                dismiss(appearedFinal);
            }
        });
    }

    /**
     * Sets the button text and a click handler that cancels both timers, dismisses and reports
     * onConfirm. bgUrl is loaded as the background of backgroundLayout, and a failed load, a null
     * bitmap or an inactive screen leaves the background unchanged.
     */
    public void setButton(final boolean needToNative, String priceOne, String bgUrl) {
        if (buttonView != null) {
            this.buttonView.setText(priceOne);
            this.buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    CountdownTimer.stopCountdownA();
                    // dismiss reports onCancel as well, so a confirm tap also yields onCancel;
                    // with needToNative true, onConfirm fires first and onCancel follows when the
                    // background animation ends.
                    dismiss(needToNative);
                    if (callback != null) {
                        callback.onConfirm();
                    }
                }
            });

            ImageLoader.loadImageUrl(context, bgUrl, new AbstractImageLoader.ImageListener() {
                @Override
                public void onSuccessResponse(Bitmap bitmap, String s) {
                    if (bitmap == null || !isActive()) return;
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                    backgroundLayout.setBackground(bitmapDrawable);
                }

                @Override
                public void onErrorResponse(int i) {
                }
            });
        }
    }

    /**
     * Sets up the rolling price with the activity from bind rather than the constructor's context,
     * gives it the range 0 to price, then shows the divider.
     */
    public void showPriceRoll(int price) {
        if (rollingPrice != null) {
            rollingPrice.setup(activity, -1, 60, -2, AppUtils.dpToPx(activity, 70));
            rollingPrice.setPriceRange(0f, price);
        }

        if (priceDivider != null) {
            priceDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the caption text; nothing happens if the layout has no caption view.
     */
    public void setCaption(String content) {
        if (captionView != null) {
            this.captionView.setText(content);
        }
    }
}
