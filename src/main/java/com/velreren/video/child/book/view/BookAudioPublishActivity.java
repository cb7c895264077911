/*
 * Publishes a recorded audio book: the user picks one of six identities and a title, each recorded
 * clip is uploaded in turn, and the collected clip descriptions are then posted to the server as
 * one record. onCreate reads the recording data from the "publish" bundle and writes a local JSON
 * cache keyed by the book id, which onPublishSuccess deletes. A publish tap requests the role
 * list, and onRoleCheckResult either shows a limit dialog or starts uploading from index 0. Each
 * upload result arrives as an event with id 100000; onUploadResponse records it, starts the next
 * clip and submits once uploadIndex reaches uploadTotal. While uploads run, a transparent
 * full-screen window blocks touches and the back key is ignored.
 */
package com.velreren.video.child.book.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.baselib.net.NetworkChangeReceiver;
import app.globals.AppContext;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.book.BookPingbackState;
import com.velreren.video.child.book.BookResourceLoader;
import com.velreren.video.child.book.entity.AudioBGM;
import com.velreren.video.child.book.entity.AudioDetailData;
import com.velreren.video.child.book.entity.IdentityData;
import com.velreren.video.child.book.fragment.PublishFinishFragment;
import com.velreren.video.child.book.request.BookRequestHelper;
import com.velreren.video.child.book.res.BookColors;
import com.velreren.video.child.R;
import com.velreren.video.child.book.res.BookLayouts;
import com.velreren.video.child.book.res.BookStrings;
import com.velreren.video.child.book.util.BookNavigator;
import com.velreren.video.child.book.util.HeadIdUtils;
import com.velreren.video.child.book.widget.DownloadProgressButton;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.FileUtils;
import com.velreren.video.child.utils.ResourceUtil;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;
import com.velreren.video.upload.core.UploadManager;
import com.velreren.video.upload.data.UploadParamData;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.view.FontTextView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import logging.Logger2;
import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecore.storage.StorageUtils;
import org.velreren.child.url.UrlParamAppender;

public class BookAudioPublishActivity extends BookBaseActivity {

    @BindView(com.velreren.video.child.book.R.id.btn_publish_back)
    ImageView mBtnBack;
    @BindView(com.velreren.video.child.book.R.id.btn_publish)
    DownloadProgressButton mBtnPublish;
    @BindView(com.velreren.video.child.book.R.id.et_publish_name)
    EditText mEtPublishName;
    @BindView(com.velreren.video.child.book.R.id.identity_list)
    RecyclerView mIdentityList;
    @BindView(com.velreren.video.child.book.R.id.publish_img)
    FrescoImageView mPublishImg;

    @BindView(com.velreren.video.child.book.R.id.btn_publish_pre)
    FontTextView mBtnPublishPre;
    private BaseNewRecyclerAdapter<IdentityData> identityAdapter;
    private UploadManager uploader;
    private List<IdentityData> identityDataList;
    /**
     * Filled in upload order and written to the log; the submitted body is built from uploadParams
     * instead.
     */
    private List<String> uploadedUrls;

    private NetworkChangeReceiver networkReceiver;

    /**
     * Starts as the first of the six entries and is replaced by identity_item events; its position
     * becomes the role parameter of the submitted record.
     */
    private IdentityData selectedIdentity;
    /**
     * One JSON object per uploaded clip, created lazily by addUploadParam and set back to null
     * before each new upload run so a retry does not append to an earlier run.
     */
    private JSONArray uploadParams;
    private String bookId;
    private String bookName;
    private ArrayList<AudioDetailData> audioDetails;
    private AudioBGM audioBGM;
    private Bundle publishBundle;
    /**
     * Stays -1 only when the intent or bundle is missing; once a bundle is read, Bundle.getLong
     * gives 0 for an absent key.
     */
    private long chapterId=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(BookLayouts.activity_book_audio_publish);

        ButterKnife.bind(this);

        EventBusHelper.register(this);

        identityAdapter = new BaseNewRecyclerAdapter<>(this, 1108);

