/*
 * Routes callers into the short-video feature and, as a QigsawInstaller activity, hands off to the
 * chosen page once installation finishes. Each static starter builds a routed QYIntent, mostly for
 * "shortVideo_entrance", whose "pid" extra names the page to open. onCreate resolves pageId from
 * that extra, then from the data URI's last path segment, then falls back to "shortVideo", and it
 * adds a "moduleNames" list before super.onCreate runs. Camera permission is needed only for
 * "shortVideo_record". When initSdk's callback reports status 1, onInstallComplete routes to
 * pageId with the original intent and finishes, and onDestroy releases ShortVideoSdk.
 */
package com.velreren.video.child.qigsaw.installer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import app.player.dialog.LoginChecker;
import app.util6.PermissionHelper2;

import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.qigsaw.QigsawInstaller;
import com.velreren.video.child.sdk.ShortVideoSdk;
import com.velreren.video.child.utils.IntentRouter;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.video.ShortVideoRecordHelper;

import java.util.ArrayList;

import logging.DebugLog;

import org.velreren.basecore.card.model.item._B;
import org.velreren.video.router.intent.QYIntent;

public class ShortVideoInstaller  extends QigsawInstaller {
    /**
     * Read from the "babelStatics" extra in onCreate and passed to the camera authority dialog; it
     * stays null when the extra is absent or reading it throws.
     */
    private BabelStatics babelStatics;
    /**
     * Page identifier handed to IntentRouter.startPage after installation; after onCreate it is
     * never empty by StringUtils.isEmpty.
     */
    private String pageId;
    private Uri dataUri;
    /**
     * Opens the entrance page with pid "shortVideo". FLAG_ACTIVITY_CLEAR_TOP means that if the
     * target activity is already in the task, the activities above it are cleared instead of a new
     * copy being stacked.
     */
    public static void startMyWork(Context context, _B item, String from, boolean isMyWork) {
        QYIntent intent = IntentRouter.buildIntent("shortVideo_entrance");
        intent.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.withParams("videoItem", item);
        intent.withParams("tag_id", from);
        intent.withParams("pid", "shortVideo");
        intent.withParams("isMyWork", isMyWork);
        IntentRouter.start(context, intent);
    }

    /**
     * 启动播放
     */
    public static void startPlayer(Context context, _B item, String fromType) {
        QYIntent intent = IntentRouter.buildIntent("shortVideo_entrance");
        intent.withParams("videoItem", item);
        intent.withParams("tag_id", fromType);
        // pid "shortVideo_play" selects the player page; unlike startMyWork, no clear-top flag and
        // no isMyWork extra are set.
        intent.withParams("pid", "shortVideo_play");
        IntentRouter.start(context, intent);
    }

    /**
     * Returns silently for a null context; ShortVideoRecordHelper.prepare() is called before the
     * intent is started.
     */
    public static void startRecord(Context context, BabelStatics babelStatics) {
        if (context == null) {
            return;
        }
        ShortVideoRecordHelper.prepare();
        QYIntent intent = IntentRouter.buildIntent("shortVideo_entrance");
        intent.withParams("fromClassify", true);
        // "shortVideo_record" is the only pid for which needsCameraPermission can ask for the
        // camera.
        intent.withParams("pid", "shortVideo_record");
        IntentRouter.start(context, intent);
    }

    /**
     * Opens the same record page as startRecord but carries the item and babelStatics as extras,
     * and it does not call ShortVideoRecordHelper.prepare(); onCreate reads "babelStatics" back.
     */
    public static void startRecordWithItem(Context context, _B item, BabelStatics babelStatics) {
        if (context == null) {
            return;
        }
        QYIntent intent = IntentRouter.buildIntent("shortVideo_entrance");
        intent.withParams("item_data", item);
        intent.withParams("babelStatics", babelStatics);
        intent.withParams("pid", "shortVideo_record");
        IntentRouter.start(context, intent);
    }

    public static void startClassify(Context context, boolean isFromClub, boolean isNormalClassify, String fromType) {
        QYIntent intent = IntentRouter.buildIntent("shortVideo_entrance");
        intent.withParams("isFromClub", isFromClub);
        intent.withParams("isNormalClassify", isNormalClassify);
        intent.withParams("tag_id", fromType);
        intent.withParams("pid", "svclassify");
        IntentRouter.start(context, intent);
    }

    public static void startClassifyWithItem(Context context, _B item) {
        QYIntent intent = IntentRouter.buildIntent("shortVideo_entrance");
        intent.withParams("item_data", item);
        intent.withParams("pid", "svclassify");
        IntentRouter.start(context, intent);
    }

    /**
     * Uses the "SV_USER_PROFILE" route instead of "shortVideo_entrance"; item must be non-null
     * because its other-info values are read directly.
     */
    public static void startUserProfile(Context context, _B item, String uid) {
        QYIntent intent = IntentRouter.buildIntent("SV_USER_PROFILE");
        intent.withParams("currUserId", uid);
        // hasFollowed is true only for an exact "1"; a missing value gives false because the
        // literal is the receiver of equals.
        intent.withParams("hasFollowed",
                "1".equals(item.getStrOtherInfo("isFollowed")));
        String vipStr = item.getStrOtherInfo("is_vip");
        intent.withParams("isVip", StringUtils.isEqual("1", vipStr));
        String vipBox = item.getStrOtherInfo("vipBox");
        intent.withParams("vipBox", vipBox);
        intent.withParams("page_tab_index", 3);
        IntentRouter.start(context, intent);
    }

