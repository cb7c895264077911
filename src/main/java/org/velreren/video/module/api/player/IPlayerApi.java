/*
 * Declares the player module's contract as one interface. @ModuleApi gives it a numeric id and the
 * name "player", and every method except the first carries a @Method entry that pairs a numeric id
 * with MethodType GET or SEND. Checked entry by entry, each SEND method returns void and each GET
 * method returns a value. SEND entries therefore hand data or commands in, while GET entries read
 * something back. Many entries form matching pairs, such as a setter and getter for one switch or
 * a start and stop call.
 */
package org.velreren.video.module.api.player;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.iqiyi.video.qyplayersdk.behavior.FilterChain;
import com.iqiyi.video.qyplayersdk.behavior.PlayBehaviorEvent;

import contract.Connection;
import net.ralnodor.Listener;

import hessian.Qimo;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.player.exbean.HalfPlayActionData;
import org.velreren.video.module.player.exbean.HalfPlayEventBean;
import org.velreren.video.module.player.exbean.HalfPlayTaodouBean;
import org.velreren.video.module.player.exbean.PlayerExBean;
import org.velreren.video.module.player.exbean.PlayerSkinBean;

import app.service.DefaultService;

@ModuleApi(id = 20971520, name = "player")
public interface IPlayerApi {
    Fragment createVerticalFragmentWithPlayBack(PlayerExBean playerExBean, Activity activity);

    @Method(id = 500, type = MethodType.SEND)
    void doNewSearchData(String json, String playSourceChannel, String stypeAndSubscriptionType, String ctype);

    @Method(id = 249, type = MethodType.SEND)
    void changeSelectedTab(String s);

    @Method(id = 229, type = MethodType.GET)
    boolean checkIsFullFfmpegExist();

    @Method(id = 230, type = MethodType.GET)
    boolean checkVCodecAbility(String codec);

    /**
     * Removal counterpart of preloadWithRegKeyList (239), taking the same List<String> of keys;
     * preloadWithRegKey (234) is the single-key form.
     */
    @Method(id = 240, type = MethodType.SEND)
    void deletePreloadWithRegKeyList(List<String> list);

    /**
     * hotplayPreload, batchPreload (228), preload (224) and playWithPreload (106) are separate
     * preload entry points. Of these, only preload (224) is a GET and reports a boolean back.
     */
    @Method(id = 225, type = MethodType.SEND)
    void hotplayPreload(Bundle bundle);

    /**
     * Takes no key, unlike the key-list removal at 240, so it cannot target individual entries.
     */
    @Method(id = 241, type = MethodType.SEND)
    void clearWaitingPreloadData();

    /**
     * Returns a raw HashMap, so this contract fixes no key or value types. Callers need casts on
     * what they read, and the compiler flags unchecked use.
     */
    @Method(id = 227, type = MethodType.GET)
    HashMap getEffectiveLibPath(List<String> list);

    @Method(id = 236, type = MethodType.GET)
    String getHighQualityCodecType();

    /**
     * Shares its codec argument with checkVCodecAbility (230), but returns a String where that
     * entry returns a boolean.
     */
    @Method(id = 235, type = MethodType.GET)
    String getVCodecAbility(String codec);

    @Method(id = 228, type = MethodType.SEND)
    void batchPreload(JSONArray jsonArray);

    @Method(id = 234, type = MethodType.SEND)
    void preloadWithRegKey(String key);

    @Method(id = 239, type = MethodType.SEND)
    void preloadWithRegKeyList(List<String> list);

    /**
     * Progress comes back as a float, isBigCoreDownloading (232) gives a boolean, and
     * isBigcoreDownloadSuccess (607) a boxed Boolean. Downloads are started through
     * downloadBigCoreIfNeed (608) or downloadBigCoreLib (606).
     */
    @Method(id = 231, type = MethodType.GET)
    float getBigCoreDownloadProgress();

