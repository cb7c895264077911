/*
 * Drives the player screen for scheduled lessons. It passes the player's and the activity's
 * lifecycle callbacks to three area managers (top, main and episode), each built over its own
 * layout group. When a video completes, it runs a scoring flow: it checks login, checks whether
 * the current item already has a score, and may ask for a schedule record or a score add before
 * showing a reward overlay or a dialog. Shared state includes the baseline user id with its
 * userChanged flag, pendingScore, the cached episode data center and the full-screen flag. The
 * constructor must run first, and onActivityCreated must run before any schedule or summary
 * results are handled, since those read the cached data center directly. After onActivityDestoryed
 * the managers and activity are null, and the null-guarded forwards become no-ops.
 */
package org.teldetix.video.cartoon.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.module.statistics.vv.StatUtility;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.customdialog.SoundTools;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.PingBackUtils;
import com.velreren.video.child.stat.CartoonStatUtils;
import com.velreren.video.child.utils.CartoonNetWorkTypeUtils;
import com.velreren.video.child.utils.CartoonStringUtils;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.PingBackChild;

import hessian.Qimo;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.R;
import org.teldetix.video.activity.PlayerActivity;
import org.teldetix.video.cartoon.message.MessageImplTipsUI;
import org.teldetix.video.cartoon.score.ACGRequestManager;
import org.teldetix.video.cartoon.score.model.SignDataResponse;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.data.CurrentVideoPlayStats;
import org.teldetix.video.data.PlayerDataManager;
import org.teldetix.video.data.PlayerErrorV2;
import org.teldetix.video.data.SchedulesShareData;
import org.teldetix.video.event.IPlayerUIEvent;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.TrialWatchingData;
import org.teldetix.video.player.IQYVideoViewPresenter;
import org.teldetix.video.tools.RequestParamUtils;
import org.teldetix.video.utils.SchedulesDataUtil;
import org.teldetix.video.view.SchedulesFinishVideoView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;
import com.velreren.plugin.qimo.NetworkStatus;
import org.velreren.child.data.EpisodeDataCenter;
import org.velreren.child.data.PlayerDataHelper;
import org.velreren.child.data.PlayerPageDataMgr;

/**
 * Besides the player view callbacks, it acts as a dialog dismiss listener: onDismiss stops the
 * current voice and moves on to the next video as a non-user-ended advance.
 */
public class SchedulesPlayerViewController implements android.content.DialogInterface.OnDismissListener, IPlayerViewController{

    //顶部GUI控制器
    private PlayerTopAreaUIMgr topAreaMgr;
    //中部GUI控制器
    private PlayerMainAreaUIMgr mainAreaMgr;
    //底部GUI控制器
    PlayerEpisodeAreaUIMgr episodeAreaMgr;

    /**
     * Host view for the full-size reward overlays that showRewardView adds.
     */
    RelativeLayout mainContainer;
    //全屏标记
    private boolean isFullScreen = true;

    /**
     * Cached in onActivityCreated. handleScheduleResult, collectClassNames and allLessonsScored
     * read this field directly, while other methods fetch a fresh instance through
     * getEpisodeDataCenter.
     */
    private EpisodeDataCenter episodeDataCenter;
    /**
     * Baseline account id for checkUserChanged. It stays empty until onActivityCreated captures
     * the logged-in id.
     */
    private String userId = "";
    boolean tipShowing = true;
    /**
     * Checked in onActivityResumed, which clears it before advancing to the next video if the user
     * is still not logged in.
     */
    boolean waitingLogin  = false;
    /**
     * Set when a video completes. handleScheduleResult sends an "add" schedule record only while
     * this is set.
     */
    boolean pendingScore;
    Activity activity;
    private IQYVideoViewPresenter playerPresenter;
    /**
     * Result of the last checkUserChanged call. Completion and score handling take the
     * schedule-record or retry path when it is true.
     */
    private boolean userChanged;
    /**
     * Key for the per-player singletons used throughout: PlayerDataManager, UIRefreshHandler,
     * CurrentVideoPlayStats and PlayerPageDataMgr.
     */
    int playerHashCode;

    /**
     * The presenter must be non-null because its hash code is read at once. The activity's content
     * view must already be set, because initViews looks the layouts up by id.
     */
    public SchedulesPlayerViewController(Activity act, IQYVideoViewPresenter presenter){
        activity = act;
        playerPresenter =presenter;
        playerHashCode = playerPresenter.getHashCode();
        initViews();
    }


    /**
     * Each area manager gets the activity, the player hash code and its own layout group. A layout
     * without the expected id would give that manager a null group.
     */
    private void initViews() {
        topAreaMgr = new PlayerTopAreaUIMgr(activity,playerHashCode,
                (ViewGroup) activity.findViewById(R.id.player_top_layout));
        mainAreaMgr  = new PlayerMainAreaUIMgr(activity,playerHashCode,
                (ViewGroup) activity.findViewById(R.id.player_main_layout));
        episodeAreaMgr = new PlayerEpisodeAreaUIMgr(activity,playerHashCode,
                (ViewGroup) activity.findViewById(R.id.player_bottom_layout));

        mainContainer = (RelativeLayout) activity.findViewById(R.id.mainContainer);
    }

    /**
     * Only the main area receives the UI event listener; the top and episode areas are not wired
     * to it.
     */
    @Override
    public void setQYPlayerUIEventSelfListener(IPlayerUIEvent onPlayerUIEventListener) {
        if(mainAreaMgr != null){
            mainAreaMgr.setPlayerUIListener(onPlayerUIEventListener);
        }
    }

