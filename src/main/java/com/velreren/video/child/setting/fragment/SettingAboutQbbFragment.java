/*
 * Drives an "about" settings page that shows the installed version and offers update and share
 * actions. On view creation it sets the title and page name, then reads the shared
 * UpdateConfig.updateInfo to decide whether an update exists and swaps the update row's click
 * listener to match. Tapping through to an update passes a storage-permission check and then opens
 * an UpdateDialog, whose confirm label decides whether DownloadManager downloads or installs. The
 * share icon first passes a parent-lock check and a lock dialog before a share dialog opens.
 * Analytics pingbacks are sent along each path.
 */
package com.velreren.video.child.setting.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.baseview.BaseFragment;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.download.DownloadManager;
import com.velreren.video.child.pingback.PingbackSender;
import utils.DeviceUtils;
import com.velreren.video.child.utils.NetworkCheckUtils;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.PermissionUtils;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;
import com.velreren.video.child.view.UpdateDialog;

import lib.base.update.config.UpdateConfig;

import org.teldetix.video.cartoon.common.ParentalVerifier;
import org.teldetix.video.cartoon.lock.LockCallback;
import org.teldetix.video.cartoon.lock.LockDialogUtils;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.cartoon.view.WXShareDialog;

public class SettingAboutQbbFragment extends BaseFragment {

