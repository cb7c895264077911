/*
 * Shows a full-screen ad popup over an anchor view and picks one of three layouts when it is
 * built: a VIP guide panel for the "home_vip_guide" page, an envelope layout when the ad qualifies
 * as an envelope ad, or a default banner that bounces in once its image loads. All clickable views
 * share one listener. It records close pingbacks, opens login or payment, or dispatches the ad
 * click, and in most cases then dismisses the popup. showAd must be called after construction to
 * display the window and send the show pingbacks. dismiss also evicts the default banner's image
 * from the caches.
 */
package org.teldetix.video.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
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

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.imageloader.ImageLoader;
import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.EnvelopeCountDownTextView;

import app.pingback3.PingbackComponents;
import app.pingback3.PingbackHelper;

import app.account2.LockListener;
import app.account2.LoginGate;
import app.ads.AdShowUrlBuilder;
import app.resources7.ResourceIds;
import com.velreren.video.child.R;
import app.util6.PingbackReporter;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;

import ad.click.AdClickHandler;

import logging.DebugLog;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.item._AD;

public class AdPopupWindow2 extends PopupWindow {
    private _AD ad;
    private Activity activity;
    private View anchorView;
    private String pageType;
    private FrescoImageView bannerImage;
    private FrescoImageView thumbImage;
    EnvelopeCountDownTextView countDownView;
    private BabelStatics statics;
    private RelativeLayout containerLayout;

    /**
     * Only reached through the public constructor's this(...) call, so field initializers such as
     * clickListener and imageUrl run here, before setupContent uses them.
     */
    private AdPopupWindow2(Activity activity, AttributeSet attrs, int defStyle) {
        super(activity, attrs, defStyle);
    }

    /**
     * resourceId is passed on as the PopupWindow default style, and setClippingEnabled(false) lets
     * the screen-sized window extend past the screen bounds.
     */
    public AdPopupWindow2(Activity activity, final _AD adItem, View anchorView, int resourceId, String pageType, BabelStatics babelStatics) {
        this(activity,null, resourceId);
        this.activity = activity;
        this.anchorView = anchorView;
        this.pageType=pageType;
        this.ad = adItem;
        this.statics = babelStatics;
        setClippingEnabled(false);
        setupContent(activity);
    }


    /**
     * When the cashier is hidden, the user must pass the login gate first, and the pay page opens
     * only on success; closing the gate does nothing. Otherwise the pay page opens directly.
     */
    private void checkPayAndOpen() {
        if (VipPayLauncher.isCashierHidden()) {
            LoginGate.requireLogin(activity, statics, new LockListener() {
                @Override
                public void doSuccess() {
                    openPayPage();
                }

                @Override
                public void doClose() {
                }
            });
        } else {
            openPayPage();
        }
    }

