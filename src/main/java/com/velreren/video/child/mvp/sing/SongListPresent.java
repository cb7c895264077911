/*
 * Drives the sing list screen. On construction it initialises the shared cloud client with a
 * main-looper handler. start() requests the video list page, and startOther() shows the view and
 * loads the karaoke list, whose result returns through onResponse or onFailure; those callbacks
 * wrap card items in header rows and hand them to the view's adapter. getMergedVideoList joins the
 * cloud client's uploaded videos with locally cached recordings into one sorted KaraokeModel list.
 * clear() clears the cloud client before the inherited worker thread is quit.
 */
package com.velreren.video.child.mvp.sing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.SimpleArrayMap;

import com.velreren.video.child.model.KaraokeModel;
import com.velreren.video.child.net.BaseInfaceTask;
import com.velreren.video.child.net.IfaceKaraokeList;
import com.velreren.video.child.utils.PingBackChild;
import com.velreren.video.upload.api.MCloudClientServer;
import com.velreren.video.upload.data._U;
import com.velreren.video.upload.file.UploadFileOperator;
import com.velreren.video.upload.uploader.UploadInfor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.teldetix.video.mediarecorder.model.KaraOkExtra;
import logging.DebugLog;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;
import com.velreren.video.child.utils.StringUtils;

public class SongListPresent extends SingPresent implements BaseInfaceTask.ResultCallback {
    Context context;
    MCloudClientServer cloudClient;
    boolean isLoading = false;
    /**
     * Holds the same object as the base class's private view, kept here so this class can call the
     * view directly.
     */
    SingContract.View view;
    private boolean showPermissionTip;
    private IfaceKaraokeList karaokeListIface;
    /**
     * Field initializers run after super() and before the constructor body, so this handler exists
     * when cloudClient.init receives it.
     */
    private android.os.Handler mainHandler = new NegativeClickListener(this, Looper.getMainLooper());

    public SongListPresent(Context context, SingContract.View view, int state) {
        super(view);
        this.context = context;
        this.view = view;
        karaokeListIface = new IfaceKaraokeList();
        cloudClient = MCloudClientServer.getInstance();
        cloudClient.init(mainHandler);
    }

    @Override
    public void resumeMethod() {
        if (checkLoginStatus()) {
            if (!view.isSecPage()) {
                start();
            }
        }
        // On a primary page with a logged-in user this sends two video-list requests, one from
        // start() and one from the base method.
        super.resumeMethod();
    }

    @Override
    public void start() {
        cloudClient.getVideoListPage(new BackKeyListener(this));
    }

    @Override
    public void startOther(List data, Object[] params) {
        view.showView(null);
        loadKaraokeList();
    }

    private void loadKaraokeList() {
        isLoading = true;
        // The flag is raised before the request; the result is delivered to the CloseImgListener
        // built with this presenter.
        karaokeListIface.getResult(context, 1, new CloseImgListener(this));
    }

    /***
     * 获取视频本地列表
     */
    final List<KaraOkExtra> getLocalVideoList() {
        return ControllerManager.getDataCacheController().getDataAll(5);
    }

