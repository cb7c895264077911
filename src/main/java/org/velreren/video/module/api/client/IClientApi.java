/*
 * Declares the client module contract under module id 37748736: a flat set of methods, each tagged
 * with a numeric method id and a GET or SEND type. By their names they cover launch and exit,
 * pop-ups and push dialogs, widget guides, teens and youth limits, plugins, skins and transfer
 * features. The ids are not in declaration order and run from 229 to 1270. Every GET method
 * returns a value, and most SEND methods return void. Only registerInitProxyResponse and
 * retryInitProxyResponse name a parameter with @Param, and both use response.
 */
package org.velreren.video.module.api.client;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.nfc.Tag;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import keep.KeepAnnotation;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.annotation.module.v2.Param;
import org.velreren.video.module.action.homepage.IIndexTipsHelper;
import org.velreren.video.module.icommunication.Callback;

import model2.Base;
import model2.Callback2;
import model2.Config2;
import model2.Printer2;
import app.spi.ServiceMarker;
import callbacks4.Marker2;
import ranking.base.Rankable;

@ModuleApi(id = 37748736, name = "qiyi_client")
@KeepAnnotation
public interface IClientApi {

    /**
     * Binds the ServiceMarker argument to the parameter name response. retryInitProxyResponse at
     * id 1193 takes the same type under the same name.
     */
    @Method(id = 229, type = MethodType.SEND)
    void registerInitProxyResponse(@Param("response") ServiceMarker serviceMarker);

    /**
     * A single call covers both outcomes the name describes, and the restart flag chooses between
     * them.
     */
    @Method(id = 230, type = MethodType.SEND)
    void exitOrRestartApp(boolean restart);

    @Method(id = 231, type = MethodType.SEND)
    void flushPingbackInfo();

    @Method(id = 1237, type = MethodType.SEND)
    void sendUGAdvancePlayOnRenderStart(Activity activity);

    @Method(id = 1236, type = MethodType.GET)
    boolean jumpJalveToNew(Context context);

    @Method(id = 1235, type = MethodType.SEND)
    void sendUGAdvancePlayOnPrepared(Activity activity);

    @Method(id = 1234, type = MethodType.SEND)
    void handleAppLaunchForLicenseConfirm(Activity activity);

    /**
     * Receives the work as a Runnable with a job name and an int show type. The method is SEND and
     * void, so the caller gets back no result and no handle for the job.
     */
    @Method(id = 1226, type = MethodType.SEND)
    void postInFirstUIShow(String jobName, int showType, Runnable runnable);

    @Method(id = 1225, type = MethodType.SEND)
    void updateWidgetBingeWatchPoster(String resUrl);

    @Method(id = 1224, type = MethodType.GET)
    boolean isWidgetGuidePopShowing();

    @Method(id = 1223, type = MethodType.GET)
    boolean getDarkThemeSettingManul();

    /**
     * Takes the manul flag and the value as separate booleans. getDarkThemeSettingManul at id 1223
     * is the matching getter by name.
     */
    @Method(id = 1222, type = MethodType.SEND)
    void setDarkThemeSetting(boolean manul, boolean val);

    @Method(id = 1221, type = MethodType.SEND)
    void tryShowOtherWidgetGuide(Activity activity, String title, Bundle bundle);

    @Method(id = 1220, type = MethodType.SEND)
    void handleNaviChanged(boolean next, boolean force);

    @Method(id = 1219, type = MethodType.SEND)
    void tryToDismissWidgetGuidePops();

    @Method(id = 1218, type = MethodType.GET)
    String getFkey();

    @Method(id = 1217, type = MethodType.SEND)
    void tryShowHalfPlayWidgetGuide(Activity activity, Bundle bundle);

    /**
     * Answers for one tvId. tryShowHalfPlayWidgetGuide at id 1217 takes an Activity and a Bundle
     * instead.
     */
    @Method(id = 1216, type = MethodType.GET)
    boolean canShowHalfPlayWidgetGuide(String tvId);

    @Method(id = 1215, type = MethodType.SEND)
    void initWidgetGuideManager();

