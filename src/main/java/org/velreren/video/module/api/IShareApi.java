package org.velreren.video.module.api;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import keep.KeepAnnotation;

import java.util.List;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.android.corejar.deliver.share.ShareModuleData;
import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.video.module.icommunication.Callback;

/**
 * The share module as other modules reach it: share panels and fragments, the platforms a share
 * can go to, whether each platform's app can take a share, and share data prepared ahead. Each
 * method carries the action number that ShareModuleCommunication dispatches on.
 */
@ModuleApi(id = 25165824, name = "share")
@KeepAnnotation
public interface IShareApi {
    @Method(id = 118, type = MethodType.SEND)
    void dismissShareDialog();

    @Method(id = 108, type = MethodType.GET)
    List<String> getAllDefaultSharePlatforms(ShareBean shareBean);

    @Method(id = 112, type = MethodType.GET)
    List<String> getAllGifSharePlatforms(ShareBean shareBean);

    @Method(id = 111, type = MethodType.GET)
    List<String> getAllImageSharePlatforms(ShareBean shareBean);

    @Method(id = 109, type = MethodType.GET)
    Fragment getShareFragment(ShareBean shareBean);

    @Method(id = 114, type = MethodType.GET)
    Fragment getShareFragmentForLand(ShareBean shareBean);

    @Method(id = 115, type = MethodType.GET)
    Fragment getShareFragmentForLandWithoutSina(ShareBean shareBean);

    @Method(id = 113, type = MethodType.GET)
    Fragment getShareFragmentWithoutSina(ShareBean shareBean);

    @Method(id = 122, type = MethodType.GET)
    Fragment getSingleHorizontalFragment(ShareBean shareBean);

    @Method(id = 117, type = MethodType.SEND)
    void handleWeixinShareResponse(int error);

    @Method(id = 126, type = MethodType.SEND)
    void initShareData(String shareId, int type, String rpage, String r);

    @Method(id = 128, type = MethodType.GET)
    String initShareDataV2(String shareId, int type, String rpage, String r);

    @Method(id = 132, type = MethodType.GET)
    boolean isAnonymousSwitchOpen();

    @Method(id = 101, type = MethodType.GET)
    boolean isFacebookSupportShare();

    @Method(id = 105, type = MethodType.GET)
    boolean isLineSupportShare();

    @Method(id = 102, type = MethodType.GET)
    boolean isQQSupportShare();

    @Method(id = 125, type = MethodType.GET)
    boolean isShareDialogShow();

    @Method(id = 121, type = MethodType.GET)
    boolean isShortCutExists(Context context, String qipuId);

    @Method(id = 107, type = MethodType.GET)
    boolean isWechatPYQSupportShare();

    @Method(id = 106, type = MethodType.GET)
    boolean isWechatSupportShare();

    @Method(id = 103, type = MethodType.GET)
    boolean isWeiboSupportShare();

    @Method(id = 104, type = MethodType.GET)
    boolean isZfbSupportShare();

    @Method(id = 131, type = MethodType.SEND)
    void jumpToOpenShortcutAuthority(Context context);

    @Method(id = 100, type = MethodType.SEND)
    void share(ShareBean shareBean);

    @Method(id = 110, type = MethodType.SEND)
    void shareSingleVipPiece(ShareBean shareBean);

    @Method(id = 98, type = MethodType.SEND)
    void shareWithResult(ShareBean bean, Callback<String> callback);

    @Method(id = 120, type = MethodType.SEND)
    void updateAnonymousSwitch(boolean isOpen);

    @Method(id = 127, type = MethodType.SEND)
    void initShareData(String shareId, int type, String rpage, String r, Bundle bundle, Callback<ShareModuleData> callback);

    @Method(id = 129, type = MethodType.GET)
    String initShareDataV2(String shareId, int type, String rpage, String r, Bundle bundle, Callback<ShareModuleData> callback);

    @Method(id = 99, type = MethodType.SEND)
    void share(ShareBean bean, Callback<String> callback);
}
