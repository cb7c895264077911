/*
 * Lets a signed-in user upload one photo or one video to a club in landscape, then offers sharing
 * for score. onActivityCreated reads the arguments, forces sensor landscape, loads the preview and
 * registers the event-bus and user-data listeners; onDestroy undoes them. An upload click passes
 * through a lock gate, a network check, a login check, a fast-click guard, an optional
 * phone-binding check and a video length check. Photo uploads return their result and progress as
 * event-bus messages, and video uploads report through a callback. Both paths end in
 * onUploadSuccess or showUploadError. The progress dialog and the cancel flag are shared by both
 * paths.
 */
package com.velreren.video.child.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.muses.publish.data.entity.MusesPublishEntity;
import com.iqiyi.passportsdk.PassportHelper;
import com.velreren.cartoon.ai.ToastHelper;
import com.velreren.video.child.R;
import app.globals.AppContext;
import com.velreren.video.child.baseview.BaseFragment;
import com.velreren.video.child.clipview.ClipImageView;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.data.UploadParamData;
import com.velreren.video.child.data.UserDataManager;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.httpmanager.MainThreadHelper;
import com.velreren.video.child.httpmanager.ProgressData;
import com.velreren.video.child.imageloader.ImageLoaderHelper;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.user.UserConfig;
import com.velreren.video.child.utils.ActivityUtils;
import com.velreren.video.child.utils.AppUtils;
import com.velreren.video.child.utils.BitmapUtils;
import com.velreren.video.child.utils.ClickUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.FileUtils;
import logging.Logger;
import com.velreren.video.child.utils.NetworkUtils;
import app.util6.ResourceUtils;
import s00.ScreenUtils;
import com.velreren.video.child.utils.StorageUtils;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;
import com.velreren.video.child.utils.UploadFileConstants;
import com.velreren.video.child.utils.VideoUploadUtils;
import com.velreren.video.child.utils.WebPageUtils;
import com.velreren.video.upload.manager.UploadManager;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.common.NetworkDialogHelper;
import org.teldetix.video.cartoon.lock.LockCallback;
import org.teldetix.video.cartoon.lock.LockHelper;
import cartoon.score.ScoreManager;
import org.teldetix.video.cartoon.score.ScoreTaskRequester;
import org.teldetix.video.cartoon.score.model.ShareScoreParser;
import org.teldetix.video.cartoon.score.model.SignData;
import org.teldetix.video.cartoon.score.model.TaskProgressParser;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.cartoon.view.CartoonFinishShareDialog;
import org.teldetix.video.cartoon.view.CartoonProgressDialog;
import org.teldetix.video.cartoon.view.WXShareDialog;
import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.context.QyContext;