    @Method(id = 1214, type = MethodType.GET)
    boolean hasActivityCreate();

    @Method(id = 1213, type = MethodType.SEND)
    void clearMainActivityIntent();

    @Method(id = 1212, type = MethodType.GET)
    long getMainCreateTime();

    @Method(id = 1201, type = MethodType.GET)
    Activity getActivityBelowPlayer();

    @Method(id = 1211, type = MethodType.SEND)
    void onFollowGuideShow();

    @Method(id = 1210, type = MethodType.GET)
    String getFollowGuideRes();

    @Method(id = 1209, type = MethodType.SEND)
    void onShowVerFollowGuide();

    /**
     * Bundles an int entrance type, a follow id, a verify flag and a title into one notification
     * that returns nothing.
     */
    @Method(id = 1208, type = MethodType.SEND)
    void onVerFollowStatusUpdate(int entranceType, String followId, boolean isVerify, String selfTitle);

    @Method(id = 1207, type = MethodType.SEND)
    void onFindDlanDevice();

    @Method(id = 1227, type = MethodType.SEND)
    void onFindLinkageDevice(Object device);

    @Method(id = 1203, type = MethodType.GET)
    long getCurrentChannel();

    @Method(id = 1202, type = MethodType.SEND)
    void saveIP2Area(JSONObject json);

    @Method(id = 1204, type = MethodType.SEND)
    void sendStartupQyHomeStatistics();

    @Method(id = 1206, type = MethodType.GET)
    boolean hasTvPlayerInFourteenDay();

    @Method(id = 1205, type = MethodType.GET)
    boolean checkSwitchAb(String entrance, String switchType);

    @Method(id = 1200, type = MethodType.SEND)
    void onUpdateServerTime(long time);

    @Method(id = 1199, type = MethodType.GET)
    boolean isShowingMainPage();

    @Method(id = 1198, type = MethodType.SEND)
    void trackQYHomeError(String erroMsg);

    @Method(id = 1197, type = MethodType.GET)
    boolean isPoorNetwork();

    @Method(id = 1196, type = MethodType.SEND)
    void adSourceLaunch(Activity activity, int type);

    @Method(id = 1195, type = MethodType.SEND)
    void adSourceInit(Activity activity, boolean isLibVApp);

    @Method(id = 1194, type = MethodType.GET)
    boolean isFirstSession(Context context);

    /**
     * Has the same signature shape and parameter name as registerInitProxyResponse at id 229,
     * under its own method id.
     */
    @Method(id = 1193, type = MethodType.SEND)
    void retryInitProxyResponse(@Param("response") ServiceMarker serviceMarker);

    @Method(id = 1192, type = MethodType.SEND)
    void trackPlayerEvent(int type);

    @Method(id = 1191, type = MethodType.GET)
    boolean canShowPushSwitchDialog();

    @Method(id = 1190, type = MethodType.GET)
    int halfPlayAtmosphereModeValue();

    @Method(id = 1189, type = MethodType.SEND)
    void setBlockPopShow(boolean blockPopShow);

    /**
     * Needs a FragmentActivity, narrower than the plain Activity other methods take, plus the
     * FrameLayout container, and returns a Marker2.
     */
    @Method(id = 1188, type = MethodType.GET)
    Marker2 obtainPiecePlay(FragmentActivity activity, FrameLayout container);

    @Method(id = 1187, type = MethodType.SEND)
    void showVipIconChange(Context context);

    @Method(id = 1186, type = MethodType.GET)
    String getNu();

    /**
     * Takes a URL and a map of string parameters along with the Activity, and returns a boolean to
     * the caller.
     */
    @Method(id = 1185, type = MethodType.GET)
    boolean handleUnderTake(Activity activity, String url, Map<String, String> params);

    @Method(id = 1183, type = MethodType.SEND)
    void setMainPageSelect(String channelText, String index);

    @Method(id = 1181, type = MethodType.GET)
    boolean canShowAppInPushOrPriorityPopupByMyMain();

    @Method(id = 1182, type = MethodType.SEND)
    void setHugeFloatingPopupStatus(int status);