    /**
     * Reads the stored full-screen flag and applies it, then shows the activity's back control
     * only in windowed mode. Capturing userId here sets the baseline for checkUserChanged. Before
     * this call the baseline is empty, so any logged-in account would count as a change.
     */
    @Override
    public void onActivityCreated() {
        isFullScreen = PlayerDataManager.getInstance().getPlayerUIConfig(playerHashCode).isFullScreen();
        updateScreenMode(isFullScreen);
        if(activity instanceof PlayerActivity){
            ((PlayerActivity)activity).showIqiyiBack(!isFullScreen);
        }
        userId = CartoonPassportUtils.getUserId();
        episodeDataCenter = getEpisodeDataCenter();

    }

    /**
     * Top and episode areas are visible only outside full screen, and the main area resizes its
     * video region to match the flag.
     */
    private void updateScreenMode(boolean is2FullMode){
        isFullScreen = is2FullMode;
        topAreaMgr.showOrHidden(!isFullScreen);
        episodeAreaMgr.showOrHidden(!isFullScreen);
        mainAreaMgr.changeVideoAreaSize(isFullScreen);
    }

    @Override
    public void onActivityResumed() {
        DebugLog.log("CARTOON_PLAYER", "SchedulesPlayerViewController", "生命周期 #","onActivityResume");

        if(mainAreaMgr != null){
            mainAreaMgr.onActivitResumed();
        }
        // Runs on every resume, so a login or account switch made on another screen is noticed on
        // return. A change requests the schedule record with action get_age.
        checkUserChanged();
        if(userChanged){
            requestScheduleRecord("get_age","");
        }
        // The user was sent away to log in but came back still logged out, so playback simply
        // moves on to the next video.
        if(waitingLogin && !CartoonPassportUtils.isLoggedIn()){
            waitingLogin = false;
            playNextVideo(false);

        }
    }

    @Override
    public void onCompletion() {
        DebugLog.log("CARTOON_PLAYER", "SchedulesPlayerViewController", "onCompletion #");
        if (playerPresenter != null) {
            handleCompletion();
        }
    }

    /**
     * Sets pendingScore, issues the same UIRefreshHandler call with (true, 0, true) that precedes
     * every dialog here, then picks one of three paths. A logged-out user gets the login reward
     * dialog. An item whose has_score is "0" is unscored and goes to scoring. Anything else,
     * including a null has_score since "0".equals(null) is false, is treated as already scored and
     * shows the completed reward overlay.
     */
    private void handleCompletion() {
        pendingScore = true;
        UIRefreshHandler.getInstance(playerHashCode).doPauseOrPlay(true, 0, true);
        if(!CartoonPassportUtils.isLoggedIn()){
            showLoginRewardDialog();

        }else if("0".equals(getCurrentBObject().getStrOtherInfo("has_score"))){
            // After an account switch, completion first goes through the schedule record "add"
            // request; otherwise the score is added directly with domainChanged false.
            if(userChanged){
                requestScheduleRecord("add", "");
            }else{
                requestScoreAdd(false);
            }
        }else{
            showRewardView(true);
        }
    }

    /** 切换账号 **/
    private boolean checkUserChanged() {
        // TextUtils.equals treats two nulls as equal. On a change the baseline is updated, so one
        // switch reports true only once: with baseline "a" and current "b" this call returns true
        // and stores "b", and the next call returns false.
        userChanged = !TextUtils.equals(userId, CartoonPassportUtils.getUserId());
        if(userChanged){
            userId = CartoonPassportUtils.getUserId();
        }
        return userChanged;
    }
    /**
     * Casts the play_old_program card manager for this player. The result may be null, which
     * getCurrentBObject guards against.
     */
    private EpisodeDataCenter getEpisodeDataCenter() {
        return (EpisodeDataCenter)PlayerPageDataMgr.getInstance(playerHashCode).
                getCardDataMgr(CardInternalNameEnum.play_old_program);
    }

    /**
     * Looks up the item for the current album id and tv id. Without a data center it returns a new
     * empty _B, so callers can read and write other-info without null checks, but anything written
     * to that instance is discarded.
     */
    final _B getCurrentBObject(){
        if(getEpisodeDataCenter() != null){
             return getEpisodeDataCenter().getBObject(PlayerDataManager.getInstance().getCurrentPlayVideoAlbumId(playerHashCode),
                                                PlayerDataManager.getInstance().getCurrentPlayVideoTvId(playerHashCode));
        }else{
            return new _B();
        }
    }

    /**
     * Requests are keyed by the activity's hash code. domainChanged is passed only to the
     * callback, and handleScoreResult sends true on its retry after an account switch.
     */
    private void requestScoreAdd(boolean domainChanged){
        ACGRequestManager.requestACGAdd(activity.hashCode(),"point_7","qbb_course",
                new ScoreAddCallback(this, domainChanged),
                new SignDataResponse());
    }

    /**
     * Sends the current item together with the action ("get_age" or "add") and value. The callback
     * object is given the action so it can tell the two kinds of reply apart.
     */
    private void requestScheduleRecord(String action,String value){
        SchedulesDataUtil.requestSchedulesRecord(activity.hashCode(), getCurrentBObject(), action, value, new ScheduleRecordCallback(this, action));
    }

