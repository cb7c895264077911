/*
 * Shows a chosen avatar image, uploads it on confirm, saves the returned icon into the stored user
 * info and then leaves the page. The image path and a flag for the standalone avatar page arrive
 * in the fragment arguments and are read in onCreate before the view is built. Tapping the image
 * opens AvatarPhotoSelectFragment with request code 102, which later reopens this fragment with
 * the new path and the same flag. The upload reports back through a main-looper Handler, whose
 * message code picks between success handling and the error toast or dialog.
 */
package passport.lite.ui;

import account.lite.BaseLiteLoginFragment;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.login2.AccountInfoHolder;
import org.velreren.android.video.ui.account.editinfo.AvatarUploadThread;
import app.passport2.PassportBridge;

import account.dialog.PassportDialogs;

import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import passport.util.PassportLog;
import app.util6.ToastUtils;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.video.module.icommunication.ModuleManager;

import psdk.view.PDV;

import passport.util.PBUtils;
import passport.util.PassportPrefs;
import passport.util.PingbackSender;

import com.velreren.video.child.R;
import resource.ids.ResStrings;

public class AvatarEditFragment extends BaseLiteLoginFragment {

    private View contentView;
    private ImageView closeIcon;
    private PDV avatarView;
    private TextView confirmButton;
    // 待上传的本地图片路径
    private String avatarUrl;
    private TextView titleView;
    private long startTime = 0;
    // 是否处单独拍照头像的显示页面
    private boolean singleAvatarPage = false;

    private static final String KEY_URL = "lite_key_url";
    public static final String SINGLE_AVATAR_PAGE = "show_single_avatar_page";
    private static final String SINGLE_AVATAR_TAG = "LiteSingeAvatarUI";

    @Override
    protected void handleBack() {
        exitPage();
    }

