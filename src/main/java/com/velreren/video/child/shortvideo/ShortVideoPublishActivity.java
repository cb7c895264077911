/*
 * Lets the user title, tag and publish a recorded short video described by the UploadParamData
 * passed in the launching intent. onCreate reads the extras and fills the topic label either from
 * a fixed effect tab or from a topic list that parseTagList reads from a server response. It also
 * starts cover-frame extraction. An upload click passes through LockManager.checkLock, and
 * prepareUpload then fills name, size and type into uploadParam and starts the upload behind a
 * progress dialog. Results arrive as EventBus messages on the main thread: handleUploadResult
 * builds a publish URL in uploadUrlBuffer from the first successful result and adds cover fields
 * from the png result, and once finishCount passes 1 submitPublish sends it. Every failure path in
 * handleUploadResult goes to reportUploadError, which swaps the progress dialog for a retry
 * dialog.
 */
package com.velreren.video.child.shortvideo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.R;
import org.velreren.context.utils.ApkInfoUtil;
import app.globals.AppContext;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.PassportCallbackImpl;
import com.velreren.video.child.pingback.BabelQosStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.shortvideo.model.TagModel;
import com.velreren.video.child.shortvideo.view.TagPopupWindow;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.utils.MediaFrameUtil;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.ActivityUtils;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.ResourceUtil;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;
import com.velreren.video.upload.data.UploadParamData;
import com.velreren.video.upload.core.UploadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.lock.LockManager;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.view.FontTextView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import logging.Logger;
import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.child.tools.CartoonUrlParamTools;

public class ShortVideoPublishActivity extends BaseNewActivity {