    /**
     * Compares three ages: the schedule age in the response, the card's current schedule (default
     * "5+") and the child's age from SchedulesDataUtil. If they agree, a pending score becomes an
     * "add" record. Otherwise playback pauses and a switch dialog appears. Example: response "5+",
     * child "5+", card without schedule_age gives "5+", so no dialog and an "add" if pendingScore
     * is set.
     */
    private void handleScheduleResult(String responseData) {
        JSONObject rltObj = SchedulesDataUtil.getResultKvpairs(responseData);
        if(rltObj != null){
            String ageTpDoSchedule = rltObj.optString("schedule_age");
            // Uses the cached field, so onActivityCreated must have run before any schedule result
            // arrives.
            String currentSchedule = episodeDataCenter.mCard.getOtherStr("schedule_age","5+");
            String babyAge = SchedulesDataUtil.getChildAge();
            // optString returns an empty string rather than null for a missing key, so this equals
            // call always has a non-null receiver.
            if(isSameAge(ageTpDoSchedule, babyAge)){
                // The response matches the child's age, but the card follows another schedule, so
                // the dialog recommends switching to the child's age.
                if(babyAge.equals(currentSchedule)){
                    if(pendingScore){
                        requestScheduleRecord("add","");
                    }
                }else{
                    UIRefreshHandler.getInstance(playerHashCode).doPauseOrPlay(true, 0, true);
                    showSwitchDialog("根据宝贝的年龄信息，\n 推荐切换到"+SchedulesDataUtil.getAgeMsg(babyAge)+"哦～",currentSchedule,"dhw_p_course_pop5");
                }
            }else{
                // The response and the child's age differ, so the response's age is compared with
                // the card instead; a mismatch offers to switch to the age found in the response.
                if(ageTpDoSchedule.equals(currentSchedule) ){
                    if(pendingScore){
                        requestScheduleRecord("add","");
                    }
                }else{
                    UIRefreshHandler.getInstance(playerHashCode).doPauseOrPlay(true, 0, true);
                    showSwitchDialog("检测到宝贝学习过"+SchedulesDataUtil.getAgeMsg(ageTpDoSchedule)+"，\n 是否切换到该课程？",currentSchedule,"dhw_p_course_pop6");
                }
            }
        }
    }

    private boolean isSameAge(String a, String b){
        return a.equals(b);
    }

    /**
     * The cancel listener receives the schedule the card is on now. conplete is passed to setBlock
     * as the statistics block name.
     */
    private void showSwitchDialog(String msg, final String currentSchedule, String conplete) {
        new CartoonCommonDialog.Builder(activity)
                .setMessage(msg).setRPAGE("dhw_player").setBlock(conplete)
                .setNagetiveButton(activity.getResources().getString(R.string.common_cancel), new SwitchCancelListener(this, currentSchedule))
                .setPositiveButton("立即切换", new SwitchConfirmListener(this)).create().show();
    }

    /**
     * "A00000" is the only result code treated as success. On success after an account switch it
     * retries the score add with domainChanged true. Otherwise it marks today, then shows a star
     * reward, or a summary once every lesson has a score. On any other code it still shows the
     * star reward and marks the item scored locally so the episode list updates.
     */
    private void handleScoreResult(String responseData){
        JSONObject rltObj = SchedulesDataUtil.getResultKvpairs(responseData);
        if(rltObj != null){
            String retCode = rltObj.optString("resultCode");
            if(TextUtils.equals("A00000",retCode)){
                if(userChanged){
                    requestScoreAdd(true);
                }else{
                    markTodayChecked();
                    if (!allLessonsScored()) {
                        showRewardView(false);
                    } else {
                        UIRefreshHandler.getInstance(playerHashCode).doPauseOrPlay(true, 0, true);
                        showLessonSummary(rltObj);
                    }
                }
            }else{
                showRewardView(false);
                getCurrentBObject().putStrOtherInfo("has_score","1");
                episodeAreaMgr.notifyDataSetChanged();
            }
        }
    }