    /**
     * Alias for startMyWork with isMyWork set to false.
     */
    public static void startVideoDetail(Context context, _B item, String from) {
        startMyWork(context, item, from, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything below reads or edits this intent before super.onCreate, so pageId and the
        // extras are already in place when the base onCreate runs.
        Intent intent = getIntent();
        DebugLog.log("ShortVideoInstaller","onCreate");

        dataUri = intent.getData();
        pageId = intent.getStringExtra("pid");
        try {
            // Wrapped in try because unparcelling an extra can throw; on failure babelStatics
            // stays null and only the stack trace is printed.
            babelStatics = intent.getParcelableExtra("babelStatics");
        } catch (Exception e) {
            e.printStackTrace();
        }
        DebugLog.d("ShortVideoInstaller", "pid-1: " + pageId);
        // Fallback order is the pid extra, then the data URI, then the default. Example: with no
        // pid and a data URI whose path ends in /svclassify, pageId becomes "svclassify".
        if (StringUtils.isEmpty(pageId) && dataUri != null) {
            pageId = dataUri.getLastPathSegment();
            DebugLog.d("ShortVideoInstaller", "pid-2: " + pageId);
        }

        if (StringUtils.isEmpty(pageId)) {
            pageId = "shortVideo";
            DebugLog.d("ShortVideoInstaller", "pid-3: " + pageId);
        }

        if (intent != null) {
            // The module list is written onto the activity's own intent so that it is present when
            // super.onCreate runs next.
            ArrayList<String> moduleNames = new ArrayList<>();
            moduleNames.add("ShortVideo");
            intent.putStringArrayListExtra("moduleNames", moduleNames);
        }
        super.onCreate(savedInstanceState);

    }
    @Override
    public void onDestroy() {
        // The SDK is released after the base teardown on every destroy, whether or not a page was
        // launched.
        super.onDestroy();
        ShortVideoSdk.release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches the request made in checkCameraPermission; any other code
        // finishes the activity.
        switch (requestCode) {
            case 1: //相机授权
                // Missing or mismatched result arrays, as delivered when a request is interrupted,
                // are treated the same as a denial.
                if (null == permissions || permissions.length <= 0 || null == grantResults || permissions.length != grantResults.length) {
                    this.finish();

                } else {
                    boolean getAllPermissions = true;
                    // Every result must be granted; the first denial stops the scan and leads to
                    // finish().
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            getAllPermissions = false;
                            break;
                        }
                    }
                    // startInstall is inherited; returning here keeps the activity open for the
                    // installation flow.
                    if (getAllPermissions) {
                        startInstall();
                        return;
                    }
                    this.finish();
                }
                break;
            default:
                this.finish();
                break;
        }
    }
    @Override
    protected boolean needsCameraPermission() {
        // Asks for the camera only on the record page, and only while checkPermissionState does
        // not return 1; every other pageId needs no permission.
        boolean needCameraPermission = StringUtils.isEqual(pageId, "shortVideo_record");
        return needCameraPermission ? PermissionHelper2.checkPermissionState(this, Manifest.permission.CAMERA) != 1 : false;
    }

    @Override
    protected void checkCameraPermission() {
        // State 2 triggers the system request with code 1, whose answer arrives in
        // onRequestPermissionsResult. State 0 shows the authority dialog instead, and any other
        // state does nothing here.
        int permissionState = PermissionHelper2.checkPermissionState(this, Manifest.permission.CAMERA);
        if (permissionState == 2) {
            PermissionHelper2.requestPermission(this, Manifest.permission.CAMERA, 1);
        } else if (permissionState == 0) {
            LoginChecker.showAuthorityDialogWithCallback(this, getString(2131823278)
                    , babelStatics, Manifest.permission.CAMERA, new LoginChecker.PopupCallback() {
                        @Override
                        public void exitBtnClick() {
                            finish();
                        }

                        @Override
                        public void positiveBtnClick() {
                            // openedSettings is an inherited flag; this callback only sets it and
                            // leaves the activity open.
                            openedSettings = true;
                        }
                    });
        }
    }

    @Override
    protected void onInstallComplete() {
        // Routes to the target page and then finishes, so the installer activity does not stay on
        // the back stack.
        super.onInstallComplete();
        DebugLog.log("ShortVideoInstaller","onInstallComplete");

        launchDetail();
        this.finish();
    }

    private void launchDetail() {
        DebugLog.log("ShortVideoInstaller","launchDetailActivity");

        // Passes the installer's received intent, which carries the extras set by the static
        // starters, together with pageId.
        IntentRouter.startPage(this, pageId, getIntent());
    }

    @Override
    protected void initSdk() {
        // Status 1 counts as success and continues to onInstallComplete; any other status shows an
        // error message that asks the user to retry.
        ShortVideoSdk.init(new ShortVideoSdk.InitCallback() {
            @Override
            public void onResult(int status) {
                if (status == 1) {
                    onInstallComplete();
                } else {
                    showError("小奇星初始化失败，请重试", true);
                }

            }
        });
    }
}
