/*
 * Shows a short player tip with a download action, in one of two variants chosen once in initView:
 * a go-to-downloads button (tag 1) when PlayerDataManager requests it, or a download-this-episode
 * button (tag 2) otherwise. onShow logs an impression and restarts a 10-second timer that hides
 * the tip group. It also shifts the view sideways when the player panel is open on a non-pad
 * device. A click either opens the download panel through PlayerLauncher messages, or queues the
 * current episode through DownloadStatusUtils after network, mobile-data and guest-limit checks.
 * initView must run before onShow or any click, because it binds the views and sets the tag that
 * the click reads.
 */
package org.teldetix.video.cartoon.message;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.baselib.net.NetworkTypeHelper;
import com.velreren.video.child.common.ChildConfig;
import com.velreren.video.child.common.ChildPrefs;
import app.globals.AppContext;
import com.velreren.video.child.helper.PlayerControlHelper;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.ActivityUtils;
import utils.DeviceUtils;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.view.FontTextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.teldetix.video.R;
import org.teldetix.video.cartoon.common.CartoonCommonHelper;
import org.teldetix.video.cartoon.download.Callback;
import org.teldetix.video.cartoon.download.util.DownloadStatusUtils;
import org.teldetix.video.cartoon.ui.PlayerLauncher;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.data.PlayerDataManager;
import org.teldetix.video.data.PlayerEventDispatcher;
import org.teldetix.video.utils.DownloadPermissionUtils;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;
import org.velreren.child.data.AlbumData;
import org.velreren.child.data.CardDataRepository;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean._SSD;

public class MessageImplDownloadHintUI extends BaseMessageUI {
    private View rootView;
    /**
     * Created with the constructing thread's Looper, so the hide callbacks run on that thread, and
     * the object must be built on a thread that has one.
     */
    private Handler hideHandler = new Handler();
    @BindView(R.id.fv_hint_desc)
    TextView fv_hint_desc;
    @BindView(R.id.ft_switch_en)
    FontTextView mSwitchEn;
    @BindView(R.id.ll_player_switch_en)
    LinearLayout mSwitchGroup;
    /**
     * Pingback block name; initView overwrites it to match the chosen variant, and both onShow and
     * the click logging read it.
     */
    private String pingbackRpage = "player_todown";

    public MessageImplDownloadHintUI(Activity activity, int instanceId) {
        super(activity, instanceId);
    }


    @Override
    public void initView() {
        rootView = View.inflate(activity, R.layout.cartoon_player_switch_en_tips, null);
        ButterKnife.bind(this, rootView);
        // Consumes a one-shot flag: once the go-to-downloads variant is built, the flag is
        // cleared, so the next tip built shows the download-this-episode variant.
        if (PlayerDataManager.getInstance().needGoDownloadHint()) {
            pingbackRpage = "player_todown";
            fv_hint_desc.setText((activity.getResources().getString(R.string.player_msg_download_video_hint1)));
            mSwitchEn.setText("去下载");
            // The tag is the switch that onClick reads: 1 routes to switchToDownloadMode, and any
            // other value goes to the episode download path.
            mSwitchEn.setTag(1);
            PlayerDataManager.getInstance().setNeedGoDownloadHint(false);
        } else {
            pingbackRpage = "player_downthis";
            mSwitchEn.setTag(2);
            fv_hint_desc.setText((activity.getResources().getString(R.string.player_msg_download_video_hint)));
            mSwitchEn.setText("下载本集");
        }
    }

    @Override
    public void onEvent(int what, Object... objs) {

    }

    @Override
    public void refresh(Object... objs) {

    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void onShow(Object... objs) {
        PingbackSender.sendBlockShow(getRpage(),pingbackRpage);
        scheduleAutoHide();
        // The shift happens only when the player panel is open and the device is not a pad, and it
        // moves the view by the dimen_120dp pixel offset.
        if (PlayerEventDispatcher.isPanelShowing() && !DeviceUtils.isPad()) {
            startTranslationAnimation(rootView, AppContext.get().getResources().getDimensionPixelOffset(R.dimen.dimen_120dp));
        }

    }

    /**
     * Animates translationX from its current value to that value plus offsetX over 300 ms. The
     * shift is relative: from 0 with a 360 px offset it ends at 360, and a second call would end
     * at 720. The other tip classes call it too.
     */
    public static void startTranslationAnimation(View view, int offsetX) {
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "TranslationX", view.getTranslationX(), view.getTranslationX() + offsetX);
        translationX.setDuration(300);
        translationX.start();
    }

