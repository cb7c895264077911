/*
 * Binds one downloadable dance effect and turns a tap into a login, a VIP purchase prompt, a
 * storage-permission request, a download, or use of the effect. A tap first passes onItemClick's
 * network, login and VIP gates; handleStatusClick then acts on the model's status. Status 0 (not
 * downloaded) plays a pop animation whose end starts the download. Status 2 (downloaded) applies
 * the effect through the record activity, or for type "1" loads a model library and opens a
 * separate activity; status 1 (downloading) is ignored. The bound model and position are kept in
 * fields for these later callbacks, and the mobile-data warning flag is static, so one
 * confirmation silences it for every holder.
 */
package com.velreren.video.child.elrenia.ugc.viewholder;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.player.dialog.LoginChecker;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.generic.RoundingParams;
import com.iqiyi.muses.corefile.LibState;
import com.iqiyi.muses.corefile.data.entity.LibResource;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.elrenia.ugc.ClubUGCMbwActivity;
import com.velreren.video.child.elrenia.ugc.ClubUGCRecordActivity;
import com.velreren.video.child.elrenia.ugc.model.ClubDanceModel;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.view.FontTextView;

import modellib.BizWhitelist;

import java.io.File;
import java.util.List;

import app.mode.PrefsStore;

import app.util6.DeviceUtils2;
import app.util6.NetworkUtils2;
import app.util6.ScreenUtils;
import app.util6.PermissionHelper;
import app.ui.ClickThrottle;

import app.dialog4.LoadingDialogManager;

import app.club.parser.ClubFileHelper;
import app.club.parser.ClubMediaManager;

import com.velreren.video.child.R;
import app.resources7.IconResourceId;

import app.dialog7.VipPurchaseDialog;
import app.dialog7.LoginPayDialog;

import app.pingback3.PingbackHelper;

import app.account2.LoginGate;

import app.data.LibLoader;
import app.data.LibStateListener;
import app.data.LoadData;

import app.resources6.DrawableResourceIds;


import app.globals.AppContext;

import logging.LogHolder;

@ViewHolder(mType = 1116, mLayout = "club_ugc_model_item")
public class ClubUGCModelViewHolder extends BaseNewViewHolder<ClubDanceModel> {
    RelativeLayout itemLayout;
    RelativeLayout iconLayout;
    FontTextView nameText;
    FrescoImageView coverImage;
    LottieAnimationView loadingAnim;
    ImageView downloadIcon;
    ImageView vipIcon;
    /**
     * Last bound model; click handling and the pop animation's end listener read it when they run,
     * so they act on whatever model is bound at that moment.
     */
    private ClubDanceModel danceModel;
    private int position;
    /**
     * Cell width in pixels, a fifth of the screen width, computed once per holder.
     */
    private int itemSize = 0;
    private AnimatorSet popAnimator;
    /**
     * Static, so it is shared by every instance: after the user confirms the mobile-data warning
     * once, no holder shows it again while the class stays loaded.
     */
    private static boolean warnMobileData = true;

