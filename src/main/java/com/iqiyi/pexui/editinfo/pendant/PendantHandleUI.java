/*
 * Lets the user preview pendants over an avatar and save the result. onViewCreated reads the local
 * avatar path, original avatar URL and pendant position info from the transferred Bundle, sizes a
 * square preview and fills the grid with an empty item at position 0 that starts selected. A local
 * path is decoded at once and the pendant list is queried; otherwise the original URL is loaded
 * through AvatarLoadCallback. Saving with position 0 keeps the plain avatar, while any other
 * position uploads or first downloads the avatar. EditInfoPresenter handles the edit panel,
 * activity results and saved state.
 */
package com.iqiyi.pexui.editinfo.pendant;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.passportsdk.AccountInfo;
import com.iqiyi.passportsdk.login.LoginManager;
import passport.util.PassportLog;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;
import com.iqiyi.pexui.editinfo.AvatarApi;
import com.iqiyi.pexui.editinfo.EditInfoCallback;
import com.iqiyi.pexui.editinfo.EditInfoPresenter;
import com.iqiyi.psdk.base.PsdkBase;
import com.iqiyi.pui.base.AccountBaseUIPage;
import com.iqiyi.pui.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;

import psdk.view.PDV;
import psdk.v.PRL;

/**
 * 配饰管理界面
 */
