/*
 * Shows a contest or activity web page inside a fragment and runs a submission form that uploads a
 * photo or a video together with contact details. View setup builds a CartoonWebView into a
 * container and loads either a detail URL from the arguments or a history URL built from account
 * and device parameters. One onClick switch routes the login button, a popup menu of history,
 * prize and support pages, image picking and submission. onActivityResult sends camera, gallery,
 * crop and web file-chooser results back to the form or the web view. Upload outcomes return
 * through the dialog and upload callbacks, which share the flags uploadSucceeded, uploadError and
 * isVideoUpload.
 */
package com.velreren.video.child.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.iqiyi.passportsdk.PassportManager;
import com.iqiyi.passportsdk.PassportPhoneHelper;
import com.velreren.video.child.BaseActivity;
import com.velreren.video.child.R;
import com.velreren.video.child.activity.ClubPrizeActivity;
import com.velreren.video.child.common.AppCommonState;
import com.velreren.video.child.common.SharedPrefsUtil;
import com.velreren.video.child.config.UrlConfig;
import com.velreren.video.child.customdialog.ContestStateListener;
import com.velreren.video.child.customdialog.DialogActionListener;
import com.velreren.video.child.customdialog.SimpleDialogFragment;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.imageloader.ImageCacheUtils;
import com.velreren.video.child.interfaces.ActivityBackListener;
import com.velreren.video.child.interfaces.ActivityCallback;
import com.velreren.video.child.interfaces.PictureUploader;
import com.velreren.video.child.interfaces.VideoUploader;
import com.velreren.video.child.model.ContestInfo;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.mvp.MvpCallback;
import com.velreren.video.child.mvp.userinfo.UserInfoContract.UploadCallback;
import com.velreren.video.child.mvp.userinfo.UserInfoPresenterImpl;
import com.velreren.video.child.passport.PassportHelper2;
import com.velreren.video.child.user.UserAccountHelper;
import com.velreren.video.child.userinfo.UserInfoManager;
import com.velreren.video.child.utils.ActivityUtils;
import com.velreren.video.child.utils.ImageCompressUtils;
import com.velreren.video.child.utils.ImageFileUtils;
import logging.Logger;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import com.velreren.video.child.utils.PhoneNumberUtils;
import com.velreren.video.child.utils.PingbackSender;
import com.velreren.video.child.utils.StorageUtils;
import com.velreren.video.child.view.CartoonWebView;
import com.velreren.video.child.view.CommonAnimLoadingView;
import com.velreren.video.child.view.webview.WebViewUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.teldetix.video.cartoon.helper.NoNetworkHelper;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import logging.AppLogger;
import org.velreren.android.location.LocationManager;
import org.velreren.basecore.algorithm.HashUtils;
import org.velreren.basecore.utils.AppVersionUtils;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.context.AppContextHolder;
import org.velreren.context.constants.AppConstants;

/**
 * The fragment is the listener for clicks, dialogs, contest state and uploads. Every dialog built
 * here with setListener(this, code) reports its button presses back to onNegativeClick and
 * onPositiveClick.
 */