    @Method(id = 232, type = MethodType.GET)
    boolean isBigCoreDownloading();

    @Method(id = 233, type = MethodType.GET)
    String getVideoExtension();

    @Method(id = 237, type = MethodType.GET)
    String getAgoraLibPath();

    /**
     * pausePlayer and resumePlayer (212) take no arguments. By contrast, pause (628) and start
     * (629) take a playerId and a String to pick which player they act on.
     */
    @Method(id = 223, type = MethodType.SEND)
    void pausePlayer();

    @Method(id = 816, type = MethodType.SEND)
    void saveCutVideo(Callback callback, Context context, String s);

    /**
     * Pairs with setUserChosenRate (221), and both take a Bundle. The setter passes the rate as a
     * String while this getter returns an Integer, so the value crosses as text one way and as a
     * number the other.
     */
    @Method(id = 220, type = MethodType.GET)
    Integer getUserChosenRate(Bundle bundle);

    @Method(id = 221, type = MethodType.SEND)
    void setUserChosenRate(String str, Bundle bundle);

    /**
     * The boxed Boolean return allows null, and unboxing a null straight into a boolean throws
     * NullPointerException. Several GET entries below return Boolean, Integer or Float the same
     * way.
     */
    @Method(id = 222, type = MethodType.GET)
    Boolean isUserSkipHeadAndTail();

    @Method(id = 212, type = MethodType.SEND)
    void resumePlayer();

    @Method(id = 214, type = MethodType.SEND)
    void sendFormPluginAcitity(Boolean fromPlugin);

    @Method(id = 213, type = MethodType.GET)
    Integer getLastBitStream();

    @Method(id = 215, type = MethodType.GET)
    Boolean getIsPlayLand();

    /**
     * Start half of a pair with stopViewTimeCounting (219). Only the start call takes a Context.
     */
    @Method(id = 218, type = MethodType.SEND)
    void startViewTimeCounting(Context context);

    @Method(id = 219, type = MethodType.SEND)
    void stopViewTimeCounting();

    @Method(id = 217, type = MethodType.SEND)
    void rewardDialogDismissResumePlayer();

    @Method(id = 205, type = MethodType.GET)
    Boolean isThirdPartner();

    @Method(id = 206, type = MethodType.GET)
    String getThirdPartnerVersion();

    @Method(id = 207, type = MethodType.GET)
    String getThirdPartner_platform();

    @Method(id = 208, type = MethodType.GET)
    String getThirdPartnerSecurityCodeOne();

    @Method(id = 209, type = MethodType.GET)
    String getThirdPartnerSecurityCodeTwo();

    @Method(id = 202, type = MethodType.GET)
    String getCupidVersion();

    @Method(id = 204, type = MethodType.GET)
    String getCurrentCore();

    @Method(id = 203, type = MethodType.GET)
    String getNetworkCommonParams();

    /**
     * Sits beside pausePlayer (223) and isPause (243). This variant is tied to lifecycle handling
     * rather than a direct request.
     */
    @Method(id = 242, type = MethodType.SEND)
    void pausePlayerByLifeCycle();

    @Method(id = 243, type = MethodType.GET)
    boolean isPause();

    @Method(id = 224, type = MethodType.GET)
    boolean preload(Bundle bundle, String type, String aid, int flag, String from_type_from_subtype);

    @Method(id = 244, type = MethodType.SEND)
    void notifyProgressChanged(MotionEvent motionEvent);

    @Method(id = 211, type = MethodType.GET)
    Boolean ifMiniPlayerShowing();

    @Method(id = 247, type = MethodType.SEND)
    void showGuideView(Object guide);

    @Method(id = 248, type = MethodType.SEND)
    void notifyRootViewTouch();

    @Method(id = 625, type = MethodType.SEND)
    void onSetPasswordResult(boolean success, int code);

    @Method(id = 250, type = MethodType.SEND)
    void notifyPreloadPage(String preloadKey);