    /***
     * 视频列表 和 方案物件 对应起来
     */
    final LinkedList toKaraokeModels(List<KaraOkExtra> list) {
        LinkedList<KaraokeModel> content = new LinkedList<KaraokeModel>();
        List<UploadInfor> mUploadList = UploadFileOperator.getInstance().getUploadInfoList();
        for (KaraOkExtra karaOkExtra : list) {
            KaraokeModel karaokeModel = new KaraokeModel();
            karaokeModel.title = karaOkExtra.name;
            karaokeModel.fileDir = karaOkExtra.fileDir;
            karaokeModel._id = karaOkExtra._id;
            karaokeModel.date = karaOkExtra.date;
            karaokeModel.fileSize = Long.valueOf(karaOkExtra.fileSize);
            karaokeModel.isUserData = true;
            karaokeModel.isLocalVideo = true;
            KaraokeModel.KaraokeModelTv karaokeTvModel = new KaraokeModel.KaraokeModelTv();
            // replaceAll takes a regular expression, so the dot matches any character: "song.mp4"
            // gives "song", and "abcxmp4" gives "abc" as well.
            karaokeTvModel.tv_name = karaOkExtra.name.replaceAll(".mp4", "");
            karaokeTvModel.img16090 = karaOkExtra.localPicUri;
            karaokeModel.mKaraokeTvModel = karaokeTvModel;

            // The first upload whose path equals fileDir plus title wins; models with no match
            // keep KaraokeModel's defaults.
            for (UploadInfor str : mUploadList) {
                if (str.filePath.equals(karaokeModel.fileDir + karaokeModel.title)) {
                    DebugLog.log("Upload.MergeInfo", "Merge ViewObject #", str.toString());
                    karaokeModel.uploadStatus = str.uploadStatus;
                    // A status-5 upload that has not reached 100 is shown as status 2, e.g. status
                    // 5 at progress 80 becomes status 2 with progress 80.
                    if (str.uploadStatus == 5 && str.allProgress != 100) {
                        karaokeModel.uploadStatus = 2;
                    }
                    karaokeModel.progress = str.allProgress;
                    karaokeModel.fileId = str.fileiId;

                    break;
                }
            }
            DebugLog.log("Upload.MergeInfo", "Merge Progress#I", karaokeModel.progress);
            content.add(karaokeModel);
        }
        return content;
    }

    /**
     * The result always starts with a header model (pos -2, carrying order, uploadStatus -2), then
     * a permission-tip row with pos -1 when showPermissionTip is set, then the items; with the tip
     * and three items it has five entries.
     */
    final ArrayList buildListWithHeader(List list, int order) {
        ArrayList content = new ArrayList();
        KaraokeModel _header = new KaraokeModel();
        _header.pos = -2;
        _header.mOrder = order;
        _header.uploadStatus = -2;
        content.add(_header);

        if (showPermissionTip) {//显示头布局
            KaraokeModel _model = new KaraokeModel();
            _model.pos = -1;
            content.add(_model);
        }

        if (!StringUtils.isEmptyList(list)) {
            content.addAll(list);
        }
        return content;
    }

    /**
     * Same layout as buildListWithHeader for card blocks, marking the header with order -2 and the
     * tip row with order -1.
     */
    private List buildBlockListWithHeader(List<_B> list) {
        List content = new ArrayList();
        _B _header = new _B();
        _header.order = -2;
        content.add(_header);

        if (showPermissionTip) {//显示头布局
            _B _model = new _B();
            _model.order = -1;
            content.add(_model);
        }

        if (!StringUtils.isEmptyList(list)) {
            content.addAll(list);
        }
        return content;
    }

    @Override
    public void showView(Object TYPE) {
        view.showView(TYPE);
    }

    @Override
    public void setShowPermissionTip(boolean showPermissionTip) {
        // Only lists built after this call pick up the change.
        this.showPermissionTip = showPermissionTip;
    }

    @Override
    public void clear() {
        if (cloudClient != null) {
            cloudClient.clear();
        }
        super.clear();
    }

    @Override
    public void onFailure(Object o) {
        if (view != null) {
            // Failure hands the adapter null with both flags false before dismissing.
            view.fillDataToAdaper(null, false, false);
            view.dismissView();
        }
    }

    @Override
    public void onResponse(Object o, Page page) {
        if (o != null) {
            // Only SimpleArrayMap payloads are rendered; any other or null payload just dismisses
            // the view.
            if (o instanceof SimpleArrayMap) {
                SimpleArrayMap blocks = (SimpleArrayMap) o;
                // Key 0 is autoboxed to Integer for the lookup; a missing entry yields null, and
                // buildBlockListWithHeader then gets null items.
                Card card = (Card) blocks.get(0);
                if (card != null) {
                    PingBackChild.sendPingBack(21, card.show_order + "", "rpage_dhw_sing", card.id, "");
                }
                if (view != null) {
                    List list = buildBlockListWithHeader(card != null ? card.bItems : null);
                    view.fillDataToAdaper(list, false, false);
                }
            }
        }
        // Dismissal runs for every response, rendered or not.
        if (view != null) {
            view.dismissView();
        }
    }

