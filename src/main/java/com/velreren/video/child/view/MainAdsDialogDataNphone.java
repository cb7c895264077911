/*
 * Shows one home-screen ad popup as a queued BaseDialog, using AdPopupWindow2 with statistics
 * tagged with the rseat "dhw_home", and follows the host activity's lifecycle. show() creates a
 * Handler, tries ad slots 501, 504 and 452 in order from ad data AdJsonParser already holds, and
 * then observes the lifecycle. When every slot is empty, a single network retry runs 1 s later
 * through fetchAndShowAds, and if that also finds nothing the dialog closes. showAdsDialog either
 * opens an AdDialog or decodes the banner with Fresco before opening the popup on the UI thread,
 * followed by a top-page check 50 ms later. The handler, the popup field and the dismissedOnPause
 * flag link the delayed tasks, the lifecycle callbacks and dismissDialog.
 */
package com.velreren.video.child.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.velreren.video.child.MainActivity;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.npad.MainNPadActivity;
import com.velreren.video.child.nphone.MainNPhoneActivity;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.utils.BaseMainActivity;

import java.util.List;
import java.util.Objects;

import org.teldetix.video.view.AdPopupWindow2;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._AD;

import ads.AdJsonParser;
import app.ads.AdManager;
import app.ads.CartoonApi;
import app.globals.AppContext;
import app.dialog4.AdDialog;
import logging.Logger;
import app.util6.AppUtil;
import app.util6.DialogQueue;
import app.util6.NetworkUtils2;
import app.util6.ActivityStack;
import app.util6.TextHelper;

/**
 * 首页广告弹窗：按 501、504、452 广告位顺序取广告并显示弹窗，跟随页面生命周期暂停、恢复与关闭。
 */
public class MainAdsDialogDataNphone extends BaseDialog implements LifecycleObserver {

    /**
     * Built only once the banner bitmap has decoded, so it stays null for AdDialog ads and when
     * nothing is displayed; the pause and resume handlers check it for null.
     */
    private AdPopupWindow2 adsPopupWindow;
    /**
     * Created by show() and set to null by dismissDialog and onDestroy. Code that posts a delayed
     * task checks it, so after teardown nothing new is scheduled.
     */
    private Handler handler;
    /**
     * True between an onPause that hid the popup and the following onResume. During that time
     * dismissDialog returns early, leaving the observer and handler registered so the popup can
     * return.
     */
    private boolean dismissedOnPause;

    public MainAdsDialogDataNphone(BaseMainActivity activity, BabelStatics statics) {
        super(activity, statics);
    }

    /**
     * 50ms 后检查顶层页面，若不是预期页面则关闭广告弹窗。
     */
    private void scheduleTopPageCheck() {
        // No check is posted once the handler has been released by a dismissal or by destruction.
        if (handler != null) {
            MainAdsDialogDataNphone dialog = this;
            // The check reads the top activity 50 ms after the call, on the handler's thread,
            // rather than at the moment of display.
            handler.postDelayed(() -> {
                if (!dialog.isTopPageExpected()) {
                    Logger.debug("MainAdsDialogData", "checkAdsShowPage: NotExpectTopPage -> dismiss()");
                    // The popup is hidden before dismissDialog releases the observer, the handler
                    // and the base dialog.
                    dialog.adsPopupWindow.dismiss();
                    dialog.dismissDialog();
                } else {
                    Logger.debug("MainAdsDialogData", "checkAdsShowPage: IsExpectTopPage -> donothing");
                }
            }, 50);
        }
    }

    /**
     * 检查当前顶层页面是否为预期页面，如果页面退到了非预期页面广告弹窗就会关闭
     */
    private boolean isTopPageExpected() {
        // A null top activity and MainActivity both pass. The phone and pad main activities pass
        // only while their current tab id is "home", and any other activity fails.
        Activity topActivity = ActivityStack.getTopActivity();
        if (topActivity == null) {
            Logger.debug("MainAdsDialogData", "topPageCheck(true): topActivity == null");
            return true;
        }
        else if (topActivity instanceof MainActivity) {
            Logger.debug("MainAdsDialogData", "topPageCheck(true): topActivity == MainActivity");
            return true;
        }
        else if (topActivity instanceof MainNPhoneActivity) {
            // With Objects.equals, a null tab id simply compares unequal: "home" gives true, and
            // null or any other id gives false.
            final var isHomeTab = Objects.equals(((MainNPhoneActivity) topActivity).getCurrentTabId(), "home");
            Logger.debug("MainAdsDialogData", "topPageCheck(" + isHomeTab + "): topActivity == MainNPhoneActivity, isHomeTab == " + isHomeTab);
            return isHomeTab;
        }
        else if (topActivity instanceof MainNPadActivity) {
            final var isHomeTab = Objects.equals(((MainNPadActivity)topActivity).getCurrentTabId(), "home");
            Logger.debug("MainAdsDialogData", "topPageCheck(" + isHomeTab + "): topActivity == MainNPadActivity, isHomeTab == " + isHomeTab);
            return isHomeTab;
        }
        else {
            Logger.debug("MainAdsDialogData","topPageCheck(false): topActivity == " + topActivity.getClass().getSimpleName());
            return false;
        }
    }