    /**
     * Marks the item scored, then parses the card's "rules" JSON array. It sets has_checked "1" on
     * the first rule whose "time" equals the item's schedule_date, writes the array back into the
     * card, posts the card as a sticky event and refreshes the episode list. If "rules" does not
     * parse as a JSON array, those later steps are skipped but has_score stays set.
     */
    private void markTodayChecked() {
        getCurrentBObject().putStrOtherInfo("has_score","1");
        try {
            JSONArray rules = new JSONArray(getEpisodeDataCenter().mCard.getOtherStr("rules",""));
            for(int i=0;i<rules.length();i++){
                JSONObject rule = rules.optJSONObject(i);
                if(rule.optString("time").equals(getCurrentBObject().getStrOtherInfo("schedule_date"))){
                    rule.put("has_checked", "1");
                    break;
                }
            }
            getEpisodeDataCenter().mCard.mOthers.put("rules", rules.toString());
            // A sticky post stays available to subscribers that register after this point.
            EventBusUtils.postSticky(new EventMessage<>().setEventID(4176).setData(getEpisodeDataCenter().mCard));
            episodeAreaMgr.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** when all lessons are scored, shows the finish dialog with today's study statistics **/
    private void showLessonSummary(JSONObject rltObj) {
        // optString yields an empty string for a missing count, so the share data never holds null
        // for these two fields.
        String dayCnt = rltObj.optString("dayCnt");
        String courseCnt = rltObj.optString("courseCnt");
        SchedulesShareData data = new SchedulesShareData();
        data.setStudyCount(courseCnt);
        data.setStudyDays(dayCnt);
        data.setClassNames(collectClassNames());
        showFinishDialog(data);
    }

    @NonNull
    private List<String> collectClassNames() {
        List<String> classNames = new ArrayList<>();
        for(int i=0;i<episodeDataCenter.getAllData().size();i++){
            _B bObject = (_B) episodeDataCenter.getAllData().get(i);
            String name = bObject.getStrOtherInfo("topic_show_name");
            if(!classNames.contains(name)){
                classNames.add(name);
            }
        }
        return classNames;
    }

    /**
     * Returns false at the first item whose has_score is "0", and true otherwise, including for an
     * empty item list.
     */
    private boolean allLessonsScored(){
        boolean rlt = true;
        for(int i=0;i<episodeDataCenter.getAllData().size();i++){
            _B bObject = (_B) episodeDataCenter.getAllData().get(i);
            if(bObject.getStrOtherInfo("has_score").equals("0")){
                return false;
            }
        }
        return rlt;
    }


    /**
     * complete is true when the item was already scored: it uses the "lu" image, its sound and
     * block pop2. False means a star was just earned: the star image, its sound and block pop4.
     * The overlay fills mainContainer and is handed to a RewardViewHideTask after 3500 ms.
     */
    final void showRewardView(boolean complete){
        int imgId;
        if(complete){
            SoundTools.getInstance().playSound(56);
            imgId = R.drawable.schedules_lu;
            PingBackUtils.sendBlock("dhw_player", "dhw_p_course_pop2", 0);
        }else{
            SoundTools.getInstance().playSound(54);
            imgId = R.drawable.schedules_get_star;
            PingBackUtils.sendBlock("dhw_player", "dhw_p_course_pop4", 0);
        }
        final  SchedulesFinishVideoView vw = new SchedulesFinishVideoView(activity);
        vw.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        vw.setImageSrc(imgId);
        mainContainer.addView(vw);
        vw.setVisibility(View.VISIBLE);
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new RewardViewHideTask(this, vw), 3500);

    }
    /**
     * The negative button is the login action and the positive one continues learning. The dismiss
     * listener is attached after show() and still applies when the dialog is dismissed later.
     */
    private void showLoginRewardDialog(){
        SoundTools.getInstance().playSound(29);
        tipShowing = true;
        CartoonCommonDialog dlg = new CartoonCommonDialog.Builder(activity).setisHideBtnMark(true)
                .setDialogStyle(CartoonCommonDialog.DialogStyle.happy_tips_style)
                .setRPAGE("dhw_player").setBlock("dhw_p_course_pop1")
                .setMessage("小朋友你真棒！学习了1节课程，\n 奖励1颗星星～")
                .setNagetiveButton( "登录领星星", new LoginRewardLoginListener(this))
                .setPositiveButton( "继续学", new LoginRewardContinueListener(this))
                .create();
        dlg.show();
        dlg.setOnDismissListener(new LoginRewardDismissListener(this));
    }


    /**
     * Uses the current child's nickname when one exists, otherwise the default form of address.
     * The share data built by showLessonSummary goes to the show-off button's listener.
     */
    private void showFinishDialog(SchedulesShareData data){
        tipShowing = true;
        String babyName = "小朋友";
        UsercontrolDataNew.ChildData baby = UserControlDataOperator.getInstance().getCurrentChild();
        if(baby != null){
            babyName = baby.nickname;
        }
        SoundTools.getInstance().playSound(55);
        CartoonCommonDialog dlg = new CartoonCommonDialog.Builder(activity)
                .setDialogStyle(CartoonCommonDialog.DialogStyle.happy_tips_style)
                .setisHideBtnMark(true).setisShowExitBtn(true).setRPAGE("dhw_player")
                .setBlock("dhw_p_course_pop3")
                .setMessage(babyName+",你真棒！\n 今天的课程学完啦")
                .setNagetiveButton("炫耀一下", new ShowOffListener(this, data))
                .setPositiveButton("更多课程", new MoreCoursesListener(this))
                .create();
        dlg.show();
        dlg.setOnDismissListener(new FinishDialogDismissListener(this));
    }

    @Override
    public void onActivityPaused() {
        DebugLog.log("CARTOON_PLAYER", "SchedulesPlayerViewController", "生命周期 #","onActivityPause");
        if(mainAreaMgr != null){
            mainAreaMgr.onActivityPaused();
        }
    }


    /**
     * Only the presenter is told about stop; the area managers are not notified.
     */
    @Override
    public void onActivityStoped() {
        if(playerPresenter != null)
            playerPresenter.onActivityStoped();
    }


    /**
     * Releases each manager and then nulls it, so later callbacks that null-check a manager do
     * nothing. Per-player data and handler messages are cleared, and clearing activity also stops
     * sendNoEpisodeBroadcast from sending.
     */
    @Override
    public void onActivityDestoryed() {
        DebugLog.log("CARTOON_PLAYER", "SchedulesPlayerViewController", "生命周期 #","onActivityDestory");
        if(topAreaMgr != null)
            topAreaMgr.release();
        if(episodeAreaMgr != null)
            episodeAreaMgr.release();
        if(mainAreaMgr != null)
            mainAreaMgr.release();
        mainAreaMgr = null;
        episodeAreaMgr = null;
        topAreaMgr = null;
        PlayerDataManager.getInstance().onDestroy(playerHashCode);
        // Pending messages are removed before the handler is torn down.
        UIRefreshHandler.getInstance(playerHashCode).clearMsg();
        UIRefreshHandler.getInstance(playerHashCode).onDestory();
        activity = null;
    }


    @Override
    public void onDlanKeyVolumeContral(boolean isDlanConnectivity) {
    }

    @Override
    public void onKeyVolumeMethod(KeyEvent event) {

        DebugLog.log("CARTOON_PLAYER", "SchedulesPlayerViewController", "生命周期 #","initUIController");
        if(mainAreaMgr != null){
            mainAreaMgr.onKeyVolumeMethod(event);
        }
    }

    /**
     * When the main area is locked, it decides whether back is consumed. Otherwise
     * UIRefreshHandler handles back for the activity and false is returned. With no main area,
     * true is returned.
     */
    @Override
    public boolean onKeyBackEvent() {
        DebugLog.log("CARTOON_PLAYER", "SchedulesPlayerViewController", "生命周期 #","initUIController");
        boolean rlt = true;
        if(mainAreaMgr != null){
            if (mainAreaMgr.isLocked()) {
                rlt = mainAreaMgr.onKeyBackEvent();
            } else {
                UIRefreshHandler.getInstance(playerHashCode).doBackEvent(0, activity);
                rlt = false;
            }
        }
        return rlt;
    }

    /**
     * This overload passes playerState and 0 as the second and third arguments of
     * updateProgressBar, where the single-argument overload passes duration and buffer length.
     */
    @Override
    public void onProgressChanged(long position, int playerState) {

        DebugLog.log("CARTOON_PLAYER", "SchedulesPlayerViewController", "onPlayProgressChange #",
                "progress ="+position);
        if(mainAreaMgr != null){
            mainAreaMgr.updateProgressBar(position,playerState,0L);
        }
    }

    @Override
    public void onProgressChanged(long position) {

        DebugLog.log("CARTOON_PLAYER", "SchedulesPlayerViewController", "onPlayProgressChange #",
                "progress ="+position);

        if(mainAreaMgr != null){
            // The position is stored in the per-player stats as an int before the progress bar is
            // updated.
            CurrentVideoPlayStats.getInstance(playerHashCode).setCurrentPosition((int)position);
            mainAreaMgr.updateProgressBar(position,playerPresenter.getDuration(),playerPresenter.getBufferLength());
        }
    }

    @Override
    public void updataTimmerView(int min) {

    }

    /**
     * Marks that playback has begun. Offline, an online video gets the network tip with status
     * OFF, and a local one just updates the episode selection. Online, a 3G connection mutes the
     * player, and onMovieStart later unmutes it.
     */
    @Override
    public void onPerVideoPreparePlay() {
        DebugLog.log("CARTOON_PLAYER", "SchedulesPlayerViewController", "onPerVideoPreparePlay #");

        CurrentVideoPlayStats.getInstance(playerHashCode).setHasPlay(true);
        NetworkStatus netStatus = CartoonNetWorkTypeUtils.getNetworkStatus(activity);
        if(netStatus == NetworkStatus.OFF){
            if(PlayerInfoUtils.isOnlineVideo(playerPresenter.getNullablePlayerInfo())){
                updateNetworkMsgLayer(true, NetworkStatus.OFF);
            }else{
                episodeAreaMgr.updataEpisode(PlayerDataManager.getInstance().getCurrentPlayVideoAlbumId(playerHashCode),
                        PlayerDataManager.getInstance().getCurrentPlayVideoTvId(playerHashCode),0);
            }
        }else{
            if(netStatus == NetworkStatus.MOBILE_3G){
                playerPresenter.setMute(true);
            }
            if(mainAreaMgr != null && episodeAreaMgr != null){
                // Empty album and tv ids are passed here instead of the current ids used in the
                // offline branch.
                episodeAreaMgr.updataselectedItemPosition("","");
            }
        }
    }

    /**
     * Acts only while the stats flag is set and both album and video info are present, then clears
     * the flag so later notices for the same album are ignored.
     */
    @Override
    public void noticeCurrenPlayVideo(PlayerInfo playerInfo) {
        if(CurrentVideoPlayStats.getInstance(playerHashCode).isNoticeTheExternalAfterGetAlbum() &&
                playerInfo.getAlbumInfo() != null && playerInfo.getVideoInfo() != null){
            onPlayerInfoChanged(playerInfo);
            updateSelectedEpisode(playerInfo.getAlbumInfo().getId(),playerInfo.getVideoInfo().getId(),0);
            CurrentVideoPlayStats.getInstance(playerHashCode).setNoticeTheExternalAfterGetAlbum(false);
        }
    }

    /**
     * fromSrc is only logged.
     */
    private void updateSelectedEpisode(String albumId, String tvid, int fromSrc){
        DebugLog.log("CARTOON_PLAYER", "SchedulesPlayerViewController", " onPerVideoInitPlay #I", "aid = "+albumId+ ";tid = "+tvid+"fromSrc = "+fromSrc);
        if(episodeAreaMgr != null){
            episodeAreaMgr.updataselectedItemPosition(albumId ,tvid);
        }
    }

    @Override
    public void onPlayerInfoChanged(PlayerInfo playerInfo) {
        PlayerDataManager.getInstance().updatePlayerInfo(playerHashCode, playerInfo);
    }

    @Override
    public void onGetAlbumSuccess() {
    }

    /**
     * Stores the playing state and duration, and pauses with the network tip if
     * shouldPauseForNetwork says so. It then starts the main area, unmutes, and sets the top area
     * to mode 1 for audio or 0 for video. The managers are dereferenced without checks, so this
     * must run before onActivityDestoryed.
     */
    @Override
    public void onMovieStart() {
        CurrentVideoPlayStats.getInstance(playerHashCode).setPlaying(true);
        CurrentVideoPlayStats.getInstance(playerHashCode).setDuration((int)playerPresenter.getDuration());
        NetworkStatus networkStatus = CartoonNetWorkTypeUtils.getNetworkStatus(CartoonGlobalContext.getAppContext());
        if (shouldPauseForNetwork(networkStatus)) {
            playerPresenter.pause(RequestParamUtils.createLowPriority(256));
            showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.NetWorkStatusTip);
        }

        mainAreaMgr.onMovieStart(isFullScreen);
        playerPresenter.setMute(false);

        topAreaMgr.updateUIByModeChange((playerPresenter.isCurrentPlayAudioMode()) ? 1 : 0);
        refreshRateUI();
    }

