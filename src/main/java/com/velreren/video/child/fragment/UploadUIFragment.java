/*
 * Shows the user's uploaded videos in a horizontal list and lets the user add, play, share or
 * delete them, acting as the view for an upload presenter. The presenter is created in onCreate,
 * refreshed on every resume and destroyed in onDestroy, and it drives showVideoList,
 * updateLoginState and showLoading. A picked video comes back through onActivityResult, which may
 * first wait for storage permission, and is then handed to an upload popup. The adapter receives
 * this fragment, and button clicks and item views whose tags carry their data are all handled in
 * one onClick switch keyed on view id.
 */
package com.velreren.video.child.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velreren.video.child.R;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.PingbackHelper;
import com.velreren.video.child.share.ShareUtils;
import com.velreren.video.child.statistics.StatisticsUtils;
import com.velreren.video.child.utils.PermissionUtils;
import com.velreren.video.child.utils.PingbackUtils;
import app.util6.ScreenUtils;
import app.util6.ToastUtils;
import app.dialog4.LoadingDialogManager;
import com.velreren.video.upload.local.bean.LocalVideoObject;

import java.io.File;
import java.util.List;

import org.teldetix.video.cartoon.view.CartoonCommonDialog$Builder;
import org.teldetix.video.cartoon.view.CartoonCommonDialog$DialogStyle;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.widget.ToastHelper;

public class UploadUIFragment extends BaseFragment implements View.OnClickListener, com.velreren.video.upload.mvp.UploadView {

    @NonNull
    private View addVideoButton;

    @NonNull
    private com.velreren.video.child.adapter.UploadVideoAdapter uploadAdapter;
    /**
     * The first element of the last non-null list passed to showVideoList. It feeds the play
     * pingback and both statistic values, and it stays null until such a list arrives.
     */
    private Card currentCard;
    /**
     * Holds a picked-video result while storage permission is requested under code 126;
     * onRequestPermissionsResult replays it.
     */
    private Intent data;
    /**
     * Gates the upload button. It is set in onActivityCreated when no request is needed, or when a
     * permission result grants its first entry.
     */
    private boolean hasStoragePermission = false;
    /**
     * showLoading does nothing while this is null, so the call in onCreate has to come after this
     * is assigned.
     */
    private LoadingDialogManager loadingDialog;

    @NonNull
    private View loginButton;

    @NonNull
    private View rootView;

    @NonNull
    private View selectAllButton;

    @NonNull
    com.velreren.video.upload.mvp.UploadPresenter presenter;

    @NonNull
    private RecyclerView videoList;

    @NonNull
    private View bottomBar;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.presenter = new com.velreren.video.upload.mvp.impl.UploadPresenterImpl(getContext(), this);
        this.loadingDialog = LoadingDialogManager.getInstance();
        // Shown on the activity before any view exists; only a later showLoading(false) dismisses
        // it.
        showLoading(true);
        setPageId("dhw_up");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        // The parent is used only for layout params, because the fragment manager attaches the
        // returned view itself.
        return LayoutInflater.from(getActivity()).inflate(R.layout.video_history, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        // initViews reads rootView, so rootView must be assigned first.
        initViews();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On API 23 and above only the camera permission is checked; if it is missing, camera and
        // storage are requested together under code 100. Below 23 there are no runtime
        // permissions, so the flag is set directly.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(getContext(), "android.permission.CAMERA") != 0) {
            requestPermissions(new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"}, 100);
        } else {
            this.hasStoragePermission = true;
        }
    }

    @Override
    public void onResume() {
        // Sets the shared static page field before the page pingback is sent.
        PingbackUtils.rpage = "rpage_dhw_up";
        sendPagePingback(22, null, "rpage_dhw_up");
        super.onResume();
        // The refresh runs after super.onResume on every resume, including the return from a
        // picker activity.
        this.presenter.refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released here, matching its creation in onCreate.
        this.presenter.destroy();
    }

