/*
 * Fetches download lists from the download service module. It first asks for the count of the
 * chosen list, then pulls the items in batches of at most 100 and appends each batch to one result
 * list. The four list getters differ only in the type code they pass to getVideoListForCommon. The
 * two filtered getters fetch the whole finished list that way and filter it in memory. Each count
 * and each batch is a separate api call, and the time spent on both phases is logged.
 */
package com.velreren.video.child.download.module;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import logging.DebugLog;
import org.velreren.video.module.api.download.IDownloadServiceApi;
import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.v2.ModuleManager;

/**
 * 调用下载模块查询视频列表
 */
public class DownloadQueryBiz {
    
    public static List<DownloadObject> getAllVideoList() {
        DebugLog.log("DownloadQueryBiz", "getAllVideoList");
        return getVideoListForCommon(301);
    }

    public static List<DownloadObject> getFinishedVideoList() {
        DebugLog.log("DownloadQueryBiz", "getFinishedVideoList");
        return getVideoListForCommon(303);
    }

    public static List<DownloadObject> getUnfinishedVideoList() {
        DebugLog.log("DownloadQueryBiz", "getUnfinishedVideoList");
        return getVideoListForCommon(302);
    }

    public static List<DownloadObject> getDownloadedVideoList() {
        DebugLog.log("DownloadQueryBiz", "getDownloadedVideoList");
        return getVideoListForCommon(300);
    }
    
    /**
     * An empty aid returns an empty list without any query; otherwise the full finished list is
     * fetched and only entries whose albumId equals aid are kept.
     */
    public static List<DownloadObject> getFinishedVideoListByAid(String aid) {
        List<DownloadObject> returnVideos = new ArrayList<DownloadObject>();
        if (TextUtils.isEmpty(aid)) {
            return returnVideos;
        }
        List<DownloadObject> downloadObjects = DownloadQueryBiz.getFinishedVideoList();
        for (DownloadObject downloadObject : downloadObjects) {
            if (downloadObject.albumId.equals(aid)) {
                returnVideos.add(downloadObject);
            }
        }
        return returnVideos;
    }
    
    /**
     * Same pattern keyed on clm; entries with an empty clm never match.
     */
    public static List<DownloadObject> getFinishedVarietyListByClm(String clm) {
        List<DownloadObject> returnVarietyVideos = new ArrayList<DownloadObject>();
        if (TextUtils.isEmpty(clm)) {
            return returnVarietyVideos;
        }
        List<DownloadObject> downloadObjects = DownloadQueryBiz.getFinishedVideoList();
        for (DownloadObject downloadObject : downloadObjects) {
            if (!TextUtils.isEmpty(downloadObject.clm) && clm.equals(downloadObject.clm)) {
                returnVarietyVideos.add(downloadObject);
            }
        }
        return returnVarietyVideos;
    }