    /**
     * Has the same shape as getFeigeSign at id 1152, a string map in and a String out, under a
     * separate id.
     */
    @Method(id = 1180, type = MethodType.GET)
    String getFeigeServerSign(Map<String, String> params);

    @Method(id = 1179, type = MethodType.GET)
    boolean checkCurrentChannelInUseDefaultSkin();

    @Method(id = 1178, type = MethodType.SEND)
    void pushJumpReturnHostSplash(Activity activity);

    @Method(id = 1176, type = MethodType.GET)
    boolean isMiniModeMainActivityRunning();

    @Method(id = 1177, type = MethodType.SEND)
    void triggerEventsForLaunch();

    @Method(id = 1171, type = MethodType.SEND)
    void openDialogByPop(String pop, String param, int from);

    @Method(id = 1175, type = MethodType.SEND)
    void reportLargeBitmapEx(Bitmap bitmap, String s);

    /**
     * Takes only a plugin name. The id 1172 variant adds a second value.
     */
    @Method(id = 1168, type = MethodType.SEND)
    void updatePluginLauncherTime(String pluginName);

    @Method(id = 1174, type = MethodType.GET)
    long getSpecialPluginStorageSize(String pluginName);

    @Method(id = 1173, type = MethodType.SEND)
    void cleanTinkerStorage();

    /**
     * The second argument is a boxed Long rather than a primitive long, so the parameter type
     * admits null.
     */
    @Method(id = 1172, type = MethodType.SEND)
    void updatePluginLauncherSpecialTime(String first, Long second);

    /**
     * This method and needPreDownloadPlugin at id 1169 both take a version string and return a
     * boolean.
     */
    @Method(id = 1170, type = MethodType.GET)
    boolean needUninstallOldPlugin(String version);

    @Method(id = 1169, type = MethodType.GET)
    boolean needPreDownloadPlugin(String version);

    @Method(id = 1161, type = MethodType.GET)
    boolean isShowingAppInPush();

    @Method(id = 1160, type = MethodType.GET)
    boolean isTaskDegraded();

    @Method(id = 1162, type = MethodType.GET)
    String getBuildBranchTimeStamp();

    /**
     * Hands over a scanned result as a string with the Activity, and reports through a boolean.
     */
    @Method(id = 1163, type = MethodType.GET)
    boolean handleScanResult(Activity context, String resMsg);

    @Method(id = 1164, type = MethodType.SEND)
    void showPushNotificationEnableRemainder(Activity context, String schemeStatus, String notifyStatus, String pingbackStr);

    @Method(id = 1167, type = MethodType.SEND)
    void appLaunchStatistics(Bundle bundle);

    @Method(id = 1165, type = MethodType.GET)
    long getMainShowTime();

    @Method(id = 1166, type = MethodType.SEND)
    void showLocalPush(Bundle bundle);

    @Method(id = 1156, type = MethodType.SEND)
    Activity getCurrentActivity();

    @Method(id = 1157, type = MethodType.SEND)
    void skinNavigationApplyDefaultSkin();

    @Method(id = 1158, type = MethodType.SEND)
    void skinNavigationApplyThemeSkin(Rankable skin);

    @Method(id = 1159, type = MethodType.SEND)
    void notifyOpenOrInstallDialogClicked(Map<String, String> params);

    @Method(id = 1148, type = MethodType.SEND)
    void addAppLaunchPoint(String msg);

    @Method(id = 1147, type = MethodType.SEND)
    void trackMainBuildContent();

    @Method(id = 1146, type = MethodType.SEND)
    void setAppWithinPushShowRate(int type, int rate);

    /**
     * The dialog is passed as a plain Object, so the receiver must cast it.
     * showNotifyShowOpenOrInstallDialog at id 1144 takes the same argument type.
     */
    @Method(id = 1145, type = MethodType.SEND)
    void showNotifyDismissOpenOrInstallDialog(Object openOrInstallDialog);

    @Method(id = 1144, type = MethodType.SEND)
    void showNotifyShowOpenOrInstallDialog(Object openOrInstallDialog);

    @Method(id = 1142, type = MethodType.SEND)
    void trackAdFinishTime(int adFinishTime);