public class PendantHandleUI extends AccountBaseUIPage implements View.OnClickListener, EditInfoCallback, PendantAdapter.PendantChosenListener {
    //配饰位置信息
    String pendantPosInfo;
    //原始头像
    String originAvatarUrl;
    //本地头像路径
    private String avatarPath;
    PDV avatarView;
    Bitmap originBitmap, avatarBitmap;
    List<PendantItem> pendantList;
    PendantAdapter pendantAdapter;
    private EditInfoPresenter presenter;
    //编辑完成，返回时不再提示
    boolean finished;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_pendant_handle;
    }

    @Override
    protected String getPageTag() {
        return "PendantHandleUI";
    }

    @Override
    protected String getRpage() {
        return "psdk_pendant";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // includeView must be set before the superclass call, and every view lookup below goes
        // through it.
        includeView = view;
        super.onViewCreated(view, savedInstanceState);
        Object data = mActivity.getTransformData();
        if (data instanceof Bundle) {
            Bundle bundle = (Bundle) data;
            avatarPath = bundle.getString("PSDK_AVATAR_PATH");
            originAvatarUrl = bundle.getString("PSDK_ORIGIN_AVATAR_URL");
            pendantPosInfo = bundle.getString("KEY_USER_PENDANT_POS_INFO");
        }
        // 头像
        avatarView = (PDV) includeView.findViewById(R.id.big_avatar);
        View editInfoPanel = includeView.findViewById(R.id.psdk_include_panel);
        editInfoPanel.setOnClickListener(new PendantPanelClickListener(this));
        PRL container = (PRL) includeView.findViewById(R.id.avatarContainer);
        //控制容器是一个正方形
        int winWidth = getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams containerParams = container.getLayoutParams();
        containerParams.width = winWidth;
        containerParams.height = winWidth;
        container.setLayoutParams(containerParams);
        //配饰列表
        RecyclerView avatarList = (RecyclerView) includeView.findViewById(R.id.pendant_recycler_view);
        TextView saveSelectionBtn = (TextView) includeView.findViewById(R.id.pendant_save_btn);
        TextView editInfoPanelViewBtn = (TextView) includeView.findViewById(R.id.pendant_edit_info_btn);
        initPendantPanel(view, savedInstanceState);
        editInfoPanelViewBtn.setOnClickListener(this);
        saveSelectionBtn.setEnabled(true);
        saveSelectionBtn.setOnClickListener(this);
        pendantList = new ArrayList<>();
        // Position 0 is always this blank item and means no pendant; saveSelection,
        // onPendantChosen and onImageSelected all rely on it.
        PendantItem empty = new PendantItem();
        empty.setSelected(true);
        pendantList.add(empty);
        pendantAdapter = new PendantAdapter(mActivity, pendantList, this);
        // Five items per row.
        avatarList.setLayoutManager(new GridLayoutManager(mActivity, 5));
        avatarList.setAdapter(pendantAdapter);
        //优先加载传进来的头像地址
        if (!StringUtils.isEmpty(avatarPath)) {
            // A local path takes priority over the URL. Only this branch queries the pendant list
            // here; the URL branch leaves that to AvatarLoadCallback.
            avatarBitmap = BitmapFactory.decodeFile(avatarPath);
            avatarView.setImageBitmap(avatarBitmap);
            loadPendantList();
        } else if (!StringUtils.isEmpty(originAvatarUrl)) {
            com.iqiyi.passportsdk.PassportModule.getClient().loadImage(mActivity, originAvatarUrl, false, new AvatarLoadCallback(this));
        }
    }

    private void initPendantPanel(View view, Bundle savedInstanceState) {
        presenter = new EditInfoPresenter(mActivity, this, this, view, savedInstanceState);
    }

    /**
     * 加载配饰列表
     */
    private void loadPendantList() {
        if (!isAdded()) {
            return;
        }
        // When the network type check returns "-1", a toast is shown and the list is not
        // requested.
        if ("-1".equals(StringUtils.getNetworkType(mActivity))) {
            ToastUtils.show(mActivity, mActivity.getString(R.string.psdk_account_anomaly_err));
            return;
        }
        // Shows a loading bar before the request; PendantListCallback receives the result.
        mActivity.showLoadingBar(mActivity.getString(R.string.psdk_wait_loading), false);
        PassportExtraApi.queryPendantList(new PendantListCallback(this));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.pendant_save_btn) {
            saveSelection();
        } else if (viewId == R.id.pendant_edit_info_btn) {
            showPendantPanel();
        }
    }

    /**
     * 配饰编辑面板
     */
    private void showPendantPanel() {
        presenter.showPanel();
    }

    /**
     * 用户选择的配饰确认
     */
    private void saveSelection() {
        if (pendantAdapter.getSelectedPosition() == 0) {
            finishWithAvatar();
        } else {
            uploadPendant();
        }
    }

    /**
     * 上传配饰到服务器
     */
    private void uploadPendant() {
        showLoading();
        // An empty originAvatarUrl means the avatar is only a local file, so the file at
        // avatarPath is uploaded directly. Otherwise the avatar is downloaded first through
        // AvatarDownloadCallback.
        boolean isSideKey = StringUtils.isEmpty(originAvatarUrl);
        if (isSideKey) {
            AvatarApi.uploadAvatar(avatarPath, AccountInfo.getAuthToken(), new AvatarSaveCallback(this));
        }
        else {
            //下载图片先
            downloadAvatar();
        }
    }

    /**
     * 下载原始头像
     */
    final void downloadAvatar() {
        com.iqiyi.passportsdk.PassportModule.getClient().downloadAvatar(new AvatarDownloadCallback(this));
    }

    /**
     * 完成配饰设置
     */
    private void finishWithAvatar() {
        // With no URL the local file is uploaded and passed an empty zip URL. With a URL the
        // avatar is applied through the presenter and the page closes without uploading.
        if (StringUtils.isEmpty(originAvatarUrl)) {
            saveAvatarWithZip(avatarPath, originAvatarUrl);
        } else {
            LoginManager.getInstance().setIconChanged(true);
            presenter.updateAvatar(originAvatarUrl);
            finished = true;
            // finished must be true before the back key is sent, or onKeyDown would show the exit
            // dialog.
            mActivity.sendBackKey();
        }
    }

    /**
     * 保存图片和配饰
     */
    private void saveAvatarWithZip(String iconPath, String zipUrl) {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_tips_updating));
        AvatarApi.uploadAvatar(iconPath, AccountInfo.getAuthToken(), new AvatarZipSaveCallback(this, zipUrl));
    }

    /**
     * 处理保存失败
     */
    private void handleError(Object errObj) {
        if (errObj instanceof String) {
            String code = (String) errObj;
            // For an error string starting with "P00181", the text after the first '#' is shown in
            // a dialog, e.g. "P00181#abc" shows "abc". Without '#', indexOf gives -1 and the whole
            // string is shown.
            if (code.startsWith("P00181")) {
                int pos = code.indexOf("#");
                String msg = code.substring(pos + 1);
                DialogHelper.showMessageDialog(mActivity, msg, null);
                return;
            }
        }
        //服务器返回错误，弹出提示
        com.iqiyi.passportsdk.PassportModule.getClient().showToast(mActivity, R.string.psdk_tips_update_failed);
    }

    /**
     * 更新头像和配饰信息
     */
    final void modifyIcon(String iconPath, String zipUrl) {
        //选定配饰
        int type = 0;
        String zipPathJson = "";
        // An empty zipUrl keeps type 0 with an empty JSON string; any zip URL sets type 1 and
        // attaches the pendant JSON.
        if (!StringUtils.isEmpty(zipUrl)) {
            type = 1;
            zipPathJson = buildPendantJson();
        }
        PassportExtraApi.modifyUserIcon(iconPath, zipUrl, zipPathJson, type, new ModifyIconCallback(this, iconPath));
    }

    /**
     * 构造配饰json串
     */
    private String buildPendantJson() {
        JSONArray array = new JSONArray();
        JSONObject pendantJson = new JSONObject();
        // Reads the id and zip_url of the item at the adapter's selected position, so that
        // position must index pendantList.
        String pendantId = pendantList.get(pendantAdapter.getSelectedPosition()).getId();
        try {
            pendantJson.put("id", pendantId);
            pendantJson.put("type", "1");
            pendantJson.put("zip_url", pendantList.get(pendantAdapter.getSelectedPosition()).getZipUrl());
            JSONArray partJson = new JSONArray();
            JSONObject onePartJson = new JSONObject();
            // Each rotation, scale, position and rotation-center field is set to -1 and the single
            // part is named "None".
            onePartJson.put("xRotation", -1);
            onePartJson.put("yRotation", -1);
            onePartJson.put("zRotation", -1);
            onePartJson.put("scale", -1);
            JSONObject partScaleJson = new JSONObject();
            partScaleJson.put("x", -1);
            partScaleJson.put("y", -1);
            onePartJson.put("position", partScaleJson);
            JSONObject rotateJson = new JSONObject();
            rotateJson.put("x", -1);
            rotateJson.put("y", -1);
            onePartJson.put("roateCenter", rotateJson);
            onePartJson.put("name", "None");
            partJson.put(onePartJson);
            pendantJson.put("parts", partJson);
        } catch (JSONException e) {
            PassportLog.log("PendantHandleUI", e.getMessage());
        }
        // A JSONException is only logged, and the partly filled object is still wrapped in the
        // array and returned.
        array.put(pendantJson);
        return array.toString();
    }

    /**
     * 退出提示
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checks run in order: an open panel dialog is dismissed first; otherwise an unfinished
        // edit asks for confirmation; only after finishing does the superclass get the key.
        // keyCode does not affect the choice.
        if (presenter != null && presenter.panelDialog != null && presenter.panelDialog.isShowing()) {
            presenter.panelDialog.dismiss();
            return true;
        } else if (!finished) {
            DialogHelper.showConfirmDialog(mActivity, mActivity.getString(R.string.psdk_exit_pendant_content),
                    mActivity.getString(R.string.psdk_exit_confirm_btn_text), new ExitConfirmListener(this), mActivity.getString(R.string.psdk_cancel_btn_text), new ExitCancelListener(this));
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // presenter is created in onViewCreated, so these forwarding calls assume the view was
        // created.
        presenter.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        // Both bitmaps are recycled here; they may be null if no avatar was decoded or loaded.
        BitmapRecycler.recycle(avatarBitmap);
        BitmapRecycler.recycle(originBitmap);
    }

    @Override
    public void onPendantClick(int position, PendantItem pendantItem, String zipUrl) {
        try {
            // Any exception while previewing is logged and swallowed, so a bad pendant does not
            // close the page.
            onPendantChosen(position, pendantItem, zipUrl);
        } catch (Exception e) {
            PassportLog.log("PendantHandleUI", e.getMessage());
        }
    }

    /**
     * 预览选中的配饰，第0项恢复原头像
     */
    public void onPendantChosen(int arg0, PendantItem item, final String zipUrl) {
        if (arg0 == 0) {
            // Position 0 restores the plain avatar without a loading bar or background task.
            avatarView.setImageBitmap(avatarBitmap);
            return;
        }
        mActivity.showLoginLoadingBar(null);
        // PendantChosenTask runs on PendantExecutor with the chosen zip URL after the loading bar
        // is shown.
        PendantExecutor.execute(new PendantChosenTask(this, zipUrl));
    }

    @Override
    public void showLoading() {
        mActivity.showLoginLoadingBar(getString(R.string.psdk_tips_updating));
    }

    @Override
    public void dismissLoading() {
        mActivity.dismissLoadingBar();
    }

    @Override
    public void onUploadSuccess(String iconUrl) {
        // A result arriving after detach is ignored: no toast and no navigation.
        if (!isAdded()) {
            return;
        }
        mActivity.dismissLoadingBar();
        ToastUtils.show(PsdkBase.getContext(), mActivity.getString(R.string.psdk_tips_update_success));
        LoginManager.getInstance().setIconChanged(true);
        presenter.updateAvatar(iconUrl);
        // finished is set before sendBackKey so the exit dialog is skipped.
        finished = true;
        mActivity.sendBackKey();
    }

    @Override
    public void onImageSelected(String imagePath) {
        avatarPath = imagePath;
        // Clearing the URL makes later saves upload this local file rather than download the old
        // avatar.
        originAvatarUrl = "";
        avatarBitmap = BitmapFactory.decodeFile(avatarPath);
        avatarView.setImageBitmap(avatarBitmap);
        PendantItem emptyPendant = pendantList.get(0);
        // A new picture resets the selection to the blank pendant at position 0.
        pendantAdapter.selectItem(0, emptyPendant);
    }

    @Override
    public void onUploadError(String iconUrl) {

    }

    @Override
    public void onEditCanceled() {

    }

    @Override
    public void onEditCompleted() {

    }
}