    @BindView(R.id.rl_update)
    RelativeLayout rl_update;
    @BindView(R.id.top_bar_title)
    TextView top_bar_title;
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.mine_update)
    TextView update;
    @BindView(R.id.mine_update_icon)
    ImageView updateIcon;

    /**
     * Sets the update row's listener, icon visibility and version text. Each branch replaces any
     * earlier listener, so calling this again after UpdateConfig changes brings the row back in
     * line.
     */
    private void refreshUpdateState() {
        // A missing download URL or a missing latest version is treated as "no update", so the row
        // shows the up-to-date state.
        if (TextUtils.isEmpty(UpdateConfig.updateInfo.downloadUrl) || TextUtils.isEmpty(UpdateConfig.updateInfo.latestVersion)) {
            showLatestVersion();
            return;
        }
        // An update is offered when CartoonConstants.CLIENT_VERSION_FOR_HUIDU is non-empty or the
        // latest version differs from the installed one. The check is plain string equality, so
        // latest "2.1" against installed "2.0" shows the icon, and identical strings fall through
        // to showLatestVersion.
        if ((!TextUtils.isEmpty(CartoonConstants.CLIENT_VERSION_FOR_HUIDU) || !UpdateConfig.updateInfo.latestVersion.equals(DeviceUtils
                .getVersionName()))) {
            updateIcon.setVisibility(View.VISIBLE);
            tv_version.setText("当前版本" + DeviceUtils.getVersionName());
            rl_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The PermissionUtils result code picks one of three paths. A code of 2
                    // requests the storage permission with request code 1, and 0 hands off to
                    // ParentalVerifier.verifyPermission. Any other value sends a pingback and
                    // opens the update dialog, which is shown only in that last branch.
                    int code = PermissionUtils.checkPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (code == 2) {
                        PermissionUtils.requestPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
                    } else if (code == 0) {
                        ParentalVerifier.verifyPermission(getActivity(),
                                getContext().getString(2131888962), getPingbackStatics(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else {
                        PingbackSender.send(PingbackSender.createPingback(getPingbackStatics(), "dhw_checkupdate"));
                        showUpdateDialog();
                    }
                }
            });
            return;
        }
        showLatestVersion();
    }

    /**
     * Receives the confirm label that showUpdateDialog set and acts only on those two labels; any
     * other string does nothing.
     */
    private void handleUpdateAction(final String str) {
        if ("立即升级".equals(str)) {
            // The download call passes needsStoragePermission's result, which is true while the
            // storage permission is still ungranted on API 23 or later.
            ToastUtils.showToast(2131886626);
            DownloadManager.getInstance()
                    .download(UpdateConfig.updateInfo.downloadUrl, needsStoragePermission("android.permission.WRITE_EXTERNAL_STORAGE"));
        } else if ("立即安装".equals(str) && StringUtils.isValidUrl(UpdateConfig.updateInfo.downloadUrl) && DownloadManager
                .getInstance().isDownloaded(UpdateConfig.updateInfo.downloadUrl)) {
            // Install runs only if, at the moment of the tap, the URL passes the validity check
            // and DownloadManager reports the file as downloaded. Otherwise the install label does
            // nothing.
            DownloadManager.getInstance().install(UpdateConfig.updateInfo.downloadUrl);
        }
    }

    /**
     * isNotParentLocked either lets sharing go on or shows a tip and stops. When allowed,
     * LockDialogUtils shows a lock dialog for CartoonConstants.share_fenbemex, and only its
     * doSuccess callback sends the pingback and opens the share dialog.
     */
    private void checkFenbeMexAndShare() {
        if (isNotParentLocked()) {
            LockDialogUtils.show(getActivity(), getPingbackStatics(), new LockCallback() {

                @Override
                public void doSuccess() {
                    PingbackSender.send(PingbackSender.createPingback(getPingbackStatics(), "dhw_set_sharef"));
                    SettingAboutQbbFragment settingAboutQbbFragment = SettingAboutQbbFragment.this;
                    settingAboutQbbFragment.showShareDialog(settingAboutQbbFragment.getActivity());
                }

                // Closing the lock dialog leaves the page unchanged.
                @Override
                public void doClose() {
                }
            }, CartoonConstants.share_fenbemex);
        }
    }

    /**
     * Reads rl_update, updateIcon and tv_version through refreshUpdateState, so those views must
     * already be bound when this runs.
     */
    private void initPage() {
        this.top_bar_title.setText(2131888766);
        setRpage("dhw_aboutqbb");
        refreshUpdateState();
    }

    /**
     * Returns true when NetworkUtils reports no parent lock. Otherwise it shows the parent-lock
     * tip as a side effect and returns false.
     */
    private boolean isNotParentLocked() {
        if (!NetworkUtils.isParentLocked()) {
            return true;
        }
        ParentalVerifier.showFenbeMexTip(getActivity(), getPingbackStatics());
        return false;
    }

    /**
     * In the up-to-date state, a tap on the row only shows a toast saying this is already the
     * latest version. The update icon is taken out of layout with GONE, and the version text is
     * refreshed.
     */
    private void showLatestVersion() {
        this.rl_update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
              ToastUtils.showToastText("已是最新版本");
            }
        });
        this.updateIcon.setVisibility(View.GONE);
        this.tv_version.setText("当前版本" + DeviceUtils.getVersionName());
    }

    /**
     * Builds a web-page share dialog. The sharePYQ and shareWXHY callbacks only send pingbacks,
     * which differ in their last block name.
     */
    private void showShareDialog(Context context) {
        WXShareDialog.Builder builder = new WXShareDialog.Builder(context, "分享到");
        builder.setShareType("webpage");
        builder.setTitle(getString(2131888579));
        builder.setDescription(getString(2131888578));
        builder.setImageUrl("https://img.example/share-icon.png");
        builder.setWebUrl("https://share.example/cartoon_share_detail.html?pageType=aboutUsShare");
        builder.setShareListener(new WXShareDialog.ShareListener() {

            @Override
            public void sharePYQ() {
                PingbackSender.send(PingbackSender.createPingbackWithLogin(getPingbackStatics(), "dhw_sharepop", "dhw_share_ring"));
            }

            @Override
            public void shareWXHY() {
                PingbackSender.send(PingbackSender.createPingbackWithLogin(getPingbackStatics(), "dhw_sharepop", "dhw_share_fri"));
            }
        });
        builder.setItemClickListener(new WXShareDialog.ItemClickListener() {

            @Override
            public void onItemClick(int i) {
                CartoonCommonDialog.Builder builder = new CartoonCommonDialog.Builder(SettingAboutQbbFragment.this.getActivity());
                builder.setStyle(CartoonCommonDialog.DialogStyle.copyright_tips_style);
                builder.setCancelable(true);
                builder.setMessage(SettingAboutQbbFragment.this.getActivity().getString(2131887436));
                builder.create().show();
            }
        });
        WXShareDialog create = builder.build();
        create.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        create.show();
        // The page pingback is sent after show(), once for every time the share dialog opens.
        PingbackSender.sendPage(getPingbackStatics(), "dhw_sharepop");
    }

    /**
     * The confirm label set here is what handleUpdateAction later matches, so the two literals
     * must stay identical in both methods.
     */
    private void showUpdateDialog() {
        UpdateDialog updateDialog = new UpdateDialog(getContext(), getPingbackStatics());
        updateDialog.setUpdateDesc(UpdateConfig.updateInfo.updateDesc);
        // "Install" is offered only when the URL passes the validity check and the file is already
        // downloaded; this is the same condition handleUpdateAction needs for install.
        if (!StringUtils.isValidUrl(UpdateConfig.updateInfo.downloadUrl) || !DownloadManager.getInstance()
                .isDownloaded(UpdateConfig.updateInfo.downloadUrl)) {
            updateDialog.setConfirmText("立即升级");
            updateDialog.setCancelText("稍后提示");
        } else {
            updateDialog.setConfirmText("立即安装");
            updateDialog.setCancelText("稍后提示");
        }
        updateDialog.setOnUpdateListener(new UpdateDialog.Listener() {

            @Override
            public void onConfirm(final String str) {
                // On a mobile network with a valid UpdateConfig.fallbackUrl, the action is routed
                // through NetworkCheckUtils.checkMobileNetwork and runs only from its onFail
                // callback. On any other network, or without a valid fallback URL, it runs at
                // once.
                if (NetworkCheckUtils.isMobileNetwork() && StringUtils.isValidUrl(UpdateConfig.fallbackUrl)) {
                    NetworkCheckUtils.checkMobileNetwork(getContext(), new NetworkCheckUtils.Callback() {

                        @Override
                        public void onFail() {
                            handleUpdateAction(str);
                        }
                    });
                } else {
                    handleUpdateAction(str);
                }
            }

            @Override
            public void cancel() {
                // Cancelling while nothing is downloaded starts a prompted download only when
                // updateType is 1 and a network is available.
                if (!DownloadManager.getInstance().isDownloaded(UpdateConfig.updateInfo.downloadUrl)) {
                    if (UpdateConfig.updateInfo.updateType == 1 && NetworkUtils.isNetworkAvailable(getContext())) {
                        DownloadManager.getInstance().downloadWithPrompt(UpdateConfig.updateInfo.downloadUrl,
                                needsStoragePermission("android.permission.WRITE_EXTERNAL_STORAGE"), false);
                    }
                }
            }
        });
        updateDialog.show();
    }

    /**
     * Only the share icon and the back button are acted on; taps on any other id are ignored.
     */
    @OnClick
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_share) {
            checkFenbeMexAndShare();
        } else if (id == R.id.top_bar_back) {
            onBackClick(view);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        initPage();
    }

    @Override
    protected int getLayoutId() {
        return 2131558989;
    }

    /**
     * Returns true only when running on API 23 or later, the fragment still has a context, and
     * checkSelfPermission does not return PERMISSION_GRANTED (0). Below API 23 it always returns
     * false.
     */
    public boolean needsStoragePermission(String permission) {
        return Build.VERSION.SDK_INT >= 23 && getContext() != null && ContextCompat
                .checkSelfPermission(getContext(), permission) != 0;
    }
}
