/*
 * Runs a full-screen dialog where the user enters contest entry details (title, contestant name,
 * phone, age) and uploads either a video with the default cover or a clipped photo cover.
 * onCreateView binds the views, fills in defaults and loads the cover. The clip buttons toggle an
 * edit state that locks the form. The commit button runs phone validation, then login, network and
 * phone-binding checks before any upload starts. Results come back through the DialogCallback and
 * ProgressCallback methods, which share the uploadCancelled, uploadSucceeded and useDefaultCover
 * flags to decide whether to show dialogs, retry, dismiss or chain a second cover upload.
 */
package com.velreren.video.child.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iqiyi.passportsdk.AccountInfo;
import com.iqiyi.passportsdk.PassportManager;
import com.velreren.baselib.utils.app.AppInfoUtils;
import com.velreren.video.child.R;
import com.velreren.video.child.childinfo.UserInfoManager;
import com.velreren.video.child.clipview.ClipImageView;
import com.velreren.video.child.common.DataUsageGuard;
import app.globals.AppContext;
import com.velreren.video.child.customdialog.DialogCallback;
import com.velreren.video.child.customdialog.ProgressCallback;
import com.velreren.video.child.customdialog.SimpleDialogFragment;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.imageloader.ImageLoader;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.parser.DefaultResponseParser;
import com.velreren.video.child.parser.ResponseParser;
import com.velreren.video.child.passport.UserManager;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.user.UserSettings;
import com.velreren.video.child.utils.ActivityUtils;
import com.velreren.video.child.utils.BitmapUtils;
import com.velreren.video.child.utils.CoverConfig;
import logging.Logger;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.StorageUtils;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.upload.request.UploadRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.teldetix.video.cartoon.lock.LockDialogLauncher;
import org.teldetix.video.cartoon.router.CartoonRouter;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.view.FontTextView;
import org.json.JSONObject;
import org.velreren.context.DeviceIdentity;

/**
 * Acts as its own click listener and as the target fragment of the dialogs it opens, using request
 * code 10 for result dialogs, 11 for upload dialogs and 12 for the cancel dialog.
 */
public class ClubUploadFragment extends DialogFragment implements View.OnClickListener,DialogCallback, ProgressCallback
{
    @BindView(R.id.center_activity_contest_content)
    EditText mVideoTitle;
    @BindView(R.id.center_activity_contestants)
    EditText mContestants;
    @BindView(R.id.center_activity_phonenum)
    EditText mPhoneNum;
    @BindView(R.id.center_activity_wrong_phonenum)
    TextView mWrongPhoneTip;
    @BindView(R.id.center_activity_contest_img)
    ClipImageView mWorksImg;
    @BindView(R.id.btn_clip_edit)
    FontTextView mBtnClipEdit;
    @BindView(R.id.btn_clip_cancel)
    FontTextView mBtnClipCancel;
    @BindView(R.id.btn_clip_ok)
    FontTextView mBtnClipOk;
    @BindView(R.id.image_frame)
    FrescoImageView mFrameImg;
    @BindView(R.id.title_back_img)
    ImageView mContestantsBack;
    @BindView(R.id.center_activity_contest_img_change)
    TextView mChangeCover;
    @BindView(R.id.center_activity_contest_ok)
    Button mCommit;
    @BindView(R.id.center_activity_contest_personal_info)
    RelativeLayout mPersonalInfo;
    @BindView(R.id.center_activity_spinner)
    Spinner mAgeSpinner;

    private String userAid;
    private UploadRequest uploadRequest;
    /**
     * Package-visible file id; onUploadSuccess passes it to doUploading, which sends it as file_id
     * in the follow-up cover upload.
     */
    String uploadFilePath;
    private int playTime;
    private File croppedImageFile;
    private File videoFile;
    private String contestTitle;
    /**
     * Set when the user cancels from an upload dialog, after which onUploadSuccess returns without
     * showing anything; each new upload resets it to false.
     */
    private boolean uploadCancelled;
    /**
     * Limits the no-network tip to one showing until onNeutralButtonClicked receives request code
     * 60 and clears the flag.
     */
    private boolean quitDialogShown = false;
    /**
     * When true, submit sends the video request and doUploading sends the video file;
     * onUploadSuccess clears it to switch to the cover upload.
     */
    private boolean useDefaultCover = false;
    /**
     * Decides what the result dialog's positive button does: dismiss after a success, retry submit
     * after a failure.
     */
    private boolean uploadSucceeded = false;
    private ResponseParser  responseParser;
    private final View.OnFocusChangeListener focusChangeListener = new FocusChangeListener(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is built, for the custom theme to take
        // effect.
        setStyle(STYLE_NORMAL, R.style.dialogstyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.center_activity_contest_info_layout, container, false);
        // Binding must come before initViews, which reads the bound fields.
        ButterKnife.bind(this,view);
        initViews();
        Bundle bundle = getArguments();
        // Without arguments, isPhoto stays false and the default cover is loaded.
        boolean isPhoto = false;
        if (bundle != null) {
            isPhoto = bundle.getBoolean("isPhoto");
            contestTitle = bundle.getString("title");
        }
        loadCover(isPhoto);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both -1 values are MATCH_PARENT, so the dialog window fills the screen in width and
        // height.
        getDialog().getWindow().setLayout(-1, -1);
    }

