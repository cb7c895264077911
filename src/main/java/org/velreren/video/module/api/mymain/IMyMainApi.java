/*
 * Declares the mymain module's API as a mix of annotated and plain methods. Members with a @Method
 * id are typed SEND, all void, or GET, all returning a value; the rest, mostly switch getters and
 * setters, have no id at all. Results come back either as return values or through callbacks:
 * IRequestCallback, SystemMinorsPassportCallback and the generic Callback used by the
 * watch-control methods.
 */
package org.velreren.video.module.api.mymain;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.List;

import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.mymain.exbean.MinAppInfo;
import org.velreren.video.module.mymain.exbean.WatchControlBean;

@ModuleApi(id = 88080384, name = "mymain")
public interface IMyMainApi {
    @Method(id = 110, type = MethodType.SEND)
    void setIsForceMyMainItemDisplay(boolean isForce);

    boolean getRecommendSwitch();

    @Method(id = 108, type = MethodType.GET)
    String getSwistatStr();

    @Method(id = 111, type = MethodType.GET)
    String getIsskin();

    boolean getSearchClibSwitch();

    @Method(id = 106, type = MethodType.SEND)
    void initMyMainPaoPaoGroupOperator(Context context);

    List<MinAppInfo> getUsedInternalMinAppFilterEmptyAppKey(int from, int adIdField);

    int getFilterSwitchState();

    int getFilterSwitchSubState();

    boolean isAutoConnectTvAsLast();

    @Method(id = 109, type = MethodType.SEND)
    void setUpdateMyMainFlag(boolean isChange);

    @Method(id = 125, type = MethodType.GET)
    boolean getManualAutoPlayStatus();

    void setPaoPaoReddot(boolean isShow);

    boolean isPersonalAdOpen();

    void setPaoPaoUnreadMsgCount(int count);

    /**
     * Together with getEdgeSwipeSwitch at id 137, ids 139 to 141 provide three separate boolean
     * queries about whether the switch has been set and to which state, each under its own id.
     */
    @Method(id = 138, type = MethodType.SEND)
    void setEdgeSwipeSwitch(boolean isOpen);

    boolean isProgramAdOpen();

    @Method(id = 119, type = MethodType.SEND)
    void recordMinApp(MinAppInfo minAppInfo);

    @Method(id = 121, type = MethodType.SEND)
    void addMinAppToMine(MinAppInfo minAppInfo);

    @Method(id = 122, type = MethodType.SEND)
    void removeMinAppFromMine(MinAppInfo minAppInfo);

    @Method(id = 123, type = MethodType.SEND)
    void removeUnusedAppIds();

    @Method(id = 120, type = MethodType.GET)
    List<MinAppInfo> getUsedMinApp(int from, int adIdField);

    @Method(id = 118, type = MethodType.SEND)
    void requestNewVipTask(IRequestCallback callback);

    @Method(id = 124, type = MethodType.GET)
    List<MinAppInfo> getUsedInternalMinApp(int from, int adIdField);

    void deleteMinApp(List<MinAppInfo> mList);

    int getAutoPlaySwitch();

    void sendAdTrackingForReader(int landingPage, String putQueue);

    @Method(id = 127, type = MethodType.SEND)
    void setAutoPlayWithLockScreen(boolean isAutoPlay);

    @Method(id = 137, type = MethodType.GET)
    boolean getEdgeSwipeSwitch();

    @Method(id = 139, type = MethodType.GET)
    boolean hasSetEdgeSwipeSwitch();

    @Method(id = 140, type = MethodType.GET)
    boolean hasSetEdgeSwipeSwitchOn();

    @Method(id = 141, type = MethodType.GET)
    boolean hasSetEdgeSwipeSwitchOff();

    @Method(id = 102, type = MethodType.SEND)
    void initDefaultDynamicShortcuts();

    @Method(id = 135, type = MethodType.SEND)
    void syncSystemPushSwitch(int switchState);

    /**
     * Requires an Activity rather than a plain Context, and reports its boolean outcome through
     * SystemMinorsPassportCallback.verifyResult because the method itself returns void.
     */
    @Method(id = 136, type = MethodType.SEND)
    void openSystemMinorsPassportVerify(Activity context, SystemMinorsPassportCallback callback);

    @Method(id = 134, type = MethodType.SEND)
    void resetDownloadStateTab();

    @Method(id = 133, type = MethodType.GET)
    String getDownloadStateIcon();

    int getAdxAdSwitch();

    /**
     * Takes a boolean, while getFilterSwitchState returns an int, so how open and closed map to
     * int values is decided by the implementing class.
     */
    void setFilterSwitchState(boolean isOpen);

    void setMyMainUiStyleSwitcher(boolean isSwitcher);

    boolean isNewMyMainUiStyle();

    void setFilterSwitchSubState(int state);

    <T> void saveWatchControlData(WatchControlBean watchControlBean, Callback<T> callback);

    <T> void delWatchControlData(WatchControlBean watchControlBean, Callback<T> callback);

    /**
     * Returns its WatchControlBean directly, while the save and delete methods above report back
     * through a generic Callback.
     */
    WatchControlBean getWatchControlDataById(String watchId);

    @Method(id = 128, type = MethodType.GET)
    boolean isPlayerAutoPip();

    @Method(id = 129, type = MethodType.SEND)
    void setPlayerAutoPip(boolean isAutoPip);

    boolean isMyMainReddotClicked();

    @Method(id = 126, type = MethodType.GET)
    boolean isAutoPlayWithLockScreen();

    boolean downloadHighFrameFirst();

    boolean downloadHighBitFirst();

    /**
     * Returns an androidx Fragment, so this GET hands a UI object, not plain data, to the caller.
     */
    @Method(id = 131, type = MethodType.GET)
    Fragment getMySplitFragment();

    @Method(id = 130, type = MethodType.GET)
    boolean isWifiUseMobileNet();

    @Method(id = 132, type = MethodType.SEND)
    void openWifiUseMobileNet();
}
