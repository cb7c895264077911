/*
 * Shows an ad as a full-screen popup over an activity and routes taps on it to closing, VIP
 * payment, login or the ad click handler. The public constructor stores its inputs and then builds
 * one of three layouts: a VIP guide for the "home_vip_guide" type, an envelope layout for ads
 * EnvelopeCountDownTextView recognises, or a plain image popup otherwise. Every clickable view
 * shares one listener that branches on view id, and that listener dismisses the popup after each
 * action except a tap on a still-active envelope. showPopup must be called after construction to
 * display the popup centred on the anchor's window.
 */
package org.teldetix.video.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account2.LockListener;
import app.account2.LoginGate;
import ad.click.AdClickHandler;
import app.ads.AdShowUrlBuilder;
import logging.Logger2;
import app.pingback3.PingbackComponents;
import app.pingback3.PingbackHelper;
import app.resources7.ResourceIds;
import com.velreren.video.child.R;
import app.screen.DensityUtil;
import app.util6.PingbackReporter;
import app.util6.ScreenUtils;
import app.util6.TextHelper;
import app.webbridge.WebBridge;

import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.imageloader.ImageLoader;
import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.EnvelopeCountDownTextView;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.item._AD;

public class AdPopupWindow extends PopupWindow {
    private Activity activity;
    private _AD ad;
    private View anchorView;
    private FrescoImageView imageView;
    private FrescoImageView subImage;
    private BabelStatics statistics;
    private String popupType;
    EnvelopeCountDownTextView countDownView;
    private RelativeLayout containerLayout;
    /**
     * Set only by the plain image layout when an ad is present; dismiss evicts this URL from the
     * image caches, and null leaves the caches untouched.
     */
    private String cachedImageUrl = null;

    /**
     * Shared by every clickable view in all three layouts, so each branch below is chosen purely
     * by the tapped view's id.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The log uses -1 for any missing ad field, so logging works even with a null ad.
            int vid = view.getId();
            Logger2.log("AdsPopupWindow",
                new StringBuilder()
                    .append("onClick viewId=").append(vid)
                    .append(", adId=").append(ad != null ? ad.id : -1)
                    .append(", adType=").append(ad != null ? ad.type : -1)
                    .append(", openType=").append(ad != null ? ad.open_type : -1)
                    .append(", ntype=").append(ad != null && ad.data != null ? ad.data.ntype : -1)
                    .toString());
            // The close path reads ad.ad_json only while ad is set.
            if (view.getId() == R.id.iv_close) {
                // Both close pingbacks are sent before the ad JSON is examined, so they go out
                // even for a null ad.
                PingbackReporter.sendEvent(20, null, null, null, "dhw_homepage_popx712");
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statistics, PingbackComponents.getAdBlock(ad), "dhw_close"));
                if (ad != null && !TextHelper.isStringEmpty(ad.ad_json)) {
                    JSONObject adJson;
                    try {
                        adJson = new JSONObject(ad.ad_json);
                    } catch (JSONException e) {
                        adJson = new JSONObject();
                    }
                    if (adJson.has("close_count") || adJson.has("show_count") || adJson.has("click_count")) {
                        CartoonRequestManager.getInstance().send(0, new AdShowUrlBuilder(), null, ad.id, -1);
                    }
                }
            } else if (vid == R.id.btn_open_vip) {
                checkPayOrShow();
            } else if (vid == R.id.btn_login) {
                LoginGate.launchLogin(view.getContext(), statistics);
            } else if (vid != R.id.btn_cancel) {
                if (vid == R.id.iv_envelope) {
                    // While the envelope is active the tap disables further clicks on it, shakes
                    // it and returns before dismiss, so the popup stays open.
                    if (EnvelopeCountDownTextView.isEnvelopeActive(ad)) {
                        view.setClickable(false);
                        playShakeAnimation(view);
                        return;
                    }
                    view.setTag(ad);
                    Logger2.log("AdsPopupWindow",
                        new StringBuilder()
                            .append("dispatch onADClick from envelope closed, adId=")
                            .append(ad != null ? ad.id : -1)
                            .toString());
                    AdClickHandler.getInstance().handleClick(activity, ad, statistics);
                } else if (ad == null || ad.type != 6 || ad.open_type != 0 || ad.data.ntype != 0) {
                    view.setTag(ad);
                    Logger2.log("AdsPopupWindow",
                        new StringBuilder()
                            .append("dispatch onADClick from popup body, adId=")
                            .append(ad != null ? ad.id : -1)
                            .toString());
                    AdClickHandler.getInstance().handleClick(activity, ad, statistics);
                }
            }
            // Reached by every path except the active-envelope shake, closing the popup once its
            // action has started.
            dismiss();
        }
    };

    /**
     * When the cashier is hidden, payment waits for a successful login through requireLogin;
     * closing the login gate launches nothing. Otherwise payment starts at once.
     */
    private void checkPayOrShow() {
        if (VipPayLauncher.isCashierHidden()) {
            LoginGate.requireLogin(activity, statistics, new LockListener() {
                @Override
                public void doClose() {
                }

                @Override
                public void doSuccess() {
                    launchPay();
                }
            });
        } else {
            launchPay();
        }
    }

