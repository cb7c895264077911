/*
 * Declares the services a caller can request from its host: login state and account data, device
 * and client identifiers, mini player control, sharing, host pages, play records, video upload and
 * native library paths. Every member is abstract, so all behaviour comes from the implementation
 * that is supplied, and callers depend only on these signatures.
 */
package org.velreren.video.module.paopao.interfaces;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.iqiyi.passportsdk.model.UserInfo;

import java.util.List;

import org.velreren.video.module.playrecord.exbean.RC;

public interface IQYHelper {
    String getKeyQiyiClientVersionForHuidu();
    String getClientVersion(Context context);
    void logOut();
    void login(Context context, int requestType, Bundle bundle);
    boolean isLogin();
    String getQiyiId();
    String getQiyiIdV2(Context context);
    String getIMEI();
    String getAuthcookie();
    UserInfo getUserInfo();
    String getMKey();
    String getUId();
    boolean isVIPUser();
    boolean isMiniPlayerShowing();
    void startMiniPlayer();
    void closeMiniPlayer();
    void pauseMiniPlayer();
    /**
     * Takes a left and top position as two ints; the interface fixes neither the unit nor the
     * origin.
     */
    void setMiniPlayerPosition(int left, int top);
    boolean checkTVHasDownloadFinish(String tv, String video);
    void invokeShare(Context context, int type, String title, String msg);
    Context getAppContext();
    Activity getQIYIMainActivity();
    void launchUerInfoEditor();
    void updateMessageCount(int type, int count, String extra);
    void setPaopaoActive(boolean active);
    void launchCardPage(String hotSpot, String encodeHotSpot);
    List<RC> getRC(Context context);
    /**
     * Fourteen of the fifteen parameters are Strings and only duration is a long, so two swapped
     * string arguments still compile; callers must keep the declared order.
     */
    void uploadVideo(String path, String title, String description, String tags, String category, long duration, String coverPath, String fromType, String fromSubType, String circleId, String circleName, String feedId, String extraInfo, String callbackName);

    String getSoLibraryPath(String src);
    String getSoLibraryPathFromBigCore(String libName);

    /**
     * params is an untyped Object array, so the types and order of its elements are an agreement
     * between caller and implementation that the compiler cannot check.
     */
    void invokeStartPlayForPluginCheckVip(Context context, String albumId, String tvId, String from, Object[] params);


    /**
     * Paopao Module, 获取手机号
     */
    String getParamMkeyPhone();
}