    /**
     * True when offline, or on a mobile network unless the ignore flag is set. Examples: mobile
     * with the flag false gives true, mobile with the flag true gives false, OFF gives true either
     * way.
     */
    private boolean shouldPauseForNetwork(NetworkStatus networkStatus) {
        return (!CurrentVideoPlayStats.getInstance(playerHashCode).isNeedIgnorNetStatus() && CartoonNetWorkTypeUtils.isMobileNetwork(networkStatus)) || networkStatus == NetworkStatus.OFF;
    }

    @Override
    public void showOrHideMsgLayer(boolean isShow, PanelMsgUIMgr.UIMessageType msg, Object... objs) {
        DebugLog.log("CARTOON_PLAYER", "SchedulesPlayerViewController", "showOrHideMsgLayer #","isShow = "+isShow+ ";msg = "+msg);
        // An ERROR show stops playback, and the caller must pass a PlayerErrorV2 as the first
        // extra argument. For business 10, type 0 and details starting with "3", it resets play
        // mode to 0, replays, and returns without showing the error layer.
        if (isShow && msg == PanelMsgUIMgr.UIMessageType.ERROR) {
            playerPresenter.stopPlayback(false);
            PlayerErrorV2 error = (PlayerErrorV2) objs[0];
            if (error.getBusiness() == 10 && error.getType() == 0
                    && error.getDetails().startsWith("3")) {
                PlayerDataManager.getInstance().setCurrentPlayMode(playerHashCode, 0);
                playerPresenter.replay(null);
                return;
            }
        }
        if(mainAreaMgr != null){
            // Hiding the loading layer while the top popup is open pauses playback so the video
            // does not run behind the popup.
            if(!isShow && msg == PanelMsgUIMgr.UIMessageType.Loading && topAreaMgr.isPopWindowShow()){
                UIRefreshHandler.getInstance(playerHashCode).doPauseOrPlay(true, 0, true);
            }
            // A BuyVip message calls doShowLockMode(0) before the layer is shown.
            if(isShow && msg == PanelMsgUIMgr.UIMessageType.BuyVip){
                mainAreaMgr.doShowLockMode(0);
            }
            mainAreaMgr.showOrHiddenMsgUILayer(isShow,msg,objs);
        }

    }