    @Override
    @RequiresApi(api = 19)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logging.DebugLog.log("Upload.Mvp.View", "onActivityResult #", "" + resultCode);
        // -1 is Activity.RESULT_OK. Cancelled results and request codes other than 200 and 300 are
        // ignored.
        if (resultCode == -1) {
            switch (requestCode) {
                case 200:
                case 300:
                    // If storage access is still missing, the intent is kept in data and
                    // permission is requested under 126; onRequestPermissionsResult then finishes
                    // the work.
                    if (PermissionUtils.needRequestPermission(getActivity(), "android.permission.READ_EXTERNAL_STORAGE")) {
                        // keep the result until storage access is granted
                        this.data = data;
                        PermissionUtils.requestPermission(getActivity(), "android.permission.READ_EXTERNAL_STORAGE", 126);
                        return;
                    } else {
                        handleSelectedVideo(data);
                        return;
                    }
            }
        }
    }

    @RequiresApi(api = 19)
    private void handleSelectedVideo(Intent intent) {
        // The annotation does not stop older devices from reaching this method, so this runtime
        // check shows a toast and returns.
        if (Build.VERSION.SDK_INT < 19) {
            ToastUtils.showToast(getContext(), "不支持，手机版本太低");
            return;
        }
        LocalVideoObject localVideoObject = new LocalVideoObject();
        // With no returned Uri, the path comes from UriPathUtils.captureUri instead; either way
        // the Uri is resolved to a file path before its size is read.
        if (intent == null || intent.getData() == null) {
            localVideoObject.setAbsPath(com.velreren.video.upload.utils.UriPathUtils.getPath(getContext(), com.velreren.video.upload.utils.UriPathUtils.captureUri));
        } else {
            localVideoObject.setAbsPath(com.velreren.video.upload.utils.UriPathUtils.getPath(getContext(), intent.getData()));
        }
        // File.length() gives 0 for a path that does not exist, so such a path records size 0.
        localVideoObject.setSize(new File(localVideoObject.getAbsPath()).length());
        // The popup receives the path and a callback holding the video object, and it is shown
        // anchored to rootView.
        com.velreren.video.upload.popup.UploadVideoPopup uploadPopup = new com.velreren.video.upload.popup.UploadVideoPopup(this, localVideoObject.getAbsPath(), new UploadVideoCallback(this, localVideoObject));
        uploadPopup.show(this.rootView);
    }

    @Override
    @TargetApi(19)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only onActivityResult uses code 126, and a grant replays the saved intent. A denial
        // falls through, leaves the flag unchanged, and reaches super.
        if (requestCode == 126 && grantResults.length > 0 && grantResults[0] == 0) {
            handleSelectedVideo(this.data);
            return;
        }
        // Any other request turns the flag on when its first result is granted. For code 100 that
        // first entry is the camera permission.
        if (grantResults.length > 0 && grantResults[0] == 0) {
            this.hasStoragePermission = true;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initViews() {
        this.addVideoButton = this.rootView.findViewById(R.id.add_video_button);
        this.selectAllButton = this.rootView.findViewById(R.id.select_all_button);
        this.loginButton = this.rootView.findViewById(R.id.login_button);
        this.bottomBar = this.rootView.findViewById(R.id.bottombar);
        this.videoList = (RecyclerView) this.rootView.findViewById(R.id.upload_grid_view);
        // The height is twice the album height; for example, 180 << 1 gives 360. The cast requires
        // the list's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.videoList.getLayoutParams();
        layoutParams.height = ScreenUtils.getInstance().getAlbumHeight() << 1;
        this.videoList.setLayoutParams(layoutParams);
        // Orientation 0 is horizontal, and the order is not reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getBaseContext(), 0, false);
        this.videoList.setLayoutManager(linearLayoutManager);
        this.videoList.setItemAnimator(null);
        this.uploadAdapter = new com.velreren.video.child.adapter.UploadVideoAdapter(getContext(), this);
        this.videoList.setAdapter(this.uploadAdapter);
        this.addVideoButton.setOnClickListener(this);
        this.selectAllButton.setOnClickListener(this);
        this.loginButton.setOnClickListener(this);
    }

    @Override
    public void showVideoList(Object obj, boolean hasVideo) {
        List list = null;
        // Anything that is not a List leaves list null, so only the button visibility and edit
        // mode change.
        if (obj != null && (obj instanceof List)) {
            list = (List) obj;
        }
        // 0 is VISIBLE and 8 is GONE. With no videos, edit mode is also forced off.
        this.selectAllButton.setVisibility(hasVideo ? 0 : 8);
        if (!hasVideo) {
            this.uploadAdapter.setEditMode(false);
        }
        if (list != null) {
            // Expects a non-empty list whose first element is a Card; that element becomes
            // currentCard.
            this.currentCard = (Card) list.get(0);
            this.uploadAdapter.setData(list);
        }
    }

    @Override
    public void updateLoginState(boolean isLoggedIn) {
        // Logged in hides the login button and the bottom bar and shows select-all; logged out
        // does the reverse. Whichever of this and showVideoList runs last decides select-all's
        // visibility.
        this.loginButton.setVisibility(isLoggedIn ? 8 : 0);
        this.bottomBar.setVisibility(isLoggedIn ? 8 : 0);
        if (!isLoggedIn) {
            this.selectAllButton.setVisibility(8);
        } else {
            this.selectAllButton.setVisibility(0);
        }
    }

    @Override
    public void showLoading(boolean show) {
        if (this.loadingDialog != null) {
            if (show) {
                this.loadingDialog.show(getActivity());
            } else {
                this.loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131886980:
            case R.id.ll_user_status /* 2131886982 */:
                // In edit mode a tap here does nothing. Otherwise the video plays, unless its
                // fileStatus has a label, in which case a not-supported dialog is shown instead.
                if (!this.uploadAdapter.isEditMode()) {
                    _B block = (_B) view.getTag();
                    if (!TextUtils.isEmpty(getStatusText(block.getStrOtherInfo("fileStatus")))) {
                        new CartoonCommonDialog$Builder(getContext()).a(CartoonCommonDialog$DialogStyle.nagetive_tips_style).a(getString(R.string.content_not_support)).a(2000).a().show();
                        return;
                    }
                    if (this.currentCard != null) {
                        // show_order is sent as text; for example, 3 becomes "3".
                        PingbackUtils.sendClick(0, this.currentCard.show_order + "", "rpage_dhw_up", this.currentCard.id, "0");
                    }
                    String strOtherInfo = block.getStrOtherInfo("user_name");
                    // Passes the block id twice, the first meta text, both statistic values and
                    // the uploader name.
                    com.velreren.video.child.play.VideoPlayHelper.play(getContext(), block._id, block._id, block.meta.get(0).text, getFirstStatistic(), getSecondStatistic(), strOtherInfo);
                    return;
                }
                return;
            case R.id.img_del_video_overlay /* 2131887157 */:
            case R.id.iv_delete /* 2131887163 */:
                // The pingback is sent before the tag is read. Deletion also runs in edit mode,
                // and a null tag stops after the pingback.
                PingbackUtils.sendClick(0, null, null, null, "dhw_u_del");
                _B deleteBlock = (_B) view.getTag();
                if (deleteBlock != null) {
                    this.presenter.deleteVideo(deleteBlock);
                    return;
                }
                return;
            case R.id.share_button_overlay /* 2131887159 */:
            case R.id.iv_share /* 2131887165 */:
                PingbackUtils.sendClick(0, null, null, null, "dhw_u_sha");
                // Shares only outside edit mode, and only when the status has no label, meaning
                // states other than 1, 3, 4, 5, 6 and 7.
                if (!this.uploadAdapter.isEditMode()) {
                    _B shareBlock = (_B) view.getTag();
                    if (TextUtils.isEmpty(getStatusText(shareBlock.getStrOtherInfo("fileStatus")))) {
                        ShareBean shareBean = new ShareBean();
                        shareBean.setShareType(1);
                        shareBean.setTitle(shareBlock.getStrOtherInfo("fileName"));
                        shareBean.setDes(shareBlock.getStrOtherInfo("description"));
                        // Appends "&uid=" plus the user id, so shareUrl is expected to carry a
                        // query string already.
                        shareBean.setUrl(shareBlock.getStrOtherInfo("shareUrl") + "&uid=" + PassportUtils.getUserId());
                        shareBean.setBitmapUrl(shareBlock.getStrOtherInfo("img"));
                        ShareUtils.share(getContext(), shareBean);
                        return;
                    }
                    return;
                }
                return;
            case R.id.img_upload_complete /* 2131887168 */:
                PingbackUtils.sendClick(0, null, null, null, "dhw_upload_ok");
                PingbackHelper.sendPingback(PingbackHelper.createClickPingback(getRpage(), "dhw_up_sing"));
                openKaraokePage();
                return;
            case R.id.img_upload /* 2131887169 */:
                PingbackUtils.sendClick(0, null, null, null, "dhw_upload_user");
                PingbackHelper.sendPingback(PingbackHelper.createClickPingback(getRpage(), "dhw_up_video"));
                // Without the flag, a toast is shown and permission is not requested again.
                if (this.hasStoragePermission) {
                    this.presenter.selectVideo(com.velreren.video.child.user.UserManager.instance.getUserInfo());
                    return;
                } else {
                    ToastHelper.showToast(getContext(), getString(R.string.no_storage_permission));
                    return;
                }
            case R.id.add_video_button /* 2131889510 */:
                handleViewClick(view);
                return;
            case R.id.select_all_button /* 2131889513 */:
                // The background follows the old mode. For example, old true becomes false and
                // gets the unselect-all selector, while old false becomes true and gets
                // select-all.
                boolean editMode = this.uploadAdapter.isEditMode();
                this.uploadAdapter.setEditMode(!editMode);
                this.selectAllButton.setBackgroundResource(editMode ? R.drawable.selector_unselect_all_button : R.drawable.selector_select_all_button);
                return;
            case R.id.login_button /* 2131889514 */:
                PingbackUtils.sendClick(0, null, null, null, "dhw_u_log");
                PingbackHelper.sendPingback(PingbackHelper.createClickPingback(getRpage(), "dhw_login"));
                this.presenter.login();
                return;
            default:
                return;
        }
    }

    @Override
    public boolean handleBackPressed() {
        // Back is always reported as handled; when the fragment is attached, the activity's own
        // back handling runs.
        if (getActivity() == null) {
            return true;
        }
        getActivity().onBackPressed();
        return true;
    }

    public String getStatusText(String state) {
        // Returns a non-empty label for "1", "3", "4", "5", "6" and "7", and an empty string for
        // anything else, including null. The click paths treat a non-empty label as blocking play
        // and share.
        return TextUtils.equals("1", state) ? "发布中" : TextUtils.equals("3", state) ? "审核未通过" : TextUtils.equals("4", state) ? "视频不存在/已删除" : TextUtils.equals("5", state) ? "上传中" : TextUtils.equals("6", state) ? "取消上传" : TextUtils.equals("7", state) ? "发布失败" : "";
    }

    private void openKaraokePage() {
        FragmentTransaction beginTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        KaraokePageFragment karaokePageFragment = new KaraokePageFragment();
        // Replaces the contents of full_player_container and adds the change to the back stack
        // under the class's simple name, so back returns here.
        beginTransaction.replace(R.id.full_player_container, karaokePageFragment, karaokePageFragment.getClass().getSimpleName());
        beginTransaction.addToBackStack(karaokePageFragment.getClass().getSimpleName());
        beginTransaction.commit();
    }

    protected int getFirstStatistic() {
        // Falls back to 105 when there is no card or no statistics; otherwise StatisticsUtils
        // derives the value, with 105 as its second argument.
        return (this.currentCard == null || this.currentCard.statistics == null) ? 105 : StatisticsUtils.getFromType(this.currentCard.statistics, 105);
    }

    protected int getSecondStatistic() {
        // Follows the same pattern with 2, using the one-argument overload when there is no card
        // or no statistics.
        return (this.currentCard == null || this.currentCard.statistics == null) ? StatisticsUtils.getFromSubType(2) : StatisticsUtils.getFromSubType(this.currentCard.statistics, 2);
    }
}
