/*
 * Declares the qypage module's callable surface as one interface. The interface carries @ModuleApi
 * with id 92274688 and name "qypage", and every method carries @Method with a numeric id and a GET
 * or SEND type. Checked one by one, every GET method here returns a value (a boolean, int, long,
 * String, View, Fragment, map, list or plain Object), and every SEND method returns void, so a
 * SEND call hands nothing back to its caller. The interface holds only declarations; what each
 * call does, and any state the calls share, is decided by the class that implements it. Several
 * names are overloaded, and some parameters carry @Param names while others in the same signature
 * do not.
 */
package org.velreren.video.module.api.qypage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import pagemodule.AiVideoPreSubmitEvent;
import pagemodule.KtvEventViewModel;
import pagemodule.BaseMessageStorage;
import pagemodule.Gradient;
import pagemodule.ClubAiImageViewModel;
import pagemodule.Brush;
import pagemodule.AnimRes;
import pagemodule.Callback2;
import pagemodule.PingbackManager;
import pagemodule.AudioAuthDialog;
import pagemodule.IpGridRenderer;
import pagemodule.IMaxAdPlayerController;

import app.marker2.EmptyMarker;

import keep.KeepAnnotation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import graphics.shape.ShapeOption;

import org.json.JSONObject;
import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.annotation.module.v2.Param;
import org.velreren.basecard.v3.data.component.Block;
import org.velreren.basecard.v3.data.element.Video;
import org.velreren.basecard.v3.data.event.Event;
import org.velreren.basecard.v3.data.event.EventData;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.mymain.exbean.MinAppInfo;
import org.velreren.video.module.qypage.exbean.MainPageLaunchState;
import org.velreren.video.module.qypage.exbean.QyPageExBean;
import org.velreren.video.navigation.config.NavigationConfig;

/**
 * 页面抽象组
 */
@ModuleApi(id = 92274688, name = "qypage")
@KeepAnnotation
public interface IQYPageApi {

    /**
     * Returns the colour as a plain int and takes no page key, unlike getThemeBgColor and
     * getThemeBgColorV2, which both take an rpage string.
     */
    @Method(type = MethodType.GET, id = 260)
    int getTopNaviSkinColor();

    /**
     * Needs both the anchor layout and the hosting Activity. getHasPopupWindowForChatRoom (id 261)
     * is the GET query beside this SEND. showPopupWindowForChatRoomWithMain (id 287) is the
     * variant that takes a plain View and an rpage instead of a RelativeLayout.
     */
    @Method(type = MethodType.SEND, id = 262)
    void showPopupWindowForChatRoom(RelativeLayout anchor, Activity activity);

    @Method(type = MethodType.GET, id = 261)
    boolean getHasPopupWindowForChatRoom();

    /**
     * There are two argument-free boolean pop-up queries, this one and hasPopShowing (id 187).
     * Their signatures cannot tell them apart, so a caller picks between them only by name and id.
     */
    @Method(type = MethodType.GET, id = 336)
    boolean isPopShowing();

    /**
     * Takes the work as a Runnable and returns void, so the return tells the caller nothing about
     * when the task runs, or whether it runs at all.
     */
    @Method(type = MethodType.SEND, id = 332)
    void postTaskAfterMainUiShow(Runnable runnable);

    @Method(type = MethodType.GET, id = 330)
    boolean isHomePage();

    /**
     * Keyed by an rpage string that the caller supplies. isCurrentPageVisible,
     * isSupportGradientColorBg, isQosOpen and supportUserBehaviors take a single String in the
     * same way.
     */
    @Method(type = MethodType.GET, id = 327)
    boolean isShortVideoPage(String rpage);

    @Method(type = MethodType.GET, id = 298)
    boolean isSplashPage();

    @Method(type = MethodType.GET, id = 321)
    boolean isLowPerMode();

    @Method(type = MethodType.GET, id = 322)
    boolean isUserSelectedCity(Context context);

    @Method(type = MethodType.GET, id = 319)
    boolean getLocalIsTimeToExpiration(Context context);

    /**
     * A SEND with no result. getLocalIsTimeToExpiration (id 319) is the GET that takes the same
     * Context argument.
     */
    @Method(type = MethodType.SEND, id = 324)
    void updateLocalSiteTime(Context context);

    @Method(type = MethodType.GET, id = 281)
    int getThemeBgColor(String rpage);

    /**
     * The three updateMenuBy calls take no arguments and return nothing. The only thing a caller
     * controls is which one it invokes: id 142 here, 141 and 140 for the next two.
     */
    @Method(type = MethodType.SEND, id = 142)
    void updateMenuByTimestampLocalSiteInitChanged();

    @Method(type = MethodType.SEND, id = 141)
    void updateMenuByTimestampInitChanged();

    @Method(type = MethodType.SEND, id = 140)
    void updateMenuByLocalSiteInitChanged();

    /**
     * Takes a ShapeOption and returns a boolean. isFirstTabV2 (id 294) has an identical parameter
     * list under a different name and id.
     */
    @Method(type = MethodType.GET, id = 167)
    boolean isFirstTab(ShapeOption model);

    /**
     * Answers only yes or no. getSupportRoundScreenCompatV2Size (id 391) returns an int size
     * instead.
     */
    @Method(type = MethodType.GET, id = 286)
    boolean isSupportRoundScreenCompat();

    @Method(type = MethodType.GET, id = 391)
    int getSupportRoundScreenCompatV2Size();

    /**
     * Extends getThemeBgColor (id 281) with a second int argument, defaulStroke, which the
     * one-argument form cannot supply. Both forms return the colour as an int.
     */
    @Method(type = MethodType.GET, id = 285)
    int getThemeBgColorV2(String rpage, int defaulStroke);

    /**
     * Receives its data as an org.json JSONObject rather than as typed fields, so key names and
     * value types are not checked at compile time.
     */
    @Method(type = MethodType.SEND, id = 318)
    void initWeatherInfo(JSONObject jsonObject);

    @Method(type = MethodType.GET, id = 315)
    boolean isDiscoveryTab();



    @Method(type = MethodType.GET, id = 284)
    boolean isSupportGradientColorBg(String rpage);