    @Method(id = 626, type = MethodType.SEND)
    void onVerifyPasswordResult(boolean success, int code);

    @Method(id = 632, type = MethodType.SEND)
    void observerPlayTime(String type, long time, String aid, Callback<Object> callback);

    /**
     * Kept alongside the 632 overload; the compiler warns wherever this deprecated form is called.
     */
    @Deprecated
    @Method(id = 624, type = MethodType.SEND)
    void observerPlayTime(String type, long time, Callback<Object> callback);

    @Method(id = 623, type = MethodType.SEND)
    void loadHcdnLivenet(String smallUrl);

    @Method(id = 619, type = MethodType.GET)
    boolean isPlayerInPipMode();

    @Method(id = 642, type = MethodType.GET)
    String getCurrentVideoId();

    /**
     * Takes an int playerId, as do getIsHasEpisodeData (825), setQimoNull (811),
     * getCurrentPlayPosition (812) and getCurrentBatteryPercent (814). Most other entries name no
     * player.
     */
    @Method(id = 644, type = MethodType.GET)
    boolean getPlayingStatus(int playerId);

    @Method(id = 616, type = MethodType.SEND)
    void notifyLandScapeDownloadSuccess(String albumid, String tvId, String url);

    @Method(id = 627, type = MethodType.SEND)
    void transferVerticalInfoBySearch(String searchInfo, String source);

    @Method(id = 631, type = MethodType.SEND)
    void changeScreenOrientation(boolean isLand);

    @Method(id = 630, type = MethodType.GET)
    boolean isFullScreenPlaying();

    /**
     * isSkipTitle and isSkipTail (634) take a config string and return an int, not a boolean.
     * Callers compare the result against values rather than test it as a flag.
     */
    @Method(id = 633, type = MethodType.GET)
    int isSkipTitle(String config);

    @Method(id = 634, type = MethodType.GET)
    int isSkipTail(String config);

    @Method(id = 636, type = MethodType.GET)
    public Boolean isCleanMode();

    @Method(id = 639, type = MethodType.GET)
    String getMyMainPlayerSettingInfo();

    @Method(id = 201, type = MethodType.GET)
    Boolean getIfSupportHwdecode();

    @Method(id = 251, type = MethodType.GET)
    Boolean hasShowedGuide();

    @Method(id = 638, type = MethodType.GET)
    Integer getPanelDisplayTopMargin();

    @Method(id = 643, type = MethodType.GET)
    String getMctoLogFiles();

    @Method(id = 637, type = MethodType.GET)
    String getPlayerAdLog();

    /**
     * As a SEND entry this returns void, so its String result can only reach the caller through
     * the Callback. observeFreeUnlockData (731) and registerHalfPlayEvent (744) hand back data the
     * same way.
     */
    @Method(id = 618, type = MethodType.SEND)
    void captureLocalVideoLastFrame(String videoPath, String uuid, int width, int height, Callback<String> callback);

    @Method(id = 620, type = MethodType.GET)
    Integer getPlayerDisplayHeight();

    @Method(id = 621, type = MethodType.GET)
    String getPlayerSdkLog();

    @Method(id = 622, type = MethodType.GET)
    String getPlayerSdkLoadlibLog();

    @Method(id = 608, type = MethodType.SEND)
    void downloadBigCoreIfNeed(Context context);

    @Method(id = 607, type = MethodType.GET)
    Boolean isBigcoreDownloadSuccess();

    @Method(id = 606, type = MethodType.SEND)
    void downloadBigCoreLib(Boolean isThirdPartner, Context context);

    /**
     * Pairs with registerTeenModeOff (615); neither takes an argument, so the mode is carried by
     * which entry is called.
     */
    @Method(id = 614, type = MethodType.SEND)
    void registerTeenModeOn();

    @Method(id = 615, type = MethodType.SEND)
    void registerTeenModeOff();