    @Override
    public void onMuteEvent() {
        if(mainAreaMgr != null){
            mainAreaMgr.checkMuteStatus();
        }
    }

    /*
    * 显示或隐藏网络状态提示，并相应地暂停或继续播放
    * */
    private void updateNetworkMsgLayer(boolean isShow,
                                    NetworkStatus newStatus) {
        DebugLog.d("CARTOON_PLAYER", "SchedulesPlayerViewController","showNetWorkMsgLayer", " ishow=", isShow, " NetworkStatus=", newStatus);
        if(playerPresenter != null){
            if(isShow){
                // While showing, it returns before any layer change when a status is given, it is
                // not WIFI and the video is not online. Example: a local video with status OFF
                // keeps playing with no tip.
                if(newStatus != null && newStatus != NetworkStatus.WIFI && !PlayerInfoUtils.isOnlineVideo(playerPresenter.getNullablePlayerInfo())){
                    return;
                }
                // If nothing has played yet, the handler continues play; otherwise playback is
                // paused under the tip.
                if(!CurrentVideoPlayStats.getInstance(playerHashCode).hasPlay()){
                    UIRefreshHandler.getInstance(playerHashCode).continuePlay();
                }else{
                    playerPresenter.pause(RequestParamUtils.createLowPriority(
                            256));
                }
            }else{
                // While hiding, playback resumes only when the layer on screen is the network tip,
                // so other layers are left alone.
                if(mainAreaMgr.getCurrentMsgType() != null){
                    if(mainAreaMgr.getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.NetWorkStatusTip){
                        if(!CurrentVideoPlayStats.getInstance(playerHashCode).hasPlay()){
                            UIRefreshHandler.getInstance(playerHashCode).continuePlay();
                        }else{
                            playerPresenter.start(RequestParamUtils.createLowPriority(256));
                        }
                    }
                }
            }
        }
        // mainAreaMgr is used here without a null check.
        mainAreaMgr.showOrHiddenMsgUILayer(isShow, PanelMsgUIMgr.UIMessageType.NetWorkStatusTip, newStatus);
    }

    /**
     * With type 1, a requestCode equal to the current status's ordinal shows the network layer.
     * Other values only send a pingback: dhw_wifi_wrong on WIFI and dhw_wifi_right for any non-OFF
     * status. Other types show or hide the layer according to shouldPauseForNetwork. Because the
     * comparison uses ordinals, it depends on the declaration order of NetworkStatus.
     */
    @Override
    public void networkChanged(int requestCode, int type) {
        NetworkStatus tempStatus = CartoonNetWorkTypeUtils.getNetworkStatus(activity);
        if (type == 1) {
            if(requestCode == tempStatus.ordinal()){
                updateNetworkMsgLayer(true,tempStatus);
            }else{
                if (tempStatus.ordinal() == NetworkStatus.WIFI.ordinal()) {
                    PingBackChild.sendPingBack(0, "0", "dhw_player", "dhw_player", "dhw_wifi_wrong");
                } else if(tempStatus.ordinal() != NetworkStatus.OFF.ordinal())
                    PingBackChild.sendPingBack(0, "0", "dhw_player", "dhw_player", "dhw_wifi_right");
            }
        } else {
            updateNetworkMsgLayer(shouldPauseForNetwork(tempStatus), tempStatus);
        }
    }