public class CenterActivityFragment extends BaseFragment implements View.OnClickListener,
        DialogActionListener, ContestStateListener,
        UploadCallback {

    private static final String TAG = "CenterActivityFragment";

    /**
     * Listener code for the cancel-upload dialog. onPositiveClick returns at once for this code,
     * so confirming that dialog starts nothing more here.
     */
    private static final int SCORE_CODE = 12;

    /**
     * Request codes read in onActivityResult. A camera capture goes to startCrop with a null Uri.
     * A gallery pick goes to startCrop with the chosen Uri. TAKE_PHOTO_OK saves a compressed copy
     * of pictureFile and opens the form in photo mode.
     */
    private static final int TAKE_PICTUTRE_REQUEST_CODE = 2192;
    private static final int SELECT_PIC_BY_PICK_PHOTO = 2193;
    private static final int TAKE_PHOTO_OK = 2194;

    /**
     * Video-pick request code. The returned Uri is resolved to a path, and that path gives the
     * thumbnails, videoFile and playTime.
     */
    private static final int SELECT_VIDEO_BY_PICK = 6;

    /**
     * Argument key. When it is true and the web view has no history, handleBack finishes the host
     * activity directly instead of notifying it.
     */
    private final static String IS_COME_ALBUM_CLICK = "IS_COME_ALBUM_CLICK";

    private RelativeLayout webContainer;
    private ImageView backImage, loggedInImage, msgTipImage;
    private View loginText, contestTipLayout, wrongTipView;

    /**
     * Both branches call handleBack. The result is false when the web view went back one page and
     * true otherwise.
     */
    @Override
    public boolean onBackPressed() {
        return isFromAlbum ? handleBack() : handleBack();
    }

    /**
     * In the success dialog the negative button closes the form. In the failure dialog it is
     * labelled retry and restarts the upload if the activity is still alive. The code argument is
     * not examined.
     */
    @Override
    public void onNegativeClick(int code) {
        if (uploadSucceeded) {
            contestTipLayout.setVisibility(View.GONE);
        } else {
            if (getActivity() != null && !getActivity().isFinishing()) {
                startUpload();
            }
        }
    }

    @Override
    public void onPositiveClick(int code) {
        // Positive clicks from the SCORE_CODE cancel dialog end here, so that dialog cannot open
        // another one.
        if (code == SCORE_CODE) {
            return;
        }
        if (uploadSucceeded) {
            contestTipLayout.setVisibility(View.GONE);
            // After a successful upload, opens the rank page for the current activityId with order
            // 0.
            webView.loadUrl(buildRankUrl(0));
            PingbackSender.sendClickPingback(0, null, null, null, "dhw_Activity_vieh");
        } else {
            // In the failure dialog the positive button is labelled cancel-upload. It opens a
            // cancel dialog tagged SCORE_CODE, and that dialog's own positive click is ignored
            // above.
            SimpleDialogFragment.createBuilder(getActivity().getBaseContext(),
                    getChildFragmentManager())
                    .setListener(this, SCORE_CODE).cancelUpload();
        }
    }

    /**
     * Code 60 only clears notifiedNetworkError, so the next checkNetworkUnavailable call can show
     * the no-network toast again. Any other code opens the cancel dialog and sets uploadError.
     */
    @Override
    public void onUploadError(int code) {
        // 网络错误
        if (code == 60) {
            notifiedNetworkError = false;

        } else {
            SimpleDialogFragment.createBuilder(getActivity().getBaseContext(),
                    getChildFragmentManager())
                    .setListener(this,
                            SCORE_CODE).cancelUpload();
            // While this flag is set, onUploadSuccess shows nothing. doUploading and
            // uploadPictureFile clear it when a new attempt starts.
            uploadError = true;
        }
    }

    private CartoonWebView webView;
    private CommonAnimLoadingView loadingView;

    /**
     * Created in onActivityCreated and null before that, which is why onLoginStateChanged checks
     * it.
     */
    private MvpCallback userInfoPresenter;

    /**
     * Set from the picked video's path. It is the upload file in the video branch of doUploading,
     * and uploadVideo reads its length and name.
     */
    private File videoFile;

    /**
     * Read after a login-page result to decide whether currentUrl is loaded again.
     */
    private boolean shouldReloadUrl;
    /**
     * Checked on every resume. When true, currentUrl is reloaded into the web view.
     */
    private boolean needReload;
    /**
     * Starts as the detail or history URL. It is reloaded after a resume or a login result.
     */
    private String currentUrl;
    private boolean isFromAlbum;
    private Button submitButton;
    private Spinner ageSpinner;
    private EditText phoneEdit, contentEdit, contestantEdit;
    TextView wrongPhoneText;
    private PopupWindow popupWindow;

    /**
     * Output file of the crop and source file of the photo upload. startCrop may point it at a
     * different file name.
     */
    private File pictureFile;
    private FrescoImageView contestImage;
    private CenterWebViewCallback webViewCallback;
    private String detailUrl;

    private String activityId;
    /**
     * Duration from ImageFileUtils.getVideoDuration, sent as "playtime" with every form upload.
     */
    private int playTime;

    private VideoUploader videoUploader;

    private PictureUploader pictureUploader;

    private final String worksImageName = "works.jpg";

    private final String videoWorkFileName = "videowork.mp4";

    /**
     * Decides which branch onNegativeClick and onPositiveClick take. onUploadSuccess sets it and
     * onUploadFailed clears it.
     */
    private boolean uploadSucceeded = false;

    /**
     * Set by prepareImageView: false after a camera photo, true after a video. It chooses the
     * picker opened by the change-image button, the path startUpload takes, and the branch of
     * doUploading.
     */
    private boolean isVideoUpload = false;

    private boolean uploadError;

    /**
     * Limits the no-network toast to one showing until onUploadError with code 60 clears it.
     */
    private boolean notifiedNetworkError = false;

    /**
     * Static, so the last validated phone number is shared by every instance of this fragment
     * class.
     */
    private static String phoneNumber;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent from onCreate, so once for each fragment instance rather than on each resume.
        sendPagePingback(22, null,
                "dhw_club");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.center_activity_layout, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // bindViews must run first, because refreshLayout and updateNetworkView use the fields it
        // sets, webView among them.
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
        refreshLayout();
        updateNetworkView();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments detailUrl stays null. loadInitialUrl still works, because getDetailUrl
        // falls back to the history URL.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isFromAlbum = bundle.getBoolean(IS_COME_ALBUM_CLICK, false);

            if (bundle.containsKey("detail_url")) {
                // currentUrl and detailUrl get the same value, so a later reload shows the page
                // the fragment opened with.
                currentUrl = detailUrl = bundle.getString("detail_url");
            } else {
                currentUrl = detailUrl = getContestHistoryUrl();
            }
        }

        loadInitialUrl();

        // Created after the first load with this fragment as its UploadCallback. Until it exists,
        // onLoginStateChanged skips the user-data load.
        userInfoPresenter = new UserInfoPresenterImpl(getContext(), this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (webView != null) {
            // Forwarded so that permission requests the web view made, such as for location, get
            // their results.
            webView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        Logger.i(TAG, "onResume");
        super.onResume();

        // The web view is null after onDestroy, hence the check before reloading.
        if (needReload) {
            if (webView != null) {
                webView.loadUrl(currentUrl);
            }
        }

        // While logged in, every resume hides the login text, shows the account image and asks the
        // presenter to load user data again.
        if (PassportHelper2.isLogin()) {
            onLoginStateChanged();
        }

        if (webView != null) {
            webView.onResume();
        }

        // Clears the app-wide refresh flag once this page has resumed.
        AppCommonState.needRefresh = false;
    }

    private void loadInitialUrl() {
        String url = getDetailUrl();
        if (webView != null && !TextUtils.isEmpty(url)) {
            // Exceptions from loadUrl are caught and printed so that a bad URL does not interrupt
            // view setup.
            try {
                webView.loadUrl(url);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void updateNetworkView() {
        // With a network the loading spinner shows and the error tip hides. onProgressChanged
        // hides the spinner later, when progress reaches 100. Offline, only the error tip shows.
        if (NetWorkTypeUtils.getAvailableNetWorkInfo(AppContextHolder.appContext) != null) {
            wrongTipView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            wrongTipView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    private void refreshLayout() {
        // Only the logged-in state is applied here. The logged-out state keeps the layout's
        // default visibility.
        if (PassportHelper2.isLogin()) {
            loginText.setVisibility(View.GONE);
            loggedInImage.setVisibility(View.VISIBLE);
        }

        // The web view's own navigation bar is hidden, and navigation goes through the page's back
        // image and handleBack.
        webView.getNavigateToolBarLayout().setVisibility(View.GONE);

        adjustLoginButtonMargin();
        adjustLoggedInButtonMargin();
        // initContestViews looks the form up in the activity's view tree, so the host activity's
        // layout must contain the form.
        initContestViews();
    }

    private void onLoginStateChanged() {
        // 拿到用户信息
        loginText.setVisibility(View.GONE);
        loggedInImage.setVisibility(View.VISIBLE);
        adjustLoggedInButtonMargin();

        if (userInfoPresenter != null) {
            userInfoPresenter.loadData();
        }

        // Pre-fills an empty contact phone field from the passport account once the user is logged
        // in.
        if (phoneEdit != null && PassportManager.isLogin()
                && TextUtils.isEmpty(phoneEdit.getText())) {
            // Runs only when the field is empty, so a number the user typed is not overwritten.
            phoneEdit.setText(PassportPhoneHelper.getUserPhone());
        }

    }

    /**
     * Casts to RelativeLayout.LayoutParams, so the back image's parent must be a RelativeLayout.
     * The left margin uses the dimen named for the right margin.
     */
    private void adjustLoginButtonMargin() {
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) backImage.getLayoutParams();
        params.topMargin = getActivity().getResources().getDimensionPixelSize(
                R.dimen.center_login_margin_top2);
        params.leftMargin = getActivity().getResources().getDimensionPixelSize(
                R.dimen.center_login_margin_right);
        backImage.setLayoutParams(params);
    }

    /**
     * Same dimens as the back image, applied as a right margin, so the two buttons sit level at
     * opposite sides.
     */
    private void adjustLoggedInButtonMargin() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loggedInImage
                .getLayoutParams();
        params.topMargin = getActivity().getResources()
                .getDimensionPixelSize(R.dimen.center_login_margin_top2);
        params.rightMargin = getActivity().getResources().getDimensionPixelSize(
                R.dimen.center_login_margin_right);
        loggedInImage.setLayoutParams(params);
    }

    /**
     * Both checks can run, and the later one wins. For example, supportCount 3 and prizeCount 1
     * end with the prize icon showing. When both counts are zero or info is null, the tip's
     * visibility is left unchanged.
     */
    private void showMessageTip(ContestInfo info) {
        if (info != null) {
            if (info.getSupportCount() > 0) {
                msgTipImage.setVisibility(View.VISIBLE);
                msgTipImage.setImageResource(R.drawable.supoort_icon);
            }

            if (info.getPrizeCount() > 0) {
                msgTipImage.setVisibility(View.VISIBLE);
                msgTipImage.setImageResource(R.drawable.prized_icon);
            }
        }
    }


    private void bindViews(View view) {

        loginText = view.findViewById(R.id.center_page_login_tv);
        backImage = (ImageView) view.findViewById(R.id.center_activity_back);
        msgTipImage = (ImageView) view.findViewById(R.id.center_activity_msg_tip_img);
        loggedInImage = (ImageView) view.findViewById(R.id.center_page_logined_img);
        wrongTipView = view.findViewById(R.id.center_activity_wrong_tip);

        // The callback is created first because the CartoonWebView constructor takes it. The web
        // view is created in code, and its explore view is what goes into the container.
        webViewCallback = new CenterWebViewCallback(getActivity());
        webView = new CartoonWebView(getActivity(), webViewCallback, 1, false);
        webContainer = (RelativeLayout) view.findViewById(R.id.center_activity_webview);
        webContainer.addView(webView.getExploreView());

        loadingView = (CommonAnimLoadingView) view.findViewById(R.id.center_loading);
        // The animation starts at once. CenterWebViewCallback.onProgressChanged hides the view
        // when the page finishes loading.
        loadingView.startLoading();

        loginText.setOnClickListener(this);
        backImage.setOnClickListener(this);
        loggedInImage.setOnClickListener(this);
        view.findViewById(R.id.refersh_img).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any click closes the popup first, including clicks on the popup's own entries.
        dismissPopupWindow();
        // Offline, every button except the back image shows the no-network toast and stops. Back
        // still works without a network.
        if (NetWorkTypeUtils.getAvailableNetWorkInfo(getActivity().getBaseContext()) == null
                && (R.id.center_activity_back
                != view.getId())) {
            NoNetworkHelper.showNoNetworkToast(getContext());
            return;
        }

        switch (view.getId()) {
            case R.id.center_activity_back:
                Logger.d(TAG, "--onBackPressed--mWebview.canGoBack()=" + webView.canGoBack());
                handleBack();
                break;
            case R.id.center_page_login_tv:
                PassportHelper2.toLogin((Context) getActivity());
                PingbackSender.sendClickPingback(0, null, null, null, "dhw_Activity_Land");
                break;
            case R.id.center_page_logined_img:
                // Opening the popup needs a login. Otherwise the login page opens and nothing else
                // happens.
                if (ensureLoggedIn(view.getContext())) {
                    if (msgTipImage.getVisibility() != View.GONE) {
                        msgTipImage.setVisibility(View.GONE);
                    }

                    // Clears both the visible tip icon and the stored tip message, so the tip does
                    // not come back from the preference.
                    if (!TextUtils.isEmpty((String) SharedPrefsUtil
                            .get(getContext(), "center_activity_tip_msg", ""))) {
                        SharedPrefsUtil.put(getContext(), "center_activity_tip_msg", "");
                    }

                    togglePopupWindow();
                }
                break;
            case R.id.center_activity_contest_support_layout:
                webView.loadUrl(getSupportUrl());
                PingbackSender.sendClickPingback(0, null, null, null, "dhw_Activity_Service");
                break;
            case R.id.center_activity_contest_history_layout:

                // Clears the history red dot in the popup and in the host activity, which is cast
                // to BaseActivity.
                if (popupWindow != null) {
                    View tip = popupWindow.getContentView()
                            .findViewById(R.id.center_activity_contest_history_tip);
                    if (tip != null && tip.getVisibility() == View.VISIBLE) {
                        tip.setVisibility(View.INVISIBLE);

                        BaseActivity activity = (BaseActivity) getActivity();
                        if (activity != null) {
                            activity.setRedDotVisible(false);
                        }
                    }
                }

                webView.loadUrl(getContestHistoryUrl());
                PingbackSender.sendClickPingback(0, null, null, null, "dhw_Activity_Record");
                break;
            case R.id.center_activity_contest_prized_layout:
                openPrizePage();
                PingbackSender.sendClickPingback(0, null, null, null, "dhw_Activity_Award");
                break;
            case R.id.center_activity_contest_img_change:
                // In video mode the change-image button opens the camera. In photo mode it opens
                // the gallery.
                if (isVideoUpload) {
                    takePhoto();
                } else {
                    openGallery();
                }
                break;
            case R.id.center_activity_contest_ok:
                submitContest();
                PingbackSender.sendClickPingback(0, null, null, null, "dhw_Activity_satt");
                break;
            case R.id.title_back_img:
                // Hides the form and the keyboard. What was typed into the fields stays.
                contestTipLayout.setVisibility(View.GONE);
                ActivityUtils.hideSoftInput(view);
                break;
            default:
                break;
        }
    }

    private void openPrizePage() {
        startActivity(new Intent(getContext(), ClubPrizeActivity.class));
    }

    /**
     * Returns true when logged in. Otherwise it opens the login page and returns false, and the
     * caller's action is not resumed after login.
     */
    private boolean ensureLoggedIn(Context context) {
        if (PassportHelper2.isLogin()) {
            return true;
        }

        PassportHelper2.toLogin(context);
        return false;
    }

    private void submitContest() {
        // Checked in order: an empty field shows one error string, a number that fails
        // isMobileNumber shows another, and only a valid number is stored and sent on.
        if (TextUtils.isEmpty(phoneEdit.getText())) {
            wrongPhoneText.setText(getString(R.string.setting_register_email_incorrect));
        } else if (!PhoneNumberUtils.isMobileNumber(phoneEdit.getText().toString())) {
            wrongPhoneText.setText(getString(R.string.setting_register_phone_incorrect));
        } else {
            // Stored in the static field before the login check, so it is kept even when the user
            // still has to log in.
            phoneNumber = phoneEdit.getText().toString();
            wrongPhoneText.setText("");
            if (ensureLoggedIn(phoneEdit.getContext())) {
                startUpload();
            }
        }
    }

    private void startUpload() {
        // Nothing is uploaded offline. The toast shows at most once until it is reset.
        if (checkNetworkUnavailable()) {
            return;
        }
        // Unless the user skipped binding a phone, an account with no phone in its login response
        // gets the bind dialog instead of an upload.
        if (!UserAccountHelper.sInstance.isBindPhoneSkipped() && StringUtils
                .isEmpty(PassportManager.getUser().getLoginResponse().phone)) {
            showBindPhoneDialog();
        } else {
            if (isVideoUpload) {
                // upload the video case

                if (pictureUploader == null) {
                    pictureUploader = new PictureUploader();
                }
                // The video branch starts PictureUploader with a BackKeyListener on this fragment,
                // and the photo branch uploads pictureFile directly.
                pictureUploader.todo(getActivity().getBaseContext(), "",
                        new BackKeyListener(this));

            } else {
                // just upload the photo case;

                uploadPictureFile();

            }

        }
    }

    private void showBindPhoneDialog() {

        // The negative button has no listener and only closes the dialog. The positive button goes
        // through BindPhoneClickListener.
        new CartoonCommonDialog.Builder(getActivity())
                .setNegativeButton(getActivity().getString(R.string.common_cancel), null)
                .setPositiveButton(getActivity().getString(R.string.bind_phone_confirm),
                        new BindPhoneClickListener(this))
                .setMessage(getContext().getString(R.string.tips_message_bind_phone)).create()
                .show();


    }

    /**
     * Both parameters are ignored. The call only opens the account page for the current activity.
     */
    private void jumpToAccountPage(int requestCode, Object data) {
        Logger.i(TAG, "jumpToAccountPage: ");
        PassportHelper2.toAccountPage(getActivity());
    }

    /**
     * Returns true when offline. The toast is shown once, until onUploadError with code 60 clears
     * notifiedNetworkError.
     */
    private boolean checkNetworkUnavailable() {
        if (NetWorkTypeUtils.getAvailableNetWorkInfo(AppContextHolder.appContext) == null) {
            if (!notifiedNetworkError) {
                NoNetworkHelper.showNoNetworkToast(getContext());
                notifiedNetworkError = true;
            }

            return true;
        }

        return false;
    }


    /**
     * Builds the upload map in three cases. When isVideoUpload is true, it sends videoFile with
     * file_id and access_token. When isVideoUpload is false and isVideInAble is true, it sends the
     * video cover in the background. When both are false, it sends pictureFile with the whole
     * form. For example, onUploadSuccess after a video clears isVideoUpload and calls
     * doUploading(pendingFileId, null, null, true), which takes the cover branch.
     */
    final void doUploading(String fileId, String url, String accessToken,
            boolean isVideInAble) {

        Logger.d(TAG, "-doUploading 上传的url 地址为：" + url);
        uploadError = false;

        Map<String, Object> dataMap = new HashMap<>();
        File uploadFile;


        if (!isVideoUpload) {

            dataMap.clear();

            if (isVideInAble) {
                // this case is a part of video upload;
                uploadFile = new File(StorageUtils.getStorageDir(getActivity().getBaseContext()),
                        ImageFileUtils.VIDEO_COVER_FILE_NAME);

                dataMap.put("isuploadaftervideo", true);
            } else {
                // this case is a part of the just pictue upload;
                uploadFile = pictureFile;
                dataMap.put("isuploadaftervideo", false);
            }

            dataMap.put("aid", activityId);

            // The raw Editable from the field is put into the map, not its String.
            dataMap.put("tel", phoneEdit.getText());

            // String.valueOf turns the field text into a String. Empty text falls back to the
            // default contestant and title string resources.
            String inputContestant = String.valueOf(contestantEdit.getText());
            String contestant =
                    TextUtils.isEmpty(inputContestant) ?
                            getResources().getString(R.string.center_activity_contestants_default)
                            : inputContestant;

            String inputVideoTitle = String.valueOf(contentEdit.getText());
            String title =
                    TextUtils.isEmpty(inputVideoTitle) ?
                            getResources().getString(R.string.center_activity_video_title_default)
                            : inputVideoTitle;
            dataMap.put("nickname", contestant);
            dataMap.put("title", title);
            // Upload time in milliseconds, sent as text.
            dataMap.put("ctime", String.valueOf(System.currentTimeMillis()));
            dataMap.put("playtime", playTime);
            dataMap.put("device_token", AppContextHolder.getQiyiId());
            dataMap.put("file_id", fileId);

        } else {
            dataMap.clear();
            dataMap.put("file_id", fileId);
            dataMap.put("access_token", accessToken);
            dataMap.put("isuploadaftervideo", false);
            uploadFile = videoFile;
        }

        // The common identifiers are added last, so on any shared key their value replaces the one
        // set above.
        dataMap.putAll(buildCommonParams());

        // Nothing is sent, and no dialog appears, when the activity is gone or the chosen file
        // does not exist.
        if (getActivity() != null && uploadFile != null && uploadFile.exists()) {
            // A foreground upload shows a progress dialog with a cancel label. The cover upload
            // after a video runs in the background with no visible progress.
            if (!isVideInAble) {
                SimpleDialogFragment.createBuilder(getActivity().getBaseContext(),
                        getChildFragmentManager())
                        .setCancelText(getString(R.string.center_activity_cancel_upload))
                        .setShowProgress(true)
                        .setListener(this, 11)
                        .uploadFile(url, dataMap, uploadFile);
            } else {
                SimpleDialogFragment.createBuilder(getActivity().getBaseContext(),
                        getChildFragmentManager()).setListener(this, 11)
                        .uploadFileInBackground(url, dataMap, uploadFile);
            }

        }

    }

    /**
     * Same form as the photo branch of doUploading, plus the age spinner position and without
     * file_id. Progress is shown in a foreground dialog with listener code 11.
     */
    private void uploadPictureFile() {
        uploadError = false;
        Map<String, Object> dataMap = new HashMap<>();
        File uploadFile;
        uploadFile = pictureFile;

        dataMap.put("isuploadaftervideo", false);
        dataMap.put("aid", activityId);

        // Position 0 is the fixed non-numeric entry, and positions 1 to 13 are the ages
        // themselves.
        dataMap.put("age", ageSpinner.getSelectedItemPosition());
        dataMap.put("tel", phoneEdit.getText());

        String inputContestant = String.valueOf(contestantEdit.getText());
        String contestant =
                TextUtils.isEmpty(inputContestant) ?
                        getResources().getString(R.string.center_activity_contestants_default)
                        : inputContestant;

        String inputVideoTitle = String.valueOf(contentEdit.getText());
        String title =
                TextUtils.isEmpty(inputVideoTitle) ?
                        getResources().getString(R.string.center_activity_video_title_default)
                        : inputVideoTitle;
        dataMap.put("nickname", contestant);
        dataMap.put("title", title);
        dataMap.put("ctime", String.valueOf(System.currentTimeMillis()));
        dataMap.put("playtime", playTime);
        dataMap.put("device_token", AppContextHolder.getQiyiId());

        dataMap.putAll(buildCommonParams());

        SimpleDialogFragment.createBuilder(getActivity().getBaseContext(),
                getChildFragmentManager())
                .setCancelText(getString(R.string.center_activity_cancel_upload))
                .setShowProgress(true)
                .setListener(this, 11)
                .uploadFile("", dataMap, uploadFile);

    }

    /**
     * Device and account identifiers added to every form upload. It uses getActivity, so the
     * fragment must be attached.
     */
    private Map<String, Object> buildCommonParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("version", AppVersionUtils.getVersionName(getActivity().getBaseContext()));
        params.put("udid", AppContextHolder.getUdid());
        params.put("qyid", AppContextHolder.getQiyiId());
        params.put("idfv", AppContextHolder.getIdfv(getActivity().getApplicationContext()));
        params.put("idfa", AppContextHolder.getIdfa(getActivity().getApplicationContext()));
        params.put("uniqid", AppContextHolder.getUniqueId(getActivity().getBaseContext()));
        params.put("uid", PassportHelper2.getUserId());

        return params;
    }

    private void uploadVideo(String token) {
        if (videoUploader == null) {
            videoUploader = new VideoUploader();
        }

        // When videoFile is null, the length 0 and a fixed name are passed instead.
        videoUploader.todo(getActivity().getBaseContext(), "",
                new VideoUploadCallback(this, token), "1",
                videoFile != null ? videoFile.length() : 0L,
                videoFile != null ? videoFile.getName() : "我的作品",
                "description", token);
    }

    private boolean handleBack() {
        dismissPopupWindow();
        // Page history is used first. Returning false after goBack tells the caller that the
        // screen stays open.
        if (webView != null && webView.canGoBack()) {
            try {
                webView.goBack();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        } else if (getActivity() != null) {
            // When opened from the album, the host activity is finished and no listener is
            // notified.
            if (isFromAlbum) {
                getActivity().finish();
                return true;
            }

            // A host that is an ActivityBackListener is notified first. Then a host that is an
            // ActivityCallback gets onCallback(null), and any other host is finished.
            if (getActivity() instanceof ActivityBackListener) {
                ActivityBackListener backListener = (ActivityBackListener) getActivity();
                if (backListener != null) {
                    backListener.notifyBack();
                }
            }

            if (getActivity() instanceof ActivityCallback) {
                ActivityCallback activityCallback = (ActivityCallback) getActivity();
                if (activityCallback != null) {
                    activityCallback.onCallback(null);
                }
            } else {
                getActivity().finish();
            }

            PingbackSender.sendClickPingback(0, null, "dhw_club", null, "dhw_Activity_Back");

            return true;
        }

        // With no activity attached, nothing is done and true is returned.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "--onActivityResult--");

        // Form results are handled only with RESULT_OK. Login results and login reloads are
        // separate branches below, and the web file-chooser codes are checked afterwards in every
        // case.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case TAKE_PHOTO_OK: // 拍照成功返回
                    Logger.d(TAG, "--onActivityResult--  TAKE_PHOTO_OK");
                    if (data != null) {
                        savePictureToLocal(data);
                        // true puts the form in photo mode, so prepareImageView shows pictureFile.
                        showContestTip(true);
                    }
                    break;
                case SELECT_PIC_BY_PICK_PHOTO: // 系统图库选取图片
                    if (data != null) {
                        startCrop(data.getData());
                    }
                    break;

                case TAKE_PICTUTRE_REQUEST_CODE:
                    // A null Uri makes startCrop crop the camera file into the cropped-image file.
                    startCrop((Uri) null);
                    break;
                case SELECT_VIDEO_BY_PICK:
                    if (data != null && data.getData() != null) {
                        String videoPath = ImageFileUtils
                                .getPathFromUri(getActivity().getBaseContext(),
                                        data.getData());

                        if (videoPath != null) {
                            videoFile = new File(videoPath);
                            // Thumbnails are made with both flag values. prepareImageView and the
                            // cover branch of doUploading read the cover file.
                            ImageFileUtils.createVideoThumbnail(getActivity().getApplicationContext(),
                                    videoPath, false);

                            ImageFileUtils.createVideoThumbnail(getActivity().getApplicationContext(),
                                    videoPath,
                                    true);

                            playTime = ImageFileUtils.getVideoDuration(videoPath);
                        }

                        // The form opens in video mode even when the path could not be resolved,
                        // and in that case videoFile keeps its earlier value.
                        showContestTip(false);

                    }
                    break;

                // Request code 7 reads the Uri's path directly. It does not update videoFile.
                case 7:
                    if (data != null) {
                        ImageFileUtils
                                .createVideoThumbnail(getActivity().getApplicationContext(),
                                        data.getData().getPath(), false);
                        ImageFileUtils.createVideoThumbnail(getActivity().getApplicationContext(),
                                data.getData().getPath(), true);

                        playTime = ImageFileUtils
                                .getVideoDuration(data.getData().getPath());

                        showContestTip(false);
                    }
                    break;

                default:
                    break;
            }

        } else if (requestCode == 2202
                || resultCode == 2204) {

            boolean isLogined = false;
            if (data != null) {
                isLogined = data.getBooleanExtra("islogin", false);
            }

            if (isLogined) {
                onLoginStateChanged();
            }

            if (shouldReloadUrl) {
                webView.loadUrl(currentUrl);
            }

        } else if (resultCode == 6430 || resultCode == 3) {
            // 登录成功后再加载
            if (currentUrl != null && PassportHelper2.isLogin()) {
                webView.loadUrl(currentUrl);
            }
        }

        if (webView != null) {
            // The path is the web view's capture file. For request 1230 the result goes to the
            // single-Uri callback.
            String path = webView.getFilePath();
            if (requestCode == 1230) {
                ValueCallback<Uri> callback = webView.getUploadMessage();
                if (null != callback) {
                    if (resultCode == Activity.RESULT_OK) {
                        if (!StringUtils.isEmpty(path)) {
                            File file = new File(path);
                            // 大于1KB的图片文件压缩
                            if (file.length() > 1 * 1024) {
                                Uri uri = Uri.fromFile(WebViewUtils.compressBitmapFile(path));
                                callback.onReceiveValue(uri);
                                // 重置path
                                new File(path).delete();
                                try {
                                    new File(path).createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                callback.onReceiveValue(WebViewUtils
                                        .getFileUri(getActivity(), data.getData()));
                            }
                        } else {
                            callback
                                    .onReceiveValue(WebViewUtils.getFileUri(getActivity(),
                                            data.getData()));
                        }
                    } else {
                        // A cancelled chooser passes null, so the web page's pending file request
                        // still completes.
                        callback.onReceiveValue(null);
                    }
                }
            } else if (requestCode == 1232) {
                // Request 1232 follows the same rules for the multi-file callback, wrapping the
                // single Uri in an array.
                ValueCallback<Uri[]> callback = webView.getUploadMessages();
                if (null != callback) {
                    if (resultCode == Activity.RESULT_OK) {
                        if (!StringUtils.isEmpty(path)) {
                            File file = new File(path);
                            // 大于1KB的图片文件压缩
                            if (file.length() > 1 * 1024) {
                                Uri uri = Uri.fromFile(WebViewUtils.compressBitmapFile(path));
                                callback.onReceiveValue(new Uri[] {uri});
                                // 重置path
                                new File(path).delete();
                                try {
                                    new File(path).createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                callback.onReceiveValue(new Uri[] {WebViewUtils
                                        .getFileUri(getActivity(), data.getData())});
                            }
                        } else {
                            callback
                                    .onReceiveValue(new Uri[] {WebViewUtils.getFileUri(getActivity
                                            (), data.getData())});
                        }
                    } else {
                        callback.onReceiveValue(null);
                    }
                }

            }
        }


        // Request 1233 turns a chosen image into base64 for the page. A missing path or a
        // non-image shows an unsupported-type toast.
        if (requestCode == 1233 && webView != null) {
            if (data == null || resultCode != Activity.RESULT_OK) {
                return;
            }
            Uri uri = WebViewUtils.getFileUri(getActivity(), data.getData());
            String absolutePath = WebViewUtils.queryAbsolutePath(getActivity(), uri);
            if (StringUtils.isEmpty(absolutePath) || !WebViewUtils
                    .isImage(absolutePath)) {
                ToastUtils.showToast(getActivity(), getString(R.string
                        .setting_choosefile_not_support_type));
                return;
            }
            // Takes the text after the last dot. For example, "a.GIF" gives "GIF", which matches
            // gif ignoring case. A path with no dot gives the whole path.
            String startType = absolutePath.substring(absolutePath
                    .lastIndexOf('.') + 1);
            if (startType.equalsIgnoreCase("gif")) {
                webView.updateBase64File(WebViewUtils
                        .uploadGif(getActivity(), absolutePath), "gif");
            } else {
                webView.updateBase64File(WebViewUtils
                        .uploadNormalPicture(absolutePath), "jpg");
            }
        }

        // Request codes 6428, 6430 and 6431 go to the web view's own handler. Every other code
        // reaches the base class.
        if (webView != null && (requestCode == 6428 || requestCode == 6430
                || requestCode == 6431)) {
            webView.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }


    }

    /**
     * The first call sets pictureFile to the camera file. A null Uri means that camera file is the
     * crop source and the cropped file becomes the output. A given Uri is cropped into the current
     * pictureFile.
     */
    private void startCrop(Uri uri) {
        try {
            if (pictureFile == null) {
                pictureFile = new File(StorageUtils.getStorageDir(getActivity().getBaseContext()),
                        ImageFileUtils.CAMERA_IMAGE_FILE_NAME);
            }
            if (uri == null) {
                uri = Uri.fromFile(pictureFile);
                pictureFile = new File(StorageUtils.getStorageDir(getActivity().getBaseContext()),
                        ImageFileUtils.CROPPED_IMAGE_FILE_NAME);
            }

            // An old output file is removed before the crop writes a new one.
            if (pictureFile.exists()) {
                pictureFile.delete();
            }

            ImageFileUtils.startCrop(this, uri, pictureFile);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The intent is not read. pictureFile must be set, and a compressed copy named small_url.jpg
     * is written beside it, replacing any earlier copy.
     */
    public void savePictureToLocal(Intent intent) {
        Logger.d(TAG, "--savcePicToLocal--");

        File smallFile = new File(pictureFile.getParentFile(), "small_url.jpg");
        if (smallFile.exists()) {
            smallFile.delete();
        }
        ImageCompressUtils
                .compress(pictureFile.getPath(), smallFile.getPath(),
                        330,
                        186);

    }

    private void initContestViews() {
        // Searches the activity's views, not this fragment's, so the form must be in the host
        // layout.
        contestTipLayout = getActivity().findViewById(R.id.center_activity_contest_tip_layout);
        contentEdit = (EditText) contestTipLayout.findViewById(R.id.center_activity_contest_content);
        contestantEdit =
                (EditText) contestTipLayout.findViewById(R.id.center_activity_contestants);
        phoneEdit =
                (EditText) contestTipLayout.findViewById(R.id.center_activity_phonenum);

        submitButton =
                (Button) contestTipLayout.findViewById(R.id.center_activity_contest_ok);
        wrongPhoneText =
                (TextView) contestTipLayout.findViewById(R.id.center_activity_wrong_phonenum);

        TextView imgChangeBtn =
                (TextView) contestTipLayout.findViewById(R.id.center_activity_contest_img_change);

        ImageView contestBack =
                (ImageView) contestTipLayout.findViewById(R.id.title_back_img);
        contestImage =
                (FrescoImageView) contestTipLayout.findViewById(R.id.center_activity_contest_img);

        ageSpinner = (Spinner) contestTipLayout.findViewById(R.id.center_activity_spinner);

        contestBack.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        imgChangeBtn.setOnClickListener(this);

        initAgeSpinner();

        Logger.i(TAG, "getUserPhone: " + PassportPhoneHelper.getUserPhone());
        // When logged in, the phone field starts with the account's phone, replacing any earlier
        // value.
        if (PassportManager.isLogin()) {
            phoneEdit.setText(PassportPhoneHelper.getUserPhone());
        }

        // All three fields share one focus listener. It is a field initialised when the fragment
        // is constructed, so it is set before this runs.
        contentEdit.setOnFocusChangeListener(focusListener);
        contestantEdit.setOnFocusChangeListener(focusListener);
        phoneEdit.setOnFocusChangeListener(focusListener);
    }

    private void initAgeSpinner() {
        // 14 entries: index 0 is a fixed label and indexes 1 to 13 hold those numbers as text.
        String[] ages = new String[14];
        String otherAge = "其他";
        for (int i = 0; i <= 13; i++) {
            if (i == 0) {
                ages[i] = otherAge;
            } else {
                ages[i] = "" + i;
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                R.layout.simple_spinner_item, ages);
        ageSpinner.setAdapter(adapter);


        // The stored "real_age" must be an Integer for this cast. For example, 7 selects "7",
        // while 0 or 15 selects index 0.
        int lastAge = (Integer) SharedPrefsUtil.get(getContext(), "real_age", Integer.valueOf(0));

        if (lastAge > 13 || lastAge <= 0) {
            ageSpinner.setSelection(0);
        } else {
            ageSpinner.setSelection(lastAge);
        }


    }

    private void showContestTip(boolean firstOpera) {

        // When the form is not looked up yet it is only initialised here, and when it exists it is
        // made visible.
        if (contestTipLayout == null) {
            initContestViews();
        } else if (contestTipLayout != null) {
            contestTipLayout.setVisibility(View.VISIBLE);
        }

        if (contestantEdit != null) {
            UsercontrolDataNew.ChildData data = UserInfoManager.getInstance().getChildData();

            // If the child profile has a nickname, the field is filled with it. Otherwise the
            // user's text is kept.
            contestantEdit.setText(
                    data != null && !TextUtils.isEmpty(data.nickname) ? data.nickname : contestantEdit.getText());

        }

        // The flag sets photo or video mode before the preview image loads.
        prepareImageView(firstOpera);
        submitButton.requestFocus();
    }

    private void togglePopupWindow() {
        // The popup is built and shown on the first call. Later calls switch it between showing
        // and dismissed, always anchored below the account image.
        if (popupWindow == null) {

            View contentView = LayoutInflater.from(getActivity().getBaseContext()).inflate(R.layout
                    .center_activity_popup_view, null);

            contentView.findViewById(R.id.center_activity_contest_history_layout).setOnClickListener
                    (this);
            contentView.findViewById(R.id.center_activity_contest_prized_layout).setOnClickListener
                    (this);
            contentView.findViewById(R.id.center_activity_contest_support_layout).setOnClickListener
                    (this);

            contentView.setOnFocusChangeListener(focusListener);

            popupWindow = new PopupWindow(contentView,
                    getActivity().getResources().getDimensionPixelSize(R.dimen
                            .center_popup_view_width),
                    getResources().getDimensionPixelSize(R.dimen.center_popup_view_height));

            // With outside touches allowed, a tap outside also closes the popup.
            popupWindow.setOutsideTouchable(true);

            popupWindow.showAsDropDown(loggedInImage);
        } else {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAsDropDown(loggedInImage);
            }
        }
    }

    private void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void prepareImageView(boolean isFromCamera) {
        File imgPath = null;
        if (isFromCamera) {
            if (pictureFile != null) {
                imgPath = pictureFile;
            }

            // Photo mode shows pictureFile when it is set. Video mode always points at the cover
            // file, even before one exists.
            isVideoUpload = false;
        } else {
            isVideoUpload = true;
            imgPath =
                    new File(StorageUtils.getStorageDir(getActivity().getBaseContext()),
                            ImageFileUtils.VIDEO_COVER_FILE_NAME);
        }

        if (imgPath != null) {
            // The cached image for the path is removed first, because the same file path is
            // rewritten with new content for each pick.
            ImageCacheUtils.evictFromCache(imgPath.getPath());
            contestImage.loadImage(contestImage, imgPath.getPath());
        }
    }

    private void openGallery() {
        ImageFileUtils.openGallery(this);
    }

    private void takePhoto() {
        ImageFileUtils.takePhoto(this);
    }

    @Override
    public boolean isWebViewAtRoot() {
        // true when there is no web view or when it has no page history.
        return webView == null || !webView.canGoBack();
    }

    @Override
    public void goBackInWebView() {
        if (webView != null) {
            webView.goBack();
        }
    }

    private final View.OnFocusChangeListener focusListener = new TipLabelCallback(this);

    @Override
    public void onUploadSuccess() {
        // Ignored while uploadError is set. Otherwise it shows the success dialog with code 10 and
        // marks the upload as succeeded.
        if (!uploadError) {
            SimpleDialogFragment.createBuilder(getActivity().getBaseContext(),
                    getChildFragmentManager())
                    .setMessage(R.string.center_activity_upload_succ)
                    .setNegativeButtonText(R.string.center_activity_back)
                    .setPositiveButtonText(R.string.center_activity_see_contest_page).setStyle(10)
                    .setCancelable(false).setListener(this, 10).show();
            uploadSucceeded = true;

            // In video mode the flag is cleared before the call, so doUploading sends the cover in
            // the background with pendingFileId as its file id.
            if (isVideoUpload) {

                isVideoUpload = false;
                doUploading(pendingFileId, null, null, true);
            }

        }
    }

    String pendingFileId;

    @Override
    public void onUploadFailed() {
        // The retry and cancel buttons go through the failure branches of the dialog callbacks,
        // because uploadSucceeded is false.
        SimpleDialogFragment.createBuilder(getActivity(),
                getChildFragmentManager())
                .setMessage(R.string.center_activity_upload_fail)
                .setNegativeButtonText(R.string.center_activity_retry)
                .setPositiveButtonText(R.string.center_activity_cancel_upload)
                .setListener(this, 10).show();
        uploadSucceeded = false;
    }

    private String getDetailUrl() {
        // An empty or missing detail URL falls back to the contest history URL.
        return !TextUtils.isEmpty(detailUrl) ? detailUrl : getContestHistoryUrl();
    }

    /**
     * Query string of version, udid, channel key, unique id, auth token and user id. Here the qyid
     * value is sent as an MD5 hash, while buildCommonParams sends the id without hashing.
     */
    private StringBuffer buildQueryParams() {
        StringBuffer sb = new StringBuffer();
        String token = PassportHelper2.getAuthCookie();
        String uid = PassportHelper2.getUserId();

        sb.append("version").append("=").append(
                AppVersionUtils.getVersionName(AppContextHolder.appContext)).append("&")
                .append("udid").append("=").append(
                AppContextHolder.getUdid()).append("&")
                .append("qyid").append("=").append(HashUtils.md5(
                AppContextHolder.getQiyiId()))
                .append("&")
                .append("idfv").append("=").append(AppContextHolder.getIdfv(AppContextHolder
                .appContext))
                .append("&")
                .append("idfa").append("=")
                .append(AppContextHolder.getIdfa(AppContextHolder.appContext))
                .append("&")
                .append("channelkey").append("=")
                .append(AppConstants.CHANNEL_KEY)
                .append("&")
                .append("uniqid").append("=")
                .append(AppContextHolder.getUniqueId(AppContextHolder.appContext))
                .append("&").append("token")
                .append("=").append(token)
                .append("&").append("uid")
                .append("=").append(uid);
        return sb;
    }

    private String buildRankUrl(int order) {
        StringBuffer sb = new StringBuffer(UrlConfig.getRankBaseUrl());

        // For example, order 0 builds the base URL followed by ?gkey=<user
        // id>&aid=<activityId>&type=1&order=0&channelkey=<channel key>. activityId is the last URL
        // recorded by onPageFinished.
        sb.append("?").append("gkey").append("=")
                .append(PassportHelper2.getUserId())
                .append("&").append("aid=")
                .append(activityId)
                .append("&").append("type=").append("1")
                .append("&").append("order=").append(order)
                .append("&").append("channelkey=")
                .append(AppConstants.CHANNEL_KEY);

        return sb.toString();

    }

    private String getContestHistoryUrl() {
        StringBuffer sb = new StringBuffer(UrlConfig.getContestHistoryBaseUrl());

        // gkey carries the user id, and buildQueryParams adds it again as uid after the device
        // parameters.
        sb.append("?").append("gkey")
                .append("=")
                .append(PassportHelper2.getUserId())
                .append("&").append(buildQueryParams());

        return sb.toString();
    }

    private String getSupportUrl() {
        StringBuffer sb = new StringBuffer(UrlConfig.getSupportBaseUrl());

        // Same shape as the history URL, with the support base URL.
        sb.append("?").append("gkey")
                .append("=")
                .append(PassportHelper2.getUserId())
                .append("&").append(buildQueryParams());

        return sb.toString();
    }

    @Override
    public void onContestInfoLoaded(ContestInfo info) {
        // Reacts to loaded contest counts by setting the account tip icon.
        showMessageTip(info);
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is destroyed and set to null, so callbacks that check for null skip it
        // after this.
        if (webView != null) {
            webView.onDestroy();
            webView = null;
        }
    }

    /**
     * Inner class, so it reads the fragment's loadingView, webView and activityId directly.
     */
    class CenterWebViewCallback extends CartoonWebView.WebViewCallback {
        /**
         * Set by the first location request with bshow. Later requests then start location even
         * with bshow false, until onStopLocation(true).
         */
        private boolean locating = false;


        public CenterWebViewCallback(Activity context) {
            super(context);

        }

        @Override
        public void onOpenUri(Uri uri) {

        }

        @Override
        public void onRequestLocation(boolean bshow) {
            if (bshow || locating) {
                locating = true;

                try {
                    LocationManager locationManager = LocationManager.getInstance(AppContextHolder.appContext);
                    // Location results go to the fragment's web view. Failures are printed only in
                    // debug builds.
                    locationManager.setLocationListener(new LocationManager.LocationListener(webView));
                    locationManager.requestLocation();
                } catch (Exception e) {
                    if (AppLogger.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onStopLocation(boolean bshow) {
            if (bshow) {
                this.locating = false;
            }

            // Location stops on every call, but only a call with bshow clears the locating flag.
            LocationManager.getInstance(AppContextHolder.appContext).stopLocation();
        }

        @Override
        public void doDownLoad(String url, String contentDisposition, int contentLength) {
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            if (progress == 100) {
                // The loading view is hidden once the page reports 100 percent. The base class
                // still gets every progress value.
                if (loadingView.getVisibility() != View.GONE) {
                    loadingView.setVisibility(View.GONE);
                }

            }
            super.onProgressChanged(view, progress);

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

        @Override
        public void onPageFinished(String url) {
            // Stores the finished page's URL in activityId, which becomes the "aid" upload
            // parameter and the aid in the rank URL.
            activityId = url;
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onError(int i, String s, String s1) {
        }


    }

}