    /**
     * Shares the ShapeOption argument type with isFirstTab and isFirstTabV2, but it is a SEND, so
     * it reports no result.
     */
    @Method(type = MethodType.SEND, id = 166)
    void checkScoreIcon(ShapeOption model);

    /**
     * getTopMenuHeight, getTopMarginForCloudCinema and getHotSportHeadHeight all take an Activity
     * and return an int. getHomeTopNavHeight (id 282) takes no argument at all.
     */
    @Method(type = MethodType.GET, id = 269)
    int getTopMenuHeight(Activity activity);

    @Method(type = MethodType.GET, id = 358)
    boolean isTabletNewStyle();

    /**
     * The only tablet query that takes a Context. isTabletNewStyle and isTabletNewMain take
     * nothing.
     */
    @Method(type = MethodType.GET, id = 257)
    boolean isTabletDevice(Context context);

    @Method(type = MethodType.GET, id = 355)
    boolean isPUGCJumpDirectly();

    /**
     * The SEND with id 352 sits beside the GET isTabletNewMain (id 351). Neither takes arguments.
     */
    @Method(type = MethodType.SEND, id = 352)
    void updateTabletNewMain();

    @Method(type = MethodType.GET, id = 351)
    boolean isTabletNewMain();

    @Method(type = MethodType.SEND, id = 354)
    void setJankStats(boolean jankStats);

    @Method(type = MethodType.SEND, id = 353)
    void setMessageHook(boolean messageHook);

    @Method(type = MethodType.SEND, id = 357)
    void resetGpadMenuCacheInfo();

    /**
     * Takes the ad type as an int together with a Bundle. sendBatchPingback (id 191) also takes a
     * Bundle named curps.
     */
    @Method(type = MethodType.SEND, id = 356)
    void setSplashAdType(int splashAdType, Bundle curps);

    /**
     * sendQos (id 343) and onQosLevel (id 346) are SENDs. isQosOpen (id 341) is the GET in the
     * same group, keyed by a String.
     */
    @Method(type = MethodType.SEND, id = 343)
    void sendQos(Brush brush);

    @Method(type = MethodType.GET, id = 341)
    boolean isQosOpen(String rPwith);

    @Method(type = MethodType.SEND, id = 342)
    void onPlayCfgInitCall(boolean isSendBroadCastData);

    @Method(type = MethodType.SEND, id = 346)
    void onQosLevel(int level);

    /**
     * Both arguments are typed Object, so the compiler accepts any reference here. A wrong
     * argument type shows up only at run time, through whatever cast the implementation performs.
     */
    @Method(type = MethodType.SEND, id = 347)
    void doFeedVideoPreload(Object topMenuActivity, Object feedVideo);

    @Method(type = MethodType.SEND, id = 348)
    void notifyPugcJumpCfgUpdate();

    @Method(type = MethodType.SEND, id = 344)
    void collectHalfPlayRefreshRate(Context context);

    /**
     * Returns a long. The name states the unit as milliseconds, but the type itself carries no
     * unit.
     */
    @Method(type = MethodType.GET, id = 345)
    long getPreloadDelayTimeMs();

    @Method(type = MethodType.GET, id = 339)
    boolean isCurrentPageVisible(String rpage);

    @Method(type = MethodType.SEND, id = 340)
    void addPriorityPopToGlobal();

    /**
     * Paired by name with removeIpAnimFromPriority (id 335). Both take no arguments, so nothing in
     * a repeated add or remove call tells one call apart from another.
     */
    @Method(type = MethodType.SEND, id = 334)
    void addIpAnimToPriority();

    @Method(type = MethodType.SEND, id = 335)
    void removeIpAnimFromPriority();

    @Method(type = MethodType.SEND, id = 161)
    void downloadDubiSkinPkg(@Param(value = "context") Context context, String wallpaperResPath,
                             String wallPaperUrl, AiVideoPreSubmitEvent mivoViaPreSubmitEvent);

    @Method(type = MethodType.SEND, id = 289)
    void collectPagePribeNo(IpGridRenderer ipGridRenderer);

    @Deprecated
    @Method(type = MethodType.SEND, id = 276)
    void changeLikeState(String rPage, boolean isLove);

    @Method(type = MethodType.SEND, id = 277)
    void resetLikeState();

    /**
     * Returns an int rather than a boolean, so the result can encode more than two states.
     * queryReserveState and isMovieSubscription also return int.
     */
    @Method(type = MethodType.GET, id = 275)
    int searchLikeState(String rPage);

    @Method(type = MethodType.SEND, id = 280)
    void saveToGallery(Context context, String imgUrl, String rPage);

    /**
     * Returns void, so any answer can only come back through the Callback<String> argument.
     */
    @Method(type = MethodType.SEND, id = 278)
    void showInterestSelect(Context activity, Callback<String> fragment);

    /**
     * Extra values travel as a Map<String, String>, so each key and value must already be a
     * String.
     */
    @Method(type = MethodType.SEND, id = 279)
    void subscribeFromNative(Context context, String qyId, Map<String, String> pba, String mmmppp);

    @Method(type = MethodType.GET, id = 274)
    int queryReserveState(String movieId);

    /**
     * canTriggerHonorCalendar takes a Context. hasUserAuthorizeHonorCalendar (id 370) and
     * jumpToHonorCalendar (id 371) take an Activity.
     */
    @Method(type = MethodType.GET, id = 373)
    boolean canTriggerHonorCalendar(Context activity);

    /**
     * Java picks the overload by the second argument's type. An EventData selects this void SEND
     * (id 270). A Bundle selects the GET addCalendarEvent(Context, Bundle) (id 296), which returns
     * a long.
     */
    @Method(type = MethodType.SEND, id = 270)
    void addCalendarEvent(Context activity, EventData data);

    /**
     * Resolved the same way as addCalendarEvent. EventData gives this void SEND (id 271); a Bundle
     * gives deleteCalendarEvent(Context, Bundle) (id 297), which returns a long.
     */
    @Method(type = MethodType.SEND, id = 271)
    void deleteCalendarEvent(Context activity, EventData data);

    @Method(type = MethodType.GET, id = 283)
    boolean hasFullScreenChannelInShortVideoTab();