public class ClubUploadHorizontalFragment extends BaseFragment {
    @BindView(R.id.btn_upload)
    TextView btn_upload;
    @BindView(R.id.cv_image_post)
    CardView cv_image_post;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_title)
    EditText et_title;
    @BindView(R.id.btn_clip_cancel)
    TextView mBtnClipCancel;
    @BindView(R.id.btn_clip_edit)
    TextView mBtnClipEdit;
    @BindView(R.id.btn_clip_ok)
    TextView mBtnClipOk;
    @BindView(R.id.center_activity_contest_img)
    ClipImageView mWorksImg;
    @BindView(R.id.rl_info)
    RelativeLayout rl_info;
    @BindView(R.id.rl_pic)
    RelativeLayout rl_pic;
    @BindView(R.id.rl_right)
    RelativeLayout rl_right;
    @BindView(R.id.title)
    TextView tv_title;
    @BindView(R.id.tv_upload_des)
    TextView tv_upload_des;
    /**
     * Club activity id, set by setClubAid; sent with photo and video uploads and appended to the
     * share URL.
     */
    private String clubAid;
    /**
     * Created in showProgressDialog on each upload attempt and then updated or dismissed by the
     * progress, success and error paths, so those paths expect an upload to have started first.
     */
    private CartoonProgressDialog progressDialog;
    private int playTime;
    /**
     * Requested orientation saved before landscape is forced, so that onDestroy can put it back.
     */
    private int originalOrientation;
    /**
     * False means photo mode; onActivityCreated sets it from the "isPhoto" argument.
     */
    private boolean isVideoMode = false;
    private File photoFile;
    private File videoFile;
    /**
     * Set by the progress dialog's cancel button and reset when a new upload starts; while set,
     * late success and video failure callbacks show nothing.
     */
    private boolean uploadCancelled;
    private boolean uploading;
    private String shareTitle;
    private String shareLogoUrl;
    private String shareUrl;
    /**
     * Counts resumes after a successful share; handleShareReturn closes the page once it passes 1.
     */
    private int resumeCount = 0;
    /**
     * Becomes true only after a share succeeds; until then onResume does not touch resumeCount.
     */
    private boolean hasShared = false;
    UserDataManager.DataChangeListener userDataListener = new UserDataManager.DataChangeListener() {
        @Override
        public void onDataChanged(UsercontrolDataNew newData) {
            // The refresh is posted to the main thread so the EditText is changed there, whatever
            // thread the listener is called on.
            MainThreadHelper.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    refreshNickname();
                }
            });
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_club_upload_horizontal;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!ActivityUtils.isFinishing(getActivity())) {
            // The current orientation is saved only when the activity is not finishing, and
            // landscape is requested only if it is not already in effect.
            originalOrientation = getActivity().getRequestedOrientation();
            if (originalOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

            }
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            // If the "isPhoto" key is missing, getBoolean returns false and this becomes video
            // mode; with no arguments at all, the photo-mode default stays.
            isVideoMode = !arguments.getBoolean("isPhoto");
            shareTitle = arguments.getString("title");
            shareLogoUrl = arguments.getString("logo_url");
            shareUrl = arguments.getString("shareUrl");

        }
        setRpage("dhw_club_upload");
        loadWorksImage();
        // Photo upload results and progress reach this fragment through handleEventMessage, which
        // starts receiving once it is registered on the event bus on the next line.
        UploadManager.getInstance().setHandler((Handler) null);
        EventBusHelper.register(this);
        // The selected state mirrors the club-upload flag; onClick refuses to upload while it is
        // unselected.
        btn_upload.setSelected(CartoonConstants.CLUB_UPLOAD);
        setupAgreementText();
        tv_title.setText("作品上传");
        UserDataManager.getInstance().addListener(userDataListener);
        //适配俱乐部上传屏幕适配
        updateImageLayout();
    }

    private void updateImageLayout() {
        // The preview is sized at 16:9 from the 156dp height, using integer division. For example,
        // at 312px the width is 312 * 16 / 9 = 554px.
        int imgWidth = getResources().getDimensionPixelOffset(R.dimen.dimen_156dp) * 16 / 9;
        int imgHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_156dp);
        FrameLayout.LayoutParams imgLayoutParams = (FrameLayout.LayoutParams) mWorksImg.getLayoutParams();
        imgLayoutParams.width = imgWidth;
        imgLayoutParams.height = imgHeight;
        mWorksImg.setLayoutParams(imgLayoutParams);

        LinearLayout.LayoutParams imgFramLayoutParams = (LinearLayout.LayoutParams) rl_pic.getLayoutParams();
        imgFramLayoutParams.width = imgWidth;
        rl_pic.setLayoutParams(imgFramLayoutParams);

        ViewGroup.LayoutParams rightLayoutParams = rl_right.getLayoutParams();
        // The right pane is 22dp taller than the image. On screens wider than 1.5:1 it matches the
        // image width; otherwise it takes the screen width minus the image width and a 20dp gap.
        rightLayoutParams.height = imgHeight + getResources().getDimensionPixelOffset(R.dimen.dimen_22dp);
        if (ScreenUtils.getInstance().getAspectRatio() > 1.5) {
            rightLayoutParams.width = imgWidth;

        } else {
            rightLayoutParams.width = ScreenUtils.getInstance().getScreenWidth() - imgWidth - getResources().getDimensionPixelOffset(R.dimen.dimen_20dp);
        }
        rl_right.setLayoutParams(rightLayoutParams);

        ViewGroup.LayoutParams infoLayoutParams = rl_info.getLayoutParams();
        // The info block is the right pane height minus 40dp and 20dp. At 2x density, a 312px
        // image gives a 356px pane and a 356 - 80 - 40 = 236px info block.
        infoLayoutParams.height = rightLayoutParams.height
                - getResources().getDimensionPixelOffset(R.dimen.dimen_40dp)
                - getResources().getDimensionPixelOffset(R.dimen.dimen_20dp);
        infoLayoutParams.width = imgWidth;
        rl_info.setLayoutParams(infoLayoutParams);
    }

    private void setupAgreementText() {
        String uploadDes = ResourceUtils.getString(R.string.club_upload_des);
        SpannableStringBuilder spannable = new SpannableStringBuilder(uploadDes);//利用Spannable对象设置文字内容可以点击
        // The resource string must contain this phrase. If it does not, indexOf returns -1 and
        // setSpan rejects the negative start.
        int startIndex = uploadDes.indexOf("俱乐部服务条款");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("cross", "1");
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebPageUtils.open(getActivity(),"http://www.kids-video.example/common/cartoon_permission/club_permission.html","",params);
            }

            @Override
            public void updateDrawState(TextPaint ps) {
                super.updateDrawState(ps);
                ps.setColor(Color.parseColor("#00d059"));
                ps.setUnderlineText(false); // 去掉下划线
            }
        }, startIndex, startIndex + "俱乐部服务条款".length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_upload_des.setText(spannable);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tv_upload_des.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshNickname();
        // It runs after the nickname refresh so that returning from a share can close the page.
        handleShareReturn();
    }

    private void handleShareReturn() {
        if (!hasShared) {
            return;
        }
        resumeCount ++;
        // The share-success handler resets the count to 0 and posts one increment. The first
        // resume after that makes it 2 and closes the page 10ms later. If the resume arrives
        // before the posted increment runs, the count only reaches 1 and the close waits for the
        // next resume.
        if (resumeCount > 1 ) {
            (new Handler()).postDelayed(new Runnable() {
                public void run() {
                    closePage();
                }
            }, 10);
        }
    }

    private void refreshNickname() {
        // Only an empty name field is filled from the child profile, so text the user typed
        // survives resumes and data changes. A missing profile gives an empty name.
        if (StringUtils.isEmpty(et_name.getText())) {
            UsercontrolDataNew.ChildData childData = UserDataManager.getInstance().getChildData();
            String nickname = childData == null ? "" : childData.nickname;
            et_name.setText(nickname);
        }
        // Focus moves to the upload button so that neither text field holds it.
        btn_upload.requestFocus();
    }

    private void loadWorksImage() {
        File imageFile;

        // Photo mode shows photoFile, which must be set through setPhotoFile before
        // onActivityCreated, or no preview appears. Video mode shows the cover image from the
        // cache directory.
        if (!isVideoMode) {
            imageFile = photoFile;
            if (imageFile == null) {
                return;
            }
        } else {
            imageFile = new File(StorageUtils.getCacheDirPath(getActivity().getBaseContext()), UploadFileConstants.COVER_IMAGE_NAME);
        }

        if (null != imageFile) {
            // The loader's cache entry for this path is dropped because the file may have been
            // rewritten under the same name. decodeFile returns null for a missing file, which
            // leaves the preview empty.
            ImageLoaderHelper.evictCache(imageFile.getPath());
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getPath(), options);
            mWorksImg.setImageBitmap(bitmap);
        }
    }

    /**
     * This handles the clip buttons, the upload button and back. Clicks on other ids do nothing.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_clip_cancel:
                showQuitEditDialog(getActivity());
                break;
            case R.id.btn_clip_edit:
                setEditMode(true);
                break;
            case R.id.btn_clip_ok:
                setEditMode(false);
                try {
                    // The clipped bitmap is shown before it is saved over photoFile. If saving
                    // throws, for example with no photo file in video mode, the error is only
                    // logged and the preview keeps the clip.
                    Bitmap clipBitmap = mWorksImg.clip();
                    mWorksImg.setImageBitmap(clipBitmap);
                    BitmapUtils.saveBitmap(clipBitmap, photoFile.getPath());
                } catch (Exception e) {
                    Logger.error("ClubUploadFragment", e.getMessage());
                }
                break;
            case R.id.btn_upload:
                PingbackSender.sendClick(PingbackSender.buildClick(getPingbackStatistics(), "dhw_club_upload", "dhw_club_OK"));
                if (!btn_upload.isSelected()) {
                    ToastUtils.showToast(AppContext.getContext(), "后台服务调整，暂时无法使用");
                    break;
                }
                // Uploading goes on only after the lock gate reports success; closing the gate
                // leaves the page as it was.
                LockHelper.showFenbeMex(getContext(), getPingbackStatistics(), new LockCallback() {
                    @Override
                    public void doSuccess() {
                        checkLoginAndStart();
                    }

                    @Override
                    public void doClose() {

                    }
                });

                break;
            case R.id.club_back_img:
                onBackClick(view);
                break;

            default:
                break;
        }
    }

    /**
     * Event 100000 carries a "fileId::result" string and 4194 carries ProgressData. Any other
     * event id is ignored.
     */
    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage msg) {
        DebugLog.verbose("clubUpload", "handleEventMessage", "eventID:", msg.getEventId());
        if (msg.getEventId() == 100000) {
            // Split on "::", "abc::{...}" becomes file id "abc" and the JSON result. Any string
            // without the separator counts as an upload error.
            String[] uploadReulst = ((String) msg.getData()).split("::");
            if (uploadReulst.length < 2) {
                showUploadError();
                return;
            }
            final String fileId = uploadReulst[0];
            final String result = uploadReulst[1];
            onUploadResult(result, fileId);
        } else if (msg.getEventId() == 4194) {
            // Video mode ignores these progress events because the publish callback feeds the
            // dialog instead.
            if (isVideoMode) return;
            //照片上传需要改进度条
            ProgressData progressData = (ProgressData) msg.getData();
            // Progress is written bytes as a percentage of the content length. For example, 512 of
            // 2048 bytes gives 25.
            progressDialog.setProgress((int) ((progressData.bytesWritten * 100) / progressData.contentLeng));
        }
    }

    private void onUploadResult(String result, String fileId) {
        DebugLog.info("kidsdev", "upload result : " + result);
        try {
            JSONObject jsonObj = new JSONObject(result);
            String reportId = jsonObj.optString("code");
            String resultCode = jsonObj.optString("resultCode");
            // Success needs "A00000" in either "code" or "resultCode". Missing keys become empty
            // strings through optString and so count as failure, as does unparsable JSON.
            if (StringUtils.equals("A00000", (CharSequence) reportId)
                    || StringUtils.equals("A00000", (CharSequence) resultCode)) {
                onUploadSuccess();
            } else {
                showUploadError();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showUploadError();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The saved orientation is restored only while the activity stays alive; a finishing
        // activity keeps landscape.
        if (!ActivityUtils.isFinishing(getActivity())) {
            getActivity().setRequestedOrientation(originalOrientation);
        }
        // The listener and event-bus registrations made in onActivityCreated are removed here, so
        // no callbacks reach the destroyed fragment.
        UserDataManager.getInstance().removeListener(userDataListener);
        EventBusHelper.unregister(this);
    }

    public void setPhotoFile(File media) {
        photoFile = media;
    }

    public void setVideoFile(File media) {
        videoFile = media;
    }

    public void setPlayTime(int time) {
        playTime = time;

    }

    public void setClubAid(String clubAid) {
        this.clubAid = clubAid;
    }

    public String getClubAid() {
        return clubAid;
    }

    /**
     * "Quit" leaves edit mode and resets the clip image to how it was loaded; "continue" only
     * dismisses the dialog and stays in edit mode.
     */
    public void showQuitEditDialog(Context mContext) {
        new CartoonCommonDialog.Builder(mContext).setMessage(mContext.getString(R.string.dialog_quit_edit))
                .setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                .setNegativeButton(mContext.getString(R.string.dialog_quit_edit_quit),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setEditMode(false);
                                mWorksImg.reset();
                            }
                        }).setPositiveButton(mContext.getString(R.string.dialog_quit_edit_continue),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
    }

    /**
     * With show true, only cancel and OK are visible, the image can be scaled, and the info block
     * and upload button are dimmed to 0.3 and disabled. False reverses all of it.
     */
    private void setEditMode(boolean show) {
        mBtnClipCancel.setVisibility(show ? View.VISIBLE : View.GONE);
        mBtnClipOk.setVisibility(show ? View.VISIBLE : View.GONE);
        mBtnClipEdit.setVisibility(show ? View.GONE : View.VISIBLE);
        mWorksImg.setCanScale(show);
        rl_info.setAlpha(show ? (float) 0.3 : 1);
        if (rl_info.getChildCount() >= 0) {
            // Only the direct children of rl_info are disabled, not views nested inside them.
            for (int i = 0; i < rl_info.getChildCount(); i++) {
                View childView = rl_info.getChildAt(i);
                childView.setClickable(!show);
                childView.setEnabled(!show);
            }
        }
        btn_upload.setAlpha(show ? (float) 0.3 : 1);
        btn_upload.setEnabled(!show);
    }

    private void checkLoginAndStart() {
        // A null network type means no connection, and then only an error dialog appears.
        if (NetworkUtils.getNetworkType(AppContext.getContext()) == null) {
            NetworkDialogHelper.showNetworkError(getContext(), getPingbackStatistics());
        } else if (PassportUtils.isLogin()) {
            // Share progress is fetched before the upload so that shareCount is usually known by
            // the time the finish and share dialogs read it. The request runs asynchronously, so
            // this is not guaranteed.
            requestSharePoints();//获取初始积分
            checkVideoAndUpload();
        } else {
            ToastHelper.show("小朋友，登录后才能上传哦，请爸爸妈妈来登录吧");
            LockHelper.toLogin(getActivity(), PingbackSender.buildClick(getPingbackStatistics(), "dhw_club_upload", "dhw_login"));
        }
    }

    /**
     * 需要先检测是否绑定手机号
     */
    private void checkVideoAndUpload() {

        // Calls repeated within 400ms are dropped. This also covers the retry button in
        // showUploadError, which comes here directly and skips the lock and login checks.
        if (ClickUtils.isFastClick(400)) {
            return;
        }

        if (!UserConfig.INSTANCE.isBindPhoneExempt()) {
            // Unless the user config exempts it, an account without a bound phone number gets the
            // bind dialog and no upload.
            if (StringUtils.isBlank(PassportHelper.getUserInfo().getLoginResponse().phone)) {
                showBindPhoneDialog();
                return;
            }
        }
        if (isVideoMode) {
            long time = VideoUploadUtils.getVideoDuration(videoFile.getAbsolutePath());
            // && binds tighter than ||, so a video is refused when its duration is 0 to 2999ms or
            // above the maximum in seconds times 1000. A duration of -1 passes. With a 60-second
            // maximum, 2500 and 61000 are refused, while 45000 and -1 pass.
            if (time > -1 && time < 3000 || time > CartoonConstants.sShortVideoMaxTime * 1000) {
                ToastUtils.showToast(AppContext.getContext(), getString(R.string.setting_register_video_too_short, CartoonConstants.sShortVideoMaxTime));
                return;
            }
        }
        // The dialog is created before either upload starts, because the progress and result paths
        // dereference it.
        showProgressDialog();
        if (isVideoMode) {
            uploadVideo();
        } else {
            uploadPhoto("");
        }

    }

    private void uploadPhoto(String fileId) {
        Map<String, Object> params = new HashMap<String, Object>();
        File uploadFile;
        // A non-empty file id sends the cached cover image and includes "file_id". The only call
        // here passes "", which uploads photoFile.
        if (!TextUtils.isEmpty(fileId)) {
            params.put("file_id", fileId);
            uploadFile = new File(StorageUtils.getCacheDirPath(AppContext.getContext()), UploadFileConstants.COVER_IMAGE_NAME);
        } else {
            uploadFile = photoFile;
        }

        UploadParamData paramData = new UploadParamData();
        paramData.fileType = "png";
        paramData.fileAbsPath = "big_url";
        if (uploadFile != null) {
            paramData.bytes = FileUtils.readFileBytes(uploadFile.getAbsolutePath());
        }

        // A null photoFile or an unreadable file leaves bytes null, and this goes straight to the
        // error dialog without calling the upload manager.
        if (paramData.bytes == null) {
            showUploadError();
            return;
        }
        params.put("aid", clubAid);
        params.put("authCookie", PassportUtils.getAuthCookie());
        String editName = String.valueOf(et_name.getText());
        // Empty name or title fields fall back to default strings from resources, and uploadVideo
        // does the same.
        if (TextUtils.isEmpty(editName)) {
            editName = getResources().getString(R.string.center_activity_contestants_default);
        }
        String editTitle = String.valueOf(et_title.getText());
        if (TextUtils.isEmpty(editTitle)) {
            editTitle = getResources().getString(R.string.center_activity_video_title_default);
        }
        params.put("nickname", editName);
        params.put("title", editTitle);
        params.put("ctime", String.valueOf(System.currentTimeMillis()));
        params.put("playtime", playTime);
        params.put("device_token", QyContext.getQiyiId(AppContext.getAppContext()));//增加设备token
        // The device and user identifiers added here use keys that are not set above, so putAll
        // adds them without replacing anything.
        params.putAll(buildUploadParams());

        UploadManager.getInstance().upload(paramData, "png", 0, params, false);
    }

    private void showProgressDialog() {
        // Each attempt starts with the cancel flag cleared and a fresh dialog at 0%.
        uploading = false;
        uploadCancelled = false;
        progressDialog = new CartoonProgressDialog(getActivity(), getPingbackStatistics());
        progressDialog.setProgress(0);
        progressDialog.show();
        progressDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel marks the attempt cancelled before asking VideoUploadUtils to stop, so
                // the failure that follows is not shown as an error.
                uploadCancelled = true;
                VideoUploadUtils.cancelUpload();
            }
        });
    }

    public void uploadVideo() {
        uploadCancelled = false;
        MusesPublishEntity entity = new MusesPublishEntity();
        // Video mode requires setVideoFile to have been called; the path is read here without a
        // null check.
        entity.videoPath = videoFile.getAbsolutePath();

        String editTitle = String.valueOf(et_title.getText());
        if (TextUtils.isEmpty(editTitle)) {
            editTitle = getResources().getString(R.string.center_activity_video_title_default);
        }
        entity.title = editTitle;
        entity.channelId = "15";
        entity.privatePolicy = "0";
        JSONObject bizObj = new JSONObject();
        try {
            bizObj.put("upload_type", "club_video");
            bizObj.put("business_type", "mp4");
            String editName = String.valueOf(et_name.getText());
            if (TextUtils.isEmpty(editName)) {
                editName = getResources().getString(R.string.center_activity_contestants_default);
            }
            bizObj.put("club_aid", clubAid);
            bizObj.put("club_nickname", editName);
            bizObj.put("displayName", editTitle);
            // If building the JSON throws, bizParam stays unset and the publish goes ahead without
            // the club fields.
            entity.bizParam = bizObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VideoUploadUtils.publishVideo(entity, new VideoUploadUtils.UploadCallback() {
            @Override
            public void onSuccess() {
                uploadCancelled = false;
                onUploadSuccess();
            }

            @Override
            public void onFail() {
                // A failure after the user cancelled is silent; any other failure shows the retry
                // dialog.
                if (!uploadCancelled) {
                    showUploadError();
                }
            }

            @Override
            public void onProgress(int progress) {
                progressDialog.setProgress(progress);
            }
        });
    }

    private void showBindPhoneDialog() {
        new CartoonCommonDialog.Builder(getActivity()).setNegativeButton(getActivity().getString(R.string.common_cancel),
                null).setPositiveButton(getActivity().getString(R.string.bind_phone_confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                PassportUtils.startBindPhone(getActivity());
            }
        }).setMessage(getContext().getString(R.string.tips_message_bind_phone)).create().show();
    }

    /**
     * Identifiers for the app version, device and logged-in user, merged into every photo upload
     * request.
     */
    private Map<String, Object> buildUploadParams() {
        Map<String, Object> bizParams = new HashMap<String, Object>();
        bizParams.put("version", AppUtils.getVersionName());
        bizParams.put("udid", QyContext.getUdid());
        bizParams.put("qyid", QyContext.getQiyiId(AppContext.getAppContext()));
        bizParams.put("idfv", QyContext.getIdfv(AppContext.getContext()));
        bizParams.put("uniqid", QyContext.getUniqueId(AppContext.getContext()));
        bizParams.put("uid", PassportUtils.getUserId());
        return bizParams;
    }

    //上传成功的处理
    private void onUploadSuccess() {
        // A result that arrives after cancellation is dropped, so the finish dialog never appears
        // over a cancelled upload.
        if (uploadCancelled) {
            return;
        }
        showShareFinishDialog();
    }

    private void showShareFinishDialog() {
        // Nothing is shown once the activity is finishing, and the progress dialog is left as it
        // is.
        if (ActivityUtils.isFinishing(getActivity())) {
            return;
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        final CartoonFinishShareDialog dialog = new CartoonFinishShareDialog(getActivity(), getPingbackStatistics());
        dialog.show();
        // After five or more share tasks the star hint is hidden, matching the alternate share
        // title used in showWxShareDialog.
        if (shareCount >= 5) {
            dialog.hideStarTips();
        }
        dialog.setOnFinishClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                closePage();
            }
        });
        dialog.setOnShareClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PingbackSender.sendClick(PingbackSender.buildClick(getPingbackStatistics(), "dhw_club_upload", "dhw_club_share"));
                showWxShareDialog();
            }
        });
    }

    private void showUploadError() {
        if (ActivityUtils.isFinishing(getActivity())) {
            return;
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        CartoonCommonDialog dialog = new CartoonCommonDialog.Builder(getActivity())
                .setStyle(CartoonCommonDialog.DialogStyle.rate_tips_style)
                .setMessage(AppContext.getContext().getString(R.string.tips_message_upload_neterror))
                .setCancelable(true)
                .setNegativeButton(AppContext.getContext().getString(R.string.common_cancel), null)
                .setPositiveButton(AppContext.getContext().getString(R.string.common_retry),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Retry runs the whole upload again from the fast-click guard
                                // onward, which creates a new progress dialog.
                                checkVideoAndUpload();
                            }
                        }).create();
        // The dialog was only just created, so this check normally passes and it is shown.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Share-task progress count; stays 0 until requestSharePoints succeeds, and failures leave it
     * unchanged.
     */
    int shareCount = 0;

    private void requestSharePoints() {
        ScoreTaskRequester.INSTANCE.queryTaskProgress(hashCode(), "point_0", "dhw_share_3", new HttpCallback() {
            @Override
            public void onSuccess(int code, Object result) {
                onSignData(code, (SignData) result);
            }

            @Override
            public void onFail(int code, Object result) {

            }

            public void onSignData(int code, SignData result) {

                if (result != null) {
                    // A null result leaves the previous count in place.
                    shareCount = result.getProcessCount();
                }
            }
        }, new TaskProgressParser());
    }

    private void showWxShareDialog() {
        String title = "分享可获得2颗星星，每天最多得10颗";
        // The default title is used unless the user is logged in and already has five or more
        // shares.
        if (PassportUtils.isLogin() && shareCount >= 5) {
            title = ResourceUtils.getString(R.string.book_wx_share_title_logon);
        }
        final WXShareDialog.Builder builder = new WXShareDialog.Builder(getContext(), title);
        final WXShareDialog wxShareDialog = builder.create();
        builder.setTitle(shareTitle);
        builder.setImageUrl(shareLogoUrl);
        builder.setShareType("webpage");
        builder.setDescription("来奇巴布参加创意活动，动画周边等你拿！");
        // The share link is shareUrl with the club id appended as is, with no separator added.
        builder.setUrl(shareUrl + getClubAid());
        builder.setShareClickListener(new WXShareDialog.ShareClickListener() {
            @Override
            public void sharePYQ() {
                PingbackSender.sendClick(PingbackSender.buildClick(getPingbackStatistics(), "dhw_club_share", "dhw_share_ring"));
            }

            @Override
            public void shareWXHY() {
                PingbackSender.sendClick(PingbackSender.buildClick(getPingbackStatistics(), "dhw_club_share", "dhw_share_fri"));
            }
        });
        builder.setShareResultListener(new WXShareDialog.ShareResultListener() {
            @Override
            public void onShareWXSucceed(int shareType) {
                addShareScore();
                // Setting hasShared with resumeCount at 0, plus the increment posted 10ms later,
                // lets the next onResume close the page.
                hasShared = true;
                resumeCount = 0;
                wxShareDialog.dismiss();
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        resumeCount ++;
                    }
                }, 10);
            }
        });
        PingbackSender.sendPageShow(getPingbackStatistics(), "dhw_club_share");
        wxShareDialog.show();
    }

    private void addShareScore() {
        int type = 0;
        ScoreTaskRequester.INSTANCE.reportTask(hashCode(), "point_0", "dhw_share_3", type, new HttpCallback() {
            @Override
            public void onSuccess(int code, Object result) {
                onSignData(code, (SignData) result);
            }

            @Override
            public void onFail(int code, Object result) {

            }

            public void onSignData(int code, SignData result) {

                DebugLog.debug("kidsdev", "getLoginSignDone = " + result);

                // Any code other than 200 goes to the empty onFail, so nothing is awarded.
                if (code != 200) {
                    onFail(code, result);
                    return;
                }

                // Only a nonzero score is added to the local total and shown in the toast; for
                // example, a score of 2 adds 2 and formats 2 into the message.
                if (result != null && result.getScore() != 0) {
                    int score = result.getScore();
                    ScoreManager.getInstance().addScore(score);
                    ToastUtils.showToast(AppContext.getContext(), String.format(ResourceUtils.getString(R.string.book_wx_share_succeed_toast), score));
                }
            }
        }, new ShareScoreParser());
    }
}