    /**
     * currentRate is dereferenced in the log call, so it must be non-null. The rate tip appears
     * unless the audio layer is showing: ratechanging while in progress and ratechanged when
     * finished, together with the target rate.
     */
    @Override
    public void onCodeRateChange(boolean isChangedFinish, FenleNex currentRate, FenleNex fenleNex) {
        DebugLog.log("CARTOON_PLAYER", "SchedulesPlayerViewController", "onCodeRateChange #","isChangedFinish = ",isChangedFinish,",fromRate=",
                currentRate.getRate(),",toRate=",fenleNex.getRate());
        if(mainAreaMgr != null){
            if(mainAreaMgr.getCurrentMsgType() == null || mainAreaMgr.getCurrentMsgType() != PanelMsgUIMgr.UIMessageType.AUDIO){
                mainAreaMgr.showOrHiddenMsgUILayer(true, PanelMsgUIMgr.UIMessageType.Tip,
                        isChangedFinish ? MessageImplTipsUI.TipsUIType.ratechanged: MessageImplTipsUI.TipsUIType.ratechanging , fenleNex.getRate());
            }
        }
    }

    @Override
    public void onVideoPauseOrPlay(boolean isPause) {
        DebugLog.log("CARTOON_PLAYER", "SchedulesPlayerViewController", "PauseOrPlay #I","onVideoPauseOrPlay ="+isPause);
        if(mainAreaMgr != null){
            mainAreaMgr.checkPauseOrPlayState4Player(isPause);
        }
    }

    /**
     * isShow is only logged; the switchstream tip is shown with true in every case.
     */
    public void showOrHiddenChangeRateTip(boolean isShow) {
        DebugLog.log("CARTOON_PLAYER", "SchedulesPlayerViewController", "showOrHiddenChangeRateTip #","isShow = "+isShow);
        if(mainAreaMgr != null){
            mainAreaMgr.showOrHiddenMsgUILayer(true, PanelMsgUIMgr.UIMessageType.Tip, MessageImplTipsUI.TipsUIType.switchstream);
        }
    }

    /**
     * Pauses if the top popup is open, then rebuilds the top area's rate list.
     */
    private void refreshRateUI(){
        DebugLog.log("CARTOON_PLAYER", "SchedulesPlayerViewController", "PauseOrPlay #I","upDataRate UI");
        if(topAreaMgr.isPopWindowShow()){
            UIRefreshHandler.getInstance(playerHashCode).doPauseOrPlay(true, 0, true);
        }
        topAreaMgr.updataRateList();
    }

    /**
     * Message 1 is always removed. Resizing is allowed only when not locked, and either already
     * full screen, or playing in windowed mode with no BuyVip layer. Types 1 and 2 force full
     * screen and any other type toggles: windowed, playing and type 0 goes full, while full screen
     * and type 0 goes windowed.
     */
    @Override
    public void doResizeScreen(int code, int type) {
        boolean isLock = (mainAreaMgr != null) && mainAreaMgr.isLocked();
        DebugLog.log("CARTOON_PLAYER", "SchedulesPlayerViewController", "doResizeScreen #","is2Full, = "+isFullScreen+";isLock = "+isLock);
        UIRefreshHandler.getInstance(playerHashCode).removeMessages(1);
        boolean hasPlay = playerPresenter.isPlaying();
        if (!isLock
                && (isFullScreen || hasPlay)
                && (isFullScreen || mainAreaMgr == null || mainAreaMgr
                .getCurrentMsgType() != PanelMsgUIMgr.UIMessageType.BuyVip)) {
            isFullScreen = (type == 2) || (type == 1) || (!isFullScreen);
            // In window mode 1, the top and episode areas keep their visibility and only the main
            // area is resized.
            if (PlayerDataManager.getInstance().getPlayerWindowMode(playerHashCode) != 1) {
                if (topAreaMgr != null)
                    topAreaMgr.showOrHidden(!isFullScreen);
                if (episodeAreaMgr != null)
                    episodeAreaMgr.showOrHidden(isFullScreen ? false : true);
            }
            if (mainAreaMgr != null)
                mainAreaMgr.onResizeScreenEvent(isFullScreen,type);
        }
    }

    @Override
    public void doHideUnlockUI() {
        DebugLog.log("CARTOON_PLAYER", "SchedulesPlayerViewController", "doHideUnlockUI #");
        if(mainAreaMgr != null)
            mainAreaMgr.doShowLockMode(0);
    }

    @Override
    public void doHidePopupWindow() {
        DebugLog.log("CARTOON_PLAYER", "SchedulesPlayerViewController", "doHidePopupWindow #");
        if(mainAreaMgr != null){
            mainAreaMgr.doHidePopupWindow();
        }
    }

    @Override
    public void backConfirm() {

    }

    @Override
    public void showOrHiddenRightPanel(boolean isShow, int panelType,
                                       int focusItemType, Object obj) {
        if(topAreaMgr != null)
            topAreaMgr.showOrHiddenRightPanel(isShow, panelType, focusItemType, obj);
    }

    @Override
    public void updatePreAndNext(int previous, int next) {
        if(mainAreaMgr != null)
            mainAreaMgr.updatePreAndNext(previous, next);
    }

    /**
     * Asks PlayerDataHelper for the item after the current album and tv ids. With none left, it
     * broadcasts a TTS message and switches the presenter to audio playback; otherwise it plays
     * that item.
     */
    @Override
    public void playNextVideo(boolean isUserEnd) {
        _B nextCardItem = PlayerDataHelper.getNextVideo(PlayerDataManager.getInstance().getCurrentPlayVideoAlbumId(playerHashCode),
                PlayerDataManager.getInstance().getCurrentPlayVideoTvId(playerHashCode), playerHashCode, isUserEnd);
        if(nextCardItem == null){
            sendNoEpisodeBroadcast("tts", CartoonStringUtils.getString(R.string.turing_tts_str2));
            playerPresenter.startPlayAudio();
        }else{
            playCard(nextCardItem);
        }
    }

