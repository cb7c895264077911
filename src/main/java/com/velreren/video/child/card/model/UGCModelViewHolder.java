/*
 * Shows one dance effect or template as a round icon that sizes itself to a fifth of the screen
 * width. The icon has a VIP badge and download state overlays, plus a green ring when
 * UGCRecordActivity's selected effect key matches. A click first sends two pingbacks. It then
 * checks in turn for offline, login and VIP for VIP items, and finally acts on the model's
 * download status. Depending on that status and the effect type string, a click starts a download
 * on the activity, opens UGCMbwActivity, or hands the model to the activity. The host context is
 * the only route to those actions, so most of them do nothing unless mContext is a
 * UGCRecordActivity.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.generic.RoundingParams;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import app.globals.AppContext;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.common.DataUsageGuard;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.UserManager;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.shortvideo.UGCMbwActivity;
import com.velreren.video.child.shortvideo.UGCRecordActivity;
import com.velreren.video.child.shortvideo.model.DanceModel;
import com.velreren.video.child.shortvideo.ugctools.UGCMbwUtils;
import com.velreren.video.child.shortvideo.utils.ShortVideoFiles;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.ScreenInfo;

import java.io.File;

import org.teldetix.video.cartoon.lock.LockDialogLauncher;
import org.teldetix.video.cartoon.router.CartoonRouter;
import org.teldetix.video.cartoon.view.CartoonVipDialog;
import org.teldetix.video.view.FontTextView;

import app.club.parser.ClubFileHelper;

@ViewHolder(mLayoutId = R.layout.ugc_model_item, mType = 1115)
public class UGCModelViewHolder extends BaseNewViewHolder {

    @BindView(R.id.model_item)
    RelativeLayout model_item;

    @BindView(R.id.model)
    RelativeLayout model;

    @BindView(R.id.model_name)
    FontTextView model_name;

    @BindView(R.id.model_img)
    FrescoImageView model_img;

    @BindView(R.id.model_download)
    ImageView model_download;

    @BindView(R.id.model_downloading)
    LottieAnimationView model_downloading;

    @BindView(R.id.model_vip)
    ImageView model_vip;

    /**
     * The last bound model, which onClick and downloadModel read. It stays null until a non-null
     * model has been bound.
     */
    DanceModel danceModel;

    /**
     * The adapter position from the last bind. It is used in pingback labels, file names and the
     * activity callbacks.
     */
    private int position;

    /**
     * Computed once in the constructor and reused on every bind.
     */
    private int itemWidth = 0;

    @Override
    public void bindView(Object bean, int position) {
        bindModel((DanceModel) bean, position);
    }

    /**
     * Fields are bound here before initItemWidth runs, because bindModel later reads them.
     */
    public UGCModelViewHolder(Context context, View view) {
        super(context, view);
        ButterKnife.bind(this, view);
        initItemWidth();
    }

    private void initItemWidth() {
        itemWidth = ScreenInfo.getInstance().getScreenWidth() / 5;
    }

    private void updateItemSize() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) model.getLayoutParams();
        // The square size is the fifth-width column minus the side margins. For example, a
        // 1080-pixel screen gives 216, and 8-pixel margins on each side leave a 200 by 200 icon.
        lp.width = itemWidth - lp.leftMargin - lp.rightMargin;
        lp.height = lp.width;
        model.setLayoutParams(lp);
    }

    /**
     * A null model returns early, so danceModel and position keep the values from the previous
     * bind.
     */
    public void bindModel(DanceModel model, int position) {

        if (model == null) {
            return;
        }

        updateItemSize();

        danceModel = model;
        this.position = position;
        model_img.setImageUrl(model.getEffect_video_cover());
        model_name.setText(model.getEffect_video_name());
        // The VIP badge is shown only when the VIP flag is exactly "1".
        model_vip.setVisibility("1".equals(model.getEffect_vip()) ? View.VISIBLE : View.GONE);

        // Status 0 shows the download arrow, 1 shows a looping spinner and 2 shows neither. Any
        // other value leaves the overlays as they were from the previous bind.
        switch (danceModel.getStatus()) {
            case 0: // not downloaded
                model_download.setVisibility(View.VISIBLE);
                model_downloading.setVisibility(View.GONE);
                model_downloading.cancelAnimation();
                break;
            case 1: // downloading
                model_download.setVisibility(View.GONE);
                model_downloading.setVisibility(View.VISIBLE);
                // Checking isAnimating avoids restarting the animation when the same downloading
                // item is bound again.
                if (!model_downloading.isAnimating()) {
                    model_downloading.playAnimation();//lottie动画
                }
                break;
            case 2: // downloaded
                model_download.setVisibility(View.GONE);
                model_downloading.setVisibility(View.GONE);
                model_downloading.cancelAnimation();
                break;
        }

        RoundingParams round = model_img.getRoundingParams2().setRoundAsCircle(true);
        // Selection is read from the host activity rather than the view, so the ring shows only
        // inside UGCRecordActivity when the effect keys match.
        boolean selected = (mContext instanceof UGCRecordActivity) &&
                TextUtils.equals(model.getEffect_video_key(), ((UGCRecordActivity) mContext).selectedEffectKey);
        // A selected icon gets a green 3dp border. Otherwise it gets 3dp padding and a transparent
        // border, so both states keep the same size.
        if (selected) {
            round.setBorder(AppContext.getAppContext().getResources().getColor(R.color.ugc_tools_green), AppContext.getAppContext().getResources
                    ().getDimension(R.dimen.dimen_3dp));
        } else {
            round.setPadding(AppContext.getAppContext().getResources().getDimension(R.dimen.dimen_3dp));
            round.setBorderColor(0);
        }
        model_img.setRoundingParams2(round);

    }

    @OnClick
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.model_item) {

            if (danceModel == null) {
                return;
            }

            // Tab and position are sent 1-based. Tab 0 at position 2 sends
            // "dhw_sv_camera_effect_tab1_3", and the click statics label becomes "13".
            PingbackSender.send("", "dhw_sv_camera_effect", "dhw_sv_camera_effect_tab" + (danceModel.getTab() + 1) + "_" + (position + 1));
            PingbackSender.sendClickPingback(PingbackSender.createClickStatics(mBabelStatics, "", "" + (danceModel.getTab() + 1) + "" + (position
                    + 1)));

            // Offline is checked before the VIP checks, so an offline tap never opens the login or
            // VIP dialogs.
            if (NetworkUtils.isOffline()) {
                CartoonRouter.handleOffline(mContext, mBabelStatics);
                return;
            }

            // VIP items ask a signed-out user to log in first, and ask a signed-in non-VIP user to
            // join. Items whose flag is not "1" skip both checks.
            if ("1".equals(danceModel.getEffect_vip()) && !UserManager.isLogin()) {
                LockDialogLauncher.show(mContext, mBabelStatics);
                return;
            }

            if ("1".equals(danceModel.getEffect_vip()) && !UserManager.isVip()) {
                showVipDialog(mContext);
                return;
            }

            switch (danceModel.getStatus()) {
                case 0:
                    // On a non-WiFi network, if mobile data use is not yet allowed, a warning is
                    // shown and the download is left to the listener built with this holder.
                    if (NetworkUtils.getNetworkStatus(mContext) != NetworkStatus.WIFI && !DataUsageGuard.isMobileDataAllowed(true)) {
                        ClubFileHelper.showMobileWarning(mContext, new MobileDataConfirmListener(this));
                        return;
                    }
                    downloadModel();
                    break;
                // A tap while the item is already downloading is ignored.
                case 1:
                    break;
                case 2:
                    // For downloaded items, type "1" opens the separate editing activity, while
                    // types "2" and "3" are passed to the recording activity. Other types do
                    // nothing.
                    if (mContext instanceof UGCRecordActivity) {
                        // 打开效果或者模版
                        if ("1".equals(danceModel.getEffect_type())) {
                            openMbwActivity(position, danceModel);
                        } else if ("2".equals(danceModel.getEffect_type())) {
                            ((UGCRecordActivity) mContext).onDanceSelected(position, danceModel);
                        } else if ("3".equals(danceModel.getEffect_type())) {
                            ((UGCRecordActivity) mContext).selectDanceTemplate(danceModel);
                        }
                    }
                    break;
            }


        }
    }

    /**
     * Does nothing unless hosted by UGCRecordActivity. Otherwise it switches to the spinner at
     * once, before the activity is asked to fetch, so the tap shows feedback right away. Type "1"
     * requests the effect, type "2" the template, and type "3" is applied as a template with an
     * empty second argument.
     */
    final void downloadModel() {
        if (mContext instanceof UGCRecordActivity) {
            model_download.setVisibility(View.GONE);
            model_downloading.setVisibility(View.VISIBLE);
            if (!model_downloading.isAnimating()) {
                model_downloading.playAnimation();//lottie动画
            }
            if ("1".equals(danceModel.getEffect_type())) {
                // 下载效果
                ((UGCRecordActivity) mContext).downloadDanceEffect(position, danceModel);
            } else if ("2".equals(danceModel.getEffect_type())) {
                // 下载模版
                ((UGCRecordActivity) mContext).downloadDanceTemplate(position, danceModel);
            } else if ("3".equals(danceModel.getEffect_type())) {
                // 新模版
                ((UGCRecordActivity) mContext).applyTemplateDance(danceModel, "");
            }
        }
    }

    /**
     * Builds the video and JSON paths under the effect directory for the model's tab, creating
     * that directory if needed. Both names come from the effect URL and the position, the second
     * with a ".json" suffix. The two paths and the model are then passed to UGCMbwActivity.
     */
    private void openMbwActivity(int position, DanceModel model) {
        if (model == null) {
            return;
        }
        String videoDirectoryPath = ShortVideoFiles.getEffectDirectory() + "/" + model.getTab();
        File videoDirectory = new File(videoDirectoryPath);
        if (!videoDirectory.exists()) {
            videoDirectory.mkdirs();
        }
        String videoName = UGCMbwUtils.getFileName(model.getEffect_video_url(), position, "");
        String videoPath = videoDirectoryPath + "/" + videoName;
        String jsonName = UGCMbwUtils.getFileName(model.getEffect_video_url(), position, ".json");
        String jsonPath = videoDirectoryPath + "/" + jsonName;

        Intent intent = new Intent(mContext, UGCMbwActivity.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("jsonPath", jsonPath);
        intent.putExtra("model", model);
        mContext.startActivity(intent);
    }

    /**
     * Shows a cancelable VIP prompt telling the user that membership unlocks all props. Its
     * pingback statics are copied from this holder's with an empty block.
     */
    private void showVipDialog(Context context) {
        if (context == null) {
            return;
        }
        CartoonVipDialog dialog = new CartoonVipDialog(mContext, PingbackSender.copyWithBlock(mBabelStatics, ""));
        dialog.setMessage("开通VIP会员\n才能解锁全部道具哦")
                .setCancelableFlag(true).setHintText("").show();
    }
}
