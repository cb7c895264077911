/*
 * Declares the collection module's contract as one interface under a single module id, with each
 * operation tagged by a numeric method id and a GET or SEND kind. GET entries answer directly, as
 * a boolean state, a QidanInfor list, a Fragment or an int status. Most SEND entries return void,
 * and those that produce a result hand it back later through a Callback supplied by the caller.
 */
package org.velreren.video.module.api.collection;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.List;

import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.video.module.collection.exbean.CollectionExBean;
import org.velreren.video.module.collection.exbean.FollowFrom;
import org.velreren.video.module.collection.exbean.QidanInfor;
import org.velreren.video.module.icommunication.Callback;

import app.follow.FollowResponse;

@ModuleApi(id = 41943040, name = "collection")
public interface ICollectionApi {
    @Method(id = 100, type = MethodType.GET)
    boolean checkCollectionStateOfVideo(int albumId, String tvId);

    @Method(id = 102, type = MethodType.GET)
    boolean ifCollectionReachMax();

    @Method(id = 103, type = MethodType.GET)
    boolean ifMyMainShowCollectionReddot();

    @Method(id = 101, type = MethodType.GET)
    List<QidanInfor> getLocalCollectionList();

    @Method(id = 214, type = MethodType.GET)
    Fragment getCollectionFragment(Bundle args);

    /**
     * The type parameter V lets each caller choose the callback's result type, and nothing here
     * bounds it, so caller and implementation have to agree on what V is.
     */
    @Method(id = 200, type = MethodType.SEND)
    <V> void addCollection(Context context, CollectionExBean collection, Callback<V> cb);

    /**
     * The items to delete are passed both as a String of qipu ids and as a QidanInfor list, and
     * the outcome arrives through cb rather than as a return value.
     */
    @Method(id = 201, type = MethodType.SEND)
    <V> void deleteCollection(Context context, boolean isFollowType, String qipuIds, List<QidanInfor> qidanInfos, Callback<V> cb);

    @Method(id = 202, type = MethodType.SEND)
    <V> void getCloudCollection(Context context, Callback<V> cb);

    @Method(id = 203, type = MethodType.SEND)
    void handelCollectionOfLowVersion();

    @Method(id = 204, type = MethodType.SEND)
    void saveVideoBrowseInfo(QidanInfor info);

    @Method(id = 206, type = MethodType.SEND)
    <V> void cancelCollectMovie(int videoSource, String videoId, Callback<V> cb);

    @Method(id = 205, type = MethodType.SEND)
    <V> void collectMovie(int videoSource, String videoId, Callback<V> cb);

    void remindCollectionFromVerticalUpdate(int videoSource, String finishUpdateVideoId);

    void delCollectionByPush(int datetime, int from, String finishUpdateVideoId);

    void updateCollectionMemoryCache();

    @Method(id = 207, type = MethodType.SEND)
    void initCollectionDatabase(Context application);

    @Method(id = 208, type = MethodType.SEND)
    void initCollectionCache();

    @Method(id = 209, type = MethodType.SEND)
    void changeThirdCollection(Context context, List<QidanInfor> collection, boolean isAddCollection);

    /**
     * Shares id 209 with changeThirdCollection above; the two differ only in their GET and SEND
     * kinds.
     */
    @Method(id = 209, type = MethodType.GET)
    List<QidanInfor> getLocalCollectionByAreaMode();

    @Method(id = 210, type = MethodType.SEND)
    void collectSubscribe(Context context, boolean ifCollection, String contentid, String selectId, String name, String imageurl);

    @Method(id = 211, type = MethodType.SEND)
    void collectPlayRecord(Context context, boolean ifCollection, String contentid, String selectId, String name, String imageurl, long playTime, long watchTimes);

    @Method(id = 213, type = MethodType.SEND)
    void deletePlayList(List<QidanInfor> list);

    @Method(id = 215, type = MethodType.GET)
    int getCollectMaxStatus();

    @Method(id = 212, type = MethodType.SEND)
    void openEditPlayListPanel(Activity activity, QidanInfor qidanInfor, String from);

    /**
     * Unlike the generic callbacks above, the result type is fixed to String, and albumId is a
     * long here while checkCollectionStateOfVideo takes an int album id.
     */
    @Method(id = 218, type = MethodType.SEND)
    void createPlaylistAuto(String rseat, String videoId, long albumId, int channelId,
        boolean isPlay, String videoThumb, Callback<String> callback);

    /**
     * The parameter is named activity but typed as Context, so any Context is accepted; the
     * response comes back as a FollowResponse through cb.
     */
    @Method(id = 216, type = MethodType.SEND)
    void updateFollowStatusCloud(Context activity, FollowFrom from, int source, Bundle bundle, Callback<FollowResponse> cb);

    /**
     * Returns an int directly, in contrast to updateFollowStatusCloud, which delivers its
     * FollowResponse later through a Callback.
     */
    @Method(id = 217, type = MethodType.GET)
    int getFollowStatusInMemory(String qipuId);
}