    /**
     * Unlike playNextVideo, reaching the first item only broadcasts the message and does not start
     * audio.
     */
    @Override
    public void playPreviousVideo() {
        _B nextCardItem = PlayerDataHelper.getPreviousVideo(PlayerDataManager.getInstance().getCurrentPlayVideoAlbumId(playerHashCode),
                                        PlayerDataManager.getInstance().getCurrentPlayVideoTvId(playerHashCode), playerHashCode);
        if(nextCardItem == null){
            sendNoEpisodeBroadcast("tts", CartoonStringUtils.getString(R.string.turing_tts_str1));
        }else{
            playCard(nextCardItem);
        }
    }

    /**
     * Wraps k and v into a one-key JSON object and sends it as the "no_episode" extra of a
     * broadcast. Nothing is sent once the activity has been cleared on destroy.
     */
    private void sendNoEpisodeBroadcast(String k, String v) {
        JSONObject answerJo = new JSONObject();
        try {
            answerJo.put(k, v);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent("com.iqiyi.video.child.no_episode");
        intent.putExtra("no_episode", answerJo.toString());
        if(activity != null){
            activity.sendBroadcast(intent);
        }
    }

    /**
     * Returns null when the player has no info for this hash code, or when the item has no click
     * event. The subtype comes from getFromSubtype(2) for the official player, otherwise from the
     * card's statistics with 1 as the fallback. The from-type falls back to 107 when the card has
     * no statistics.
     */
    private PlayData buildPlayData(_B pObj, boolean onlyOfficialPlayer) {
        PlayData playData = null;
        if (PlayerDataManager.getInstance().getPlayerInfo(playerHashCode) == null) {
            DebugLog.d("CARTOON_PLAYER","SchedulesPlayerViewController", "播放数据异常", " eObj is null !!");
        } else {
            if(pObj.click_event == null || pObj == null){
                return playData;
            }
            int lessExtView = onlyOfficialPlayer ? CartoonStatUtils.getFromSubtype(2) :  CartoonStatUtils.getFromSubtype(null == pObj.card ? null : pObj.card.statistics, 1);
            int titleType = CartoonStatUtils.getFromType(pObj.card != null ? pObj.card.statistics : null, 107);

            playData = new PlayData.PlayDataBuilder().setAlbumId(pObj.click_event.data.album_id)
                    .setTvId(pObj.click_event.data.tv_id)
                    .setRcCheckPolicy(2)
                    .setCtype(pObj.ctype)
                    .setPlayerStatistics(StatUtility.generatePlayerStatisticsNew(titleType,
                            Integer.valueOf(lessExtView))).build();
        }
        return playData;
    }

    /**
     * A null PlayData does nothing. If PlayerDataHelper rejects the ids, the offline network tip
     * is shown instead of starting playback.
     */
    private void playCard(_B card) {
        PlayData playData = buildPlayData(card, false);
        if (playData != null) {
            if (!PlayerDataHelper.checkPlayDataIsOk(CartoonGlobalContext.getAppContext(),
                    playData.getAlbumId(), playData.getTvId(),
                    playData.getPlayerStatistics().getFromType(), playerHashCode)) {
                updateNetworkMsgLayer(true, NetworkStatus.OFF);
            } else {
                playerPresenter.playback(playData);
            }
        }
    }

    /**
     * Returns false once the main area has been released.
     */
    @Override
    public boolean ishowOrHiddenForMessageType(PanelMsgUIMgr.UIMessageType type) {
        if(mainAreaMgr != null)
            return mainAreaMgr.ishowOrHiddenForMessageType(type);
        return false;
    }

    /**
     * Stops playback when the trial section ends.
     */
    @Override
    public void onSolveViaComplete() {
        DebugLog.d("CARTOON_PLAYER", "SchedulesPlayerViewController","onSolveViaCompletion", "试看结束");
        playerPresenter.stopPlayback(false);
    }

    @Override
    public void onStartOrStopQimoPlayer(boolean isPlay) {

    }

    @Override
    public void onVideoChangedFromQimo(Qimo qimo) {

    }

    @Override
    public void onShowSubtitle(String text) {
        if(mainAreaMgr != null){
            mainAreaMgr.onUpdateSubtitleUI(text);
        }
    }

    @Override
    public AudioTrack switchAudioMode(int audioMode) {
        return null;
    }

    @Override
    public void onAudioTarckChange(boolean isChangedFinish,
                                   AudioTrack fromTrackMode, AudioTrack toTrackMode) {
    }

    @Override
    public PlayData fetchNextVideoInfo() {
        return null;
    }

    /**
     * Stores the trial data per player so it can be read later through PlayerDataManager.
     */
    @Override
    public void onTrialWatchingStart(TrialWatchingData data) {
        PlayerDataManager.getInstance().setTrialWatchingData(playerHashCode, data);
    }

    @Override
    public void onBufferingUpdate(boolean isStart) {
        if(mainAreaMgr != null){
            mainAreaMgr.onBufferingUpdate(isStart);
        }
    }

    @Override
    public void onNextVideoPrepareStart() {

    }

    @Override
    public void gestureDetectorUpdate(int what, int msg_arg1, int msg_arg2) {
        DebugLog.v("CARTOON_PLAYER", "SchedulesPlayerViewController", "gestureDetectorUpdate()", " what=", what, " msg.arg1=", msg_arg1, " msg.arg2=", msg_arg2);
        if(mainAreaMgr != null){
            mainAreaMgr.gestureDetectorUpdate(what,msg_arg1,msg_arg2);
        }
    }

    /**
     * Reports the event as consumed when no main area is left.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(mainAreaMgr == null)
            return true;
        return mainAreaMgr.onTouch(event);
    }

    @Override
    public void babyUnlocked() {

    }

    /**
     * Silences any playing voice before advancing to the next video as a non-user-ended move.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        SoundTools.getInstance().stopVoice();
        playNextVideo(false);
    }
}