    @Method(type = MethodType.GET, id = 303)
    boolean isShowHotFollowGuide();

    @Method(type = MethodType.SEND, id = 302)
    void showFollowGuideAnim(View from, String type);

    @Method(type = MethodType.GET, id = 301)
    boolean enableShortVideoGuide();

    @Method(type = MethodType.SEND, id = 265)
    void observePlayViewportChanged(Activity activity , boolean isHomePage);

    /**
     * Takes the Activity, while unregisterObservePlayTime (id 267) takes nothing, so an unregister
     * call cannot name which Activity it refers to.
     */
    @Method(type = MethodType.SEND, id = 266)
    void registerObservePlayTime(Activity activity);

    @Method(type = MethodType.SEND, id = 267)
    void unregisterObservePlayTime();

    @Method(type = MethodType.SEND, id = 268)
    void setMainTitleBarVisible(boolean visible);

    @Method(type = MethodType.GET, id = 304)
    int getTopMarginForCloudCinema(Activity activity);

    @Method(type = MethodType.SEND, id = 248)
    void handlePlayRecordPageGuide();

    /**
     * The matching dismiss call (id 288) receives only the anchor View. The anchor passed here is
     * therefore the only value the two calls share.
     */
    @Method(type = MethodType.SEND, id = 287)
    void showPopupWindowForChatRoomWithMain(View anchorView, String rpage, Activity activity);

    @Method(type = MethodType.SEND, id = 288)
    void dismissPopupWindowForChatRoomWithMain(View anchorView);

    /**
     * Takes the same RelativeLayout and Activity pair as showPopupWindowForChatRoom.
     */
    @Method(type = MethodType.SEND, id = 295)
    void releasePopupViewWithHalfPlay(RelativeLayout relativeLayout, Activity activity);

    @Method(type = MethodType.SEND, id = 237)
    void collectSearchBehavior(String sPorsP);

    @Method(type = MethodType.SEND, id = 245)
    void collectPushBehavior(String sPorsP);

    @Method(type = MethodType.SEND, id = 291)
    void jumpToCloudCinema(Context context, Bundle bundle);

    @Method(type = MethodType.SEND, id = 244)
    void notifySecondFloorAnimFinish();

    @Method(type = MethodType.SEND, id = 246)
    void notifySecondFloorOnKeyback();

    /**
     * Takes one MainPageLaunchState. removeMainPageLauchSyncBarrier (id 215) takes a
     * MainPageLaunchState together with a Runnable.
     */
    @Method(type = MethodType.SEND, id = 214)
    void tryMainPageLaunchNode(MainPageLaunchState node);

    @Method(type = MethodType.GET, id = 217)
    boolean isBindRecommendPageData();

    @Method(type = MethodType.GET, id = 299)
    boolean isHugeFinished();

    /**
     * getFollowFlowUrl and getHotRecDiversionUrl (id 242) build their String result only from the
     * strings they are given. The second one takes one more string.
     */
    @Method(type = MethodType.GET, id = 241)
    String getFollowFlowUrl(String sPorsP, String hot_scene);

    @Method(type = MethodType.GET, id = 242)
    String getHotRecDiversionUrl(String sPorsP, String hotScence, String isFavor);

    @Method(type = MethodType.SEND, id = 240)
    void showNegativeDialog(Context context, Map<String, Object> map, Callback<Object> callback);

    /**
     * Takes two Callback<Object> arguments where showNegativeDialog (id 240) takes one. The map is
     * Map<String, Object>, so its values are untyped.
     */
    @Method(type = MethodType.SEND, id = 243)
    void showNegativeDialogWithListener(Context context, Map<String, Object> map,
                                        Callback<Object> callback, Callback<Object> callback2);

    @Method(type = MethodType.GET, id = 233)
    boolean isForwardToSwan(Context context, String url);

    @Method(type = MethodType.GET, id = 231)
    boolean isHttpDnsAbTestCategory(String category);

    /**
     * The GET beside setBiParams (id 225). The setter takes a String, the same type this method
     * returns.
     */
    @Method(type = MethodType.GET, id = 226)
    String getBiParams();

    @Method(type = MethodType.SEND, id = 225)
    void setBiParams(String biParams);

    @Method(type = MethodType.SEND, id = 263)
    void setPluginVisitTime(String chargeType);

    @Method(type = MethodType.SEND, id = 264)
    void setHotspotFullScreenCleanMode(boolean isAll);

    @Deprecated
    @Method(type = MethodType.GET, id = 254)
    int getHotspotCurrentTabType();

    /**
     * Passes the float alpha in the same call as the visibility flag. The signature puts no bound
     * on the alpha value.
     */
    @Method(type = MethodType.SEND, id = 255)
    void setHotspotTitleBarVisible(boolean isShow, float alpha);

    @Method(type = MethodType.SEND, id = 253)
    void updateBookInfo(String channelIds);

    /**
     * Takes a list of EmptyMarker. notifyDiscoveryMsgInfoFromPush (id 252) takes a single
     * EmptyMarker.
     */
    @Method(type = MethodType.SEND, id = 251)
    void notifyDiscoveryMsgInfoList(List<EmptyMarker> inetPrivateMessageExBeanList);

    @Method(type = MethodType.SEND, id = 252)
    void notifyDiscoveryMsgInfoFromPush(EmptyMarker markerPbExBean);

    @Method(type = MethodType.GET, id = 293)
    Fragment getBookshelfFragment(String bookShelfID);

    /**
     * The GET with id 118, beside setSearchFromType (id 117). Both deal in one String.
     */
    @Method(type = MethodType.GET, id = 118)
    String getSearchFromType();

    @Method(type = MethodType.GET, id = 294)
    boolean isFirstTabV2(ShapeOption model);

    @Method(type = MethodType.SEND, id = 153)
    void sendRewardPayResult(Context activity, Intent intent);

    /**
     * Takes two page strings. Both are Strings, so passing them in swapped order still compiles.
     */
    @Method(type = MethodType.GET, id = 328)
    boolean isHotspotPage(String rpage, String hotspotRpage);