        // 初始化身份数据

        identityDataList = new ArrayList<>();

        // Six identity entries with only index 0 marked selected, which matches selectedIdentity
        // below; each gets its head id from its index.
        for (int i = 0; i < 6; ++i) {
            IdentityData data = new IdentityData();
            data.setSelect(i == 0);
            data.setHeadId(HeadIdUtils.getHeadId(i));
            identityDataList.add(data);
        }

        selectedIdentity = identityDataList.get(0);
        identityAdapter.setDataList(identityDataList, false);
        mIdentityList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)); // 管理器
        mIdentityList.setAdapter(identityAdapter);

        mBtnPublish.setCurrentText(ResourceUtil.getString(BookStrings.publish));

        uploadedUrls = new ArrayList<>();

        uploader = UploadManager.getInstance();
        uploader.setHandler((Handler) null);

        Intent intent = getIntent();
        // Without an intent or bundle the method returns here: bookId, audioDetails and the
        // pingback page stay unset, no cache is written, and a later upload stops at the
        // empty-list check in uploadAudio.
        if(intent==null){
            return;
        }

        publishBundle = intent.getBundleExtra("publish");
        if(publishBundle==null){
            return;
        }

        audioBGM = publishBundle.getParcelable("audioBGM");
        audioDetails = publishBundle.getParcelableArrayList("audioDetailList");
        bookId = publishBundle.getString("bookId");
        bookName = publishBundle.getString("bookName");
        mPublishImg.loadImage(publishBundle.getString("imgUrl"));
        chapterId = publishBundle.getLong("chapterId");

        // Cached before any upload so the recording data survives a failed publish; an existing
        // file for the same book id is kept unchanged.
        savePublishCache();

        // rpage is set before initPingbackPage and the show pingbacks so they all report under the
        // same page name.
        rpage = "book_recording_release";
        Map<String, String> para = new HashMap<>();
        para.put("s2", BookPingbackState.fromPage);
        para.put("s3", BookPingbackState.fromBlock);
        para.put("aid", bookId);
        para.put("bookt", "book");
        PingbackSender.sendPageShow(rpage, para);
        initPingbackPage(rpage);
        getPingbackBuilder().addParam("aid", bookId);
        getPingbackBuilder().addParam("bookt", "book");
        PingbackSender.sendBlockShow(getPingbackBuilder(), "book_recording_release");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, after onCreate has already read the previous value as s2, so later
        // readers of fromPage see this page.
        BookPingbackState.fromPage ="book_recording_release";
    }

    private void registerNetworkListener() {
        // The receiver is fetched once and reused; onStart registers it under this class's tag and
        // onStop unregisters that same tag.
        if (networkReceiver == null) {
            networkReceiver = NetworkChangeReceiver.getInstance(this);
        }
        networkReceiver.register("BookAudioPublishActivity", new NetworkStateCallback(this));
    }

    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage eventMessage) {

        Logger2.d("bookAudio", "handleEventMessage", "eventID:", eventMessage.getEventId());


        // select identity
        if (eventMessage.getEventId() == R.id.identity_item) {
            // Events with this id but another payload type are dropped.
            if (!(eventMessage.getData() instanceof IdentityData)) {
                return;
            }

            selectedIdentity = (IdentityData) eventMessage.getData();

            // Every selected flag is derived again from the chosen entry's position, so only the
            // entry at that position stays selected; position 2 selects the third entry and clears
            // the other five.
            for (int i = 0; i < identityDataList.size(); ++i) {
                identityDataList.get(i).setSelect(selectedIdentity.getPosition() == i);
            }

            Map para = new HashMap();
            para.put("aid", bookId);
            para.put("bookt", "book");
            // The rseat is 1-based while the block name below is 0-based: position 2 gives rseat
            // "3" and block book_recording_release_2.
            getPingbackBuilder().addParam("aid", bookId).addParam("bookt", "book").setRpage("book_recording_release").setRseat(String.valueOf(selectedIdentity.getPosition() + 1));
            PingbackSender.sendClick(rpage, "", "book_recording_release_" + selectedIdentity.getPosition(), para);
            PingbackSender.sendClick(getPingbackBuilder());
            identityAdapter.setDataList(identityDataList, false);
            return;
        }

        // 上传结果
        if (eventMessage.getEventId() == 100000) {
            // A non-string payload becomes an empty string, which fails JSON parsing and, while an
            // upload is pending, ends in onPublishFailed.
            onUploadResponse(eventMessage.getData() instanceof String ? (String) eventMessage.getData() : "");
            return;
        }
    }


    private void onUploadResponse(String response) {

        // Responses that arrive when no upload is pending, such as before the first run or after
        // the last clip, are ignored.
        if (uploadIndex < uploadTotal) {
            try {
                JSONObject json = new JSONObject(response);
                if (StringUtils.equals("A00000", json.optString("code"))) {

                    JSONObject data = json.optJSONObject("data");

                    String httpPath = data.optString("httpInnerUrl");
                    String swiftPath = data.optString("file_path");

                    // The entry is recorded under the index of the clip that just finished, before
                    // the index is advanced.
                    addUploadParam(httpPath, swiftPath, uploadIndex);

                    // The pre-increment starts the next clip; after the last clip the new index
                    // equals uploadTotal and uploadAudio returns without uploading. With two
                    // clips, the first reply records order 0, uploads clip 1 and shows 50; the
                    // second records order 1, uploads nothing, shows 100 and submits.
                    uploadAudio(++uploadIndex);

                    uploadedUrls.add(httpPath);

                    Logger2.d("BookAudioPublishActivity", uploadedUrls);
                    updatePublishProgress();

                    if (uploadIndex == uploadTotal) {

                        submitPublishRecord();
                    }
                } else {
                    // A non-success code stops the run without advancing the index; the next
                    // publish tap restarts from clip 0 because onRoleCheckResult resets it.
                    onPublishFailed();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onPublishFailed();
            }
        }
    }

    /**
     * Index of the clip currently uploading; it equals uploadTotal once every clip has succeeded.
     */
    int uploadIndex = 0;
    private int uploadTotal = 0;

    final void onRoleCheckResult(String data) {
        // The loading indicator started by requestRoleCheck is hidden first, whatever the reply
        // holds.
        showLoading(false);
        try {
            JSONObject json = new JSONObject(data);

            // A reply without roleEntityList does nothing further: no upload and no toast.
            if (json.has("roleEntityList")) {
                Type type = new RoleListTypeToken(this).b();
                com.google.gson.Gson gson = new com.google.gson.Gson();
                List roleEntityList = (List) gson.fromJson(json.optString("roleEntityList"), type);
                if (roleEntityList == null) {
                    ToastUtils.showToast(AppContext.get(), BookStrings.request_failed);
                    return;
                }

                // Three or more existing roles block publishing; otherwise the per-run state is
                // cleared and uploads begin at clip 0.
                if (roleEntityList.size() >= 3) {
                    showRoleLimitDialog();
                } else {
                    uploadParams = null;
                    voiceTime = 0;
                    uploadAudio(uploadIndex = 0);
                }
            }

        } catch (JSONException e) {
            ToastUtils.showToast(AppContext.get(), BookStrings.request_failed);
            e.printStackTrace();
        }
    }

    public void showRoleLimitDialog(){
        CartoonCommonDialog dialog = new CartoonCommonDialog.Builder(this)
                .setMessage(ResourceUtil.getString(BookStrings.role_limit_tip))
                .setPositiveButton(ResourceUtil.getString(BookStrings.dialog_confirm), null)
                .create();
        dialog.show();
    }
    private void updatePublishProgress() {
        mBtnPublish.setCurrentText(ResourceUtil.getString(BookStrings.publishing));
        mBtnPublish.setProgressColor(getResources().getColor(BookColors.publish_progress));
        mBtnPublish.setTextColor(getResources().getColor(BookColors.publish_progress));
        mBtnPublish.setState(1);
        // Integer division happens before the float cast, so 1 of 3 clips gives 33 rather than
        // 33.3; a zero total divides by 1 to avoid an ArithmeticException.
        mBtnPublish.setProgress((float) (100 * uploadIndex / (uploadTotal == 0 ? 1 : uploadTotal)));
        mBtnPublish.postInvalidate();
    }

    boolean publishing;
    private ImageView overlayView;

    /**
     * Puts the button back to its idle text and state and removes the touch-blocking overlay,
     * which also clears publishing so back works again, then offers a dialog whose positive button
     * goes to RateTipsClickListener.
     */
    final void onPublishFailed() {
        mBtnPublish.setCurrentText(ResourceUtil.getString(BookStrings.publish));
        mBtnPublish.setState(0);
        setOverlayVisible(false);

        CartoonCommonDialog mCartoonCommonDialog = new CartoonCommonDialog.Builder(this)
                .setDialogStyle(CartoonCommonDialog.DialogStyle.rate_tips_style)
                .setMessage(AppContext.get().getString(org.teldetix.video.res.VideoStrings.publish_failed_tip))
                .setCancelable(true)
                .setNegativeButton(AppContext.get().getString(org.teldetix.video.res.VideoStrings.dialog_negative), null)
                .setPositiveButton(AppContext.get().getString(org.teldetix.video.res.VideoStrings.dialog_positive), new RateTipsClickListener(this))
                .create();
        if (!mCartoonCommonDialog.isShowing()) {
            mCartoonCommonDialog.show();
        }
    }

    private WindowManager.LayoutParams overlayLayoutParams;
    boolean overlayShown;

    private WindowManager windowManager;

    /**
     * 用于发布失败保存任务缓存
     */
    private void savePublishCache() {
        // Save and delete build the same path: one file per book id under the savePublishFail
        // storage directory.
        File savePublishDir = StorageUtils.getStorageDir(AppContext.get(), "savePublishFail");

        File file = new File(savePublishDir.getAbsolutePath(), bookId + ".json");

        // An existing cache for this book is never overwritten, so reopening the page keeps the
        // data saved first.
        if (file.exists()) {
            return;
        }
        FileUtils.writeToFile(file, buildPublishCacheJson());
    }

    private void deletePublishCache() {
        File savePublishDir = StorageUtils.getStorageDir(AppContext.get(), "savePublishFail");

        File file = new File(savePublishDir.getAbsolutePath(), bookId + ".json");

        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * A JSONException keeps the fields put so far and still returns a string.
     */
    private String buildPublishCacheJson() {

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("bookId", bookId);

            jsonObject.put("bookName", bookName);

            jsonObject.put("chapterId", chapterId);

            // changeType "3" matches the value sent with the publish request.
            jsonObject.put("changeType", "3");

            if(audioBGM!=null) {
                jsonObject.put("bg_music", audioBGM.getVoice_id());
                jsonObject.put("bg_music_url", audioBGM.getVoice_url());
            }

            // With no recordings the cache has no body array.
            if (CollectionUtils.isEmpty(audioDetails)) {
                return jsonObject.toString();
            }

            JSONArray arrayList = new JSONArray();
            for (int index = 0; index < audioDetails.size(); index++) {
                JSONObject item = new JSONObject();

                item.put("size", audioDetails.get(index).getAudioSize());
                item.put("duration", audioDetails.get(index).getDuration());
                item.put("path", audioDetails.get(index).getFileAbsPath());
                arrayList.put(item);
            }
            jsonObject.put("body", arrayList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger2.log("BookAudioPublishActivity", jsonObject.toString());

        return jsonObject.toString();
    }

    /**
     * Sum of the clip durations added by addUploadParam in the current run; reset together with
     * uploadParams before each run.
     */
    private long voiceTime;

    private void submitPublishRecord() {

        // A run that recorded no clip leaves uploadParams null and is reported as a failure rather
        // than sending an empty body.
        if (selectedIdentity == null || uploadParams == null) {
            onPublishFailed();
            return;
        }

        HttpRequest httpRequest = new HttpRequest();

        httpRequest.setRequestMethod(2);

        StringBuffer stringBuffer = new StringBuffer("http://kids-books.example/");

        stringBuffer.append("views_bus/3.0/cartoon/upload_pb_record?");

        stringBuffer.append("bookId=").append(bookId);

        stringBuffer.append("&bookName=").append(encodeParam(bookName));

        stringBuffer.append("&chapterId=").append(chapterId);

        stringBuffer.append("&role=").append(selectedIdentity.getPosition());

        // An empty title field falls back to a fixed default title; the title and book name are
        // URL-encoded, while ids and numbers are appended as they are.
        stringBuffer.append("&title=").append(encodeParam(StringUtils.isEmpty(mEtPublishName.getText()) ? "我的配音" : mEtPublishName.getText().toString()));

        stringBuffer.append("&changeType=").append("3");

        stringBuffer.append("&voiceTime=").append(voiceTime);

        if(audioBGM!=null) {
            stringBuffer.append("&bg_music=").append(audioBGM.getVoice_id());
        }

        UrlParamAppender.appendCommonParams(stringBuffer, AppContext.get(), 3);

        httpRequest.setUrl(stringBuffer.toString());

        httpRequest.setContentType("application/json");

        // The body is the JSON array of clip objects carrying httpUrl, swiftUrl, order, size and
        // duration.
        httpRequest.setBody(uploadParams.toString());

        HttpManager.getInstance().sendRequest(getRequestTag(), httpRequest, new PublishUploadCallback(this));
    }

    /**
     * String.valueOf turns null into the text "null" before encoding; the catch returns the value
     * unencoded and only runs if UTF-8 is unsupported.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * Lazily creates a transparent, full-screen application window and adds or removes it;
     * overlayShown keeps addView and removeView from running twice, which WindowManager rejects.
     * publishing always follows the requested state, even when the window already had it.
     */
    private void setOverlayVisible(boolean visible) {

        if (windowManager == null) {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        }

        if (overlayView == null) {
            overlayView = new ImageView(this);
            overlayView.setBackgroundColor(Color.TRANSPARENT);
            // 设置LayoutParam
            overlayLayoutParams = new WindowManager.LayoutParams(
                    // 全屏覆盖
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    // 应用级窗口
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    // 全屏
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    // 半透明通道
                    PixelFormat.TRANSLUCENT);
        }

        if (visible && !overlayShown) {
            overlayShown = true;
            windowManager.addView(overlayView, overlayLayoutParams);
        } else if (!visible && overlayShown) {
            overlayShown = false;
            windowManager.removeView(overlayView);
        }

        this.publishing = visible;
    }

    /**
     * Size and duration come from audioDetails at the same index, so index must lie within the
     * list the uploads were started from.
     */
    private void addUploadParam(String httpPath, String swiftPath, int index) {
        try {
            if (uploadParams == null) {
                uploadParams = new JSONArray();
            }

            JSONObject item = new JSONObject();
            item.put("httpUrl", httpPath);
            item.put("swiftUrl", swiftPath);
            item.put("order", index);
            item.put("size", audioDetails.get(index).getAudioSize());
            item.put("duration", audioDetails.get(index).getDuration());

            voiceTime += (audioDetails.get(index).getDuration());

            uploadParams.put(item);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the overlay before showing the finish fragment, fills the button to 100, notifies
     * BookResourceLoader for this book and deletes the cache, whose data is no longer needed.
     */
    final void onPublishSuccess() {
        setOverlayVisible(false);

        mBtnPublish.setProgress(100.0F);
        mBtnPublish.postInvalidate();

        PublishFinishFragment publishFinishFragment = new PublishFinishFragment();
        publishFinishFragment.setBookId(bookId);
        // commitAllowingStateLoss lets the fragment be added even when the result arrives after
        // state was saved, at the cost of losing it on restore.
        getSupportFragmentManager().beginTransaction().add(R.id.publish_finish_id, publishFinishFragment).commitAllowingStateLoss();

        BookResourceLoader.notifyPublishSuccess(this, bookId);

        deletePublishCache();

        PingbackSender.sendShow(getPingbackBuilder().setBlock("book_recording_success"));
    }


    @Override
    public void onStart() {
        super.onStart();
        // EventBus is registered from onCreate to onDestroy, so an upload result posted while
        // stopped is still delivered here.
        registerNetworkListener();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (networkReceiver != null) {
            // Uses the same tag as registerNetworkListener, so each start and stop pair registers
            // exactly once.
            networkReceiver.unregister("BookAudioPublishActivity");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        // Removing a still-attached overlay here keeps its window from outliving the activity.
        if (overlayShown) {
            setOverlayVisible(false);
        }
        if (networkReceiver != null) {
            // Releasing and nulling the receiver means a later registerNetworkListener would fetch
            // a fresh one.
            networkReceiver.release();
            networkReceiver = null;
        }
    }

    @OnClick
    void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_publish) {
            Map para = new HashMap();
            para.put("aid", bookId);
            para.put("bookt", "book");
            getPingbackBuilder().addParam("aid", bookId).addParam("bookt", "book").setRpage("book_recording_release").setRseat("book_release_done");
            PingbackSender.sendClick(rpage, "", "book_recording_release_done", para);
            PingbackSender.sendClick(getPingbackBuilder());
            // Publish only starts the role check; uploads begin from its reply.
            requestRoleCheck();
            return;
        }

        if (id == R.id.btn_publish_pre) {
            // Preview needs the original bundle for zipUrl, audioUrl and BOOK_SCREEN, so nothing
            // happens when none was passed.
            if (publishBundle == null) {
                return;
            }

            Map para = new HashMap();
            para.put("aid", bookId);
            para.put("bookt", "book");
            getPingbackBuilder().addParam("aid", bookId).addParam("bookt", "book").setRpage("book_recording_release").setRseat("book_release_preview");
            PingbackSender.sendClick(rpage, "", "book_recording_release_preview", para);
            PingbackSender.sendClick(getPingbackBuilder());

            Bundle bundle = new Bundle();
            bundle.putParcelable("audioBGM", audioBGM);
            bundle.putString("bookId", bookId);
            bundle.putString("zipUrl", publishBundle.getString("zipUrl"));
            bundle.putString("audioUrl", publishBundle.getString("audioUrl"));
            bundle.putParcelableArrayList("audioDetailList", audioDetails);
            bundle.putParcelable("BOOK_SCREEN", publishBundle.getParcelable("BOOK_SCREEN"));
            BookNavigator.openPublishPreview(this, bundle);
            return;
        }

        if (id == R.id.btn_back) {
            handleClick(view);
            return;
        }
    }

    /**
     * Uploads one clip by index and refreshes uploadTotal from audioDetails on every call; the
     * result comes back through onUploadResponse.
     */
    private void uploadAudio(int index) {
        if (CollectionUtils.isEmpty(audioDetails)) {
            ToastUtils.showToast(AppContext.get(), "当前没有录音文件，请重试");
            return;
        }

        uploadTotal = audioDetails.size();

        // An index past the end ends the chain started by onUploadResponse without touching the
        // overlay or progress.
        if (index >= uploadTotal) {
            return;
        }

        updatePublishProgress();

        // The overlay goes up before the upload starts and stays until success or failure removes
        // it.
        setOverlayVisible(true);

        UploadParamData data = new UploadParamData();
        data.fileAbsPath = audioDetails.get(index).getFileAbsPath();

        uploader.upload(data);
    }

    private void requestRoleCheck() {
        // The loading indicator stays up until onRoleCheckResult hides it.
        showLoading(true);

        BookRequestHelper.getInstance().requestRoleList(bookId, "publish", new BookPublishCallback(this));
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while the overlay marks a publish in progress.
        if (publishing) {
            return;
        }
        super.onBackPressed();
    }
}