    @Method(id = 613, type = MethodType.GET)
    String getHarfScreenTabLocation();

    @Method(id = 612, type = MethodType.GET)
    String getHarfScreenOutsiteUrl(Object object);

    /**
     * isSupportH265 and isRateSupportH265 (709) return int rather than boolean.
     * getSupportH265RateLists (708) returns a raw int array of rates.
     */
    @Method(id = 707, type = MethodType.GET)
    int isSupportH265();

    @Method(id = 709, type = MethodType.GET)
    int isRateSupportH265(int rates);

    @Method(id = 708, type = MethodType.GET)
    int[] getSupportH265RateLists();

    @Method(id = 726, type = MethodType.SEND)
    void showOrHidePreHeatRightCountDown(int aid_str, boolean isShow, long countTime);

    @Method(id = 735, type = MethodType.GET)
    String getCutPicRootDir();

    /**
     * One of two overloads: id 729 takes no arguments, while 743 takes a Bundle.
     */
    @Method(id = 729, type = MethodType.SEND)
    void toFreeUnlockAd();

    @Method(id = 731, type = MethodType.SEND)
    void observeFreeUnlockData(Callback<Long> callback);

    @Method(id = 730, type = MethodType.SEND)
    void preloadRewardAD();

    @Method(id = 732, type = MethodType.SEND)
    void onEpisodeClicked(Object episodeInfo);

    @Method(id = 743, type = MethodType.SEND)
    void toFreeUnlockAd(Bundle bundle);

    @Method(id = 741, type = MethodType.GET)
    boolean supportAudioVividDownload();

    @Method(id = 742, type = MethodType.GET)
    boolean supportDashAudioDownload();

    @Method(id = 736, type = MethodType.GET)
    boolean deviceSupportAudioVivid();

    /**
     * Pairs with getSwipeSeekSwitchStatus (737); the setter takes the same boolean type the getter
     * returns. The double-finger switch pairs 740 with 739 the same way.
     */
    @Method(id = 738, type = MethodType.SEND)
    void updateSwipeSeekSwitch(boolean value);

    @Method(id = 737, type = MethodType.GET)
    boolean getSwipeSeekSwitchStatus();

    @Method(id = 740, type = MethodType.SEND)
    void updateDoubleFingerEnterFullSwitch(boolean value);

    @Method(id = 739, type = MethodType.GET)
    boolean getDoubleFingerEnterFullSwitchStatus();

    @Method(id = 518, type = MethodType.GET)
    boolean supportChinaDrmV5();

    @Method(id = 703, type = MethodType.SEND)
    void registerBlock();

    @Method(id = 705, type = MethodType.SEND)
    void initLoadPicMap(String filePath);

    /**
     * initPlayerState, getInfoFromPlayer (701) and sendCommandToPlayer (702) all take a Bundle
     * plus a Context, so request details travel as Bundle keys.
     */
    @Method(id = 700, type = MethodType.SEND)
    void initPlayerState(Bundle bundle, Context context);

    @Method(id = 702, type = MethodType.SEND)
    void sendCommandToPlayer(Bundle bundle, Context context);

	/**
	 * Only this one of the three Bundle-plus-Context entries returns anything. It is typed as
	 * Object, so callers must cast the result.
	 */
	@Method(id = 701, type = MethodType.GET)
    Object getInfoFromPlayer(Bundle bundle, Context context);

    @Method(id = 706, type = MethodType.SEND)
    void initQiso(String json);

    @Method(id = 710, type = MethodType.GET)
    boolean isSupportDownloadDolbyVision();

    @Method(id = 813, type = MethodType.SEND)
    void updateVideoAndAlbumInfo(int videoIndex);

    @Method(id = 840, type = MethodType.SEND)
    void initQimo();

    /**
     * requestAudioFocus takes no argument, while its counterpart abandonAudioFocus (809) takes a
     * Bundle.
     */
    @Method(id = 808, type = MethodType.SEND)
    void requestAudioFocus();