    private void setupContent(final Context context) {
        final ScreenUtils screen = ScreenUtils.getInstance();
        // The window is sized to the full screen before any layout is chosen, so all three layouts
        // share these bounds.
        setWidth(screen.getScreenWidth());
        setHeight(screen.getScreenHeight());

        // 选择布局模式
        if ("home_vip_guide".equals(pageType)) {
            setupVipGuideContent(context);
        } else if (EnvelopeCountDownTextView.isEnvelopeAd(ad)) {
            // The envelope layout is built later on the anchor's message queue, so its
            // setContentView runs after the constructor has returned.
            anchorView.post(new Runnable() {
                @Override
                public void run() {
                    setupEnvelopeContent(context);
                }
            });
        }else{
            // 默认布局
            View contentView = LayoutInflater.from(context).inflate(R.layout.ads_popup,null);
            setContentView(contentView);

            this.bannerImage = (FrescoImageView) contentView.findViewById(R.id.ads_image);
            // The banner starts at zero scale, so it is invisible, and only appears when
            // playBounceAnimation runs after Fresco reports the final image.
            bannerImage.setScaleX(0);
            bannerImage.setScaleY(0);
            bannerImage.setOnClickListener(clickListener);
            ImageView closeButton = (ImageView) contentView.findViewById(R.id.btn_close);
            closeButton.setOnClickListener(clickListener);
            closeButton.measure(0,0);

            if(ad != null) {
                // The tag carries the chosen URL, list_logo for the "vip_second_page_ad" page and
                // banner_pic otherwise, and it is read back both for loading and for imageUrl.
                if (Objects.equals(pageType, "vip_second_page_ad")) {
                    bannerImage.setTag(ad.list_logo);
                } else {
                    bannerImage.setTag(ad.banner_pic);
                }
                bannerImage.setImageUrlWithListener((String) bannerImage.getTag(), new BaseControllerListener<ImageInfo>() {
                            @Override
                            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                                playBounceAnimation(bannerImage);
                            }
                        });
                // Recorded so dismiss can evict this image from the loader caches; the other two
                // layouts leave imageUrl null, so dismiss skips eviction for them.
                imageUrl = (String) bannerImage.getTag();
            }
        }
    }

    private void setupVipGuideContent(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.ads_popup_vip_guide, null);
        setContentView(contentView);
        
        // In portrait the panel is resized to 60% of screen width and 70% of screen height; on a
        // 1080x1920 screen it becomes 648x1344, since the casts truncate. In landscape the
        // layout's own size stays.
        if (!ScreenUtils.getInstance().isLandscape()) {
            LinearLayout panel = (LinearLayout) contentView.findViewById(R.id.vip_guide_panel);
            RelativeLayout.LayoutParams crl = (RelativeLayout.LayoutParams) panel.getLayoutParams();
            crl.width = (int) (ScreenUtils.getInstance().getScreenWidth() * 0.6);
            crl.height = (int) (ScreenUtils.getInstance().getScreenHeight() * 0.7);
            panel.setLayoutParams(crl);
        }

        ImageView advImg = (ImageView) contentView.findViewById(R.id.vip_guide_image);
        ImageView closeBtn = (ImageView) contentView.findViewById(R.id.btn_dismiss);
        TextView descTxt = (TextView) contentView.findViewById(R.id.vip_guide_desc);
        ImageView adsFlag = (ImageView) contentView.findViewById(R.id.btn_close);

        adsFlag.setOnClickListener(clickListener);
        advImg.setOnClickListener(clickListener);
        closeBtn.setOnClickListener(clickListener);

        // 设置广告图
        if (ad != null) {
            // An empty description leaves the layout's default text in place.
            if (!TextUtils.isEmpty(ad.ad_desc)) {
                descTxt.setText(ad.ad_desc);
            }
            
            String imgUrl;
            // Landscape picks banner_pic and portrait picks list_logo; the URL is kept only in the
            // view's tag.
            if (ScreenUtils.getInstance().isLandscape()) {
                imgUrl = ad.banner_pic;
            } else {
                imgUrl = ad.list_logo;
            }
            advImg.setTag(imgUrl);
        }
    }

    private void setupEnvelopeContent(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.ads_popup_envelope, null);
        setContentView(contentView);
        FrescoImageView envelopeBg = (FrescoImageView) contentView.findViewById(R.id.envelope_image);
        envelopeBg.setOnClickListener(clickListener);
        ImageView flag = (ImageView) contentView.findViewById(R.id.btn_close);
        flag.setOnClickListener(clickListener);
        flag.measure(0,0);
        // Without a countdown, only the closed envelope is shown with banner_pic, and the
        // countdown, thumbnail and opened-layout views are not bound.
        if (!EnvelopeCountDownTextView.shouldShowCountDown(ad)) {
            envelopeBg.setImageUrl(ad.banner_pic);
            // An empty fc on the ad data is filled with a fixed default code, so a later click
            // hands AdClickHandler an ad that carries one.
            if (ad.data != null && StringUtils.isNullString(ad.data.fc)) {
                ad.data.fc = "9294305cfa6085df";
            }
            return;
        }
        countDownView = (EnvelopeCountDownTextView) contentView.findViewById(R.id.envelope_count_down);
        thumbImage = (FrescoImageView) contentView.findViewById(R.id.envelope_thumb);
        thumbImage.setOnClickListener(clickListener);
        containerLayout = (RelativeLayout) contentView.findViewById(R.id.envelope_opened_layout);
        containerLayout.setOnClickListener(clickListener);

        TextView titleTxt = (TextView) contentView.findViewById(R.id.envelope_title);
        TextView desTxt = (TextView) contentView.findViewById(R.id.envelope_introduce);
        TextView priceTxt = (TextView) contentView.findViewById(R.id.envelope_price);
        // With a countdown, list_logo becomes the envelope background and banner_pic the
        // thumbnail.
        String envelopeUrl = ad.list_logo;
        envelopeBg.setImageUrl(envelopeUrl);
        String imgUrl = ad.banner_pic;
        thumbImage.setImageUrl(imgUrl);
        if (ad.data != null) {
            titleTxt.setText(ad.data.title);

            desTxt.setText(ad.data.introduce);

            priceTxt.setText(ad.data.discounts_price);

            if (StringUtils.isNullString(ad.data.fc)) {
                ad.data.fc = "9294305cfa6085df";
            }
        }
        setupCountDown();
    }

    private void setupCountDown() {
        // The countdown shows no prefix, suffix or day field but does include seconds. It runs to
        // ad.data.deadline, which is read without a null check, and closes the popup when it
        // finishes.
        countDownView.setPrefixAndSuffix("","");
        countDownView.setShowDays(false);
        countDownView.setShowSeconds(true);
        countDownView.startCountDown(EnvelopeCountDownTextView.parseDeadline(ad.data.deadline));
        countDownView.setOnFinishListener(new EnvelopeCountDownTextView.OnFinishListener() {
            @Override
            public void onFinish() {
                dismiss();
            }
        });
    }

    /**
     * Every clickable view of all three layouts uses this listener. Branches are tested in order,
     * so btn_close is checked first and the ad-type test applies only to views with none of the
     * listed ids.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();

            DebugLog.log("NphoneAdsPopupWindow", "onClick viewId=" + viewId +
                    ", adId=" + (ad != null ? ad.id : -1) +
                    ", adType=" + (ad != null ? ad.type : -1) +
                    ", openType=" + (ad != null ? ad.open_type : -1) +
                    ", ntype=" + (ad != null && ad.data != null ? ad.data.ntype : -1));

            // Closing sends two pingbacks. If ad_json holds any of close_count, show_count or
            // click_count, the ad id is also sent through AdShowUrlBuilder; unparseable JSON
            // becomes an empty object, so no such request is sent.
            if (v.getId() == R.id.btn_close) {
                PingbackReporter.sendEvent(20, null, null, null, "dhw_homepage_popx712");
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, PingbackComponents.getAdBlock(ad), "dhw_close"));
                if (ad != null && !StringUtils.isStringEmpty(ad.ad_json)) {
                    JSONObject jsonObj;
                    try {
                        jsonObj = new JSONObject(ad.ad_json);
                    } catch (JSONException e) {
                        jsonObj = new JSONObject();
                    }
                    if (jsonObj.has("close_count") || jsonObj.has("show_count") || jsonObj.has("click_count")) {
                        CartoonRequestManager.getInstance().send(0, new AdShowUrlBuilder(), null, ad.id, -1);
                    }
                }
            } else if (viewId == R.id.btn_open_vip) {
                checkPayAndOpen();
            } else if (viewId == R.id.btn_login) {
                LoginGate.launchLogin(v.getContext(), statics);
            } else if (viewId == R.id.btn_dismiss) {
                // only closes the popup
            } else if (viewId == R.id.envelope_image) {
                // While the envelope is active, the tap disables further clicks on it and starts
                // the shake, returning before dismiss so the popup stays open to reveal the opened
                // layout.
                if (EnvelopeCountDownTextView.isEnvelopeActive(ad)) {
                    v.setClickable(false);
                    playShakeAnimation(v);
                    return;
                }
                v.setTag(ad);
                DebugLog.log("NphoneAdsPopupWindow", "dispatch onADClick from envelope closed, adId=" + (ad != null ? ad.id : -1));
                AdClickHandler.getInstance().handleClick(activity, ad, statics);
            } else if (ad != null && ad.type == 6 && ad.open_type == 0 && ad.data != null && ad.data.ntype == 0) {
                // this kind of ad is not dispatched on click
            } else {
                // Any other view, such as the banner, thumbnail, opened layout or VIP guide image,
                // dispatches the ad click with the ad set as its tag, unless the ad matched the
                // type test above.
                v.setTag(ad);
                DebugLog.log("NphoneAdsPopupWindow", "dispatch onADClick from popup body, adId=" + (ad != null ? ad.id : -1));
                AdClickHandler.getInstance().handleClick(activity, ad, statics);
            }
            // Every branch except the active-envelope shake ends here and closes the popup.
            dismiss();
        }
    };

    private void playShakeAnimation(final View v) {
        // Rotates the view through 0, 15, 0, -15, 0, 15 and 0 degrees over 1.5 s. The envelope is
        // hidden and the opened layout shown only when the animation ends, so the swap waits for
        // the shake.
        ObjectAnimator anim = ObjectAnimator.ofFloat(v, "rotation", 0f, 15f, 0f, -15f, 0f, 15f, 0f);
        anim.setDuration(1500);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                v.setVisibility(View.INVISIBLE);
                containerLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        anim.start();
    }

    private void playBounceAnimation(View targetView) {
        if (targetView == null) {
            return;
        }
        // Both axes scale together from 0 past 1.1 and back to 1 in 400 ms, overshooting slightly
        // so the banner pops in from its zero-scale start.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(targetView, "scaleX", 0f, 1.1f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(targetView, "scaleY", 0f, 1.1f, 1f);
        AnimatorSet animation = new AnimatorSet();
        animation.playTogether(scaleX, scaleY);
        animation.setDuration(400);
        animation.start();
    }


    private void openPayPage() {
        // Empty strings are passed for the two middle arguments, and the fc code is looked up from
        // the ads-event group.
        VipPayLauncher.launchVipPay(activity, "", "", FcCodeHelper.getCode(0, FcCodeHelper.FcResGroup.FC_CODE_EVENT_ADS));
    }

    private String imageUrl = null;

    @Override
    public void dismiss() {
        // The window closes first; then the banner URL, if one was recorded, is evicted from the
        // image caches.
        super.dismiss();
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.evictFromCachesByUrl(imageUrl);
        }
    }

    public void showAd() {
        // A missing or finishing activity makes this a no-op. The window is also not shown when
        // the anchor has no window token, meaning it is not attached.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        {
            if (anchorView != null && anchorView.getWindowToken() != null) {
                // The window is shown and reported on the UI thread. The pingbacks are sent only
                // if showAtLocation does not throw, and any exception is printed rather than
                // propagated.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showAtLocation(anchorView, Gravity.CENTER, 0, 0);
                            PingbackComponents.sendPageWithExtras(PingbackComponents.getAdBlock(ad), PingbackComponents.buildAdExt(ad));
                            PingbackHelper.sendAdEvent(statics,ad);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }
}