    /**
     * Unknown type codes return an empty list before any call. Each known code selects a matching
     * count method and list method: 301 the all-list count with getDownloadVideoListByLimit, 303
     * the finished pair, 302 the unfinished pair, and 300 getDownloadedVideoCount with
     * getDownloadedList.
     */
    public static List<DownloadObject> getVideoListForCommon(int type) {
        DownloadExBean calculateCountResponse;
        // Reused across batches; every batch's switch assigns it before it is read, because the
        // type was already checked above.
        DownloadExBean getVideoListResponse = null;
        long getVideoDownloadCountForCommonStartTime = System.currentTimeMillis();
        List<DownloadObject> videos = new ArrayList<DownloadObject>();

        IDownloadServiceApi api = ModuleManager.getDownloadServiceModule();
        switch (type) {
        case 301:
            calculateCountResponse = api.getAllDownloadListCount();
            break;

        case 303:
            calculateCountResponse = api.getFinishedDownloadListCount();
            break;

        case 302:
            calculateCountResponse = api.getUnfinishedDownloadLisCount();
            break;

        case 300:
            calculateCountResponse = api.getDownloadedVideoCount();
            break;

        default:
            return videos;
        }
        DebugLog.log(
                "DownloadQueryBiz",
                "getVideoDownloadCountForCommon>>get video size cost time= ",
                ((System.currentTimeMillis() - getVideoDownloadCountForCommonStartTime)));

        // 分批次获取数据
        long getVideoListForCommonStartTime = System.currentTimeMillis();
        if (calculateCountResponse != null) {
            // The count gives the number of batches, rounded up. For example, 250 items give
            // remainNum 50 and requestTime 3, while 200 give remainNum 0 and requestTime 2.
            int videoNum = calculateCountResponse.iValue;
            int remainNum = videoNum % 100;
            int requestTime = (remainNum == 0) ? videoNum / 100 : videoNum / 100 + 1;

            DebugLog.log("DownloadQueryBiz", "videoNum = ", videoNum);
            DebugLog.log("DownloadQueryBiz", "requestTime = ", requestTime);

            // 如果请求次数只有一次或者0次，则不再分批
            if (requestTime <= 1) {
                // 视频数量少于等于100个，一次获取即可
                DebugLog.log("DownloadQueryBiz", "视频数量少于等于100个");
                // With at most 100 items a single call fetches (0, videoNum). A count of 0 also
                // lands here and still makes one call with (0, 0).
                switch (type) {
                case 301:
                    getVideoListResponse = api
                            .getDownloadVideoListByLimit(0,videoNum);
                    break;

                case 303:
                    getVideoListResponse = api
                            .getFinishedDownloadVideoListByLimit(0,videoNum);
                    break;

                case 302:
                    getVideoListResponse = api
                            .getUnfinishedDownloadVideoListByLimit(0,videoNum);
                    break;
                    
                case 300:
                    getVideoListResponse = api
                            .getDownloadedList(0,videoNum);
                    break;
                    
                }

                // 构造数据
                if (getVideoListResponse != null
                        && getVideoListResponse.mVideoList != null) {
                    DebugLog.log("DownloadQueryBiz", "少于100个视频>size:", getVideoListResponse.mVideoList.size());
                    videos.addAll(getVideoListResponse.mVideoList);
                }

            } else {
                // 视频数量大于100个，分批次获取
                DebugLog.log("DownloadQueryBiz", "视频数量大于100个");
                // Each batch passes a start index and an end index 100 past it, except the last,
                // which ends at the count. For 250 items the calls are (0,100), (100,200) and
                // (200,250); for 200 they are (0,100) and (100,200).
                for (int i = 0; i < requestTime; i++) {
                    // 计算startIndex
                    int startIndex = i * 100;
                    int endIndex = 0;
                    if (i == (requestTime - 1)) {
                        // 最后一次
                        if (remainNum == 0) {
                            endIndex = (i + 1) * 100;
                        } else {
                            endIndex = i * 100 + remainNum;
                        }
                    } else {
                        endIndex = (i + 1) * 100;
                    }

                    switch (type) {
                    case 301:
                        getVideoListResponse = api
                                .getDownloadVideoListByLimit(startIndex,endIndex);
                        break;

                    case 303:
                        getVideoListResponse =  api
                                .getFinishedDownloadVideoListByLimit(startIndex,endIndex);
                        break;

                    case 302:
                        getVideoListResponse =  api
                                .getUnfinishedDownloadVideoListByLimit(startIndex,endIndex);
                        break;
                        
                    case 300:
                        getVideoListResponse = api
                                .getDownloadedList(
                                        startIndex,endIndex);
                        break;
                        
                    }

                    // A batch whose response or video list is null is skipped without retry, so
                    // the result can hold fewer items than the count reported.
                    if (getVideoListResponse != null
                            && getVideoListResponse.mVideoList != null) {
                        DebugLog.log("DownloadQueryBiz", "IPC time = ", i, ">> size = ",
                                getVideoListResponse.mVideoList.size());
                        videos.addAll(getVideoListResponse.mVideoList);
                    }

                }
            }
        } else {
            // When the count call returns null, no list call is made and the empty list is
            // returned.
            DebugLog.log("DownloadQueryBiz", "getVideoListForCommon>>responseMessage == null");
        }
        DebugLog.log(
                "DownloadQueryBiz",
                "getVideoListForCommon>>get video list cost = ",
                (System.currentTimeMillis() - getVideoListForCommonStartTime));
        // The list is returned even when only partly filled, so an empty result does not
        // distinguish a failed count from zero items.
        return videos;
    }
}