    /**
     * Only forwards to PopupWindow; the public constructor chains through here with null
     * attributes.
     */
    private AdPopupWindow(Activity activity, AttributeSet attrs, int defStyleAttr) {
        super(activity, attrs, defStyleAttr);
    }

    public AdPopupWindow(Activity activity, _AD ad, View anchorView, int defStyleAttr, String popupType, BabelStatics statistics) {
        this(activity, null, defStyleAttr);
        // These fields are set before setupAdLayout because the layout code reads popupType, ad
        // and anchorView.
        this.activity = activity;
        this.anchorView = anchorView;
        this.popupType = popupType;
        this.ad = ad;
        this.statistics = statistics;
        // Lets the full-screen-sized window be placed without being clipped to the screen bounds.
        setClippingEnabled(false);
        setupAdLayout(activity);
    }

    private void setupAdLayout(final Context context) {
        setWidth(ScreenUtils.getInstance().getScreenWidth());
        setHeight(ScreenUtils.getInstance().getScreenHeight());
        if ("home_vip_guide".equals(popupType)) {
            setupVipGuideLayout(context);
        } else if (EnvelopeCountDownTextView.isEnvelopeAd(ad)) {
            // the envelope layout is built once the anchor has been laid out
            anchorView.post(new Runnable() {
                @Override
                public void run() {
                    // Until this runs the popup has no content view.
                    setupEnvelopeLayout(context);
                }
            });
        } else {
            View root = LayoutInflater.from(context).inflate(R.layout.popup_ad, null);
            setContentView(root);
            RelativeLayout.LayoutParams imageParams;
            imageView = root.findViewById(R.id.iv_ad);
            imageParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            // With a screen width of 1080 and a scale of 1, the default branch gives a width of
            // 756 and a 16:9 height of 6804 / 16 = 425 after integer division. The
            // "vip_second_page_ad" branch gives a width of 540 and a height of 567.
            if (Objects.equals(popupType, "vip_second_page_ad")) {
                imageParams.width = (int) (0.5d * ScreenUtils.getInstance().getScreenWidth() * ScreenUtils.getInstance().getScale());
                imageParams.height = (int) (imageParams.width * 1.05d);
            } else {
                imageParams.width = (int) (0.7d * ScreenUtils.getInstance().getScreenWidth() * ScreenUtils.getInstance().getScale());
                imageParams.height = (imageParams.width * 9) / 16;
            }
            imageView.setLayoutParams(imageParams);
            imageView.setOnClickListener(clickListener);
            ImageView closeButton = root.findViewById(R.id.iv_close);
            closeButton.setOnClickListener(clickListener);
            // Measuring with unspecified specs yields the button's size before layout. Each margin
            // then shifts the button out by half its size and back in by 12 dp. For example, a 60
            // px button at 36 px per 12 dp gets a margin of -30 + 36 = 6 px.
            closeButton.measure(0, 0);
            ((RelativeLayout.LayoutParams) closeButton.getLayoutParams()).topMargin = (-(closeButton.getMeasuredHeight() >> 1)) + DensityUtil.dpToPx(context, 12.0f);
            ((RelativeLayout.LayoutParams) closeButton.getLayoutParams()).rightMargin = (-(closeButton.getMeasuredWidth() >> 1)) + DensityUtil.dpToPx(context, 12.0f);
            // Re-setting the same params object applies the edited margins.
            closeButton.setLayoutParams(closeButton.getLayoutParams());
            if (ad != null) {
                if (Objects.equals(popupType, "vip_second_page_ad")) {
                    // The tag carries the image URL, and that same URL is remembered for cache
                    // eviction in dismiss.
                    imageView.setTag(ad.list_logo);
                } else {
                    imageView.setTag(ad.banner_pic);
                }
                FrescoImageView frescoImageView = imageView;
                frescoImageView.setImageUrl((String) frescoImageView.getTag());
                cachedImageUrl = (String) imageView.getTag();
            }
        }

    }

    /**
     * In portrait the guide container is resized to 60% of the screen width and 70% of the screen
     * height; in landscape it keeps the layout's own size. The close X, the guide image and the
     * cancel button all use the shared listener, where only the guide image reaches the ad-click
     * branch.
     */
    private void setupVipGuideLayout(Context context) {
        final View root = LayoutInflater.from(context).inflate(R.layout.popup_vip_guide, null);
        setContentView(root);
        RelativeLayout.LayoutParams containerParams;
        if (!ScreenUtils.getInstance().isLandscape()) {
            LinearLayout guideContainer = (LinearLayout) root.findViewById(R.id.layout_guide);
            containerParams = (RelativeLayout.LayoutParams) guideContainer.getLayoutParams();
            containerParams.width = (int) (0.6d * ScreenUtils.getInstance().getScreenWidth());
            containerParams.height = (int) (0.7d * ScreenUtils.getInstance().getScreenHeight());
            guideContainer.setLayoutParams(containerParams);
        }
        ImageView guideImage = root.findViewById(R.id.iv_guide);
        ImageView closeButton = root.findViewById(R.id.btn_cancel);
        TextView guideText = root.findViewById(R.id.tv_guide_desc);
        ImageView closeX = root.findViewById(R.id.iv_close);
        closeX.setOnClickListener(clickListener);
        guideImage.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        if (ad != null) {
            // An empty description keeps the text that the layout already holds.
            if (!TextUtils.isEmpty(ad.ad_desc)) {
                guideText.setText(ad.ad_desc);
            }
            // Landscape tags banner_pic and portrait tags list_logo.
            guideImage.setTag(ScreenUtils.getInstance().isLandscape() ? ad.banner_pic : ad.list_logo);
        }
    }

