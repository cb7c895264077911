/*
 * Uploads a newly chosen avatar and reports the result back on the main thread. onAvatarUpdated
 * starts an AvatarUploadThread with the image path and the value from
 * PassportUtil.getCookieQencry, handing it a main-looper Handler. Message 1 carries the uploaded
 * path; that path is saved into the stored user info, then passed to the presenter. Message 2
 * carries an optional error string shown as a dialog or a toast.
 */
package account.profile.edit;


import com.velreren.video.child.R;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.Fragment;

import app.passport2.PassportBridge;
import app.passport2.PassportUtil;

import com.iqiyi.passportsdk.model.UserInfo;
import app.util6.ToastUtils;

import account.dialog.PassportDialogs;

import org.velreren.android.video.ui.account.editinfo.AvatarUploadThread;
import app.passport.editinfo.EditInfoView;

import org.velreren.android.video.ui.account.base.PBActivity;

import resource.ids.ResStrings;

import passport.util.PBUtils;

public class AvatarUploadPage extends AvatarEditorBase {

    public AvatarUploadPage(PBActivity activity, Fragment fragment, EditInfoView displayer, Bundle savedInstanceState) {
        super(activity, fragment, displayer, savedInstanceState);
    }

    /**
     * Bound to the main looper so results from the upload thread reach views on the UI thread; a
     * null activity drops the message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    presenter.dismissLoading();
                    ToastUtils.showToast(activity, R.string.avatarUploadSuccess);
                    String path = (String) msg.obj;
                    saveIcon(path); // 上传成功后把头像路径保存到本地
                    presenter.onUploadSuccess(path);
                    break;
                case 2:
                    presenter.dismissLoading();
                    if (msg.obj instanceof String) {
                        String errMsg = (String) msg.obj;
                        // For P00181, the text after the first '#' is the dialog body, so
                        // "P00181#msg" shows "msg". With no '#', indexOf returns -1 and
                        // substring(0) keeps the whole string.
                        if (errMsg.startsWith("P00181")) { // #分割后面是弹窗的内容
                            int index = errMsg.indexOf("#");
                            errMsg = errMsg.substring(index + 1);
                            PassportDialogs.showErrorMessage(activity, errMsg, null);
                        } else {
                            ToastUtils.showToastMessage(activity, errMsg);
                        }
                    } else {
                        // A missing or non-String obj falls back to the generic failure text.
                        ToastUtils.showToast(activity, R.string.avatarUploadFailed);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onAvatarUpdated() {
        // Nothing is uploaded when no path was chosen.
        if (avatarPath == null || PBUtils.isNullOrEmpty(avatarPath)) {
            return;
        }
        AvatarUploadThread uploader = new AvatarUploadThread();
        uploader.setHandler(handler);
        if (!PBUtils.isNullOrEmpty(avatarPath)) {
            uploader.send(avatarPath, PassportUtil.getCookieQencry());
        }
    }

    /**
     * 上传成功后把头像路径保存到本地
     *
     * @param path 新头像路径
     */
    public void saveIcon(String path) {
        // Works on a copy of the user info and sets the icon only when a login response exists.
        // The copy is saved back either way.
        UserInfo info = PassportBridge.getUserInfoCopy();
        if (info.getLoginResponse() != null) {
            info.getLoginResponse().icon = path;
        }
        PassportBridge.saveUser(info);
    }
}