    @Method(id = 1141, type = MethodType.SEND)
    void trackAdStartTime(String type);

    @Method(id = 1143, type = MethodType.SEND)
    void handleThirdPartLaunchForLicenseConfirm(Activity activity);

    @Method(id = 1140, type = MethodType.SEND)
    void sendHotspotPingbackForPush(String blocking, String typeName, String title);

    @Method(id = 1150, type = MethodType.SEND)
    void updateWidget(Bundle bundle);

    @Method(id = 1137, type = MethodType.GET)
    String startJsonFuzzing(String videoContent, String channelId);

    @Method(id = 1134, type = MethodType.SEND)
    void onVerifyPrivatePermission(Activity act);

    @Method(id = 1133, type = MethodType.SEND)
    void onVerifyLibItemFailed();

    @Method(id = 1130, type = MethodType.SEND)
    void restoreMainContainerLayerType();

    @Method(id = 1129, type = MethodType.SEND)
    void trackStartupTime(String stage);

    @Method(id = 1128, type = MethodType.GET)
    String getDiscoveryTopMenuTime();

    @Method(id = 1131, type = MethodType.SEND)
    void showLowPlayVideoView();

    /**
     * The bottom and top notification views at ids 1125 and 1124 each take a single Config2 model.
     */
    @Method(id = 1125, type = MethodType.SEND)
    void showNotificationBottomView(Config2 bottomModel);

    @Method(id = 1124, type = MethodType.SEND)
    void showNotificationTopView(Config2 topModel);

    @Method(id = 1126, type = MethodType.SEND)
    void showNotificationVideoView(String title, String shortTitle, String coverImg, long timeStart);

    /**
     * Takes its entries as an untyped List<Object> together with a Base object.
     */
    @Method(id = 1123, type = MethodType.SEND)
    void pushNotificationData(List<Object> notificationDataModel, Base base);

    @Method(id = 1122, type = MethodType.SEND)
    void triggerNetworkDiagnose(int level);

    /**
     * Returns a boolean after receiving an Activity, five strings and an int page status.
     */
    @Method(id = 1117, type = MethodType.GET)
    boolean showPushDialogAction(Activity ac, String key, String suffix, String type, String text, String title, int msgPageStatus);

    @Method(id = 1116, type = MethodType.GET)
    String getNetworkAbtest();

    @Method(id = 1114, type = MethodType.SEND)
    void sendImageError(String iconInfo);

    /**
     * Takes a Context rather than an Activity, an int message type and an int delay, and returns a
     * boolean.
     */
    @Method(id = 1111, type = MethodType.GET)
    boolean showPushDialogIfNeedByPlayer(Context context, int msgType, int delayTime);

    /**
     * Tests a androidx Fragment passed in by the caller and returns the answer as a boolean.
     */
    @Method(id = 1112, type = MethodType.GET)
    boolean isWorkFragment(Fragment fragment);

    @Method(id = 1113, type = MethodType.GET)
    String getBdTaskToken(String bdUrl);

    @Method(id = 1110, type = MethodType.GET)
    boolean showPushDialog(Activity context, Bundle args);

    @Method(id = 1101, type = MethodType.GET)
    String getDiagnoseLog();

    @Method(id = 1102, type = MethodType.SEND)
    void closeDownloadRewardPopup();

    @Method(id = 1099, type = MethodType.SEND)
    void registerDownloadRewardPopup(boolean p);

    @Method(id = 1100, type = MethodType.SEND)
    void notifyCupidHasInit();

    @Method(id = 1096, type = MethodType.SEND)
    void showNavigationBar();

    @Method(id = 1098, type = MethodType.GET)
    boolean isShowingLicense();

    @Method(id = 1097, type = MethodType.GET)
    boolean isSplashPage();

    /**
     * This method and getPhoneIndexUINewScreenShoot at id 1093 both hand back a Bitmap.
     */
    @Method(id = 1095, type = MethodType.GET)
    Bitmap getBottomNaviScreenShoot();

    @Method(id = 1094, type = MethodType.SEND)
    void showMainContent(Bundle params);