    @Method(id = 802, type = MethodType.SEND)
    void setAllowChangeOrient(Bundle bundle, int index);

    @Method(id = 807, type = MethodType.SEND)
    void updatePlayDataCenter(Bundle bundle, int playerId);

    @Method(id = 809, type = MethodType.SEND)
    void abandonAudioFocus(Bundle bundle);

    @Method(id = 810, type = MethodType.SEND)
    void jumpToAdActivity(Bundle bundle, Context context);

    @Method(id = 617, type = MethodType.GET)
    boolean canShowApkInstallPage();

    @Method(id = 611, type = MethodType.SEND)
    void closeLastPipPlayerActivity();

    /**
     * Sets the switch with a boolean, but isOpenWifiFusionMobileNetAndAllowApply (747) reads back
     * an int.
     */
    @Method(id = 746, type = MethodType.SEND)
    void setupWifiFusionMobileNet(boolean open);

    /**
     * Read side of a pair with clearCacheData (719); both take a Context, and the size comes back
     * as a long.
     */
    @Method(id = 720, type = MethodType.GET)
    long getCacheDataSize(Context context);

    @Method(id = 719, type = MethodType.SEND)
    void clearCacheData(Context context);

    /**
     * Pairs with onUserClickSettingMobilePlaySwitch (733), which reports the user's boolean choice
     * for the same switch.
     */
    @Method(id = 734, type = MethodType.GET)
    boolean needForceCloseSettingMobilePlaySwitch();

    @Method(id = 733, type = MethodType.SEND)
    void onUserClickSettingMobilePlaySwitch(boolean allowed);

    /**
     * Passes a pingbackRpage string in; getHalfPlyPingbackRpage (721) returns a String on the read
     * side.
     */
    @Method(id = 722, type = MethodType.SEND)
    void onHalfPlayPanelChange(boolean isShow, String pingbackRpage);

    @Method(id = 721, type = MethodType.GET)
    String getHalfPlyPingbackRpage();

    @Method(id = 724, type = MethodType.GET)
    boolean isSupportFeedJumpShareInstance();

    /**
     * Takes the same HalfPlayActionData as doHalfPlayAction (727), but returns Object, which
     * callers must cast.
     */
    @Method(id = 728, type = MethodType.GET)
    Object getHalfPlayAction(HalfPlayActionData actionData);

    @Method(id = 727, type = MethodType.SEND)
    void doHalfPlayAction(HalfPlayActionData actionData);

    @Method(id = 1102, type = MethodType.SEND)
    void updateRejectPipReason();

    @Method(id = 1101, type = MethodType.SEND)
    void resumePlayByPipBack();

    @Method(id = 715, type = MethodType.GET)
    PlayerSkinBean fetchPlayerSkinBean();

    @Method(id = 717, type = MethodType.GET)
    boolean isDarkImmersionMode();

    @Method(id = 716, type = MethodType.GET)
    String getOrSetEpisodeAlbumGroupIndex(String todo);

    @Method(id = 718, type = MethodType.GET)
    View fetchUgcFeedBtnView(Context activity, Bundle bundle);

    @Method(id = 847, type = MethodType.GET)
    Qimo constructQimoData(int position);

    /**
     * Unlike fetchUgcFeedBtnView (718), this takes a parent ViewGroup and explicit width and
     * height ints for the View it returns.
     */
    @Method(id = 723, type = MethodType.GET)
    View generateBottomCommentBtnView(Context context, ViewGroup viewGroup, int width, int height);

    /**
     * Takes eight positional parameters: three ints, two strings, two booleans and a trailing
     * Object. Swapping two ints or the two booleans still compiles, so argument order has to be
     * checked by hand.
     */
    @Method(id = 725, type = MethodType.SEND)
    void doVideoModuleAction(int actionId, int type, int PadionId, String albumSourceType, String albumChannelId, boolean needJumpAlbum,
                             boolean needRegistMediaSession, Object object);

