/*
 * Declares the navigation module's contract: opening and leaving pages, building and querying the
 * tab bar, and restyling it through skin, colour, text, red-dot and animation updates. As in the
 * other module interfaces here, GET methods return their value directly and SEND methods are void.
 * getNavHitAb hands back a NavAb, and registerNavigationEvent delivers NavigationEventExBean
 * values through a Callback. Many parameters also carry @Param names, and several operations are
 * overloaded, with each overload under its own id. Some forms are marked @Deprecated, in two cases
 * beside a non-deprecated overload.
 */
package org.velreren.video.module.api.qynavigation;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.Map;

import graphics.shape.ShapeFlag;
import graphics.shape.ShapeOption;
import graphics.shape.ShapeTag;

import app.marker3.Marker2;
import layer.api.LayerCallback;

import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.annotation.module.v2.Param;
import org.velreren.video.module.event.navi.NavigationEventExBean;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.navigation.config.NavigationConfig;

@ModuleApi(id = 0x6C00000, name = "navigation")
public interface INavigationApi {

    @Method(id = 127, type = MethodType.SEND)
    void setNavigationStyle(@Param("transparent") boolean transparent);

    @Method(id = 113, type = MethodType.GET)
    List<Marker2> getNavigationButtonList();

    @Method(id = 104, type = MethodType.GET)
    String getNaviText(@Param("type") String type);

    @Method(id = 107, type = MethodType.GET)
    ShapeOption getCurrentNavigationPage();

    @Method(id = 102, type = MethodType.SEND)
    void openPage(@Param("pageType") String pageType, @Param("params") Bundle bundle);

    @Method(id = 106, type = MethodType.SEND)
    void openPage(@Param("config") NavigationConfig config);

    @Method(id = 101, type = MethodType.SEND)
    void openPage(@Param("pageType") String pageType);

    /**
     * params is typed Object, so the type passed with each action is not checked at this boundary.
     */
    @Method(id = 103, type = MethodType.SEND)
    void postEventToCurrentPage(@Param("action") String action, @Param("params") Object params);

    /**
     * Takes the same LayerCallback type as getInitNavigationSteps (137).
     */
    @Method(id = 105, type = MethodType.SEND)
    void initNavigation(LayerCallback layerCallback);

    @Method(id = 109, type = MethodType.SEND)
    void exitCurrentPage();

    /**
     * recoverInstanceState (112) and onSaveInstanceState (111) take Bundles named
     * savedInstanceState and outState, the names Android uses for its restore and save pair.
     */
    @Method(id = 112, type = MethodType.SEND)
    void recoverInstanceState(@Param("savedInstanceState") Bundle savedInstanceState);

    @Method(id = 111, type = MethodType.SEND)
    void onSaveInstanceState(@Param("outState") Bundle outState);

    /**
     * A GET because it returns a boolean; it takes the same keyCode and KeyEvent pair as Android's
     * key callbacks.
     */
    @Method(id = 110, type = MethodType.GET)
    boolean onKeyDown(@Param("keyCode") int keyCode, @Param("event") KeyEvent event);

    @Method(id = 114, type = MethodType.GET)
    boolean hasInit();

    /**
     * Adding and removing both take the same ShapeTag type as the listener key.
     */
    @Method(id = 132, type = MethodType.SEND)
    void addNavigationListener(ShapeTag key);

    @Method(id = 133, type = MethodType.SEND)
    void removeNavigationListener(ShapeTag key);

    @Method(id = 134, type = MethodType.SEND)
    void updateNavigationBar(@Param("bgDrawable") Drawable bgDrawable, @Param("minusHeight") int minusHeight, @Param("showDivide") boolean showDivide);

    /**
     * Adds a leading type string to the same three arguments as overload 134.
     */
    @Method(id = 178, type = MethodType.SEND)
    void updateNavigationBar(@Param("type") String type, @Param("bgDrawable") Drawable bgDrawable, @Param("minusHeight") int minusHeight, @Param("showDivide") boolean showDivide);