    @Method(id = 1091, type = MethodType.SEND)
    void notifyYouthModelChange(boolean isOpen, Bundle params);

    @Method(id = 1093, type = MethodType.GET)
    Bitmap getPhoneIndexUINewScreenShoot();

    @Method(id = 1090, type = MethodType.GET)
    String getVipMenuTime();

    @Method(id = 1064, type = MethodType.SEND)
    void createNotificationForAPP(String link);

    @Method(id = 1063, type = MethodType.SEND)
    void downloadAppNew(String packageName, String title, String link);

    @Method(id = 1062, type = MethodType.GET)
    IIndexTipsHelper getIndexTipsHelper();

    @Method(id = 1061, type = MethodType.SEND)
    void openMainActivity(Activity activity);

    @Method(id = 1060, type = MethodType.GET)
    boolean isMainActivityExist();

    @Method(id = 1049, type = MethodType.GET)
    String getAdLog();

    /**
     * Returns the rest time as an int. updateRestLimitationTime at id 1067 takes an int of the
     * same name.
     */
    @Method(id = 1066, type = MethodType.GET)
    int getRestLimitationTime();

    @Method(id = 1067, type = MethodType.SEND)
    void updateRestLimitationTime(int restTime);

    @Method(id = 1069, type = MethodType.GET)
    boolean isTeensMode();

    @Method(id = 1065, type = MethodType.GET)
    boolean isTeensLimitationDuration();

    /**
     * The final modifier on an interface method parameter does not bind implementations.
     */
    @Method(id = 1068, type = MethodType.SEND)
    void resetLimitationTime(final boolean reset);

    /**
     * Carries every argument inside a Bundle, as operateDownlaodTask at id 1155 also does.
     */
    @Method(id = 1154, type = MethodType.SEND)
    void addDownloadTask(Bundle bundle);

    @Method(id = 1155, type = MethodType.SEND)
    void operateDownlaodTask(Bundle bundle);

    @Method(id = 1153, type = MethodType.SEND)
    void showLoginGuideForMyMain(boolean isRootTab);

    @Method(id = 1151, type = MethodType.GET)
    boolean isMainActivityRunning();

    @Method(id = 1152, type = MethodType.GET)
    String getFeigeSign(Map<String, String> params);

    @Method(id = 1149, type = MethodType.GET)
    String getPopLog(Bundle key);

    @Method(id = 1242, type = MethodType.SEND)
    void toggleFloatPopVisibility(boolean show);

    @Method(id = 1241, type = MethodType.GET)
    boolean isNavTypeRec();

    @Method(id = 1240, type = MethodType.SEND)
    void notifyRefreshDefaultQuery(String query, Bundle params);

    @Method(id = 1239, type = MethodType.SEND)
    void recoverActivityFloatPopOverlap();

    @Method(id = 1238, type = MethodType.SEND)
    void avoidActivityFloatPopOverlap(int y);

    /**
     * Pairs with registerPopShowCallback at id 1243, and both take the same Callback2 type.
     */
    @Method(id = 1244, type = MethodType.SEND)
    void unRegisterPopShowCallback(Callback2 callback);

    @Method(id = 1243, type = MethodType.SEND)
    void registerPopShowCallback(Callback2 callback);

    /**
     * Uses Callback as a raw type, so its result type is unchecked. requestH5PushSceneGuide at id
     * 1260 does the same.
     */
    @Method(id = 1257, type = MethodType.SEND)
    void requestPushSceneGuide(Activity act, String className, String suiType, String abtest, String what, PopupWindow.OnDismissListener onDismissListener, Callback callback);

    @Method(id = 1260, type = MethodType.SEND)
    void requestH5PushSceneGuide(Activity act, JSONObject jsonObject, PopupWindow.OnDismissListener onDismissListener, Callback callback);

    @Method(id = 1259, type = MethodType.SEND)
    void setAgeChangeCallback(Printer2 callback);

    @Method(id = 1258, type = MethodType.SEND)
    void showRetain(Activity activity, String abtest, int suiType);

    @Method(id = 1256, type = MethodType.SEND)
    void saveScenePopConfig(JSONObject config);