    /**
     * params is a bare Object, so any reference compiles here and its real type is only checked
     * when the implementation uses it.
     */
    @Method(type = MethodType.SEND, id = 199)
    void openPlayer(Context context, Object params, int chargeType);

    @Method(type = MethodType.SEND, id = 117)
    void setSearchFromType(String from);

    /**
     * Declared with HashMap rather than Map, so a caller holding another Map implementation must
     * copy it into a HashMap first.
     */
    @Method(type = MethodType.SEND, id = 234)
    void collectPribeNo(HashMap<String, Object> pribeNo);

    /**
     * Overload of collectPribeNo that differs only by the generic list type. It needs its own id,
     * 235, to be told apart from id 234.
     */
    @Method(type = MethodType.SEND, id = 235)
    void collectPribeNo(List<HashMap<String, Object>> pribeNo);

    @Method(type = MethodType.GET, id = 197)
    String buildPingbackSourceUrl(Context context, String url);

    /**
     * sendBatchPingback, reportClick, reportClickWithId and onClickForBaseCard pass page data as
     * untyped Object values plus a Bundle. Any wrong object type surfaces only at run time.
     */
    @Method(type = MethodType.SEND, id = 191)
    void sendBatchPingback(Activity activity, Object view, Bundle curps);

    @Method(type = MethodType.SEND, id = 192)
    void reportClick(Object from, Object to, Bundle pb);

    /**
     * Adds a leading int to the same three arguments that reportClick (id 192) takes.
     */
    @Method(type = MethodType.SEND, id = 193)
    void reportClickWithId(int id, Object from, Object to, Bundle pb);

    @Method(type = MethodType.SEND, id = 189)
    void onClickForBaseCard(Activity activity, Object bizDataWrapper, Bundle pb);

    @Method(type = MethodType.GET, id = 187)
    boolean hasPopShowing();

    @Method(type = MethodType.SEND, id = 218)
    void onAdErrorPopLow();

    /**
     * The third argument is an untyped Object, as in onClickForBaseCard and createCardPage.
     */
    @Method(type = MethodType.SEND, id = 188)
    void handleClickAd(Activity activity, View view, Object bizDataWrapper);

    /**
     * Returns a Gradient built from the Activity, a biz string and an untyped Object. The
     * back-click listener is supplied by the caller.
     */
    @Method(type = MethodType.GET, id = 157)
    Gradient createCardPage(Activity context, String biz, Object bizDataWrapper, View.OnClickListener onBackClickListener);

    /**
     * needGoTop is a boxed Boolean, so null compiles here. If an implementation unboxes it, a null
     * value throws NullPointerException.
     */
    @Method(type = MethodType.SEND, id = 190)
    void openCategoryRecommendPage(Context context, Object clickData, Boolean needGoTop);

    @Method(type = MethodType.SEND, id = 133)
    void showJoinActionTips(@Param(value = "parent") View parent, @Param(value = "isMainActivity") boolean isMainActivity,
                            @Param(value = "context") Activity activity, @Param(value = "title") String title,
                            @Param(value = "content") String content);

    @Method(type = MethodType.SEND, id = 134)
    void dismissJoinActionTips(@Param(value = "type") String type);

    @Method(type = MethodType.GET, id = 135)
    boolean isJoinActionTipsShowing();

    @Method(type = MethodType.SEND, id = 155)
    void notifyReddot(String title, boolean status);

    /**
     * The switch, click and double-click calls (ids 137, 138 and 139) take the same two annotated
     * String parameters in the same order.
     */
    @Method(type = MethodType.SEND, id = 137)
    void naviTabSwitchPingback(@Param(value = "navigationRpage") String navigationRpage,
                               @Param(value = "navigationPageType") String navigationPageType);

    @Method(type = MethodType.SEND, id = 138)
    void naviTabClickPingback(@Param(value = "navigationRpage") String navigationRpage,
                              @Param(value = "navigationPageType") String navigationPageType);

    @Method(type = MethodType.SEND, id = 139)
    void naviTabDoubleClickPingback(@Param(value = "navigationRpage") String navigationRpage,
                                    @Param(value = "navigationPageType") String navigationPageType);

    @Method(type = MethodType.GET, id = 144)
    Fragment createCardFragment(FragmentActivity context, String biz);

    /**
     * Declared with ArrayList rather than List, so a List of another kind must be copied before it
     * is passed.
     */
    @Method(type = MethodType.GET, id = 136)
    Fragment createPictureFragment(ArrayList<String> piclist, String rpage);

    @Method(type = MethodType.SEND, id = 150)
    void setHomeDataCacheTime(String bottomTabSwithTime, String bottomTabFavTime);

    /**
     * Takes four positional values. speTab and rpage are both Strings, so swapping them still
     * compiles. checkPreload (id 331) takes the same speTab string with an int.
     */
    @Method(type = MethodType.SEND, id = 147)
    void updateTopMenuTab(String speTab, int menuid, String rpage, String fresh);

    @Method(type = MethodType.SEND, id = 151)
    void triggerDatasetObserverChanged();

    @Method(type = MethodType.SEND, id = 154)
    void showRewardDialog(Activity context, String rpage, String articleUrl, String extra, String feature);

    @Method(type = MethodType.SEND, id = 152)
    void setServiceOrderChangeStr(String str);

    @Method(type = MethodType.SEND, id = 148)
    void intentToCategoryDetailActivity(@Param(value = "context") Context context, String str);

    @Method(type = MethodType.SEND, id = 219)
    void setSearchResult(boolean isSearchFinish);

    @Method(type = MethodType.SEND, id = 222)
    void setFromS2(String fromS2);

    @Method(type = MethodType.SEND, id = 204)
    void setTeenagerMode(boolean en);

    @Method(type = MethodType.SEND, id = 200)
    void resetTopMenuCacheInfo();

    /**
     * Like the jump2 calls (ids 177, 178, 179, 184 and 185), it takes a caller context and a page
     * string.
     */
    @Method(type = MethodType.SEND, id = 183)
    void showBillBoardWebView(Activity context,String rPage,int pageEnterFrom);

    @Method(type = MethodType.SEND, id = 186)
    void showFilmTicketsActionWebview(Activity context,String url,String Data,String rPage);