    @Method(id = 135, type = MethodType.SEND)
    void clearNavigationController();

    @Method(id = 155, type = MethodType.SEND)
    void onUpdateTabAnim(String type, Bitmap animMedia);

    @Method(id = 167, type = MethodType.SEND)
    void updateTextAndDrawable(String type);

    @Method(id = 183, type = MethodType.SEND)
    void setShortVideoOrMicroDramaTab(boolean isShortVideoOrMicroDramaTab);

    /**
     * Both getNavigationHeight forms are deprecated. getBottomNavHeight keeps a non-deprecated
     * overload taking an int type (176).
     */
    @Deprecated
    @Method(id = 136, type = MethodType.GET)
    int getNavigationHeight();

    @Deprecated
    @Method(id = 171, type = MethodType.GET)
    int getNavigationHeight(boolean hasAnchor);

    @Deprecated
    @Method(id = 150, type = MethodType.GET)
    int getBottomNavHeight();

    @Method(id = 176, type = MethodType.GET)
    int getBottomNavHeight(int type);

    /**
     * checkTabIsSelect, getUnreadCount and showRedDot all identify a tab by a String key.
     */
    @Method(id = 156, type = MethodType.GET)
    boolean checkTabIsSelect(String tabKey);

    @Method(id = 180, type = MethodType.GET)
    int getLeftNavWidth();

    @Method(id = 153, type = MethodType.SEND)
    void updateText(String type, String content);

    @Method(id = 123, type = MethodType.GET)
    List<NavigationConfig> getNavigationConfigs();

    @Method(id = 126, type = MethodType.SEND)
    void setNavigationParamInjector(@Param("event") ShapeFlag event);

    @Method(id = 182, type = MethodType.SEND)
    void changeBgColor();

    @Method(id = 158, type = MethodType.GET)
    List<NavigationConfig> getAllTab();

    @Method(id = 168, type = MethodType.SEND)
    void onAspectRatioChange(float aspectRatio);

    @Method(id = 169, type = MethodType.SEND)
    void setRedThemeMode(boolean isRedThemeMode);

    @Method(id = 174, type = MethodType.SEND)
    void registerNavigationEvent(Callback<NavigationEventExBean> callback);

    @Method(id = 140, type = MethodType.GET)
    int getUnreadCount(String tabKey);

    /**
     * Returns a NavAb constant; that enum marks TEST_A deprecated.
     */
    @Method(id = 172, type = MethodType.GET)
    NavAb getNavHitAb();

    @Method(id = 173, type = MethodType.GET)
    boolean hitTaoDouNav();


    @Method(id = 170, type = MethodType.SEND)
    void setStartColor(int color);

    /**
     * The voice result travels as a String-to-String map; sendTouDouMotionStart below takes an
     * item count and a long start time.
     */
    @Method(id = 177, type = MethodType.SEND)
    void sendTouDuoVoiceResult(Map<String, String> params);

    @Method(id = 179, type = MethodType.SEND)
    void sendTouDouMotionStart(int itemCount, long startTime);

    @Method(id = 147, type = MethodType.GET)
    int getNavigationBarBgDrawableId();

    @Method(id = 127, type = MethodType.GET)
    Marker2 getNavigationButton(@Param("navigationPageType") String navigationPageType);

    /**
     * Takes separate Bitmaps for the selected and unselected icons; removeCustomCfg (166) takes
     * only the key.
     */
    @Method(id = 165, type = MethodType.SEND)
    void updateCfg(String key, String value, Bitmap navigationTabTextSelectedIconDrawable, Bitmap navigationTabTextIconDrawable);

    @Method(id = 166, type = MethodType.SEND)
    void removeCustomCfg(String key);

    @Method(id = 160, type = MethodType.SEND)
    void onPrePageShowEnd();

    @Method(id = 159, type = MethodType.SEND)
    void onPrePageShowStart();

    @Method(id = 175, type = MethodType.SEND)
    void sendTouchEventToNav(MotionEvent ev);