    @Override
    public void showTip(Object type) {
        // The inherited showTip does nothing, so the effect is view.showView(0).
        super.showTip(type);
        view.showView(0);
    }

    /***
     * 合并UGC视频列表 , 离线列表
     */
    final List getMergedVideoList() {
        List<_U> mUGCVideoList = new ArrayList<>();
        mUGCVideoList.addAll(cloudClient.mUGCVideoList);
        List<KaraokeModel> _localVideoList = toKaraokeModels(getLocalVideoList());
        for (_U ugcVideoInfo : mUGCVideoList) {
            int i = 0;
            // The match is the first local model with equal title and file size; i ends below size
            // on a match and equal to size when none is found, which the check after the loop
            // relies on.
            for (i = 0; i < _localVideoList.size(); i++) {
                KaraokeModel karaokeModel = _localVideoList.get(i);
                if (karaokeModel.title.equals(ugcVideoInfo.getFileName()) && karaokeModel.fileSize == ugcVideoInfo.getFilesize()) {
                    karaokeModel.fileId = ugcVideoInfo.getFileId();
                    // Matched statuses map 1 to 7, 2 to 8, 3, 4 and 7 to 9, and anything else to
                    // -1; e.g. a local "a.mp4" whose upload reports status 2 gets uploadStatus 8.
                    switch (ugcVideoInfo.getFileStatus()) {
                        case 1:
                            karaokeModel.uploadStatus = 7;
                            break;
                        case 2:
                            karaokeModel.uploadStatus = 8;
                            break;
                        case 3:
                            karaokeModel.uploadStatus = 9;
                            break;
                        case 4:
                            karaokeModel.uploadStatus = 9;
                            break;
                        case 7:
                            karaokeModel.uploadStatus = 9;
                            break;
                        default:
                            karaokeModel.uploadStatus = -1;
                            break;
                    }
                    DebugLog.log("SongListPresent", "Upload.MerageUGC #I", "status = " + karaokeModel.uploadStatus);
                    break;
                }
            }
            // Uploads with no local copy become remote-only entries; the list grows, so a later
            // upload with the same name and size matches this new entry instead of adding another.
            if (i == _localVideoList.size()) {//未存在的
                KaraokeModel karaokeModel = new KaraokeModel();
                karaokeModel.title = ugcVideoInfo.getFileName();
                karaokeModel.fileDir = "";
                karaokeModel._id = "";
                karaokeModel.date = "";
                karaokeModel.fileSize = ugcVideoInfo.getFilesize();
                karaokeModel.isUserData = true;
                karaokeModel.isLocalVideo = false;
                karaokeModel.url = ugcVideoInfo.getPageUrl();
                karaokeModel.description = ugcVideoInfo.getDescription();
                // Unlike the matched case, unknown statuses here become 9 rather than -1.
                switch (ugcVideoInfo.getFileStatus()) {
                    case 1:
                        karaokeModel.uploadStatus = 7;
                        break;
                    case 2:
                        karaokeModel.uploadStatus = 8;
                        break;
                    default:
                        karaokeModel.uploadStatus = 9;
                        break;
                }
                karaokeModel.fileId = ugcVideoInfo.getFileId();
                KaraokeModel.KaraokeModelTv karaokeTvModel = new KaraokeModel.KaraokeModelTv();
                karaokeTvModel.tv_name = ugcVideoInfo.getFileName().replaceAll(".mp4", "");
                karaokeTvModel.img16090 = ugcVideoInfo.getImg();
                karaokeTvModel.tv_id = ugcVideoInfo.getTvid();
                karaokeModel.mKaraokeTvModel = karaokeTvModel;

                DebugLog.log("SongListPresent", "Upload.MerageUGC #I", "new Model = " + karaokeModel.toString());
                _localVideoList.add(karaokeModel);
            }
        }
        // Ordering comes from KaraokeModel's natural ordering, which interleaves local and remote
        // entries.
        Collections.sort(_localVideoList);//排序
        return _localVideoList;
    }
}