    /**
     * The jump2 family passes every value except the context and page id as a String, so their
     * order is not checked at compile time.
     */
    @Method(type = MethodType.SEND, id = 185)
    void jump2MainTKUri(Context context,int pageID,String rPage,String key);

    @Method(type = MethodType.SEND, id = 179)
    void jump2BaiduTicketPageWithPassPortState(Context context, int fromPage, String params, String rpage);

    @Method(type = MethodType.SEND, id = 177)
    void jump2CinemaListByMovieIdTKUri(Context context, String movieId, String rpage, String params);

    @Method(type = MethodType.SEND, id = 178)
    void jump2MovieDetailTKUri(Context context, String movieId, String rpage, String params, String key);

    @Method(type = MethodType.SEND, id = 184)
    void jump2CinemaDetailTKUri(Context context, String movieId, String rpage, String params, String date, String key);

    /**
     * Returns a bare Object, so the caller must cast it to whatever type the implementation
     * produces.
     */
    @Method(type = MethodType.GET, id = 176)
    Object initCardApplication();

    @Method(type = MethodType.SEND, id = 175)
    void requestLocation(@Param(value = "context") Context context);

    @Method(type = MethodType.SEND, id = 174)
    void notifyLiveCenterIconState(String uid, String pageKey);

    @Method(type = MethodType.GET, id = 331)
    boolean checkPreload(String speTab, int mMainTabID);

    /**
     * The GET with id 112, beside setHotLaunch (id 111), which takes one boolean.
     */
    @Method(type = MethodType.GET, id = 112)
    boolean isHotLaunch();

    @Method(type = MethodType.SEND, id = 111)
    void setHotLaunch(boolean hotLaunch);

    @Method(type = MethodType.SEND, id = 110)
    void notifyInvitation(String url);

    @Method(type = MethodType.GET, id = 181)
    boolean canShowRecAppDownloadDialog();

    /**
     * Returns an untyped Object built from an untyped appInfo. canShowRecAppDownloadDialog (id
     * 181) is the separate boolean query.
     */
    @Method(type = MethodType.GET, id = 182)
    Object newInstanceRecAppDownloadDialog(Activity activity, Object appInfo);

    /**
     * The overload with id 337, which differs from the deprecated id 276 by its trailing Bundle.
     */
    @Method(type = MethodType.SEND, id = 337)
    void changeLikeState(String rpageTabName, boolean isMainTab, Bundle pb);

    @Method(type = MethodType.SEND, id = 124)
    void startArticlePublisher(@Param(value = "context") Context context, int type, String url, String rpage);

    @Method(type = MethodType.GET, id = 120)
    int isMovieSubscription(String movieId);

    @Method(type = MethodType.SEND, id = 123)
    void notifyUpdateAdId(String adId);

    @Method(type = MethodType.SEND, id = 127)
    void startFeedPublisher(@Param(value = "context") Context context, QyPageExBean exBean);

    @Method(type = MethodType.GET, id = 125)
    boolean isPlayForIMaxAd();

    /**
     * Returns an int rather than a boolean, so more than two outcomes can be reported.
     */
    @Method(type = MethodType.GET, id = 107)
    int needUpdateVipTabRedDot();

    @Method(type = MethodType.SEND, id = 105)
    void clearMessageRedDot();

    @Method(type = MethodType.SEND, id = 106)
    void clearSkin();

    @Method(type = MethodType.GET, id = 116)
    String getCurPageId();

    @Method(type = MethodType.SEND, id = 108)
    void toVIPRecommendPage(@Param(value = "context") Context context);

    @Method(type = MethodType.SEND, id = 109)
    void toVIPClubPage(@Param(value = "context") Context context);

    @Method(type = MethodType.GET, id = 129)
    boolean showPushSwitchDialogIfNeed(@Param(value = "context") Context context, @Param(value = "from") int from);

    @Method(type = MethodType.GET, id = 128)
    IMaxAdPlayerController getIMaxAdPlayerController(@Param(value = "context") Context activity, boolean isOverLay);

    @Method(type = MethodType.GET, id = 224)
    IMaxAdPlayerController getIMaxAdPlayerControllerOverLayer(@Param(value = "context") Context context, boolean isOverLay);

    @Method(type = MethodType.GET, id = 230)
    String getRecommendCacheKey();

    /**
     * resId, v and parentLayout are all int, so passing them in the wrong order compiles without
     * error.
     */
    @Method(type = MethodType.GET, id = 229)
    View getPreloadXmlView(int resId, View root, int v, int parentLayout);

    /**
     * Paired by name with getLiveCategoryIds (id 206). The value is a single String in both.
     */
    @Method(type = MethodType.SEND, id = 205)
    void saveLiveCategoryIds(String id);

    @Method(type = MethodType.GET, id = 206)
    String getLiveCategoryIds();

    @Method(type = MethodType.SEND, id = 203)
    void setJumpPlugin();

    /**
     * getPageStorage and getPageIntentHelper (id 146) each take only an annotated Context and
     * return different types.
     */
    @Method(type = MethodType.GET, id = 145)
    BaseMessageStorage getPageStorage(@Param(value = "context") Context context);

    @Method(type = MethodType.GET, id = 146)
    KtvEventViewModel getPageIntentHelper(@Param(value = "context") Context context);

    /**
     * addFollowedUserToList, removeFollowedUserFromList and hasFollowed(long) share the long
     * qipuId argument. The hasFollowed overload with id 126 takes no id at all.
     */
    @Method(type = MethodType.SEND, id = 114)
    void addFollowedUserToList(long qipuId);

    @Method(type = MethodType.SEND, id = 115)
    void removeFollowedUserFromList(long qipuId);

    @Method(type = MethodType.GET, id = 113)
    boolean hasFollowed(long qipuId);

    @Method(type = MethodType.GET, id = 126)
    boolean hasFollowed();

    @Method(type = MethodType.GET, id = 360)
    boolean checkIsHotPreloadSucc();

    @Method(type = MethodType.GET, id = 383)
    boolean isHitNavigationAb();

    @Method(type = MethodType.GET, id = 401)
    int getHotSportHeadHeight(Activity activity);

    @Method(type = MethodType.GET, id = 400)
    int getChannelTextColor(String channelId);