    /**
     * Builds one of two envelope modes, depending on shouldShowCountDown. Without the countdown
     * only banner_pic is shown. With it, list_logo goes on the envelope, banner_pic on the sub
     * image, and the title, intro, price and deadline timer are filled in. Both modes write a
     * fixed fc into the ad's data when TextHelper.isNullString reports it empty, which changes the
     * shared ad object seen by later click handling.
     */
    private void setupEnvelopeLayout(final Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.popup_envelope, null);
        setContentView(root);
        FrescoImageView envelopeImage = root.findViewById(R.id.iv_envelope);
        envelopeImage.setOnClickListener(clickListener);
        ImageView closeButton = root.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(clickListener);
        closeButton.measure(0, 0);

        if (!EnvelopeCountDownTextView.shouldShowCountDown(ad)) {
            envelopeImage.setImageUrl(ad.banner_pic);
            if (ad.data != null && TextHelper.isNullString(ad.data.fc)) {
                ad.data.fc = "9294305cfa6085df";
            }
        } else {
            countDownView = root.findViewById(R.id.tv_countdown);
            subImage = root.findViewById(R.id.iv_envelope_banner);
            subImage.setOnClickListener(clickListener);
            // The content layout's id matches no named branch, so its taps take the popup-body
            // ad-click path.
            containerLayout = root.findViewById(R.id.layout_envelope_content);
            containerLayout.setOnClickListener(clickListener);
            TextView titleCenter = root.findViewById(R.id.tv_title);
            TextView introCenter = root.findViewById(R.id.tv_introduce);
            TextView priceCenter = root.findViewById(R.id.tv_discount_price);
            envelopeImage.setImageUrl(ad.list_logo);
            subImage.setImageUrl(ad.banner_pic);
            if (ad.data != null) {
                titleCenter.setText(ad.data.title);
                introCenter.setText(ad.data.introduce);
                priceCenter.setText(ad.data.discounts_price);
                if (TextHelper.isNullString(ad.data.fc)) {
                    ad.data.fc = "9294305cfa6085df";
                }
            }
            setupCountDown();
        }
    }

    /**
     * Requires countDownView and ad.data to be set, which the countdown branch guarantees before
     * calling. It shows no prefix or suffix, hides days and shows seconds, and dismisses the popup
     * when the parsed deadline is reached.
     */
    private void setupCountDown() {
        countDownView.setTexts("", "");
        countDownView.setShowDays(false);
        countDownView.setShowSeconds(true);
        countDownView.setCountDownTime(EnvelopeCountDownTextView.parseDeadline(ad.data.deadline));
        countDownView.setOnFinishListener(new EnvelopeCountDownTextView.OnFinishListener() {
            @Override
            public void onFinish() {
                dismiss();
            }
        });
    }

    /**
     * Rotates the view through +15, -15 and +15 degrees, returning to 0 between swings, over 1500
     * ms. When the animation ends it hides the view and reveals containerLayout, which only the
     * countdown branch of setupEnvelopeLayout assigns.
     */
    private void playShakeAnimation(View target) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", 0.0f, 15.0f, 0.0f, -15.0f, 0.0f, 15.0f, 0.0f);
        animator.setDuration(1500L);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                target.setVisibility(View.INVISIBLE);
                containerLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    private void launchPay() {
        // Passes empty strings for the first two arguments and an fc code from FcCodeHelper's ads
        // event group.
        VipPayLauncher.launchVipPay(activity, "", "", FcCodeHelper.getCode(0, FcCodeHelper.FcResGroup.FC_CODE_EVENT_ADS));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (!TextUtils.isEmpty(cachedImageUrl)) {
            ImageLoader.evictFromCachesByUrl(cachedImageUrl);
        }
    }

    public void showPopup() {
        // Returns silently when the activity is gone or finishing, or when the anchor has no
        // window token, i.e. is not attached to a window.
        if (activity == null || activity.isFinishing() || anchorView == null || anchorView.getWindowToken() == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The page and ad pingbacks follow the show call, so they are skipped if
                    // showing throws; the exception is printed, not rethrown.
                    showAtLocation(anchorView, Gravity.CENTER, 0, 0);
                    PingbackComponents.sendPageWithExtras(PingbackComponents.getAdBlock(ad), PingbackComponents.buildAdExt(ad));
                    PingbackHelper.sendAdEvent(statistics, ad);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
