/*
 * Presenter for the upload page: it loads the user's upload album through IfaceUploadAlbum and
 * feeds the result to the View. It also runs the upload flow, from choosing a source to sending a
 * chosen video to the cloud client. A chosen video goes through onGetVideoLocationResult, which
 * holds it until login, asks for phone binding, or calls startUpload; startUpload shows a progress
 * dialog and starts the upload. Dialog listeners receive this presenter and call back into it.
 * resume() loads the album data and finishes any held upload.
 */
package com.velreren.video.upload.mvp.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.SimpleArrayMap;

import com.velreren.video.child.net.BaseInfaceTask;
import com.velreren.video.child.net.IfaceUploadAlbum;
import com.velreren.video.child.passport.CartoonPassportUtils;
import logging.Logger;
import com.velreren.video.upload.api.MCloudClientServer;
import com.velreren.video.upload.api.onProcessCallBack;
import com.velreren.video.upload.data.UploadParamData;
import com.velreren.video.upload.local.bean.LocalVideoObject;
import com.velreren.video.upload.mvp.IUploadUIConstract;
import com.velreren.video.upload.util.DataConvertUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.teldetix.video.R;
import org.teldetix.video.cartoon.lock.FenbeMexUtils;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import logging.DebugLog;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;
import com.velreren.video.child.utils.StringUtils;