    @Method(type = MethodType.GET, id = 408)
    boolean isUgDownloadFragmentVisible();

    /**
     * Takes a FragmentActivity rather than a plain Activity, together with a back-press flag.
     */
    @Method(type = MethodType.SEND, id = 407)
    void notifyUgDownloadFragmentFinish(FragmentActivity activity, boolean isBackPress);

    /**
     * Despite its create prefix, this is a SEND that returns void, so no Fragment comes back. The
     * caller supplies the FragmentManager and content View, and listener is an untyped Object.
     */
    @Method(type = MethodType.SEND, id = 402)
    void createVerticalDetailCardFragment(String ifaceCode, View contentView,
                                          FragmentManager fragmentManager,
                                          Object listener);

    @Method(type = MethodType.GET, id = 404)
    boolean isIGoodsTheme();

    /**
     * Returns an untyped Object. updateIGoodsBasicTheme and updateIGoodsIconTheme take an untyped
     * bridge in the same way.
     */
    @Method(type = MethodType.GET, id = 403)
    Object getIGoodsThemeH5Plugin();

    @Method(type = MethodType.SEND, id = 405)
    void updateIGoodsBasicTheme(Object bridge);

    @Method(type = MethodType.SEND, id = 406)
    void updateIGoodsIconTheme(Object bridge);

    /**
     * A SEND that returns void despite its name, so nothing is returned to the caller. Any effect
     * reaches it only through the gson object it passed in.
     */
    @Method(type = MethodType.SEND, id = 409)
    void getIGoodsCommonParams(Object gson);

    @Method(type = MethodType.GET, id = 329)
    boolean isPreloadShortVideo(Video video);

    /**
     * Receives a live MotionEvent. Android may recycle MotionEvent instances after dispatch, so an
     * implementation keeping one beyond this call has to copy it, for example with
     * MotionEvent.obtain.
     */
    @Method(type = MethodType.SEND, id = 394)
    void notifyNovelProgressChanged(MotionEvent ev);

    @Method(type = MethodType.GET, id = 389)
    int getHomeRecTopSkinColor();

    @Method(type = MethodType.SEND, id = 390)
    void preloadUnlockAd(View view, Block block);

    /**
     * Both youth and parent jump calls (ids 350 and 349) take only a Context and return nothing.
     */
    @Method(type = MethodType.SEND, id = 350)
    void JumpToParentProtectionCenter(Context context);

    @Method(type = MethodType.SEND, id = 349)
    void JumpToYouthModelPage(Context context);

    /**
     * This overload is a GET that returns a long. It is chosen by passing a Bundle instead of
     * EventData.
     */
    @Method(type = MethodType.GET, id = 296)
    long addCalendarEvent(Context context, Bundle bundle);

    /**
     * Overloaded with id 121, which replaces the Activity with a leading boolean.
     * cancelMovieSubscription mirrors the pair with ids 326 and 122.
     */
    @Method(type = MethodType.SEND, id = 325)
    void addMovieSubscription(AnimRes movieInfo, Activity activity, ClubAiImageViewModel callback);

    @Method(type = MethodType.SEND, id = 121)
    void addMovieSubscription(boolean flag, AnimRes movieInfo, ClubAiImageViewModel callback);

    /**
     * Overloaded with id 376, which takes an EventData instead of two Strings.
     */
    @Method(type = MethodType.SEND, id = 378)
    void addVideoClickEvent(String id, String source);

    @Method(type = MethodType.SEND, id = 376)
    void addVideoClickEvent(EventData eventData);

    @Method(type = MethodType.SEND, id = 227)
    void pribeNo(PingbackManager trace);

    @Method(type = MethodType.SEND, id = 326)
    void cancelMovieSubscription(AnimRes movieInfo, Activity activity, ClubAiImageViewModel callback);

    @Method(type = MethodType.SEND, id = 122)
    void cancelMovieSubscription(boolean flag, AnimRes movieInfo, ClubAiImageViewModel callback);

    @Method(type = MethodType.GET, id = 392)
    boolean checkHotTabChannelIsHas(String channelId);

    @Method(type = MethodType.GET, id = 338)
    boolean checkHotTabChannelIsSelect(String channelId);

    /**
     * A parameterless boolean, unlike checkHotTabChannelIsHas and checkHotTabChannelIsSelect,
     * which take a channel id String.
     */
    @Method(type = MethodType.GET, id = 396)
    boolean checkHotspotCurrentTabIsFull();

    @Method(type = MethodType.GET, id = 380)
    String checkThenObtainUserBirthdayIcon();

    @Method(type = MethodType.SEND, id = 372)
    void cleanStorageData(Context context);

    @Method(type = MethodType.SEND, id = 143)
    void clearRedDot(String type);

    @Method(type = MethodType.GET, id = 216)
    Fragment createBaikeAnchorCardV3Page(String url, boolean firstFlag, boolean secondFlag, boolean thirdFlag);

    /**
     * The five boolean flags are positional, so swapping any two still compiles. The overload with
     * id 220 adds a Callback<String>.
     */
    @Method(type = MethodType.GET, id = 207)
    Fragment createBaikeCardV3Page(String url, boolean firstFlag, boolean secondFlag, boolean thirdFlag,
                                   boolean fourthFlag, boolean fifthFlag);

    @Method(type = MethodType.GET, id = 220)
    Fragment createBaikeCardV3Page(String url, boolean firstFlag, boolean secondFlag, boolean thirdFlag,
                                   boolean fourthFlag, boolean fifthFlag, Callback<String> callback);

    /**
     * Overloaded with id 132, which takes two booleans and a Bundle but no callback.
     */
    @Method(type = MethodType.GET, id = 333)
    Fragment createCardV3Page(String url, Bundle arguments, Callback<String> callback);

    @Method(type = MethodType.GET, id = 132)
    Fragment createCardV3Page(String url, boolean firstFlag, boolean secondFlag, Bundle arguments);

    /**
     * Returns a Fragment from a url, a Callback<String> and an int type. createJPFragment (id 228)
     * takes the same url and type but a Bundle in place of the callback.
     */
    @Method(type = MethodType.GET, id = 238)
    Fragment createDiscoveryFragment(String url, Callback<String> callback, int type);