    public ClubUGCModelViewHolder(Context context, View rootView) {
        super(context, rootView);
        // Runs after the super constructor and after the field initialiser sets itemSize to 0, so
        // the computed width is the value that stays.
        initItemSize();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        this.itemLayout = rootView.findViewById(R.id.frameLayoutId);
        this.iconLayout = rootView.findViewById(R.id.borderLayoutId);
        this.nameText = rootView.findViewById(R.id.nameTextId);
        this.coverImage = rootView.findViewById(R.id.imageViewId);
        this.loadingAnim = rootView.findViewById(R.id.animViewId);
        this.downloadIcon = rootView.findViewById(R.id.downloadIconId);
        this.vipIcon = rootView.findViewById(R.id.vipIconId);
        // Clicks go through ClickThrottle.throttleClick before reaching onClick, which acts only
        // on the frame layout's id.
        itemLayout.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.frameLayoutId) {
            onItemClick();
        }
    }

    @Override
    public void bindView(ClubDanceModel item, int position) {
        if (item == null) {
            return;
        }
        // Resized on each bind so the icon area is square within the fixed cell width.
        resizeIconLayout();
        this.danceModel = item;
        this.position = position;
        this.coverImage.setImageUrl(danceModel.getEffect_video_cover());
        nameText.setText(danceModel.getEffect_video_name());
        // Only the string "1" marks a VIP effect; null or any other value hides the badge.
        vipIcon.setVisibility("1".equals(danceModel.getEffect_vip()) ? View.VISIBLE : View.GONE);
        updateStatusViews();
        RoundingParams round = coverImage.getRoundingParams2().setRoundAsCircle(true);
        // The border appears only when three things hold: the context is the record activity, the
        // item's key equals its currentEffectKey, and the status is 2. Failing any one gives the
        // transparent inset instead.
        if (!(mContext instanceof ClubUGCRecordActivity)
                || !TextUtils.equals(item.getEffect_video_key(), ((ClubUGCRecordActivity) mContext).currentEffectKey)
                || item.getStatus() != 2) {
            round.setPadding(AppContext.get().getResources().getDimension(R.dimen.beauty_border_width));
            round.setBorderColor(0);
        } else {
            round.setBorder(AppContext.get().getResources().getColor(R.color.selectedBorder),
                    AppContext.get().getResources().getDimension(R.dimen.beauty_border_width));
        }
        coverImage.setRoundingParams2(round);
    }

    public void onItemClick() {
        // Tapping the effect that is already current does nothing, and no pingback is sent.
        if (danceModel == null || TextUtils.equals(danceModel.getEffect_video_key(),
                ((ClubUGCRecordActivity) mContext).currentEffectKey)) {
            return;
        }
        // The pingback block name ends with the effect's tab key and carries the effect key.
        PingbackHelper.sendEventWithRandom( PingbackHelper.cloneWithPageAndBlock(mBabelStatics,
                "dhw_sv_camera_djfc_tab_" + danceModel.getEffect_tab_key(),
                danceModel.getEffect_video_key()));
        boolean open = NetworkUtils2.isNetworkAvailable();
        // With no network, only the login check runs. The VIP, permission and status handling
        // below run only in the other branches.
        if (!open) {
            LoginChecker.check( mContext,mBabelStatics);
        } else if ("1".equals(danceModel.getEffect_vip()) && !CartoonPassportUtils.isLoggedIn()) {
            // 道具为vip且没有登录
            LoginGate.launchLogin(mContext,mBabelStatics);
        } else if ("1".equals(danceModel.getEffect_vip()) && !CartoonPassportUtils.isVip()) {
            // 道具为vip且非vip
            showVipDialog(mContext);
        } else {
            LogHolder.log("UGCModelViewHolder","modelClickAction = " + danceModel.getEffect_video_key()
                    + "，" + danceModel.getStatus());
            // Outside the record activity, a tap that passes the checks above goes no further.
            if (mContext instanceof ClubUGCRecordActivity) {
                // Status handling needs storage write access. If it is denied, the permission is
                // requested with code 770 and this tap ends there.
                if (PermissionHelper.isPermissionDenied(
                        mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionHelper.requestPermission(mContext, 770,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,mBabelStatics);
                } else {
                    handleStatusClick();
                }
            }
        }
    }

    private void handleStatusClick() {
        switch (danceModel.getStatus()) {
            case 0:
                // 未下载
                NetworkStatus netStatus = NetworkUtils2.getNetworkStatus(mContext);
                // The warning needs all three: the static flag is still set, the connection is not
                // Wi-Fi, and the saved preference forbids mobile downloads. Example: on a mobile
                // network with that preference off, the dialog shows and the pop animation waits
                // for the user to confirm.
                if (warnMobileData && netStatus != NetworkStatus.WIFI) {
                    if (!PrefsStore.isAllow3gDownload(true)) {
                        ClubFileHelper.showMobileWarning(mContext, new ClubFileHelper.WarnCallback() {
                            @Override
                            public void onConfirm() {
                                warnMobileData = false;
                                playClickAnimation();
                            }
                        });
                        // Leaves the switch, so nothing plays until the user confirms in the
                        // warning dialog.
                        break;
                    }
                }
                // The download itself starts when this animation ends.
                playClickAnimation();
                break;
            case 2:
                // 已下载
                if (mContext instanceof ClubUGCRecordActivity) {
                    // Type "1" needs the model library loaded first. Types "2", "4", "5" and "6"
                    // are selected directly, "3" starts a template, and any other type does
                    // nothing.
                    if ("1".equals(danceModel.getEffect_type())) {
                        if (mContext instanceof ClubUGCRecordActivity) {
                            // This loading dialog is dismissed by loadModelLibrary's listener on
                            // success or failure.
                            LoadingDialogManager.getInstance().showLoading((Activity) mContext);
                        }
                        loadModelLibrary(position, danceModel);
                    } else if ("2".equals(danceModel.getEffect_type()) || "4".equals(danceModel.getEffect_type())
                                    || "5".equals(danceModel.getEffect_type()) || "6".equals(danceModel.getEffect_type())) {
                        ((ClubUGCRecordActivity) mContext).selectEffect(position, danceModel);
                    } else if ("3".equals(danceModel.getEffect_type())) {
                        ((ClubUGCRecordActivity) mContext).startTemplateEffect(danceModel);
                    }
                }
                break;
            case 1:
                // 下载中，不做操作
                break;
            default:
                break;
        }
    }


    private void resizeIconLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconLayout.getLayoutParams();
        // Example: a 1080-pixel screen gives itemSize 216; with 8-pixel left and right margins,
        // the icon layout becomes 200 by 200.
        layoutParams.height = layoutParams.width = itemSize - layoutParams.leftMargin - layoutParams.rightMargin;
        iconLayout.setLayoutParams(layoutParams);
    }
    /**
     * Status 0 shows the download icon, 1 shows and plays the loading animation, and 2 hides both.
     * Any other value leaves them as they were.
     */
    private void updateStatusViews() {
        switch (danceModel.getStatus()) {
            case 0:
                // 未下载
                downloadIcon.setVisibility(View.VISIBLE);
                loadingAnim.setVisibility(View.GONE);
                loadingAnim.cancelAnimation();
                break;
            case 1:
                // 下载中
                downloadIcon.setVisibility(View.GONE);
                loadingAnim.setVisibility(View.VISIBLE);
                // Plays only when not already animating, so a rebind does not restart the loop.
                if (!loadingAnim.isAnimating()) {
                    loadingAnim.playAnimation();
                }
                break;
            case 2:
                // 已下载
                downloadIcon.setVisibility(View.GONE);
                loadingAnim.setVisibility(View.GONE);
                loadingAnim.cancelAnimation();
                break;
            default:
                break;
        }
    }
    /**
     * Runs when the pop animation ends. It shows the loading state at once, then passes the bound
     * model and position to the media manager through a method chosen by effect type.
     */
    private void startDownload() {
        if (!(mContext instanceof ClubUGCRecordActivity)) {
            return;
        }
        downloadIcon.setVisibility(View.GONE);
        loadingAnim.setVisibility(View.VISIBLE);
        if (!loadingAnim.isAnimating()) {
            loadingAnim.playAnimation();
        }
        // Type "6" has its own manager call here, while "2", "4" and "5" share setDanceAt; other
        // types only get the loading indicator.
        if ("1".equals(danceModel.getEffect_type())) {
            ClubMediaManager.getInstance().updateDance(position, danceModel);
        } else if ("2".equals(danceModel.getEffect_type()) || "4".equals(danceModel.getEffect_type())
                || "5".equals(danceModel.getEffect_type())) {
            ClubMediaManager.getInstance().setDanceAt(position, danceModel);
        } else if ("3".equals(danceModel.getEffect_type())) {
            ClubMediaManager.getInstance().showDance(position, danceModel);
        } else if ("6".equals(danceModel.getEffect_type())) {
            ClubMediaManager.getInstance().insertDance(position, danceModel);
        }
    }

    private void loadModelLibrary(final int position, final ClubDanceModel model) {
        // The extra resource is registered before loadLibrary runs, under the same library name
        // passed to it.
        LibLoader.INSTANCE.addExtraResource(new LibResource("QIBABU", LibResource.DirEnum.MODEL));
        BizWhitelist.INSTANCE.loadLibrary(mContext, "QIBABU", new LibStateListener() {
            @Override
            public void onStateChanged(LibState libState, LoadData loadData) {
                // Success and failure both dismiss the loading dialog, but only success opens the
                // next activity. Other states leave the dialog showing.
                if (libState == LibState.SUCCESS) {
                    LoadingDialogManager.getInstance().dismissLoading();
                    ClubUGCModelViewHolder.this.openMbwActivity(position, model);
                } else if (libState == LibState.FAILURE) {
                    LoadingDialogManager.getInstance().dismissLoading();
                }
            }
        });
    }

    private void openMbwActivity(int position, ClubDanceModel model) {
        if (model == null) {
            return;
        }
        int tab = model.getTab();
        String baseDir = ClubFileHelper.getBaseDir();
        // Files live in a per-tab directory, created with its parents if missing; example: base
        // dir D and tab 3 give D/3.
        String clubTabDir = baseDir + "/" + tab;
        File file = new File(clubTabDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        String videoUrl = model.getEffect_video_url();
        // Both names are built from the same URL and position, one with the suffix .mp4 and one
        // with .json, then placed under the tab directory.
        String videoPath = ClubFileHelper.buildFileName(videoUrl, position, ".mp4");
        String jsonPath = ClubFileHelper.buildFileName(videoUrl, position, ".json");
        videoPath = clubTabDir + "/" +videoPath;
        jsonPath = clubTabDir + "/" +jsonPath;
        // The paths and the model go to the next activity as extras named videoPath, jsonPath and
        // model.
        Intent intent = new Intent(mContext, ClubUGCMbwActivity.class);
        intent.putExtra("videoPath",videoPath);
        intent.putExtra("jsonPath", jsonPath);
        intent.putExtra("model", model);
        mContext.startActivity(intent);
    }

    private void initItemSize() {
        // Integer division drops the remainder; e.g. 1080/5 and 1081/5 both give 216.
        itemSize = ScreenUtils.getInstance().getScreenWidth() / 5;
    }

    private void showVipDialog(Context context) {
        if (context == null) {
            return;
        }
        // With phone_rebuild on and a screen that is not large, the login-pay dialog is used;
        // otherwise the VIP purchase dialog is. Both carry the same title, pingback page and
        // fallback code.
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            new LoginPayDialog(mContext,  PingbackHelper.cloneWithPage(mBabelStatics, "dhw_buyvip"))
                    .setTitle("开通VIP会员\n才能解锁全部道具哦").setShowIcon(true)
                    .setFallbackCode("9fc9bc2bc203fc14")
                    .show();
        } else {
            new VipPurchaseDialog(mContext,  PingbackHelper.cloneWithPage(mBabelStatics, "dhw_buyvip"))
                    .setDialogTitle("开通VIP会员\n才能解锁全部道具哦").setShowClose(true)
                    .setFallbackPayId("9fc9bc2bc203fc14")
                    .show();
        }
    }

    private void playClickAnimation() {
        if (popAnimator == null) {
            // Inflated once and then reused. The end listener is added only here, so later taps
            // replay the same set without stacking listeners that would start the download several
            // times.
            popAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(
                    mContext, IconResourceId.iconResId);
            // setDuration on the set applies 700 ms to each child animation.
            popAnimator.setDuration(700L);
            List<Animator> animators = popAnimator.getChildAnimations();
            for (int i = 0; i < animators.size(); i++) {
                Animator animator = animators.get(i);
                // A repeat count of 0 makes each child play once, so the set ends and its end
                // listener fires.
                if (animator instanceof ObjectAnimator) {
                    ((ObjectAnimator) animator).setRepeatCount(0);
                }
            }
            popAnimator.setTarget(coverImage);
            popAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    startDownload();
                }
            });
        }
        popAnimator.start();
    }
}