    @Override
    public View onCreateContentView(Bundle savedInstanceState) {
        contentView = getContentView();
        AccountInfoHolder.getInstance().setEditType("pic");

        ImageView closeIcon = (ImageView) contentView.findViewById(R.id.closeIcon);
        PBUtils.setImageResourceByMode(closeIcon, R.drawable.closeIconDark, R.drawable.closeIconLight);
        this.closeIcon = closeIcon;
        avatarView = (PDV) contentView.findViewById(R.id.avatarView);
        confirmButton = (TextView) contentView.findViewById(R.id.confirmButton);
        titleView = (TextView) contentView.findViewById(R.id.liteTitle);
        final String title = PBUtils.getStringExtraSafe(activity.getIntent(), "title");
        // initTitleBar puts the default avatar title on the same liteTitle view, so it must run
        // before the "title" extra is applied; reversed, the extra would be overwritten.
        initTitleBar();
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // With no path the default avatar is shown and the confirm state is left as the layout
        // defines it; uploadAvatar also ignores an empty path, so confirm does nothing then.
        if (!TextUtils.isEmpty(avatarUrl)) {
            avatarView.setImageURI(Uri.parse("file://" + avatarUrl));
            confirmButton.setEnabled(true);
        } else {
            avatarView.setImageResource(R.drawable.defaultAvatar);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadAvatar(avatarUrl);
                PingbackSender.sendPassportEmbedPingback("click_confirm", "profile_edit_customize");
            }
        });
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPicEdit();
                PingbackSender.sendEmbedPingback("click_pic_edit", "pic_edit", "profile_edit_customize");
            }
        });
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
                PingbackSender.sendPassportEmbedPingback("click_close", "profile_edit_customize");
            }
        });

        PingbackSender.sendActionPingback("profile_edit_customize");
        PingbackSender.sendPingbackEmbed("profile_edit_customize", "pic_edit");
        return wrapContentView(contentView);
    }

    /**
     * Bound to the main looper so the upload thread's messages touch views on the UI thread;
     * messages arriving after the fragment has lost its activity are dropped.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // 上传成功
                case 1:
                    hideLoading();
                    ToastUtils.showToastById(activity, R.string.uploadSuccess);
                    // On success msg.obj carries the new icon address returned by the upload,
                    // which is written into the saved user info before the page closes.
                    String icon = (String) msg.obj;
                    saveIcon(icon);
                    PingbackSender.sendPassportPingback("click_confirm_success", "profile_edit_customize");
                    finishEdit();
                    break;
                // 上传失败
                case 2:
                    hideLoading();
                    Object obj = msg.obj;
                    if (obj instanceof String) {
                        String error = (String) obj;
                        // P00181 错误以对话框显示 # 之后的内容
                        if (error.startsWith("P00181")) {
                            // The text after the first '#' is shown, e.g. "P00181#Image rejected"
                            // becomes "Image rejected"; with no '#', indexOf gives -1 and
                            // substring(0) keeps the whole string.
                            int i = error.indexOf("#");
                            error = error.substring(i + 1);
                            PassportDialogs.showErrorMessage(activity, error, null);
                            // Returning here skips the toast below, so the error is shown once, as
                            // a dialog only.
                            return;
                        }
                        ToastUtils.showToast(activity, error);
                    } else {
                        ToastUtils.showToastById(activity, R.string.uploadFailed);
                    }
                    break;
                // Any other message code still clears the loading bar so the confirm button is
                // usable again.
                default:
                    hideLoading();
                    break;
            }
        }
    };

    /**
     * The upload sends the local path together with the cookie_qencry value from the passport
     * module's current UserInfo; the Handler above receives the result.
     */
    private void uploadAvatar(String uri) {
        if (PBUtils.isNullOrEmpty(uri)) return;
        AvatarUploadThread uploader = new AvatarUploadThread();
        uploader.setHandler(handler);
        if (!PBUtils.isNullOrEmpty(uri)) {
            showLoading();
            uploader.send(uri, ((UserInfo) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101))).getLoginResponse().cookie_qencry);
        }
    }

    /**
     * Re-enabling confirm here is the counterpart of showLoading, which disables it so a second
     * tap can't start another upload while one is running.
     */
    public void hideLoading() {
        confirmButton.setEnabled(true);
        activity.dismissLoadingBar();
    }

    public void showLoading() {
        confirmButton.setEnabled(false);
        activity.showLoginLoadingBar(getString(R.string.loadingText));
    }

    /**
     * Edits a copy of the user info and saves it back; if the copy has no login response, it is
     * saved without an icon change.
     */
    public void saveIcon(String icon) {
        UserInfo info = PassportBridge.getUserInfoCopy();
        if (info.getLoginResponse() != null) {
            info.getLoginResponse().icon = icon;
        }
        PassportBridge.saveUser(info);

    }

    private void initTitleBar() {
        View titleBar = contentView.findViewById(R.id.pageTitle);
        titleBar.setVisibility(View.GONE);
        TextView title = (TextView) contentView.findViewById(R.id.liteTitle);
        if (title != null) {
            title.setVisibility(View.VISIBLE);
            title.setText(R.string.avatarTitle);
        }
    }

    /**
     * Clears the hidden-icon preference so the new icon is shown, then picks the exit: the
     * standalone avatar page always just closes, while otherwise an active login flow is completed
     * through finishLoginWithCallback and any other case simply closes.
     */
    private void finishEdit() {
        PassportPrefs.setIconHidden(false);
        // 如果单独从头像编辑页进来，上传修改后，直接退出，不走新登录流程
        if (singleAvatarPage) {
            PassportLog.debug(SINGLE_AVATAR_TAG, "show single page ,so finish");
            exitPage();
            return;
        }

        if (LoginManager.getInstance().isFromLogin()) {
            finishLoginWithCallback();
        } else {
            exitPage();
        }
    }

    private void openPicEdit() {
        // 这里需要向页面传参
        AvatarPhotoSelectFragment.show(activity, 102, singleAvatarPage);
    }

    private void exitPage() {
        finishPage();
    }

    private View getContentView() {
        // The centered layout is used when the hosting activity reports isCenterView().
        return View.inflate(activity, activity.isCenterView() ? R.layout.avatarEditCenterLayout : R.layout.avatarEditLayout, null);
    }

    public static AvatarEditFragment newInstance(String url, boolean singleAvatar) {
        Bundle args = new Bundle();
        AvatarEditFragment fragment = new AvatarEditFragment();
        args.putString(KEY_URL, url);
        args.putBoolean(SINGLE_AVATAR_PAGE, singleAvatar);
        fragment.setArguments(args);
        return fragment;
    }

    public static void show(LiteAccountActivity activity, String url) {
        // 非单独头像页
        show(activity, url, false);
    }

    /**
     * This fragment is shown with the same tag as the one used for debug logging below.
     */
    public static void show(LiteAccountActivity activity, String url, boolean singleAvatarPage) {
        AvatarEditFragment fragment = newInstance(url, singleAvatarPage);
        fragment.showInActivity(activity, "LiteSingeAvatarUI");
    }

    /**
     * Path and flag come from the arguments, which Android keeps when the fragment is recreated,
     * so they are restored without onSaveInstanceState.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extra = getArguments();
        if (extra != null) {
            String url = extra.getString(KEY_URL);
            avatarUrl = url;
            singleAvatarPage = extra.getBoolean(SINGLE_AVATAR_PAGE, false);
        }
        // Starts the timer read in onDestroy; it is reset each time onCreate runs.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Integer division gives whole seconds, e.g. 4500 ms on the page is sent as "4".
        long totalTime = (System.currentTimeMillis() - startTime) / 1000;
        PassportLog.debug(SINGLE_AVATAR_TAG, totalTime + "");
        PingbackSender.sendActionPingbackExt("profile_edit_customize", totalTime + "");
    }
}