    @Method(type = MethodType.GET, id = 228)
    Fragment createJPFragment(String url, int type, Bundle arguments);

    /**
     * A GET that returns a long and is selected by its Bundle argument, like the matching
     * addCalendarEvent overload.
     */
    @Method(type = MethodType.GET, id = 297)
    long deleteCalendarEvent(Context context, Bundle bundle);

    @Method(type = MethodType.SEND, id = 359)
    void doCardV3Action(Context context, Event event, int actionType);

    /**
     * Adds a Block ahead of the same Event and action type that doCardV3Action (id 359) takes.
     */
    @Method(type = MethodType.SEND, id = 381)
    void doCardV3ActionWidthBlockEvent(Context context, Block block, Event event, int actionType);

    @Method(type = MethodType.SEND, id = 374)
    void downloadAdTracking(String url, String type, Map<String, Object> params);

    /**
     * Six String parameters run in a row, so the compiler cannot catch a swapped url, packageName,
     * appName, icon, source or extra.
     */
    @Method(type = MethodType.SEND, id = 369)
    void downloadApk(String url, String packageName, String appName, String icon, String source, String extra,
                     Map<String, String> params);

    @Method(type = MethodType.SEND, id = 290)
    void downloadImg(String url, ClubAiImageViewModel callback);

    /**
     * Returns void, so the ticket check result can only arrive through the Callback<JSONObject>.
     */
    @Method(type = MethodType.SEND, id = 305)
    void executeCheckTicket(String params, Callback<JSONObject> callback);

    @Method(type = MethodType.SEND, id = 171)
    void flushHugeScreenAdUi();

    /**
     * isAdd and flag are adjacent booleans and data is an untyped Object, so a wrong order or type
     * is not caught at compile time.
     */
    @Method(type = MethodType.SEND, id = 361)
    void followCalendarAddOrDelete(Context context, int type, boolean isAdd, boolean flag, Object data,
                                   AudioAuthDialog callback);

    @Method(type = MethodType.GET, id = 368)
    String generateMixerRequestUrl(String url);

    @Method(type = MethodType.GET, id = 232)
    PopupWindow getBDTaskTips(Activity activity, String title, String content, int type,
                              View.OnClickListener listener);

    @Method(type = MethodType.GET, id = 375)
    String getBehaviorsParam();

    @Method(type = MethodType.GET, id = 316)
    int getChannelLoadingColor(String channelId);

    /**
     * getDomainMapForImageFlow, requestDomainListIfNeedForImageFlow (id 163) and
     * saveVersionForImageFlow (id 164) form one group. Only this one returns a value.
     */
    @Method(type = MethodType.GET, id = 162)
    Map<String, String> getDomainMapForImageFlow();

    @Method(type = MethodType.GET, id = 282)
    int getHomeTopNavHeight();

    @Method(type = MethodType.GET, id = 388)
    Map<String, String> getHotCurrentChannelId();

    @Method(type = MethodType.GET, id = 382)
    String getHotTabNavSelectVerticalSrc();

    @Method(type = MethodType.GET, id = 223)
    String getLastFromRpage();

    /**
     * Returns List<Object>, so each element has to be cast by the caller.
     */
    @Method(type = MethodType.GET, id = 156)
    List<Object> getNavigationLifeCycle();

    @Method(type = MethodType.GET, id = 310)
    String getRealtimePingbackStr(int type);

    @Method(type = MethodType.GET, id = 273)
    Bundle getRecallUserRewardData();

    /**
     * Returns a typed List<MinAppInfo>. notifyServiceCardOrderChange (id 195) and
     * setServiceOrderChangeStr (id 152) are the SENDs in the same group.
     */
    @Method(type = MethodType.GET, id = 196)
    List<MinAppInfo> getServiceCardOrder();

    @Method(type = MethodType.GET, id = 385)
    View getZJIconView();

    @Method(type = MethodType.SEND, id = 211)
    void gotoIshowPage(Context context, String params, String rpage);

    @Method(type = MethodType.GET, id = 370)
    boolean hasUserAuthorizeHonorCalendar(Activity activity);

    /**
     * register is a boxed Boolean, so null is accepted by the compiler. Unboxing null in an
     * implementation throws NullPointerException.
     */
    @Method(type = MethodType.SEND, id = 212)
    void hugeAdsRegisterNaviChange(Boolean register);

    /**
     * hugeAdsVideoPause and hugeAdsVideoResume (id 209) each take only the rpage string.
     */
    @Method(type = MethodType.SEND, id = 208)
    void hugeAdsVideoPause(String rpage);

    @Method(type = MethodType.SEND, id = 209)
    void hugeAdsVideoResume(String rpage);

    @Method(type = MethodType.SEND, id = 239)
    void inflateMainPageAsync(Context context);

    @Method(type = MethodType.SEND, id = 149)
    void initHomeDataController();

    /**
     * initHugeScreenAdUiData, setFinishedHugeScreenAdUiData (id 173) and flushHugeScreenAdUi (id
     * 171) are SENDs. isHugeFinished (id 299) is the GET with a boolean answer.
     */
    @Method(type = MethodType.SEND, id = 172)
    void initHugeScreenAdUiData(String data);

    @Method(type = MethodType.GET, id = 249)
    boolean isCardVideoInTrialWatchEndState();

    @Method(type = MethodType.GET, id = 323)
    boolean isCityChangeDialogHasPop();

    @Method(type = MethodType.GET, id = 320)
    boolean isGPSOpen(Context context);

    /**
     * Named like a boolean query but returns an int, so the caller receives more than a yes or no.
     */
    @Method(type = MethodType.GET, id = 395)
    int isMicroBottomPopShowing();

    @Method(type = MethodType.GET, id = 307)
    boolean isSecondFloor(View view);

    @Method(type = MethodType.GET, id = 102)
    boolean isShowRedDotOnServiceTab();

    @Method(type = MethodType.GET, id = 313)
    boolean isSupportPbPingback();

    @Method(type = MethodType.GET, id = 311)
    boolean isSupportRealtimePingback();