    private void initViews()
    {
        initAgeSpinner();
        Logger.log("ClubUploadFragment","getUserPhone: " + AccountInfo.getUserPhone());
        // The phone number is prefilled only when the passport reports a login, and the user can
        // still edit it.
        if (PassportManager.isLoggedIn()) {
            mPhoneNum.setText(AccountInfo.getUserPhone());
        }
        mVideoTitle.setOnFocusChangeListener(focusChangeListener);
        mContestants.setOnFocusChangeListener(focusChangeListener);
        mPhoneNum.setOnFocusChangeListener(focusChangeListener);
        UsercontrolDataNew.ChildData childData = UserInfoManager.getInstance().getChildData();
        // When a child profile with a nickname exists, the field is filled with that nickname;
        // otherwise whatever it already holds is kept.
        mContestants.setText((childData != null && !TextUtils.isEmpty(childData.nickname))?childData.nickname:mContestants.getText());
        // Focus goes to the commit button, so none of the text fields starts out focused.
        mCommit.requestFocus();
    }

    /**
     * Picks the clipped photo file or the default cover file in the cover dir, records the choice
     * in useDefaultCover, and decodes the file straight into the clip view. A null file leaves the
     * image unchanged. decodeFile returns null for a missing or unreadable file, which clears the
     * image.
     */
    private void loadCover(boolean isUserPhoto) {
        File imgPath;
        if (isUserPhoto) {
            imgPath = croppedImageFile;
            useDefaultCover = false;
        } else {
            imgPath = new File(StorageUtils.getCoverDir(getActivity().getBaseContext()), CoverConfig.DEFAULT_COVER_FILE_NAME);
            useDefaultCover = true;
        }
        if (imgPath != null) {
            ImageLoader.clearCache(imgPath.getPath());
            Bitmap coverBm = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            coverBm = BitmapFactory.decodeFile(imgPath.getPath(), options);
            mWorksImg.setImageBitmap(coverBm);
        }
    }

