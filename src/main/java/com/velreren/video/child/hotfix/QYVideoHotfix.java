/*
 * Configures the hot-patch system at application startup and passes later patch actions straight
 * through to the patch manager. install gathers the client version, device ids, a header signed
 * with the common sign key, and a load reporter built on the host Application. It feeds these into
 * a QYHotfix builder and hands the built configuration to QYTinkerManager.install. The other three
 * static methods add no logic of their own and simply delegate to QYTinkerManager.
 */
package com.velreren.video.child.hotfix;

import com.velreren.qyhotfix.QYHotfix;
import com.velreren.qyhotfix.QYTinkerManager;
import com.velreren.qyhotfix.tinker.PatchLoadReporterEx;
import com.tencent.tinker.entry.ApplicationLike;

import java.util.Map;

import logging.DebugLog;
import org.velreren.android.corejar.CommonConstants;
import org.velreren.android.corejar.utils.StringSecurity;
import org.velreren.context.QyContext;
import app.globals.AppContext;
import org.velreren.context.constants.AppConstants;
import org.velreren.context.utils.DeviceUtils;

/**
 * QYVideo hotfix
 */

public class QYVideoHotfix {

    /**
     * Base address that install hands to the builder as the patch download location.
     */
    private static String patchUrl = "https://hotfix.example/fusion/3.0/hotfix/common";

    public static void install(ApplicationLike applicationLike) {
        String version = QyContext.getClientVersion(applicationLike.getApplication());
        PatchLoadReporterEx qyVideoPatchLoadReporter = new PatchLoadReporterEx(applicationLike.getApplication());
        // The signed header goes to the builder as securityInfo, which the builder's own comment
        // describes as the encryption data for patch downloads.
        Map<String, String> signedHeader = StringSecurity.getSignedHeader(applicationLike.getApplication(), CommonConstants.SIGN_KEY);
        QYHotfix.Builder builder = new QYHotfix.Builder(applicationLike)
            // appK
            .appK(AppConstants.param_mkey_phone)
            // 版本号
            .appV(version)
            //产品ID，根据自己的产品对应好
                .appT("CARTOON")
            //aqyid
                .aqyid(DeviceUtils.getOriginIds(applicationLike.getApplication()))
            //p1
                .p1("2_22_229")
            //决定是否保存测试日志
                .isDebug(DebugLog.isDebug())
            //qyid
                .qyid(QyContext.getQiyiId(AppContext.getAppContext()))
                .qyidv2(DeviceUtils.getQyIdV2(applicationLike.getApplication()))
            //决定patch下载地址
            .patchUrl(patchUrl)
            //决定补丁可下载的信息
                .secureP("GPhone")
                .secureV("1")
                .platformId("10")
                .type("CARTOON")
            //补丁下载时的加密信息
                .securityInfo(signedHeader)
                .loadReporter(qyVideoPatchLoadReporter);
        // Everything above only assembles the builder; nothing reaches the patch manager until
        // this call.
        QYTinkerManager.install(applicationLike, builder.build());
    }

    public static String getLoadedPatchVersion() {
        return QYTinkerManager.getLoadedPatchVersion();
    }

    /**
     * Both arguments are forwarded unchanged, so any explicit url bypasses the configured patchUrl
     * only if QYTinkerManager treats it that way.
     */
    public static void updatePatch(boolean isSilence, String url) {
        QYTinkerManager.updatePatch(isSilence, url);
    }

    public static void deletePatch() {
        QYTinkerManager.deletePatch();
    }
}