public class UploadIPresenterImpl implements BaseInfaceTask.ResultCallback,
        onProcessCallBack,
        IUploadUIConstract.IPresenter<IUploadUIConstract.View> {

    protected static final String TAG = "Upload.MVP.Presenter";

    @NonNull
    IUploadUIConstract.View view;
    @NonNull
    Context context;
    MCloudClientServer cloudClient;
    IfaceUploadAlbum uploadAlbum;
    // 暂存一个点击上传事件。
    private boolean pendingUpload;
    // 未登录时暂存的待上传视频。
    private LocalVideoObject pendingVideo;
    // 定时器刷新.
    TimerTask refreshTask = new RefreshTimerTask(this);
    Timer timer;
    public UploadIPresenterImpl(@NonNull Context context , @NonNull IUploadUIConstract.View view) {
        this.context = context;
        this.view = view;
        // The shared cloud client is initialised again, with null, each time a presenter is built.
        cloudClient = MCloudClientServer.getInstance();
        cloudClient.init(null);
        uploadAlbum = IfaceUploadAlbum.newInstance(this.context);
        timer = new Timer();
    }

    @Override
    public Class getViewClass() {
        return null;
    }

    /**
     * 显示上传来源选择对话框
     */
    @Override
    public void doUploadEvent(boolean pendingUpload) {
        // Kept for when the chosen video comes back through onGetVideoLocationResult.
        this.pendingUpload = pendingUpload;
        CartoonCommonDialog.Builder builder = new CartoonCommonDialog.Builder(context);
        builder
                .setDialogStyle(CartoonCommonDialog.DialogStyle.rate_tips_style)
                .setMessage(context.getString(R.string.tips_message_upload_choose_resouce))
                .setisHideBtnMark(true)
                .setisShowExitBtn(true)
                .setPositiveButton(context.getString(R.string.upload_pickloc), new PickLocationClickListener(this))
                .setNagetiveButton(context.getString(R.string.upload_record), new RecordClickListener(this))
                .create()
                .show();
    }

    @Override
    public void doLoginEvent() {
        FenbeMexUtils.showParentLockedDialog(context);
    }

    @Override
    public void doDelVideo(final _B item){
        // Only items carrying a non-empty "fileId" get a confirmation dialog; other items are
        // ignored. The delete itself is done in DeleteConfirmListener.
        if (!StringUtils.isEmpty(item.getStrOtherInfo("fileId")))
            new CartoonCommonDialog.Builder(context)
                    .setDialogStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                    .setMessage(context.getString(R.string.tips_message_delete_video))
                    .setNagetiveButton(context.getString(R.string.common_cancel), null)
                    .setPositiveButton(context.getString(R.string.common_confirm), new DeleteConfirmListener(this, item))
                    .create()
                    .show();
    }

    @Override
    public void onGetVideoLocationResult(LocalVideoObject object) {
        // Trace: logged out, the video is held and the lock dialog shown. Logged in with
        // pendingUpload false and no phone, the bind-phone dialog appears and nothing is uploaded.
        // In every other case the video is uploaded at once.
        if (!CartoonPassportUtils.isLoggedIn()) {
            // 未登录时先暂存，登录后再上传
            pendingVideo = object;
            doLoginEvent();
        } else if (!pendingUpload){
            // 需要判断是否绑定过手机.
            if (StringUtils.isEmpty(CartoonPassportUtils.getUserPhone())) {
                showBindPhoneDialog();
            } else
                startUpload(object);
        } else {
            startUpload(object);
        }
    }

    @Override
    public void resume() {
        // 校检登录.如果登录.直接进行上传
        boolean isLogined =  CartoonPassportUtils.isLoggedIn();
        // Reloads the album data on every resume, with this presenter as the callback.
        uploadAlbum.getData(context,this, "upload", null, "2");
        // A video held while logged out is uploaded here without the phone check, then cleared so
        // it is sent only once.
        if (isLogined && pendingVideo != null) {
            startUpload(pendingVideo);
            pendingVideo = null;
        }
        view.checkLoginStatus(isLogined);
    }

    @Override
    public void stop() {
        // 解除绑定关系
        timer.cancel();
        // After stop(), view and context are null; onSucceed, onResponse and onFailure ignore
        // callbacks that arrive later. The dialog builders would dereference them.
        view = null;
        context = null;
    }

    @Override
    public void onSucceed(Object o) {
        if (view == null) {
            return;
        }
        // A null result triggers a fresh album request; the load view is hidden either way.
        if (o == null) {
            uploadAlbum.getData(context, this, "upload", null, "2");
        }
        view.showLoadView(false);
    }

    @Override
    public void onFailed() {
        Logger.d(TAG, "onResponse page=" + "onFailed");
    }

    @Override
    public void onResponse(Object dataItem, Page page) {
        if (view == null) {
            return;
        }
        // Only a SimpleArrayMap item whose page has cards counts as data; anything else is shown
        // as an empty, uncached set through onFailure.
        if (dataItem == null || !(dataItem instanceof SimpleArrayMap)) {
            onFailure(null);
        } else {
            DebugLog.log(TAG, "onReqestDataBack #" , "默认数据！");
            if (page.cards == null) {
                onFailure(null);
            } else {
                // hasUgc defaults to false when the page has no key-value map or no such key; it
                // is passed as the cacheAvailable flag.
                boolean hasUgc = page.kvpairsMap != null ? page.kvpairsMap.optBoolean("hasUgc") : false;
                view.refreshDataSet(page.cards, hasUgc);
                view.showLoadView(false);

            }
        }
    }

    @Override
    public void onFailure(Object o) {
        if (view != null) {
            view.refreshDataSet(null, false);
            view.showLoadView(false);
        }

    }

    final void startUpload(LocalVideoObject data){
        // The same param goes to the cancel listener and to the upload, so both refer to one
        // upload. The dialog and source video are given to UploadProgressCallback so the callback
        // can act on this dialog.
        final UploadParamData param = DataConvertUtil.toData(data);
        final CartoonCommonDialog dialog = new CartoonCommonDialog.Builder(context)
                .setDialogStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                .setisHideBtnMark(true)
                .setMessage(
                        context.getString(R.string.tips_message_upload_progress, 1))
                .setNagetiveButton(context.getString(R.string.upload_cancel),
                        new CancelUploadListener(this, param))
                .create();
        dialog.show();
        cloudClient.upload(param, new UploadProgressCallback(this, dialog, data));
    }


    private void showBindPhoneDialog() {
        new CartoonCommonDialog.Builder(context)
                .setNagetiveButton(context.getString(R.string.common_cancel), null)
                .setPositiveButton(context.getString(R.string.bind_phone_confirm), new BindPhoneClickListener(this))
                .setMessage(context.getString(R.string.tips_message_bind_phone))
                .create()
                .show();
    }

    /**
     * requestCode and data are not used; the method only opens the bind-phone page.
     */
    final void jumpToAccountPage(int requestCode, Object data) {
        Logger.d(TAG ,"jumpToAccountPage: ");
        CartoonPassportUtils.toBindPhoneNum(context);
    }

}