    @Method(id = 845, type = MethodType.SEND)
    void changeHalfPlayAccessibility(View view, boolean isAccessibility);

    /**
     * Pairs with cancelUpStairsEntranceRequest (832), which takes no arguments. The result of this
     * load reaches the caller through the Connection argument.
     */
    @Method(id = 831, type = MethodType.SEND)
    void loadUpStairsEntranceInfo(Connection callback, String tvId, boolean isNew);

    @Method(id = 832, type = MethodType.SEND)
    void cancelUpStairsEntranceRequest();

    @Method(id = 744, type = MethodType.SEND)
    void registerHalfPlayEvent(Callback<HalfPlayEventBean> callback);

    @Method(id = 747, type = MethodType.GET)
    int isOpenWifiFusionMobileNetAndAllowApply();

    @Method(id = 745, type = MethodType.GET)
    HalfPlayTaodouBean getTaodouParams();

    @Method(id = 801, type = MethodType.GET)
    Integer getViedoSoruce(int cID);

    @Method(id = 824, type = MethodType.SEND)
    void showEpisodeViewForDlan(int plidNum);

    @Method(id = 825, type = MethodType.GET)
    boolean getIsHasEpisodeData(int playerId);

    @Method(id = 834, type = MethodType.SEND)
    void loadVerticalStartInfo(Activity activity, String bStr, int source, int from);

    @Deprecated
    @Method(id = 829, type = MethodType.GET)
    Fragment getUpStairsFragmentWithPlayBack(Activity activity, Bundle bundle);

    @Method(id = 837, type = MethodType.GET)
    Bundle getUpStairsPreloadData();

    @Method(id = 842, type = MethodType.SEND)
    void loadVerticalSuikeStartInfo(Activity activity, int source, Bundle bundle);

    @Method(id = 843, type = MethodType.SEND)
    void setStatus(String rpage, String ref);

    @Method(id = 841, type = MethodType.SEND)
    void savePlaySignInAlertData(String rpage, String block, String aid);

    @Method(id = 835, type = MethodType.GET)
    Fragment createVerticalFragment(Activity context, Bundle bundle);

    @Method(id = 836, type = MethodType.GET)
    String getDeviceCpuPlatform();

    @Method(id = 844, type = MethodType.SEND)
    void setDlanStatusWithXiaomi(int flag, boolean used);

    /**
     * The GET result is typed as DefaultService, so callers get that type rather than Object and
     * need no cast.
     */
    @Method(id = 846, type = MethodType.GET)
    DefaultService providePlayerCommonPanel(String cAlbumId, Bundle playMessage);

    @Method(id = 852, type = MethodType.GET)
    Bundle getCurrentPlayVideoInfo();

    @Method(id = 830, type = MethodType.GET)
    Fragment getDsPlayerPage(Listener listener);

    @Method(id = 823, type = MethodType.SEND)
    void openWebview(Bundle bundle, Context context);

    /**
     * The play entries differ by input. Id 101 takes a Qimo, 102 a DownloadObject, and 103, 105,
     * 106 and 107 a PlayerExBean.
     */
    @Method(id = 101, type = MethodType.SEND)
    void playWithQimo(Qimo qimo, String type, String id, Context context,
                      Bundle data, int fragmentHashcode, String source, String subType);

    @Method(id = 102, type = MethodType.SEND)
    void playWithDownloadObject(DownloadObject info, String channelId, Context context,
                                Bundle data, int hashCode, String rpage, String block);

    @Method(id = 103, type = MethodType.SEND)
    void playUseActivity(PlayerExBean playerExBean);

    @Method(id = 105, type = MethodType.SEND)
    void play(PlayerExBean playerExBean);

    /**
     * playWithPreload and playNoPreload (107) take the same PlayerExBean as play (105). Only the
     * chosen entry tells preload use apart.
     */
    @Method(id = 106, type = MethodType.SEND)
    void playWithPreload(PlayerExBean playerExBean);