    private void fetchAndShowAds() {
        // The dialog is closed when the network is off or the activity is gone; the
        // ad request only runs when both are false.
        if (NetworkUtils2.isOffline() || AppUtil.isActivityGone(activity)) {
            Logger.debug("main_dialog", "ads internet error = showAdsDialog");
            dismissDialog();
        }
        else {
            // When the DialogQueue is enabled, the network request is skipped and the existing
            // slot data is read with isRetry false, so finding nothing closes the dialog.
            if (DialogQueue.getInstance().isEnabled()) {
                Logger.debug("main_dialog", "delay 1s show dialog");
                tryShowAds(false);
                return;
            }
            // The request uses this object's hashCode as its key. A loaded response leads to one
            // more pass over the slots without retry, and an error closes the dialog.
            AdManager.getInstance().requestAds(hashCode(),new CartoonApi.ApiCallback() {
                @Override
                public void onCardLoaded(Object object, Page page) {
                    Logger.debug("main_dialog", "ads internet onResponse = showAdsDialog");
                    tryShowAds(false);
                }

                @Override
                public void onCardError(Object object) {
                    Logger.debug("main_dialog", "ads internet onFailure = showAdsDialog");
                    dismissDialog();
                }
            });
        }
    }

    /**
     * Gives false only when an active envelope ad is a task envelope, or a discount envelope with
     * both list_logo and discounts_price non-empty; any other ad yields true.
     */
    private boolean shouldShowAd(_AD ad) {
        if (EnvelopeCountDownTextView.isEnvelopeActive(ad)) {
            if (EnvelopeCountDownTextView.isDiscountEnvelope(ad) && !TextHelper.isNullString(ad.list_logo) && !TextHelper.isNullString(ad.data.discounts_price)) {
                return false;
            }
            if (EnvelopeCountDownTextView.isTaskEnvelope(ad)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A non-envelope ad without data gets a new Data object carrying a default fc, and one with a
     * blank fc gets the same default, before the branches below read ad.data.
     */
    private void showAdsDialog(String adsKey, _AD ad) {
        if (ad.data == null && !EnvelopeCountDownTextView.isEnvelopeAd(ad)) {
            _AD.Data data = new _AD.Data();
            data.fc = "a409f183d577a1a5";
            ad.data = data;
        } else if (TextHelper.isNullString(ad.data.fc) && !EnvelopeCountDownTextView.isEnvelopeAd(ad)) {
            ad.data.fc = "a409f183d577a1a5";
        }
        // Ads whose page_id is "122" open an AdDialog instead of the image popup; no banner is
        // fetched, no top-page check is scheduled, and this object becomes the dismiss listener.
        if (ad.data != null && "122".equals(ad.data.page_id)) {
            Logger.debug("main_dialog", "showAdsDialog...show CARTOONREQ-1715 广告弹窗");
            AdDialog adDialog = new AdDialog(activity, getStatics());
            adDialog.bindAd(ad);
            adDialog.show();
            adDialog.setOnDismissListener(this);
            return;
        }

        // 倒计时红包类广告不满足展示条件时直接关闭
        if (EnvelopeCountDownTextView.isEnvelopeAd(ad) && shouldShowAd(ad)) {
            dismissDialog();
            return;
        }

        // The banner is decoded through Fresco's image pipeline, and the popup is created only
        // after that succeeds. A failed decode closes the dialog.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(ad.banner_pic)).build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, AppContext.getContext());
        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            public void onFailureImpl(DataSource dataSource) {
                Logger.error("main_dialog", "showAdsDialog...getAds bitmap failed ");
                dismissDialog();
            }

            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                // The statistics object gets rseat "dhw_home" before it is passed to the popup,
                // which is attached to the activity's root layout with the slot name in adsKey.
                adsPopupWindow = new AdPopupWindow2(activity, ad, activity.getRootLayout(), 0, adsKey, getStatics().setRseat("dhw_home"));
                adsPopupWindow.showAd();
                Logger.debug("main_dialog", "showAdsDialog...show adsPopupWindow " + adsKey);
                adsPopupWindow.setOnDismissListener(MainAdsDialogDataNphone.this);
                // Scheduling the top-page check here closes a popup that appeared after the user
                // had already left the home page.
                scheduleTopPageCheck();
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * 依次取 501、504、452 广告位的第一条广告展示；都没有时，isRetry 为 true 则 1 秒后请求广告，否则关闭。
     */
    private void tryShowAds(boolean isRetry) {
        // new_person_task_homepage = 501
        List<_AD> ads = AdJsonParser.getAds(501);

        // Only the first ad of each slot counts, and a slot is skipped when its list is null or
        // empty or that ad lacks a banner_pic. For example, an empty 501 and a 504 whose first ad
        // has a picture shows "new_member_welfare_homepage".
        if (ads != null && ads.size() > 0) {
            _AD ad = ads.get(0);
            if (!TextUtils.isEmpty(ad.banner_pic)) {
                showAdsDialog("new_person_task_homepage", ad);
                return;
            }
        }
        // new_member_welfare_homepage = 504
        ads = AdJsonParser.getAds(504);
        if (ads != null && ads.size() > 0) {
            _AD ad = ads.get(0);
            if (!TextUtils.isEmpty(ad.banner_pic)) {
                showAdsDialog("new_member_welfare_homepage", ad);
                return;
            }
        }

        // home_pop = 452
        ads = AdJsonParser.getAds(452);
        if (ads != null && ads.size() > 0) {
            _AD ad = ads.get(0);
            if (ad != null && !TextUtils.isEmpty(ad.banner_pic)) {
                showAdsDialog("home_pop", ad);
                return;
            }
        }
        // If nothing matched, isRetry false closes the dialog. isRetry true schedules
        // fetchAndShowAds for 1000 ms later, provided the handler still exists.
        if (!isRetry) {
            dismissDialog();
        } else {
            if (handler != null) {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        fetchAndShowAds();
                    }
                }, 1000);
            }
        }
    }
    
    @Override
    public void dismissDialog() {
        // This flag is cleared only in onResume, so dismissDialog calls made while paused keep the
        // observer and handler in place.
        if (this.dismissedOnPause) {
            // 免得dismiss()的内容被执行，否则会异常
            Logger.debug("main_dialog", "mAdsPopupWindow.dismiss() 避免4.3异常");
            return;
        }
        // 移除生命周期监听
        activity.getLifecycle().removeObserver(this);
        // 删除定时器
        if (handler != null) {
            // Passing null removes all pending callbacks, cancelling both the 50 ms check and the
            // 1 s retry.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.dismissDialog();
    }

    @Override
    public boolean isEligible() {
        // A wrong top page fails at once. After that, a live activity passes, and a gone activity
        // passes only when SHOW_ALL_ADS is set.
        if (!isTopPageExpected()) {
            return false;
        }

        if (!AppUtil.isActivityGone(activity)) {
            return true;
        }

        return CartoonConstants.SHOW_ALL_ADS;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        Logger.debug("main_dialog", "MainAdsDialogData onDestroy");
        // Pending callbacks are cancelled and the handler is dropped, so later scheduling calls
        // post nothing.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        Logger.debug("main_dialog", "MainAdsDialogData onPause");
        // The popup is hidden only if it is showing and the dialog is no longer eligible. The flag
        // is set before dismiss(), so dismissDialog returns early until resume.
        if (!isEligible() && adsPopupWindow != null && adsPopupWindow.isShowing()) {
            this.dismissedOnPause = true;
            adsPopupWindow.dismiss();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        Logger.debug("main_dialog", "MainAdsDialogData onResume");
        // The popup hidden on pause is shown again through showAd, and the top-page check is
        // repeated so it closes if home is still not on top.
        if (this.dismissedOnPause && adsPopupWindow != null) {
            this.dismissedOnPause = false;
            adsPopupWindow.showAd();
            scheduleTopPageCheck();
        }
    }

    @Override
    public void show() {
        // The handler is reused if one exists. tryShowAds(true) permits the one delayed network
        // retry, and the lifecycle observer is registered after that first attempt.
        if (handler == null) {
            handler = new Handler();
        }
        tryShowAds(true);
        activity.getLifecycle().addObserver(this);
    }
}