    /**
     * removeLeftPopShowing and addLeftPopShowing at id 1254 take the same single String key what.
     */
    @Method(id = 1255, type = MethodType.SEND)
    void removeLeftPopShowing(String what);

    @Method(id = 1254, type = MethodType.SEND)
    void addLeftPopShowing(String what);

    /**
     * Returns the data as a Bundle. isPopShowing at id 1253 answers with only a boolean.
     */
    @Method(id = 1252, type = MethodType.GET)
    Bundle getLeftPopData();

    @Method(id = 1253, type = MethodType.GET)
    boolean isPopShowing();

    @Method(id = 1229, type = MethodType.GET)
    String getPspStatus();

    @Method(id = 1228, type = MethodType.SEND)
    void showDialogInNonPriorityPage(Activity act, int suiType, String blocking, Map<String, String> params);

    @Method(id = 1230, type = MethodType.SEND)
    void requestUGThirdPartyLauncherSwitch(int skinType);

    @Method(id = 1232, type = MethodType.GET)
    boolean canShowFollowWidgetInHalfPly(Activity activity, String channelId);

    @Method(id = 1231, type = MethodType.SEND)
    void showLinkagePopGuideIfNeed(String tvId);

    @Method(id = 1233, type = MethodType.SEND)
    void sendDlanEditAppPush(Bundle msg);

    /**
     * Void, so it can act only through the TextView and Context it is given, and nothing is
     * returned.
     */
    @Method(id = 1247, type = MethodType.SEND)
    void buildTextLink(Context context, TextView textView, String str);

    @Method(id = 1248, type = MethodType.SEND)
    void refreshBottomView(Context context, String type);

    /**
     * Takes the main Activity, a tab name and a Bundle. preloadFreeTab at id 1250 takes the same
     * Activity with one string.
     */
    @Method(id = 1251, type = MethodType.SEND)
    void jumpToFreeTab(Activity mainActivity, String tabName, Bundle bundle);

    @Method(id = 1250, type = MethodType.SEND)
    void preloadFreeTab(Activity mainActivity, String toC);

    @Method(id = 1249, type = MethodType.SEND)
    void closeMiniMode(Activity act, String last, String current, String toC);

    @Method(id = 1264, type = MethodType.GET)
    boolean isTransferMode();

    /**
     * Receives an android.nfc.Tag as delivered by the platform NFC stack and returns a String.
     */
    @Method(id = 1262, type = MethodType.GET)
    String dealTransferNFC(Tag tag);

    /**
     * Checks scanned text and returns a boolean, in the same group as dealTransferNFC at id 1262.
     */
    @Method(id = 1261, type = MethodType.GET)
    boolean isTransferQrCode(String text);

    /**
     * Takes the Application rather than an Activity, along with host and directory strings.
     */
    @Method(id = 1263, type = MethodType.SEND)
    void notifyTransferInit(Application app, String Host, String Dir);

    @Method(id = 1265, type = MethodType.SEND)
    void notifyTransferIcon(String title, boolean showIcon, boolean canFlow);

    /**
     * Returns the current tab channel as a map from String to String.
     */
    @Method(id = 1245, type = MethodType.GET)
    Map<String, String> getCurrentRecTabChannel();

    @Method(id = 1246, type = MethodType.SEND)
    void showMiniModeGuidedPopup(boolean withPlayer);

    /**
     * Returns a long time value. notifyOpenEcommercePlugin at id 1266 takes no arguments.
     */
    @Method(id = 1267, type = MethodType.GET)
    long getEcommercePluginLastOpenTime();

    @Method(id = 1266, type = MethodType.SEND)
    void notifyOpenEcommercePlugin();

    @Method(id = 1268, type = MethodType.SEND)
    void carTransferPluginLoaded();

    /**
     * Takes a Context and returns a boolean. initYouthLimitationTime at id 1269 takes no arguments
     * and returns nothing.
     */
    @Method(id = 1270, type = MethodType.GET)
    boolean supportMinorsMode(Context context);

    @Method(id = 1269, type = MethodType.SEND)
    void initYouthLimitationTime();
}