    @Method(id = 811, type = MethodType.SEND)
    void setQimoNull(int playerId);

    @Method(id = 848, type = MethodType.GET)
    long getVideoDuration();

    @Method(id = 849, type = MethodType.GET)
    boolean isDlanVipBuyLayerShowing();

    @Method(id = 714, type = MethodType.GET)
    boolean isPlayerHitSkinMode();

    @Method(id = 850, type = MethodType.GET)
    boolean isPlayingAudioMode();

    @Method(id = 851, type = MethodType.SEND)
    void initQimoWithParam(String param);

    @Method(id = 107, type = MethodType.SEND)
    void playNoPreload(PlayerExBean playerExBean);

    @Method(id = 713, type = MethodType.GET)
    boolean isPlayerNightMode();

    @Method(id = 712, type = MethodType.GET)
    boolean isFullScreen();

    @Method(id = 833, type = MethodType.GET)
    boolean isPlayMovie4AppLifeCycle();

    @Method(id = 704, type = MethodType.GET)
    Boolean isPlayLandscape();

    @Method(id = 508, type = MethodType.GET)
    String getAdPlayerId();

    /**
     * Returns two boxed Integers in an android.util.Pair. Pair accepts null for either field, so
     * each one needs a null check before unboxing.
     */
    @Method(id = 804, type = MethodType.GET)
    Pair<Integer, Integer> getStatusWH();

    @Method(id = 635, type = MethodType.GET)
    boolean isPlayingAudio();

    @Method(id = 511, type = MethodType.GET)
    String getMctoPlayerLog();

    @Method(id = 516, type = MethodType.GET)
    String getCodecInfoFromSP();

    @Method(id = 510, type = MethodType.GET)
    String getPlayerCoreInfo();

    @Method(id = 506, type = MethodType.GET)
    String getServerApiVersion();

    /**
     * Pairs with setHardwareDecodeSwitch (514). The getter returns a Boolean but the setter takes
     * a String flag, so callers convert between the two.
     */
    @Method(id = 513, type = MethodType.GET)
    Boolean getHardwareDecodeSwitch();

    @Method(id = 514, type = MethodType.SEND)
    void setHardwareDecodeSwitch(String flag);

    @Method(id = 512, type = MethodType.GET)
    Boolean isSupportHardwareDecode();

    @Method(id = 507, type = MethodType.GET)
    String getCupID();

    @Method(id = 515, type = MethodType.SEND)
    void deliverUserActionTrafficStatistics(String jsonStr);

    @Method(id = 640, type = MethodType.GET)
    Boolean isSupportImaxDts();

    @Method(id = 821, type = MethodType.GET)
    public Integer getAdPlayStatus(int position);

    @Method(id = 628, type = MethodType.SEND)
    void pause(int playerId, String str);

    @Method(id = 629, type = MethodType.SEND)
    void start(int playerId, String str);

    @Method(id = 815, type = MethodType.GET)
    Boolean getCurrentVideoIsLive();

    /**
     * A boxed Float keyed by playerId. Unboxing a null result into a float throws.
     */
    @Method(id = 814, type = MethodType.GET)
    Float getCurrentBatteryPercent(int playerId);

    @Method(id = 812, type = MethodType.GET)
    Integer getCurrentPlayPosition(int playerId);

    @Method(id = 226, type = MethodType.SEND)
    void initPlayerModule();

    /**
     * Returns the list of PlayBehaviorEvent records filtered through the given FilterChain.
     * hasPlayBehavior (827) answers with only a boolean and no filter.
     */
    @Method(id = 108, type = MethodType.GET)
    public List<PlayBehaviorEvent> getBehaviorRecord(FilterChain filterChain);

    @Method(id = 827, type = MethodType.GET)
    public boolean hasPlayBehavior();
}