    /**
     * Builds 14 entries: position 0 is the fallback label and positions 1 to 13 show their own
     * number, so the selected position equals the age that submitPhotoCover sends.
     */
    private void initAgeSpinner() {
        String[] mItems = new String[14];
        for(int i=0; i <= 13; i ++){
            if(i == 0) {
                mItems[i] = "其他";
            } else {
                mItems[i] = i + "";
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getContext(), R.layout.simple_spinner_item,  mItems);
        mAgeSpinner.setAdapter(adapter);
        int REAL_AGE = (Integer) DataUsageGuard.getValue(getContext(), "real_age", 0);
        // Example: a stored real_age of 7 selects position 7, labelled "7"; 0, negative values or
        // 15 select position 0.
        if (REAL_AGE <= 13 && REAL_AGE > 0) {
            mAgeSpinner.setSelection(REAL_AGE);
        } else {
            mAgeSpinner.setSelection(0);
        }
    }

    @OnClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_clip_edit:
                setEditMode(true);
                break;
            case R.id.btn_clip_cancel:
                // Cancel asks for confirmation instead of leaving edit mode directly.
                showQuitDialog(getActivity());
                break;
            case R.id.btn_clip_ok:
                setEditMode(false);
                // Edit mode is left first; any failure while clipping or writing the file is only
                // logged, so the form stays usable.
                try {
                    Bitmap clipedCover = mWorksImg.getClippedBitmap();
                    mWorksImg.setImageBitmap(clipedCover);
                    BitmapUtils.saveBitmap(clipedCover, croppedImageFile.getPath());
                } catch (Exception e) {
                    Logger.error("ClubUploadFragment", e.getMessage());
                }
                break;
            case R.id.center_activity_contest_ok:
                validateAndSubmit();
                break;
            case R.id.title_back_img:
                dismiss();
                break;
        }
    }

    /**
     * Left button hands off to QuitEditConfirmListener; the right button takes the form back out
     * of edit mode.
     */
    public void showQuitDialog(final Context context) {
        new CartoonCommonDialog.Builder(context).setMessage(context.getString(R.string.dialog_quit_edit))
                .setDialogStyle(CartoonCommonDialog.DialogStyle.no_pic_style).setLeftButton(context.getString(R.string.dialog_quit_edit_quit), new QuitEditConfirmListener(ClubUploadFragment.this))
                .setRightButton(context.getString(R.string.dialog_quit_edit_continue),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setEditMode(false);
                            }
                        }).create().show();
    }

    /**
     * In edit mode the cancel and ok buttons and the frame overlay show, the clip view accepts
     * clipping, and the personal info block and commit button are dimmed to 30% and disabled.
     * Passing false reverses every one of these.
     */
    private void setEditMode(boolean isEditing) {
        mBtnClipCancel.setVisibility(isEditing ? View.VISIBLE : View.GONE);
        mBtnClipOk.setVisibility(isEditing ? View.VISIBLE : View.GONE);
        mBtnClipEdit.setVisibility(isEditing ? View.GONE : View.VISIBLE);
        mFrameImg.setVisibility(isEditing ? View.VISIBLE : View.GONE);
        mWorksImg.setClipMode(isEditing);
        mPersonalInfo.setAlpha(isEditing?0.3f:1f);
        if (mPersonalInfo.getChildCount()>=0) {
            // Each child is disabled as well as dimmed, so the form fields can't be changed while
            // the cover is being clipped.
            for (int i=0;i < mPersonalInfo.getChildCount();i++) {
                View childView = mPersonalInfo.getChildAt(i);
                childView.setClickable(!isEditing);
                childView.setEnabled(!isEditing);
            }
        }
        mCommit.setAlpha(isEditing?0.3f:1f);
        mCommit.setEnabled(!isEditing);
    }

    /**
     * An empty phone field and a badly formed number each put a different error string in the tip
     * and stop. Only a valid number clears the tip and goes on to the login check.
     */
    private void validateAndSubmit() {
        if (TextUtils.isEmpty(mPhoneNum.getText())) {
            mWrongPhoneTip.setText(getString(R.string.setting_register_email_incorrect));
            return;
        }
        if (!StringUtils.isValidPhoneNumber(mPhoneNum.getText().toString())) {
            mWrongPhoneTip.setText(getString(R.string.setting_register_phone_incorrect));
            return;
        }
        mWrongPhoneTip.setText("");
        if (checkLogin(mPhoneNum.getContext())) {
            submit();
        }
    }

    /**
     * When not logged in, shows the lock dialog and returns false, so submit is not reached.
     */
    private boolean checkLogin(Context context) {
        if (!UserManager.isLogin()) {
            LockDialogLauncher.show(context,new BabelStatics());
            return false;
        }
        return true;
    }

    /**
     * Stops when there is no network. Then it needs either a skipped phone binding or a phone in
     * the login response, otherwise it asks the user to bind one. The default cover sends the
     * video request with UploadResultListener; a photo cover goes through submitPhotoCover.
     */
    private void submit() {
        if (isCoverMissing()) {
            return;
        }
        if (UserSettings.INSTANCE.isBindPhoneSkipped() || !StringUtils.isEmpty(PassportManager.getCurrentUser().getLoginResponse().phone)) {
            if (useDefaultCover) {
                // The request object is created once and reused on later retries.
                if (uploadRequest == null) {
                    uploadRequest = new UploadRequest();
                }
                HttpManager.getInstance().sendCustomRequest(null, uploadRequest, new UploadResultListener(this), new DefaultResponseParser(), new Object[]{"video"});
            } else {
                submitPhotoCover();
            }
        } else {
            showBindPhoneDialog();
        }
    }

    /**
     * Returns true whenever there is no network status, which blocks submit. The network tip is
     * shown only if quitDialogShown is still false.
     */
    private boolean isCoverMissing() {
        if (NetworkUtils.getNetworkStatus(AppContext.getAppContext()) == null) {
            if (!quitDialogShown) {
                CartoonRouter.showNetworkTip(getContext(), new BabelStatics());
                quitDialogShown = true;
            }
            return true;
        }
        return false;
    }

    /**
     * Cancel has no listener; confirm hands off to BindPhoneConfirmListener.
     */
    private void showBindPhoneDialog() {
        new CartoonCommonDialog.Builder(getActivity()).setLeftButton(getActivity().getString(R.string.common_cancel), null)
                .setRightButton(getActivity().getString(R.string.bind_phone_confirm), new BindPhoneConfirmListener(ClubUploadFragment.this))
                .setMessage(getContext().getString(R.string.tips_message_bind_phone)).create().show();
    }

    /**
     * Both arguments are ignored; it only opens the account page for the hosting activity.
     */
    final void jumpToAccountPage(int type, Object params) {
        Logger.log("ClubUploadFragment","jumpToAccountPage: ");
        UserManager.toAccountPage(ClubUploadFragment.this.getActivity());
    }

    private void uploadVideo(String token) {
        if (responseParser == null) {
            responseParser = new ResponseParser();
        }
        responseParser.setResultClass(JSONObject.class);
        HttpManager.getInstance().sendRequest(this.hashCode(), responseParser, new VideoUploadCallback(ClubUploadFragment.this, token),
                new Object[]{"mp4", videoFile!=null?videoFile.length():0L, TextUtils.isEmpty(mVideoTitle.getText())?"我的作品":mVideoTitle.getText(), "description", token});
    }

    private void submitPhotoCover() {
        // Reset so a cancel from an earlier upload doesn't hide this upload's success.
        uploadCancelled = false;
        Map<String, Object> params = new HashMap<>();
        File file = croppedImageFile;
        params.put("isuploadaftervideo", false);
        params.put("aid", userAid);
        // The spinner position is sent as the age, so the fallback entry at position 0 sends 0.
        params.put("age", mAgeSpinner.getSelectedItemPosition());
        params.put("tel", mPhoneNum.getText());
        String contestantsName = String.valueOf(mContestants.getText());
        // Empty name and title fall back to default resource strings; doUploading applies the same
        // defaults.
        contestantsName = TextUtils.isEmpty(contestantsName) ? getResources().getString(R.string.center_activity_contestants_default) : contestantsName;
        String title = String.valueOf(mVideoTitle.getText());
        title = TextUtils.isEmpty(title) ? getResources().getString(R.string.center_activity_video_title_default) : title;
        params.put("nickname", contestantsName);
        params.put("title", title);
        params.put("ctime", String.valueOf(System.currentTimeMillis()));
        params.put("playtime", playTime);
        params.put("device_token", DeviceIdentity.getQiyiId());
        params.putAll(buildCommonParams());
        SimpleDialogFragment.SimpleDialogBuilder builder = SimpleDialogFragment.newBuilder(getActivity().getBaseContext(), getActivity().getSupportFragmentManager()).setNeutralButton(getString(R.string.center_activity_cancel_upload)).setShowProgress(true);
        // Request code 11 and an empty url are passed, and the progress dialog gets a
        // cancel-upload neutral button.
        builder.setTargetFragment(ClubUploadFragment.this, 11).create("",  params, file);
    }

    /**
     * Sends the video file with file_id, access_token and isuploadaftervideo false while
     * useDefaultCover is set. Otherwise it sends a cover file with the full contest fields: the
     * default cover file with isuploadaftervideo true when isPhoto, or the clipped photo when not.
     */
    final void doUploading(String uploadFilePath, String url, String token, boolean isPhoto) {
        Logger.d("ClubUploadFragment", "-doUploading 上传的url 地址为："+url);
        uploadCancelled = false;
        Boolean isCover = false;
        File file = null;
        Map<String, Object> params = new HashMap<>();
        if (useDefaultCover) {
            file = videoFile;
            params.clear();
            params.put("file_id", uploadFilePath);
            params.put("access_token", token);
            params.put("isuploadaftervideo", isCover);
        } else {
            if (isPhoto) {
                file = new File(StorageUtils.getCoverDir(getActivity().getBaseContext()), CoverConfig.DEFAULT_COVER_FILE_NAME);
                isCover = true;
            } else {
                file = croppedImageFile;
            }
            params.clear();
            params.put("isuploadaftervideo", isCover);
            params.put("aid", userAid);
            params.put("tel", mPhoneNum.getText());
            String contestantsName = String.valueOf(mContestants.getText());
            contestantsName = TextUtils.isEmpty(contestantsName) ? getResources().getString(R.string.center_activity_contestants_default) : contestantsName;
            String title = String.valueOf(mVideoTitle.getText());
            title = TextUtils.isEmpty(title) ? getResources().getString(R.string.center_activity_video_title_default) : title;
            params.put("nickname", contestantsName);
            params.put("title", title);
            params.put("ctime", String.valueOf(System.currentTimeMillis()));
            params.put("playtime", playTime);
            params.put("device_token", DeviceIdentity.getQiyiId());
            params.put("file_id", uploadFilePath);
        }
        params.putAll(buildCommonParams());
        // Nothing is sent when the activity is gone or the chosen file is missing; the params
        // built above are dropped.
        if (getActivity() == null || file == null || !file.exists()) {
            return;
        }
        // A non-photo upload gets a progress dialog with a cancel-upload button. The photo cover
        // upload is started through show, with no progress options set.
        if (!isPhoto) {
            SimpleDialogFragment.SimpleDialogBuilder builder = SimpleDialogFragment.newBuilder(getActivity().getBaseContext(), getActivity().getSupportFragmentManager()).setNeutralButton(getString(R.string.center_activity_cancel_upload)).setShowProgress(true);
            builder.setTargetFragment(ClubUploadFragment.this, 11).create(url, params, file);
        } else {
            SimpleDialogFragment.SimpleDialogBuilder builder = SimpleDialogFragment.newBuilder(getActivity().getBaseContext(), getActivity().getSupportFragmentManager()).setTargetFragment(ClubUploadFragment.this, 11);
            builder.show(url, params, file);
        }

    }

    /**
     * Device and user identity fields that callers merge in last with putAll, so on a key clash
     * these values win.
     */
    private Map<String, Object> buildCommonParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("version", AppInfoUtils.getVersionName(getActivity().getBaseContext()));
        params.put("udid", DeviceIdentity.getUdid());
        params.put("qyid", DeviceIdentity.getQiyiId());
        params.put("idfv", DeviceIdentity.getIdfv(getActivity().getApplicationContext()));
        params.put("idfa", DeviceIdentity.getIdfa(getActivity().getApplicationContext()));
        params.put("uniqid", DeviceIdentity.getUniqueId(getActivity().getBaseContext()));
        params.put("uid", UserManager.getUserId());
        return params;
    }

    @Override
    public void onUploadSuccess() {
        // A cancelled upload that still completes shows no success dialog and doesn't chain the
        // cover upload.
        if (uploadCancelled) {
            return;
        }
        SimpleDialogFragment.newBuilder(getActivity().getBaseContext(), getActivity()
                .getSupportFragmentManager())
                .setMessageRes(R.string.center_activity_upload_succ)
                .setPositiveButtonRes(R.string.center_activity_back)
                .setNegativeButtonRes(R.string.center_activity_see_contest_page)
                .setRequestCode(10)
                .setShowDrawable(false).setTargetFragment(ClubUploadFragment.this, 10).build();
        uploadSucceeded = true;
        // after a video with the default cover, the default cover image is uploaded too
        if (useDefaultCover) {
            // The flag is cleared before the call, so doUploading takes its cover branch with
            // isPhoto true. It sends the default cover file with isuploadaftervideo true and the
            // video's file id. When that upload succeeds, the flag is already false, so no third
            // upload starts.
            useDefaultCover = false;
            doUploading(uploadFilePath, null, null, true);
        }
    }

    @Override
    public void onUploadFailed() {
        // A finished or invalid activity gets no failure dialog, and uploadSucceeded keeps its
        // earlier value.
        if (ActivityUtils.isInvalid(getActivity())) {
            return;
        }
        SimpleDialogFragment.newBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setMessageRes(R.string.center_activity_upload_fail)
                .setPositiveButtonRes(R.string.center_activity_retry)
                .setNegativeButtonRes(R.string.center_activity_cancel_upload)
                .setTargetFragment(ClubUploadFragment.this, 10).build();
        uploadSucceeded = false;
    }

    @Override
    public void onPositiveButtonClicked(int cancelBtnId) {
        // After a success the positive button is labelled back and closes the form. After a
        // failure it is labelled retry and reruns submit with all its checks.
        if (uploadSucceeded) {
            dismiss();
        } else {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            submit();
        }
    }

    @Override
    public void onNegativeButtonClicked(int cancelBtnId) {

    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {
        // Request code 60 only re-arms the no-network tip. Any other code counts as a cancelled
        // upload: a cancel dialog with request code 12 is prepared and later success callbacks are
        // ignored.
        if (requestCode == 60) {
            quitDialogShown = false;
        } else {
            SimpleDialogFragment.newBuilder(getActivity().getBaseContext(), getActivity().getSupportFragmentManager()).setTargetFragment(ClubUploadFragment.this, 12).prepare();
            uploadCancelled = true;
        }
    }
}