    @Method(type = MethodType.SEND, id = 210)
    void jumpToActionIndex(String url, Activity activity);

    @Method(type = MethodType.SEND, id = 371)
    void jumpToHonorCalendar(Activity activity);

    @Method(type = MethodType.SEND, id = 312)
    void manualRefreshHomePageAndTop(int type);

    @Method(type = MethodType.GET, id = 194)
    Object newInstanceCardV3ActionFinder();

    @Method(type = MethodType.SEND, id = 221)
    void notifyBaikeCardV3PagePlayerVisibilityChanged(boolean visible, String url);

    @Method(type = MethodType.SEND, id = 396)
    void notifyFreeTabGuideShow(int type);

    @Method(type = MethodType.SEND, id = 201)
    void notifyHomePageTeenagerModeChanged(Context context);

    @Method(type = MethodType.SEND, id = 236)
    void notifyHomeRedDot(int count);

    @Method(type = MethodType.SEND, id = 384)
    void notifyHotTabCfgUpdate();

    @Method(type = MethodType.SEND, id = 399)
    void notifyNovelPreload(int position);

    @Method(type = MethodType.SEND, id = 317)
    void notifyRequestInitLogin();

    @Method(type = MethodType.SEND, id = 195)
    void notifyServiceCardOrderChange(Callback2 orderChange);

    /**
     * onAutoPlay and onManualPlay (id 309) share the rpage, block and position parameters.
     * onClickSearch (id 308) takes only rpage and block.
     */
    @Method(type = MethodType.SEND, id = 314)
    void onAutoPlay(String rpage, String block, int position);

    @Method(type = MethodType.SEND, id = 308)
    void onClickSearch(String rpage, String block);

    @Method(type = MethodType.SEND, id = 309)
    void onManualPlay(String rpage, String block, int position);

    @Method(type = MethodType.SEND, id = 362)
    void onPlayRecordDownloaded();

    @Method(type = MethodType.SEND, id = 379)
    void openCheckDeskFromShare(Activity activity, String params, String rpage, String block, String rseat);

    /**
     * Extra options travel in a Map<String, Object>, so their value types are not checked at
     * compile time.
     */
    @Method(type = MethodType.SEND, id = 198)
    void openInsideWebView(Context context, String url, String title, boolean showShare,
                           Map<String, Object> extras, boolean fullScreen);

    @Method(type = MethodType.SEND, id = 387)
    void openPage(Context context, NavigationConfig config);

    @Method(type = MethodType.SEND, id = 272)
    void openShareWebview(Context context, String url, String title, String rpage, int type);

    @Method(type = MethodType.SEND, id = 202)
    void pageTipsVisitTab(String tab);

    @Method(type = MethodType.SEND, id = 258)
    void preloadTheatre(String url, String rpage, String block);

    @Method(type = MethodType.SEND, id = 165)
    void prepareLayout();

    /**
     * Takes a MainPageLaunchState together with a Runnable, while tryMainPageLaunchNode (id 214)
     * takes the state alone.
     */
    @Method(type = MethodType.SEND, id = 215)
    void removeMainPageLauchSyncBarrier(MainPageLaunchState state, Runnable runnable);

    /**
     * Takes a Throwable along with a message. reportMsg (id 131) takes only the String.
     */
    @Method(type = MethodType.SEND, id = 119)
    void reportBizError(Throwable throwable, String message);

    @Method(type = MethodType.SEND, id = 131)
    void reportMsg(String message);

    @Method(type = MethodType.SEND, id = 163)
    void requestDomainListIfNeedForImageFlow();

    @Method(type = MethodType.SEND, id = 256)
    void requestFirstSignIn(Context context, String params, String rpage, String block,
                            AiVideoPreSubmitEvent callback);

    @Method(type = MethodType.SEND, id = 247)
    void requestMpLive(Activity activity, int page, String rpage, int size, String params,
                       AiVideoPreSubmitEvent callback);

    /**
     * Uses the raw Callback type, so its type argument is not checked at compile time, unlike the
     * parameterised Callback arguments elsewhere.
     */
    @Method(type = MethodType.SEND, id = 386)
    void requestSignUnlock(Context context, String params, Callback callback);

    @Method(type = MethodType.SEND, id = 213)
    void saveOutPlayerAction();

    @Method(type = MethodType.SEND, id = 164)
    void saveVersionForImageFlow(String version);

    @Method(type = MethodType.SEND, id = 168)
    void sendPingbackForBiSwitch(boolean isOpen);

    @Method(type = MethodType.SEND, id = 259)
    void sendPushStatistics(String msgId, String type);

    @Method(type = MethodType.SEND, id = 250)
    void setCardVideoInTrialWatchEndState(boolean state);

    @Method(type = MethodType.SEND, id = 173)
    void setFinishedHugeScreenAdUiData(String data);

    @Method(type = MethodType.SEND, id = 398)
    void showFreeTabMicroMoreGuide();

    @Method(type = MethodType.SEND, id = 393)
    void showFreeTabShortVideoGuide();

    @Method(type = MethodType.SEND, id = 363)
    void showH5DescriptionDialog(Activity activity, String title, String url);

    /**
     * showIfNeedByIndex and showIfNeedByIndexDelay (id 170) take the same single Activity.
     */
    @Method(type = MethodType.SEND, id = 169)
    void showIfNeedByIndex(Activity activity);

    @Method(type = MethodType.SEND, id = 170)
    void showIfNeedByIndexDelay(Activity activity);

    @Method(type = MethodType.SEND, id = 300)
    void showShortVideoGuide(int type);

    @Method(type = MethodType.SEND, id = 306)
    void startKidVideoJumpPlay(boolean flag, String albumId, String tvId, String rpage);

    @Method(type = MethodType.GET, id = 377)
    boolean supportUserBehaviors(String rpage);

    /**
     * Takes a long time, a String tvId and an int progress as separate values.
     */
    @Method(type = MethodType.SEND, id = 292)
    void syncLastPlayRecord(long time, String tvId, int progress);

    /**
     * Takes no arguments. resetGpadMenuCacheInfo (id 357) is another parameterless GPad call.
     */
    @Method(type = MethodType.GET, id = 365)
    boolean useNewGPadNavigation();
}