    private void scheduleAutoHide() {
        if (this.hideHandler != null) {
            // Dropping every pending callback first means each onShow restarts the 10-second
            // countdown instead of stacking hides.
            this.hideHandler.removeCallbacksAndMessages(null);
            this.hideHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Hides only the switch group, not rootView itself.
                    MessageImplDownloadHintUI.this.mSwitchGroup.setVisibility(View.GONE);
                }
            }, 10000);
        }
    }


    @OnClick(R.id.ft_switch_en)
    public void onClick(View v) {
        if (v.getId() == R.id.ft_switch_en) {
            // Unboxes the tag set in initView; a view without a tag would fail here, so initView
            // must have run.
            int tag = (int) v.getTag();
            if (tag == 1) {
                switchToDownloadMode();
            } else {
                String entityId = PlayerDataManager.getInstance().getAlbumId(instanceId);
                String currentTitle = PlayerDataManager.getInstance().getTvId(instanceId);
                // Logged-in users download directly. Guests can download only when
                // guestDownloadEnabled is on and the limit below allows it; otherwise the click
                // just hides the tip and logs.
                if (!PassportUtils.isLogin()) {
                    if (ChildConfig.guestDownloadEnabled) {
                        int addDownloadsNum = 0;
                        List<DownloadObject> allDownlaoad = DownloadStatusUtils.getAllDownloads();
                        Set<String> albumIds = new HashSet<>();
                        // Collects the distinct album ids of the existing downloads, so several
                        // episodes of one album count once.
                        for (int i = 0; i < allDownlaoad.size(); i++) {
                            albumIds.add((allDownlaoad.get(i)).albumId);
                        }
                        // Worked count: existing downloads from albums A and B, with current album
                        // C, give 2, which is below 3, so the download starts. With A, B and D
                        // present the count is 3 and nothing is queued. If C is already among
                        // them, the count is 0 and the download always proceeds.
                        if (albumIds.contains(entityId)) {
                            //  已有重复albumId的不计入
                            addDownloadsNum = 0;
                        } else {
                            //  没有重复的albumId则计入
                            addDownloadsNum = albumIds.size();
                        }
                        if (addDownloadsNum < 3) {
                            //  若加上将要下载的和已下载的不多于3部，则可以下载
                            addDownload(entityId, currentTitle);
                        }
                    }
                } else {
                    addDownload(entityId, currentTitle);
                }
                // Hidden and logged on every tag-2 click, whether or not a download was queued.
                mSwitchGroup.setVisibility(View.GONE);
                PingbackSender.sendClick(PingbackSender.buildBlockClick(getRpage(),pingbackRpage));
            }
        }
    }

    private void addDownload(String entityId, String albumId) {
        // Reads this instance's album card data and asks it for the download item; the cast
        // assumes that card is an AlbumData.
        AlbumData data = (AlbumData) CardDataRepository.getInstance(instanceId).getCardData(CardInternalNameEnum.play_old_program);
        startDownload(data.getDownloadItem(entityId, albumId));

    }

    /**
     * Gates the download on connectivity. Offline shows a dialog. Non-Wi-Fi without the
     * mobile-download preference shows a tip. Otherwise the item goes through an optional mobile
     * confirmation before startDownloads.
     */
    private void startDownload(final _B data) {
        NetworkStatus status = NetworkUtils.getNetworkStatus(AppContext.get());
        if (NetworkUtils.isNetworkOff()) {
            showNetworkOffDialog();
        } else {
            if (status != NetworkStatus.WIFI && !ChildPrefs.isMobileDownloadAllowed(true)) {
                CartoonCommonHelper.showMobileNetworkTip(activity);
            } else {
                final List<_B> downloads = new ArrayList<_B>();
                downloads.add(data);
                // The confirmation dialog appears only on mobile data, when confirmation is
                // required, permission is missing and it was not confirmed earlier. The list is
                // final so that the dialog callback can queue it later.
                if (NetworkTypeHelper.isMobileNetwork(AppContext.get()) && DownloadPermissionUtils.needMobileDownloadConfirm() && !DownloadPermissionUtils.hasMobileDownloadPermission()) {
                    if (!DownloadPermissionUtils.mobileDownloadConfirmed) {
                        DownloadPermissionUtils.showConfirmDialog(activity, new DownloadPermissionUtils.Listener() {
                            @Override
                            public void agreeDownload() {
                                startDownloads(downloads);
                            }
                        });
                    } else {
                        startDownloads(downloads);
                    }
                } else {
                    startDownloads(downloads);
                }
            }
        }
    }

    private void startDownloads(final List<_B> downloads) {

        Callback callback = new Callback() {
            @Override
            public void addSuccess(List<_SSD> list) {

            }

            @Override
            public void addCancel() {
            }
        };
        // Hands the single-item list to DownloadStatusUtils with fixed arguments 4, 2, false,
        // false; the callback's success and cancel bodies are empty.
        DownloadStatusUtils.addDownloadTasks(activity, downloads, 4, 2, false, false, callback);
    }

    private void showNetworkOffDialog() {
        // With no activity it returns before the dialog, so PlayerControlHelper is not notified
        // either; otherwise it shows a one-button notice and then reports state 1.
        if (activity == null) {
            return;
        }
        new CartoonCommonDialog.Builder(activity).setStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style)
                .setMessage(activity.getString(R.string.network_is_off))
                .setConfirmButton(activity.getString(R.string.common_known), null)
                .create().show();
        PlayerControlHelper.getInstance().notifyState(1);
    }

    private void switchToDownloadMode() {
        // Does nothing, not even logging, when the activity is no longer valid.
        if (ActivityUtils.isInvalid(activity))
            return;
        // This path logs its own click, because onClick logs only the tag-2 path.
        PingbackSender.sendClick(PingbackSender.buildBlockClick(getRpage(),pingbackRpage));
        mSwitchGroup.setVisibility(View.GONE);
        // Raises the download-panel request, then posts message 1 and message 68 (arg1 1003, obj
        // true) to this instance's PlayerLauncher.
        PlayerEventDispatcher.setDownloadPanelRequested(true);
        PlayerLauncher.getInstance(instanceId).sendEmptyMessage(1);
        PlayerLauncher.getInstance(instanceId).obtainMessage(68, 1003, 0, true).sendToTarget();
    }
}