    @BindView(R.id.btn_publish_upload)
    FontTextView mBtnUpload;
    @BindView(R.id.cb_public_save)
    CheckBox mCbSave;
    @BindView(R.id.btn_publish_save)
    TextView btn_publish_save;
    @BindView(R.id.iv_publish_cover)
    FrescoImageView mIvCover;
    @BindView(R.id.et_publish_title)
    EditText mEtTitle;
    @BindView(R.id.tv_publish_topic)
    FontTextView tv_publish_topic;
    @BindView(R.id.rl_publish_content)
    RelativeLayout rl_publish_content;
    @BindView(R.id.view_alpha)
    View view_alpha;
    /**
     * Cover frame whose width and height are added to the publish URL when the png result arrives;
     * onDestroy recycles it.
     */
    Bitmap coverBitmap;
    /**
     * Null when the intent has no "data" extra, in which case onCreate stops before any setup that
     * reads it.
     */
    UploadParamData uploadParam;
    boolean isPublishing;
    /**
     * Publish request URL: recreated by the first successful result of each attempt, extended by
     * the png result, then given the common params in submitPublish.
     */
    private StringBuffer uploadUrlBuffer;
    /**
     * Count of successful upload results in the current attempt; prepareUpload resets it to 0 and
     * the publish request goes out when it reaches 2.
     */
    int finishCount;
    boolean uploadInProgress;
    CartoonCommonDialog uploadDialog = null;
    /**
     * When non-empty, the topic label shows this text and is disabled, and no topic list is
     * requested.
     */
    private String effectTab;
    private boolean fromCamera;
    /**
     * Stays null until parseTagList reads at least one topic; loadTagList and showTopicPopup both
     * check it.
     */
    private List<TagModel> tagModels;
    /**
     * Id of the topic chosen in the popup, or empty after deselecting; it is used for topicIds
     * only when the intent has no "effect_topic" extra.
     */
    private String topicId;
    /**
     * Created on the first popup open and reused afterwards.
     */
    private TagPopupWindow tagPopupWindow;
    /**
     * Appended to the publish URL as template_video_id only when non-empty.
     */
    private String templateVideoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_video_publish);
        ButterKnife.bind(this);

        Intent data = getIntent();
        if (data != null) {
            uploadParam = (UploadParamData) data.getSerializableExtra("data");
            effectTab = data.getStringExtra("effect_tab");
            fromCamera = data.getBooleanExtra("fromCamera", false);
            templateVideoId = data.getStringExtra("template_video_id");
        }

        // The upload button's selected state mirrors CartoonConstants.SHORT_VIDEO_UPLOAD, and onClick rejects
        // upload clicks when it is not selected.
        mBtnUpload.setSelected(CartoonConstants.SHORT_VIDEO_UPLOAD);
        // Example: with uploading enabled, the standalone save button is hidden and the checkbox
        // is shown. With uploading disabled, the button shows only when fromCamera is true, so a
        // non-camera launch shows neither save control.
        btn_publish_save.setVisibility((CartoonConstants.SHORT_VIDEO_UPLOAD || !fromCamera) ? View.GONE : View.VISIBLE);
        mCbSave.setVisibility((CartoonConstants.SHORT_VIDEO_UPLOAD) ? View.VISIBLE : View.GONE);

        // Without upload data none of the setup below runs: no topic list, no cover frame and no
        // passport listener.
        if (uploadParam == null) {
            return;
        }

        initTopicView();

        UploadManager.getInstance().setHandler((Handler) null);
        mEtTitle.setOnFocusChangeListener(new FocusChangeListener(this));
        MediaFrameUtil.getVideoFrame(uploadParam.fileAbsPath, new CoverLoadCallback(this));
        // Registered under the same key that onDestroy unregisters.
        PassportCallbackImpl.getInstance().registerListener("ShortVideoPublishActivity", new InputTextWatcher(this));
        putPingbackParam("rpage", "dhw_sv_post");
        PingbackSender.sendPageShow("dhw_sv_post");
    }

    /**
     * Either fixes the topic to effectTab or requests the topic list; in both cases it then sets
     * the default title hint.
     */
    private void initTopicView() {
        if (!StringUtils.isEmpty(effectTab)) {
            tv_publish_topic.setText(effectTab);
            tv_publish_topic.setEnabled(false);
            tv_publish_topic.setTextColor(getResources().getColor(R.color.white_transparency40));
        } else {
            loadTagList();
        }
        mEtTitle.setHint(defaultTitle());
    }

    /**
     * Uses the current child's nickname when it is non-empty, otherwise a fixed fallback, and adds
     * a fixed suffix in both cases.
     */
    final String defaultTitle() {
        UsercontrolDataNew.ChildData child = UserControlDataOperator.getInstance().getCurrentChild();
        return ((child != null && !StringUtils.isEmpty(child.nickname)) ? child.nickname : "宝宝") + "的小视频";
    }

    /**
     * Skips the request once topics are loaded. The URL is the base path plus common params and
     * location_type, the request is cached, and the response goes to TopBackClickListener under
     * this screen's request tag.
     */
    protected void loadTagList() {
        if (!CollectionUtils.isEmpty(tagModels)) {
            return;
        }
        HttpRequest request2 = new HttpRequest();
        StringBuffer xx = new StringBuffer("http://api.kids-video.example/");
        xx.append("views_bus/3.0/cartoon/common_resource");
        CartoonUrlParamTools.appendCommonParams(xx);
        xx.append("&").append("location_type").append("=").append(17);
        request2.setUrl(xx.toString());
        request2.enableCache();
        HttpManager.getInstance().sendRequest(getRequestTag(), request2, new TopBackClickListener(this), new Object[0]);
    }

    /**
     * The response must hold a commonResource array; if it is missing, the JSONException is only
     * printed and the label is unchanged. An empty array also changes nothing. Each entry becomes
     * a TagModel with name, video name and id, and a parsed list replaces any earlier one and
     * re-enables the label with the placeholder text in white.
     */
    final void parseTagList(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONArray topics = json.getJSONArray("commonResource");
            if (topics != null && topics.length() != 0) {
                tagModels = new ArrayList<>();
                for (int i = 0; i < topics.length(); i++) {
                    JSONObject topic = topics.getJSONObject(i);
                    TagModel model = new TagModel();
                    model.setTagname_iqiyi(topic.optString("tagname_iqiyi"));
                    model.setVideoname(topic.optString("videoname"));
                    model.setTagid_iqiyi(topic.optString("tagid_iqiyi"));
                    tagModels.add(model);
                }
                if (!CollectionUtils.isEmpty(tagModels)) {
                    tv_publish_topic.setEnabled(true);
                    tv_publish_topic.setText("# 话题");
                    tv_publish_topic.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tv_publish_topic.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected boolean isFullScreenPage() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        PingbackSender.sendBlockShow(getBabelStatics3(), "dhw_sv_post_preview");
        PingbackSender.sendBlockShow(getBabelStatics3(), "dhw_sv_post");
    }

    /**
     * Uses the title field's window token and acts only while the input method manager reports
     * itself active.
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mEtTitle.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Shared click handler for the views wired in the view binding; the cover and the play icon
     * both open the preview.
     */
    @OnClick
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_publish_cover:
            case R.id.iv_publish_play:
                openPreview();
                break;
            case R.id.tv_publish_topic:
                showTopicPopup();
                break;
            case R.id.cb_public_save:
                // Checking the box starts a media scan of the video file at once; prepareUpload
                // scans again if the box is still checked and uploading is enabled.
                if (mCbSave.isChecked()) {
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(uploadParam.fileAbsPath))));
                    Logger.info("ShortVideoPublishActivity", "保存到相册");
                } else {
                    Logger.info("ShortVideoPublishActivity", "不保存到相册");
                }
                break;
            case R.id.btn_publish_upload:
                if (!mBtnUpload.isSelected()) {
                    ToastUtils.showText(AppContext.getContext(), "后台服务调整，暂时无法使用");
                    return;
                }
                // The upload is not started here; LockManager.checkLock receives
                // LockDialogCallback with this activity.
                LockManager.checkLock(this, getBabelStatics3(), new LockDialogCallback(this));
                break;
            case R.id.btn_publish_save:
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(uploadParam.fileAbsPath))));
                break;
            case R.id.short_video_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * The click pingback is sent even when no topics are loaded, in which case nothing opens.
     */
    private void showTopicPopup() {
        PingbackSender.sendClick(PingbackSender.buildClick(getBabelStatics3(), "dhw_sv_post_topic"));
        if (CollectionUtils.isEmpty(tagModels)) {
            return;
        }
        if (tagPopupWindow == null) {
            tagPopupWindow = new TagPopupWindow(this);
        }
        // Marks as checked the tag whose name equals the label text, so the current choice opens
        // selected; while the label shows the placeholder, a tag is checked only if its name
        // equals that text.
        for (TagModel tag : tagModels) {
            if (TextUtils.equals(tv_publish_topic.getText(), tag.getTagname_iqiyi())) {
                tag.setCheck(true);
            } else {
                tag.setCheck(false);
            }
        }
        view_alpha.setVisibility(View.VISIBLE);
        tagPopupWindow.showTags(rl_publish_content, tagModels);
        // The dismiss listener is set again on every open, with a new ConfirmExitListener for this
        // activity.
        tagPopupWindow.setOnDismissListener(new ConfirmExitListener(this));
    }

    /**
     * Starts a fresh attempt: the counter and flags are reset, so a retry counts its results from
     * 0.
     */
    final void prepareUpload() {
        finishCount = 0;
        uploadInProgress = false;
        isPublishing = false;
        // A blank or whitespace-only title falls back to the hint, which is defaultTitle or a
        // chosen topic's videoname. A non-blank title is used untrimmed, so "  Park  " keeps its
        // spaces.
        uploadParam.fileName = StringUtils.isEmpty(mEtTitle.getText().toString().trim()) ? mEtTitle.getHint().toString() : mEtTitle.getText().toString();
        // File.length returns 0 for a file that does not exist, so fileSize is 0 in that case.
        uploadParam.fileSize = new File(uploadParam.fileAbsPath).length();
        uploadParam.uploadType = "shot_video";

        if (mCbSave.isChecked() && CartoonConstants.SHORT_VIDEO_UPLOAD) {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(uploadParam.fileAbsPath))));
            Logger.info("ShortVideoPublishActivity", "保存到相册");
        }
        startUpload();
    }

    /**
     * The progress dialog is opened before UploadManager starts, so uploadDialog exists when
     * result events later dismiss it or showRetryDialog reads it.
     */
    private void startUpload() {
        PingbackSender.sendQos(new BabelQosStatics().setType("qu").setAction("get_url_fileid").setResult(0).setValue(StringUtils.toStr(uploadParam.fileSize, "")));
        showUploadDialog();
        UploadManager.getInstance().startUpload("sv_ugc", uploadParam, new CancelExitListener(this));
    }

    /**
     * Built once and reused across retries, cancelable, with its negative button handled by
     * UpdateInfoCallback; it is not shown while the activity is finishing.
     */
    private void showUploadDialog() {
        if (uploadDialog == null) {
            uploadDialog = new CartoonCommonDialog.Builder(this).setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style).setCancelable(true).setMessage(ResourceUtil.format(R.string.tips_message_upload_progress, 1)).setNegativeButton(ResourceUtil.getString(R.string.upload_cancel), new UpdateInfoCallback(this)).build();
        }
        if (!isFinishing()) {
            uploadDialog.show();
        }
    }

    /**
     * Sends two click pingbacks, then opens ShortVideoPlayActivity on the same file with isPreview
     * set.
     */
    private void openPreview() {
        PingbackSender.sendClick("dhw_sv_post", "dhw_sv_post_preview", "dhw_sv_post_preview");
        PingbackSender.sendClick(PingbackSender.buildClick(getBabelStatics3(), "dhw_sv_post_preview").setIndex(1));
        Intent intent = new Intent(this, ShortVideoPlayActivity.class);
        intent.putExtra("path", uploadParam.fileAbsPath);
        intent.putExtra("isPreview", true);
        startActivity(intent);
    }

    /**
     * With a frame, it encodes the frame as PNG into uploadParam.bytes (PNG is lossless, so the
     * quality 100 has no effect) and uploads it as png. With null, frame extraction starts again
     * with CoverRetryCallback.
     */
    final void uploadCover(Bitmap bitmap) {
        if (bitmap != null) {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            uploadParam.bytes = os.toByteArray();
            UploadManager.getInstance().uploadImage(uploadParam, "png", getRequestTag());
        } else {
            MediaFrameUtil.getVideoFrame(uploadParam.fileAbsPath, new CoverRetryCallback(this));
        }
    }

    /**
     * Runs on the main thread, so the handlers can touch views directly. Event 100000 carries an
     * upload result string, 4154 closes the progress dialog and shows the upload-limit toast, and
     * 4183 carries the TagModel picked in the popup; other ids are ignored.
     */
    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage message) {
        Logger.debug("bookAudio", "handleEventMessage", "eventID:", message.getEventId());
        if (message.getEventId() == 100000) {
            handleUploadResult((String) message.getData());
        } else if (message.getEventId() == 4154) {
            // uploadDialog is created only by showUploadDialog, so this event is expected after an
            // upload has started.
            uploadDialog.dismiss();
            ToastUtils.showTextRes(AppContext.getContext(), R.string.publish_upload_limited);
        } else if (message.getEventId() == 4183) {
            applyTag((TagModel) message.getData());
        }
    }

    // Publishes once the second upload result has arrived.
    final void onUploadStepFinished() {
        finishCount++;
        Logger.info("ShortVideoPublishActivity", "finish = " + finishCount);
        // Example: one result makes finishCount 1 and only counts; the other makes it 2 and sends
        // the publish request.
        if (finishCount > 1) {
            submitPublish(uploadUrlBuffer);
        }
    }

    /**
     * A checked tag supplies the label text, the green color, topicId and the title hint. An
     * unchecked tag restores the placeholder, white color, empty topicId and defaultTitle. The
     * popup is dismissed first, so this event needs showTopicPopup to have created it.
     */
    private void applyTag(TagModel tag) {
        tagPopupWindow.dismiss();
        tv_publish_topic.setTextColor(getResources().getColor(tag.isCheck() ? R.color.player_green_normal : R.color.white));
        tv_publish_topic.setText(tag.isCheck() ? tag.getTagname_iqiyi() : "# 话题");
        topicId = tag.isCheck() ? tag.getTagid_iqiyi() : "";
        mEtTitle.setHint(tag.isCheck() ? tag.getVideoname() : defaultTitle());
    }

    // value has the form "<upload type>::<json response>"
    private void handleUploadResult(String value) {
        try {
            // Example: "png::{...}" gives uploadType png and the JSON text. A value without the
            // separator has one token and is reported as an error, and only token[1] is parsed as
            // JSON.
            String[] token = value.split("::");
            if (token.length < 2) {
                reportUploadError(value);
                return;
            }
            String uploadType = token[0];
            String jsonResult = token[1];

            JSONObject json = new JSONObject(jsonResult);
            String resultCode = json.optString("code");
            // Only code A00000 counts as success; any other code, or none, is reported with the
            // whole value.
            if (!StringUtils.isEqual("A00000", resultCode)) {
                reportUploadError(value);
                return;
            }

            PingbackSender.sendQos(new BabelQosStatics().setType("qu").setAction("small_upload").setResult(1).setId(uploadParam.fileId));
            // A missing data object makes the next line throw, and the catch reports that as an
            // upload error.
            JSONObject data = json.optJSONObject("data");
            String httpInnerUrl = data.optString("httpInnerUrl");
            String swift = data.optString("file_path");
            String httpOuterUrl = data.optString("share_url");

            // The URL is built from scratch for the first result of an attempt. Only the png result
            // adds the cover fields, whichever order the results arrive in.
            if (finishCount == 0) {
                uploadUrlBuffer = new StringBuffer("http://api.kids-video.example/").append("views_bus/cartoon/mshow/upload");

                uploadUrlBuffer.append("?").append("fileId").append("=").append(uploadParam.fileId).append("&");
                uploadUrlBuffer.append("displayName").append("=").append(StringUtils.encode(uploadParam.fileName)).append("&");
                uploadUrlBuffer.append("agentType").append("=").append(ApkInfoUtil.getAgentType(AppContext.getContext())).append("&");
                Intent intent = getIntent();
                String effectTopic = "";
                if (intent != null) {
                    // An effect_topic extra takes precedence over the topic picked in the popup;
                    // with neither, topicIds is left empty.
                    effectTopic = StringUtils.toStr(intent.getStringExtra("effect_topic"), "");
                }
                effectTopic = StringUtils.isEmpty(effectTopic) ? StringUtils.toStr(topicId, "") : effectTopic;
                uploadUrlBuffer.append("topicIds").append("=").append(effectTopic);
                if (!StringUtils.isEmpty(templateVideoId)) {
                    uploadUrlBuffer.append("&").append("template_video_id").append("=").append(templateVideoId);
                }
            }
            if (TextUtils.equals("png", uploadType)) {
                Logger.info("ShortVideoPublishActivity", "png = " + jsonResult);
                // If coverBitmap is null here, the exception is caught below and reported as an
                // upload error.
                int width = coverBitmap.getWidth();
                int height = coverBitmap.getHeight();
                Logger.info("ShortVideoPublishActivity", "pic width = " + width + ",height = " + height);
                // Server values are URL-encoded, while width and height are plain integers. The
                // block starts with & because the base URL ends without one.
                uploadUrlBuffer.append("&").append("swift").append("=").append(StringUtils.encode(swift)).append("&");
                uploadUrlBuffer.append("httpInnerUrl").append("=").append(StringUtils.encode(httpInnerUrl)).append("&");
                uploadUrlBuffer.append("httpOuterUrl").append("=").append(StringUtils.encode(httpOuterUrl)).append("&");
                uploadUrlBuffer.append("width").append("=").append(width).append("&");
                uploadUrlBuffer.append("height").append("=").append(height);
            }
            onUploadStepFinished();
        } catch (Exception e) {
            e.printStackTrace();
            reportUploadError(value);
        }
    }

    /**
     * Sends a failure QoS event that carries the raw result value as its message, then offers a
     * retry.
     */
    private void reportUploadError(String exception) {
        PingbackSender.sendQos(new BabelQosStatics().setType("qu").setAction("small_upload").setResult(2).setId(uploadParam.fileId).setMessage(exception));
        showRetryDialog();
    }

    /**
     * Adds the common params to the passed buffer itself before sending; the reply goes to
     * SubmitCallback.
     */
    private void submitPublish(StringBuffer publishUrl) {
        HttpRequest request2 = new HttpRequest();
        CartoonUrlParamTools.appendCommonParams(publishUrl);
        request2.setUrl(publishUrl.toString());
        HttpManager.getInstance().sendRequest(getRequestTag(), request2, new SubmitCallback(this), new Object[0]);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing ShortVideoActivity in the task, removes the
     * activities above it and delivers the isMyWork and frompush extras to it.
     */
    final void openMyWorks() {
        Intent intent = new Intent(this, ShortVideoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("isMyWork", true);
        intent.putExtra("frompush", "1");
        startActivity(intent);
    }

    /**
     * Closes the progress dialog if it is showing, then builds a new retry dialog on each call.
     * Cancel only closes it and Retry goes to RetryClickListener; the dialog is not shown if the
     * activity is finishing.
     */
    final void showRetryDialog() {
        if (uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
        CartoonCommonDialog dialog = new CartoonCommonDialog.Builder(this).setStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style).setMessage(AppContext.getContext().getString(R.string.tips_message_upload_neterror)).setCancelable(true).setNegativeButton(AppContext.getContext().getString(R.string.common_cancel), null).setPositiveButton(AppContext.getContext().getString(R.string.common_retry), new RetryClickListener(this)).build();
        if (!dialog.isShowing() && !ActivityUtils.isFinishing(this)) {
            dialog.show();
        }
    }

    /**
     * Recycles the cover bitmap unless it is already recycled, and removes the passport listener
     * registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            coverBitmap.recycle();
            coverBitmap = null;
        }
        PassportCallbackImpl.getInstance().unRegisterListener("ShortVideoPublishActivity");
    }
}