    /**
     * Overload pairs: updateText() (152) and updateText(type, content) (153);
     * updateTextAndDrawable() (131) and updateTextAndDrawable(type) (167).
     * updateTextAndDrawableSync (146) is a separate method.
     */
    @Method(id = 152, type = MethodType.SEND)
    void updateText();

    @Method(id = 157, type = MethodType.SEND)
    void onPreloadEnd(String type);

    /**
     * leftTime is an int whose unit is not stated in this interface.
     */
    @Method(id = 161, type = MethodType.SEND)
    void onPreloadRetry(String type, int leftTime);

    @Method(id = 148, type = MethodType.GET)
    Drawable getNavigationBarBgDrawable();

    @Method(id = 163, type = MethodType.SEND)
    void onShowVerFollowGuide(String guide, int showTime, String type);

    @Method(id = 181, type = MethodType.SEND)
    void transparentNavigation(boolean transparent);

    @Method(id = 184, type = MethodType.GET)
    boolean isShortVideoOrMicroDramaTab();

    @Method(id = 185, type = MethodType.GET)
    boolean leftNaviAnimation(String targetTabKey);

    @Method(id = 186, type = MethodType.SEND)
    void leftPopAnimation(String key);

    /**
     * Because params is varargs, a call with no params passes a zero-length array, while an
     * explicit null passes a null array.
     */
    @Method(id = 187, type = MethodType.SEND)
    void handlerEvent(int eventId, String... params);

    /**
     * Returns the setup steps as Runnables instead of running them, so the caller holds and runs
     * the list.
     */
    @Method(id = 137, type = MethodType.GET)
    List<Runnable> getInitNavigationSteps(LayerCallback callback);

    @Method(id = 139, type = MethodType.GET)
    boolean showRedDot(String type);

    @Method(id = 143, type = MethodType.SEND)
    void onDestroy();

    @Method(id = 141, type = MethodType.SEND)
    void setNavigationVisible(boolean visible);

    @Method(id = 131, type = MethodType.SEND)
    void updateTextAndDrawable();

    @Method(id = 128, type = MethodType.SEND)
    void refreshRedDot(@Param("type") String type, @Param("isShow") boolean isShow, @Param("count") int count);

    /**
     * forceChangeDarkSkinInner (162) and the two-argument forceChangeDarkSkin (144) are
     * deprecated. The three-argument forceChangeDarkSkin (154) adds a navigationButtonColorId.
     */
    @Deprecated
    @Method(id = 162, type = MethodType.SEND)
    void forceChangeDarkSkinInner(boolean isDarkBg, boolean useAppLightSkin);

    @Method(id = 142, type = MethodType.GET)
    View getTipAnchorView(String key);

    @Method(id = 146, type = MethodType.SEND)
    void updateTextAndDrawableSync();

    @Method(id = 145, type = MethodType.SEND)
    void updateNavTopMask(boolean isDark, int height, Drawable topMask);

    @Method(id = 164, type = MethodType.SEND)
    void openDefaultPage(@Param("params") Bundle bundle);

    /**
     * The light-skin form takes isLightBg and useAppDarkSkin, the opposite pairing of names from
     * the dark-skin forms.
     */
    @Method(id = 149, type = MethodType.SEND)
    void forceChangeLightSkin(boolean isLightBg, boolean useAppDarkSkin);

    @Method(id = 151, type = MethodType.SEND)
    void resetSkin();

    @Method(id = 138, type = MethodType.SEND)
    void resetInitFlag();

    @Deprecated
    @Method(id = 144, type = MethodType.SEND)
    void forceChangeDarkSkin(boolean isDarkBg, boolean isUserAppDarkSkin);

    @Method(id = 154, type = MethodType.SEND)
    void forceChangeDarkSkin(boolean isDarkBg, boolean isUserAppDarkSkin, int navigationButtonColorId);

    /**
     * showDivide here shares its name with the parameter on both updateNavigationBar overloads.
     */
    @Method(id = 188, type = MethodType.SEND)
    void updateTopDivideLIne(boolean showDivide);
}
