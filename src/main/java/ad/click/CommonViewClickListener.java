/*
 * Routes taps and long presses on content blocks to the page, player, dialog or action that each
 * event type asks for. onClickAction is the entry point. It stores the tapped block in
 * currentBlock, stops most types while offline, and applies the parental gate, the login
 * requirement and the VIP check carried in event.data. It then hands over to dispatchClick, which
 * switches on event.type to one handler per type. Handlers send click pingbacks through
 * PingbackHelper and PingbackSender, and open screens through CartoonRouterUtils router intents,
 * explicit Activity intents or dialogs. Many of them choose a phone-rebuild, pad or default
 * variant from the CartoonConstants flags and DeviceUtils2.isLargeScreen. Long presses reach
 * showForbiddenPopup, and the forbiddenPopWindow and dialogEnabled fields carry popup state from
 * one click to the next.
 */
package ad.click;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import ad.click.AdClickHandler;
import ad.base.AdJsonParser;
import app.util9.AgentRoleIntentUtils;
import app.ads.CartoonApi;
import app.globals.AppContext;
import app.webbridge.WebBridge;
import app.dialog7.DialogFactory;
import app.dialog7.DialogFactory2;
import app.dialog7.QrCodePurchaseDialog;
import app.dislike.NotInterestedManager;
import app.talvadex.TalvaDexManager;
import app.talvadex.ParentControlSync;
import app.talvadex.WatchTimeLockManager;
import forbidden.ForbiddenAlbumChecker;
import kotlin.Unit;
import app.viewmodel.InteractiveGameListViewModel;
import app.account2.LockListener;
import app.account2.LoginGate;
import lanmetra.RequestParams;
import app.player.dialog.LoginChecker;
import app.player.dialog.ShopConfirmDialog;
import logging.DebugLog;
import app.passport.LoginErrorCodes;
import app.pay2.PayRequestBuilder;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.playback.PlayerStatisticsHelper;
import event.PlayDataUtils2;
import app.player7.PlayRecordAdapter;
import playrecord.RCManager;
import app.dialog4.ClubPopupDialog;
import app.dialog4.InfoDialog;
import app.mode.PrefsStore;
import app.dialog.PrivacyDialog;
import app.shortcut.ShortcutHelper;
import app.dialog5.AccountGuard;
import app.cartoon.config.WeChatWorkManager;
import app.url2.UrlParamBuilder;
import app.util6.ActivityStack;
import app.util6.AdPingbackSender;
import app.util6.AppUtil;
import app.util6.CartoonRouterUtils;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.GameUtil;
import app.device5.AppPackages;
import app.pingback3.PingbackComponents;
import app.util6.LimitDialogManager;
import app.util6.NetworkUtils2;
import app.util6.ParamBuilder;
import app.util6.PingbackReporter;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import vip.VipChecker;

import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.MainActivity;
import com.velreren.video.child.ResetLockedActivity;
import com.velreren.video.child.activity.IPFamilyActivity;
import com.velreren.video.child.activity.IpDetailActivity;
import com.velreren.video.child.activity.NPadIPFamilyActivity;
import com.velreren.video.child.activity.NewVipSecPageActivity;
import com.velreren.video.child.activity.NpadCommonSecPageActivity;
import com.velreren.video.child.activity.SearchActivity;
import com.velreren.video.child.activity.SpecialActivity;
import com.velreren.video.child.baseview.ClickHandler;
import com.velreren.video.child.catchdoll.CatchDollGameActivity;
import com.velreren.video.child.cocos_puzzle.GameListActivity;
import com.velreren.video.child.cocos_puzzle.PuzzleDetailActivity;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.customized.CustomizedPlayListActivity;
import com.velreren.video.child.data.QbbAccountMigrateMgr;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.download.ui.DownloadAddPopupWindow;
import android.support.v4.app.EditUserInfoPopFragment;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.joyfulaudio.AudioTraceActivity;
import com.velreren.video.child.model.MiniPageModel;
import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.npad.MainNPadActivity;
import com.velreren.video.child.npad.search.IpDetailNPadActivity;
import com.velreren.video.child.nphone.CommonSecPageNPhoneActivity;
import com.velreren.video.child.nphone.MainNPhoneActivity;
import com.velreren.video.child.nphone.NPhoneIPFamilyActivity;
import com.velreren.video.child.nphone.search.IpDetailNPhoneActivity;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.passport.SilentLoginUtils;
import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.player.PlayerLauncher;
import com.velreren.video.child.setting.ParentAssistAds.ParentAssisAdstActivity;
import com.velreren.video.child.setting.ParentAssistAds.ParentAssisAdstActivityPhone;
import com.velreren.video.child.view.ForbiddenBottomPopWindow;
import com.velreren.video.child.view.webview.CommonJsBridge;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.mode.PlayData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.statistics.EventStatistics;
import org.velreren.basecore.card.model.unit.CardUtils;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.basecore.card.model.unit.TEXT;
import org.velreren.video.module.playrecord.exbean.RC;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

/**
 * One instance keeps state between clicks in its three fields: the last tapped block, the bottom
 * popup window and the gate flag for the info dialog. Each click can therefore be affected by what
 * an earlier click on the same listener left behind.
 */
public class CommonViewClickListener extends ClickHandler {
    /**
     * Set by showForbiddenPopup on layouts that are not the small-screen phone rebuild. It is kept
     * so that a popup still showing is dismissed before the next one is built, which stops two
     * bottom popups from stacking.
     */
    private ForbiddenBottomPopWindow forbiddenPopWindow;
    /**
     * Cleared in handleNotifyDialogClick when the info dialog opens and set back only by that
     * dialog's dismiss listener. If the dialog is never dismissed, later type 74 clicks keep
     * returning early.
     */
    private boolean dialogEnabled = true;//通知弹窗显示期间不再重复弹出
    /**
     * Written at the very start of every onClickAction and read only by handleToolsClick for the
     * open_type 124 pingback. It holds the most recently tapped block, not necessarily the one
     * whose callback is running now.
     */
    private _B currentBlock;

    /**
     * Runs the checks in a fixed order: offline cut-off, parental gate, login requirement, VIP
     * interception, game history, dispatch, then the 4201 event. The gate branches return early
     * and call dispatchClick directly from their success callbacks. A click resumed that way skips
     * every step after its gate, including the later checks, the game_code record and the 4201
     * post.
     */
    @Override
    public void onClickAction(Context context, _B block, EVENT event, BabelStatics pageStats) {
        // Stored before any check, so the shop pingback in handleToolsClick sees this block even
        // when the click is dropped or resumed later by a callback.
        currentBlock = block;

        // When the network is off, every event type except 0 and 108
        // is cut short here and only the restriction dialog is shown. Types 0 and 108 go on to
        // their own checks below.
        if (event.type != 0 && event.type != 108 && NetworkUtils2.isOffline()) {
            handleRestrictedClick(context, pageStats);
            return;
        }
        // When the event carries no data, none of the gates or the game history step apply, and
        // the event goes straight to dispatchClick with whatever type it has.
        if (event.data != null) {
            // Called before the gates below, so it runs even for clicks that a gate then stops or
            // defers.
            VipChecker.onEventClick(context, block, event, pageStats);
            // With parental_gate set to 1, the click only continues from doSuccess. Closing the
            // gate calls the empty doClose, so the click is dropped without feedback.
            if (event.data.parental_gate == 1) {
                LoginGate.requireLogin(context, pageStats, new LockListener() {
                    @Override
                    public void doSuccess() {
                        dispatchClick(context, block, event, pageStats);
                    }

                    @Override
                    public void doClose() {

                    }
                });
                return;
            }
            // The login requirement applies only while nobody is logged in; a logged-in user goes
            // straight on to the VIP check. The pingback page id falls back to the card id, or ""
            // when the block has no card, and the block id falls back to "dhw_login".
            if (event.data.require_login == 1 && !CartoonPassportUtils.isLoggedIn()) {
                String pageId = PingbackComponents.getLocalBlock(event);
                if (pageId == null) {
                    pageId = block.card != null ? block.card.id : "";
                }
                String rpage = PingbackComponents.getLocalRseat(event);
                if (rpage == null) {
                    rpage = "dhw_login";
                }
                // Final copies of the two ids, needed because the failure callback below reuses
                // them to open the login page with the same pingback page and block.
                String finalBlock = rpage;
                String finalPageId = pageId;
                new SilentLoginUtils(context).loginAuto(pageStats.setPageId(pageId).setBlockId(rpage), new SilentLoginUtils.SimpleLoginCallback() {
                    @Override
                    public void onSuccess() {
                        dispatchClick(context, block, event, pageStats);
                    }

                    @Override
                    public void onFailed(String errCode, String errInfo) {
                        // Only the silentError code posts the 4188 prompt and opens the login
                        // page. Any other failure code ends the click with nothing shown and
                        // nothing dispatched.
                        if (LoginErrorCodes.silentError.equals(errCode)) {
                            EventBusUtils.post(new ParamBuilder<>().setLimit(4188).setValue("小朋友，请爸爸妈妈来登录，可以解锁更多精彩内容哦"));
                            CartoonPassportUtils.startLoginPageWithStatics(context, false, pageStats.setPageId(finalPageId).setBlockId(finalBlock));
                        }
                    }
                });
                // Sent as soon as the silent login is started, before its outcome is known. It
                // always uses "dhw_login" as the seat, even when rpage came from the event.
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(pageStats, pageId, "dhw_login"));
                return;
            }
            // A true result from interceptVip ends the click here. A false result lets the event
            // continue to the game history step and dispatch.
            if (event.data.require_vip == 1) {
                if (VipChecker.interceptVip(context, event)) return;
            }

            //下面是功能类游戏的记录
            if (!TextHelper.isNullString(event.data.game_code)) {
                // Any non-empty game_code is saved before dispatch, whatever the handler for this
                // event type then does.
                GameUtil.saveGameHistory(event.data.game_code);
            }
        }
        dispatchClick(context, block, event, pageStats);
        // Reached only on the direct path. Clicks that wait on the parental gate or the silent
        // login never post this 4201 event, even after their callbacks dispatch them.
        if (pageStats.isEnabled()) {
            EventBusUtils.post(new ParamBuilder<>().setLimit(4201));
        }
    }

    /** Clicks are not intercepted up front; onClickAction decides what each one does. */
    @Override
    protected boolean onInterceptClick(Context context, _B cardItem, BabelStatics pageStats) {
        return false;
    }

    /** The pingback of the item at this position of a card. */
    @Override
    public void sendItemPingback(Context context, int index, BabelStatics pageStats) {
        // A null pageStats means no item pingback is sent; the index is passed through unchanged.
        if (pageStats != null) {
            PingbackHelper.sendIndexedEvent(pageStats, index);
        }
    }

    /**
     * Only action 1002, the subscribe page, and action 1003, the login entry, are handled; every
     * other action value is ignored. Action 1003 makes the same call as event type 10 in
     * showDefaultPopup.
     */
    @Override
    public void onFunctionClick(Context context, int action, BabelStatics pageStats) {
        if (action == 1002) {
            TalvaDexManager.getInstance().openWechatSubscribe(context);
            return;
        }
        if (action == 1003) {
            LoginGate.launchLogin(context, pageStats);
        }
    }

    /**
     * Long presses are taken only on the seven listed home, special and second-page activities,
     * and only when the block has a click event and at least one meta entry. The meta check
     * matters because showForbiddenPopup reads meta.get(0). Only type 1 returns true, meaning the
     * press was consumed. Type 105 shows the club popup and still returns false, and every other
     * type does nothing and returns false.
     */
    @Override
    public boolean onLongClickAction(Context context, _B block, BabelStatics pageStats) {
        if (context != null && (context instanceof MainActivity || context instanceof SpecialActivity
                || context instanceof NewVipSecPageActivity || context instanceof MainNPadActivity
                || context instanceof MainNPhoneActivity || context instanceof CommonSecPageNPhoneActivity
                || context instanceof NpadCommonSecPageActivity) && block != null && block.click_event != null
                && !TextHelper.isListEmpty(block.meta)) {
            EVENT clickEvent = block.click_event;
            EVENT.Data data = clickEvent.data;
            int type = clickEvent.type;
            if (type != 1) {
                if (type == 105) {
                    // Two pingbacks are sent for the club diversion before the popup opens. This
                    // is why showForbiddenPopup skips its own block pingback for type 105.
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(pageStats, "dhw_club_diversion", "block"));
                    PingbackHelper.sendBlock(pageStats, "dhw_club_diversion_blockpop");
                    showForbiddenPopup(context, block, pageStats);
                }
                return false;
            }
            // When UserControlDataOperator already contains the album id, a message dialog is
            // shown for 2000 ms instead of the forbid popup.
            if (UserControlDataOperator.getInstance().containsAlbum(data.album_id)) {
                new CartoonCommonDialog.Builder(context).setMessage(context.getString(2131821454)).setDurationMs(2000).build().show();
            } else {
                showForbiddenPopup(context, block, pageStats);
            }
            return true;
        }
        return false;
    }

    /**
     * 处理普通点击事件
     */
    private void dispatchClick(Context context, _B block, EVENT event, BabelStatics pageStats) {
        // Each event type maps to exactly one handler, with a few types sharing one. Types without
        // a case, for example 3 or 4, reach default and do nothing. The data argument is
        // event.data as is, so it is null when the event carried none.
        EVENT.Data data = event.data;
        switch (event.type) {
            case 0:
                handleToolsClick(context, data, pageStats);
                break;
            case 1:
                handleDefaultClick(context, block, pageStats);
                break;
            case 2:
                handleTopicClick(context, block, data, block.show_order, pageStats);
                break;
            case 5:
                handleTopicV2Click(context, block, data, pageStats);
                break;
            case 10:
                showDefaultPopup(context, pageStats);
                break;
            case 13:// 启动拼图游戏
                handlePuzzleClick(context, block, pageStats);
                break;
            case 15:
                handleHomeCategoryClick(context, block, pageStats);
                break;
            case 16:
                handleArRecordClick(context, block, pageStats);
                break;
            case 18:
                // Type 18 first hands CommonJsBridge the card id, the card's show order ("" when
                // it is missing) and the current rseat, but only when both the block and its card
                // exist. Type 56 reaches the same handleOpenTypeClick without this step.
                if (block != null && block.card != null) {
                    String posId = block.card.id;
                    String cardPos = TextHelper.toStringOrDefault(block.card.show_order, "");
                    String rpage = pageStats.getRseat();

                    DebugLog.debug("CommonViewClickListener", "TYPE_18 click - block: " + posId + ", cardPos: " + cardPos + ", rpage: " + rpage);

                    // 广告点击时存储客户端信息（posId, cardPos, rpage）
                    CommonJsBridge.setClientBaseParams(rpage, posId, cardPos);
                }

                handleOpenTypeClick(context, block, data, pageStats);
                break;
            case 20:
                handleEmptyClickC(context, block, pageStats);
                break;
            case 21:
                handleScrawlGameClick(context, block, pageStats);
                break;
            case 23:
                handleCatchDollClick(context, block, pageStats);
                break;
            case 24:
                handleWebGameEntry(context, block, pageStats);
                break;
            case 26:
                handleIgnoredClick(context, block, pageStats);
                break;
            case 27:
                handleEmptyClick(context, block, pageStats);
                break;
            case 28:
                handleEmptyClickD(context, block, pageStats);
                break;
            case 31:
                handleEmptyClickB(context, block, pageStats);
                break;
            case 32:
                handleParentDialogClick(context, block, data);
                break;
            case 34:
                handleChildHomeClick(context, block, pageStats);
                break;
            case 36:
                handleFlopClick(context, block, pageStats);
                break;
            case 37:
                handleGameUrlClick(context, block, pageStats);
                break;
            case 38:
                handleUserInfoEditClick(context, block, event, pageStats);
                break;
            case 40:
                handleCharacterClick(context, block, pageStats);
                break;
            // Types 42 and 43 share one player path. handlePlayerEventClick then branches on
            // event.type to fill a different launch bundle for each.
            case 42:
            case 43:
                handlePlayerEventClick(context, block, event, pageStats);
                break;
            case 45: // 专题页面
            // Type 116 is handled exactly like type 45.
            case 116:
                handleSpecialPageOpen(context, block, event, pageStats);
                break;
            case 46:
                //歌单模式
                handlePlaylistClick(context, block, event, pageStats);
                break;
            case 48:
                //卡片博物馆
                handleCardMuseumClick(context, block, event, pageStats);
                break;
            case 49:
                handleScoreDetailClick(context, block, event, pageStats);
                break;
            case 50:
                handleSearchTagClick(context, block, event, pageStats);
                break;
            case 51:
                handleVipPageClick(context, block, event, pageStats);
                break;
            case 54:
                handleSubjectListClick(context, block, event, pageStats);
                break;
            case 55:
                handleExternalAppClick(context, block, event, pageStats);
                break;
            case 56:
                handleOpenTypeClick(context, block, data, pageStats);
                break;
            case 57:
                handleMusicClick(context, block, pageStats);
                break;
            case 59:
                handleVipRightsClick(context, block, event, pageStats);
                break;
            case 61:
                handlePddActivityClick(context, block, event, pageStats);
                break;
            case 62:
                handleIpStarClick(context, block, event, pageStats);
                break;
            case 63:
                handleIpCollectionClick(context, block, event, pageStats);
                break;
            case 64:
                handleDownloadAddClick(context, block, event, pageStats);
                break;
            case 65:
                handleFeatureClick(context, block, event, pageStats);
                break;
            case 66:
                handleIpStarIpClick(context, block, event, pageStats);
                break;
            case 67:
                handleHistoryClick(context, block, event, pageStats);
                break;
            case 70:
                toggleEnglishMode(context, block, pageStats);
                break;
            case 71:
                handleFilterPageClick(context, block, pageStats);
                break;
            case 72:
                handleEventActivityClick(context, block, pageStats);
                break;
            case 73:
                handleSpecialPageClick(context, block, pageStats);
                break;
            case 74:
                handleNotifyDialogClick(context, block, pageStats);
                break;
            case 75:
                handleParentAssistClick(context, block);
                break;
            case 77: // 成长计划
                handleGrowthPlanClick(context, block, event, pageStats);
                break;
            case 79:
                CartoonRouterUtils.openSignGamePage(context);
                break;
            case 80: // 动画小镇
                handleDhwTownClick(context, pageStats);
                break;
            case 81: // 小程序
                handleMiniPageClick(context, block, event, pageStats);
                break;
            case 82:
                handleOpenHomeClick(context, block, event, pageStats);
                break;
            case 83:
                handleRoleInfoClick(context, block, event, pageStats);
                break;
            case 84:
                handleHomePageClick(context, block, pageStats);
                break;
            case 85:
                handleHomeTopType85(context, block, data, pageStats);
                break;
            case 86:
                handleHomeTopType86(context, block, pageStats);
                break;
            case 87:
                handleHomeTopType87(context, block, pageStats);
                break;
            case 88:
                handleHomeTopType88(context, block, pageStats);
                break;
            case 89://跳转分类页
                handleCategoryClick(context, block, pageStats);
                break;
            case 90: //跳转到会员页
                handleVipPageRoute(context, block, pageStats);
                break;
            case 91:
                handleOpenLocalClick(context, block, pageStats);
                break;
            case 92: //跳转到我的
                handleUserCenterClick(context, block, pageStats);
                break;
            case 93: // 打开IP家族页面
                handleIpFamilyClick(context, block, pageStats);
                break;
            case 94: //跳转到搜索
                handleSearchFilterClick(context, block, data, pageStats);
                break;
            case 95:
                handleCommonSecPageClick(context, block, data, pageStats);
                break;
            case 98:
                handleEventDispatch(context, block, event, pageStats);
                break;
            case 99://我的下载、收藏、历史
                // On a small-screen phone rebuild, a pingback is sent and the new user trace page
                // opens. On every other layout, openPageType opens page type 3 and no pingback is
                // sent.
                if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
                    PingbackHelper.sendCustomClick(pageStats.setIndex(1), block);
                    CartoonRouterUtils.openUserTraceNew(context);
                } else {
                    openPageType(context, 3);
                }
                break;

            case 100:
                handleVipSecondPage(context, block, data, pageStats);
                break;
            case 101: // 根据角色id启动ip页
                handleCharacterIpClick(context, block, pageStats);
                break;

            case 105: {//club活动跳转
                // Chooses among four club destinations: 1 opens the club page, or the Xiaoqixing
                // popup when playlist mode is open; 2 opens my club; 3 opens a work detail; any
                // other value opens handleClubWorkClick. Here data is read without a null check.
                int openType = data.open_type;
                if (openType == 1) {
                    if (!ParentControlSync.isPlaylistModeOpen()) {
                        handleClubXiaoqiClick(context, pageStats, block);
                    } else {
                        showXiaoqixingPop(context, block, pageStats);
                    }
                } else if (openType == 2) {
                    handleClubMineClick(context, block, pageStats);
                } else if (openType == 3) {
                    handleWorkDetailClick(context, block, data, pageStats);
                } else {
                    handleClubWorkClick(context, block, pageStats);
                }
                break;
            }
            case 107://全局搜索
                handleSearchClick(context, pageStats, block, data);
                break;
            case 108://家长中心
                handleParentCenterClick(context, pageStats, data);
                break;
            case 109:
                openMainTab(context, 3);
                break;
            case 110:
                openMainTab(context, 4);
                break;
            case 112:
                // Sets the download red-dot flag before tab 1 of the child center is opened.
                PrefsStore.setDownloadRedDot(AppContext.get(), true, 0);
                openMainTab(context, 1);
                break;
            case 114:
                // Type 114 only reports click statistics, with the block's show order turned into
                // a string as the position; nothing is opened.
                reportClickStats(block.show_order + "", pageStats, block);
                break;
            case 117:
                // Starts from the default ads fc code of FcCodeHelper. handleVipPayClick may
                // replace it with the event's own fc_code or hand off to the ad data instead.
                handleVipPayClick(context, pageStats, FcCodeHelper.getCode(0, FcCodeHelper.FcResGroup.FC_CODE_EVENT_ADS), block);
                break;
            case 119:
                handleArClick(context, block, pageStats);
                break;
            case 121: // 打开vip权益页面
                handleSettingsClick(context, block, pageStats);
                break;
            case 122:
                handleFeedClick(context, block, pageStats);
                break;
            case 123:
                handleNextUrlClick(context, block, data, pageStats);
                break;

            case 124: // 打开小卖部
                handleShopMoreClick(context, block, pageStats);
                break;
            case 126:
                handleInteractiveGameListClick(context, block, pageStats);
                break;

            case 127:
                handleWebGameDirectClick(context, block, pageStats);
                break;
            default:
                break;
        }
    }

    /**
     * Calls PlayerLauncher.closePip and sends a fixed "dhw_home_ar" click plus the custom click;
     * this method itself opens no page. It is protected, so subclasses can add the screen they
     * need.
     */
    protected void handleArClick(Context context, _B block, BabelStatics pageStats) {
        PlayerLauncher.closePip();
        PingbackSender.sendClick("dhw_home", "dhw_home_ar", "dhw_home_ar");

        PingbackHelper.sendCustomClick(pageStats.setIndex(1), block);
    }

    /**
     * The pingback is sent first, so it goes out even when next_url is empty. A non-empty URL is
     * only posted as event 4301 for a subscriber to act on; nothing is opened here.
     */
    private void handleNextUrlClick(Context context, _B block, EVENT.Data data, BabelStatics pageStats) {
        PingbackHelper.sendCustomClick(pageStats, block);
        String nextUrl = data.getStringFromData("next_url");
        if (TextHelper.isNullString(nextUrl)) {
            return;
        }
        EventBusUtils.post(new ParamBuilder<>().setValue(nextUrl)
                .setLimit(4301));
    }

    /**
     * The activity is chosen in order: a small-screen phone rebuild gets the NPhone family page, a
     * large screen with pad_test gets the NPad page, and everything else gets the default page.
     * The intent is built even for a null context, but it is started only when the context is
     * present.
     */
    private void handleIpFamilyClick(Context context, _B block, BabelStatics pageStats) {
        PingbackHelper.sendCustomClick(pageStats, block);
        Intent intent;
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            intent = new Intent(context, NPhoneIPFamilyActivity.class);
        } else if (CartoonConstants.pad_test && DeviceUtils2.isLargeScreen()) {
            intent = new Intent(context, NPadIPFamilyActivity.class);
        } else {
            intent = new Intent(context, IPFamilyActivity.class);
        }
        if (context != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Logs, sends the pingback with index 1 and opens the goods page, with no network or login
     * check.
     */
    private void handleShopMoreClick(Context context, _B block, BabelStatics pageStats) {
        DebugLog.debug("CommonViewClickListener", "handleClickType124: 小卖部查看更多点击");
        PingbackHelper.sendCustomClick(pageStats.setIndex(1), block);
        CartoonRouterUtils.openGoodsPage(context);
    }


    /**
     * The pingback with index 1 is sent before the network check, so an offline tap is still
     * counted. Offline, only the network dialog is shown, with its flag set to false.
     */
    private void handleSearchFilterClick(Context context, _B block, EVENT.Data data, BabelStatics pageStats) {
        PingbackHelper.sendCustomClick(pageStats.setIndex(1), block);
        // When the network is off, only the limit tip is shown and the search is
        // skipped. Otherwise each non-empty field is passed to the search page.
        if (NetworkUtils2.isOffline()) {
            LoginChecker.showNetworkDialog(context, pageStats, false);
        } else {
            // With null data, all five values are "" and the search page opens without any of
            // these parameters. Non-null data can still yield null fields, which TextUtils.isEmpty
            // below treats as empty.
            String filter = data != null ? data.getStringFromData("data_filter") : "";
            String tags = data != null ? data.tags : "";
            String keyword = data != null ? data.keyword : "";
            String tvRecommendKey = data != null ? data.getStringFromData("tv_recommend_key") : "";
            String cardName = data != null ? data.getStringFromData("card_name") : "";

            String pageId;
            // The same three-way layout choice used elsewhere in this class, here picking a router
            // page id rather than an activity class.
            if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
                pageId = "search_phone_new";
            } else if (CartoonConstants.pad_test && DeviceUtils2.isLargeScreen()) {
                pageId = "search_npad";
            } else {
                pageId = "search";
            }
            QYIntent intent = CartoonRouterUtils.buildIntent(pageId);
            // Each value is added only when non-empty. For example, data with keyword "cat" and
            // every other field empty gives a search intent with just keyword=cat.
            if (!TextUtils.isEmpty(filter)) {
                intent.withParams("data_filter", filter);
            }
            if (!TextUtils.isEmpty(tags)) {
                intent.withParams("tags", tags);
            }
            if (!TextUtils.isEmpty(keyword)) {
                intent.withParams("keyword", keyword);
            }
            if (!TextUtils.isEmpty(tvRecommendKey)) {
                intent.withParams("tv_recommend_key", tvRecommendKey);
            }
            if (!TextUtils.isEmpty(cardName)) {
                intent.withParams("card_name", cardName);
            }

            CartoonRouterUtils.startIntent(context, intent);
        }

    }

    /**
     * 跳转会员二级页
     */
    private void handleVipSecondPage(Context context, _B block, EVENT.Data data, BabelStatics pageStats) {
        // A small-screen phone rebuild and a pad with pad_test both open their home page routed to
        // vip_second_page with vip_top_type 100. Other layouts open the standalone VIP second
        // page. handleVipPageRoute for type 90 does the same but without vip_top_type.
        PingbackHelper.sendCustomClick(pageStats.setIndex(1), block);
        QYIntent intent;
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            intent = CartoonRouterUtils.buildIntent("home_phone_new");
            intent.withParams("router", "vip_second_page");
            intent.withParams("vip_top_type", 100);
            CartoonRouterUtils.startIntent(context, intent);
        } else if (CartoonConstants.pad_test && DeviceUtils2.isLargeScreen()) {
            intent = CartoonRouterUtils.buildIntent("home_pad");
            intent.withParams("router", "vip_second_page");
            intent.withParams("vip_top_type", 100);
            CartoonRouterUtils.startIntent(context, intent);
        } else {
            CartoonRouterUtils.openNewVipSecPage(context);
        }
    }

    private void handleRoleInfoClick(Context context, _B block, EVENT event, BabelStatics pageStats) {
        // The pingback is sent before the null check, so it goes out even when the event has no
        // data. open_type 1 opens the rank list, at the role when role_id is present. open_type 2
        // needs role_id for the interact page and shows a toast without it. Any other open_type
        // does nothing.
        PingbackHelper.sendCustomClick(pageStats.setIndex(1), block);
        if (event == null || event.data == null) {
            return;
        }
        String id = block.getStrOtherInfo("role_id");
        if (event.data.open_type == 1) {
            if (!TextUtils.isEmpty(id)) {
                AgentRoleIntentUtils.INSTANCE.navigateToListRankWithId(context, id);
            } else {
                AgentRoleIntentUtils.INSTANCE.navigateToListRank(context);
            }
        } else if (event.data.open_type == 2) {
            if (!TextUtils.isEmpty(id)) {
                AgentRoleIntentUtils.INSTANCE.navigateToInteractById(context, id, false);
            } else {
                Toast.makeText(context, "无法获取角色信息，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**点击block，跳转到角色IP页面**/
    @SuppressWarnings("ConstantConditions")
    private void handleCharacterIpClick(Context context, _B block, BabelStatics pageStats) {
        // Unlike the other layout choices in this class, a large screen is checked first and picks
        // the NPad detail page whatever pad_test says. phone_rebuild is consulted only on small
        // screens.
        if (block == null) {
            return;
        }
        Class ipDetailActivity;
        if (DeviceUtils2.isLargeScreen()) {
            ipDetailActivity = IpDetailNPadActivity.class;
        } else if (CartoonConstants.phone_rebuild) {
            ipDetailActivity = IpDetailNPhoneActivity.class;
        } else {
            ipDetailActivity = IpDetailActivity.class;
        }
        String characterId = block.getStrOtherInfo("character_qipuId");
        if (TextUtils.isEmpty(characterId)) {
            characterId = block.getStrOtherInfo("character_qipuId");
        }
        // Without a character id, the click is logged as an error and ends: no page opens and no
        // pingback is sent.
        if (TextUtils.isEmpty(characterId)) {
            DebugLog.error("CommonViewClickListener", "handleClickType101 invalid characterId");
            return;
        }

        Intent intent = new Intent(context, ipDetailActivity);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; Activity
        // contexts keep the new page in their own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // The block travels under "key" together with the id. The id is also set as a plain extra
        // under the same name, so the receiver finds it either way.
        Bundle bundle = new Bundle();
        bundle.putSerializable("key", block);
        bundle.putString("character_qipuId", characterId);
        intent.putExtras(bundle);
        intent.putExtra("character_qipuId", characterId);
        context.startActivity(intent);

        // The pingback is sent after the page starts and uses the event's own rseat taken from the
        // block.
        PingbackHelper.sendBItemWithBlock(pageStats, block, PingbackSender.getEventRseat(block));
    }

    //积分中心
    private void handleOpenHomeClick(Context context, _B block, EVENT event, BabelStatics pageStats) {
        // Sends the pingback with an empty position string, then opens the score center. Type 91
        // opens the same page through handleOpenLocalClick but sends a custom click instead.
        PingbackHelper.sendBItemWithBlock(pageStats.setIndex(1), block, "");
        CartoonRouterUtils.openScoreCenter(context);
    }

    //点击item，播放视频
    private void handleDefaultClick(Context context, _B block, BabelStatics pageStats) {
        // A plain type 1 tap plays with episodePlayOrder 0. handleCardClick may still change that
        // order from the event's open_type.
        handleCardClick(context, block, 0, pageStats);
    }

    /**
     * Builds the PlayData and PlayerUIConfig and starts the player. episodePlayOrder 1 means
     * window mode 1, no preview tab and fromType 118 statistics. Orders 3 and 4 build the PlayData
     * from the play record right away. Every other order uses the default builder further down.
     * For example, order 0 with isAudio 0 and neither ignore_history nor V2 gives window mode 0,
     * RC check policy 1 and a saved RC.
     */
    private void playVideo(Context context, _B block, EventStatistics eventStatistics, int isAudio,
                           int episodePlayOrder, Bundle data, BabelStatics pageStats, boolean isChildPlayer, boolean isPlayerV2) {
        AccountGuard.getInstance().play(0);
        // Two pingbacks go out before anything is built: the item click with the show order as
        // position, then the custom click with index 1.
        PingbackSender.sendItemClick(pageStats.getRseat(), block, block.show_order + "");
        PingbackHelper.sendCustomClick(pageStats.setIndex(1), block);
        PlayerStatistics playerStatistics = PlayerStatisticsHelper.createItemStatistics(block, 0, 1, pageStats);

        // The ids come from the block's own click event. For the random audio case they were
        // already rewritten by pickRandomAudio.
        EVENT.Data eventData = block.click_event.data;
        String albumId = eventData.album_id;
        String tvId = eventData.tv_id;
        PlayData playData = null;
        int windowMode = 0;
        boolean needPreviewTab = true; //是否显示预告
        if (episodePlayOrder == 1) {
            windowMode = 1;
            needPreviewTab = false;
            playerStatistics = new PlayerStatistics.Builder().copyFrom(playerStatistics).fromType(118).build();
        } else if (episodePlayOrder == 3 || episodePlayOrder == 4) {
            windowMode = 1;
            int playTime;
            // When a record exists for the album, playback resumes from its videoPlayTime, cast
            // from long to int, and uses its tvId. Without a record, the start comes from the
            // event's time_nodes.
            RC recordItem = RCManager.getPlayRecordInfo(albumId);
            if (recordItem != null) {
                playTime = (int) recordItem.videoPlayTime;
                tvId = recordItem.tvId;
            } else {
                playTime = block.click_event.data.time_nodes;
            }
            // An empty tvId, whether from the event or the record, falls back to the album id, so
            // the builder always receives some id.
            if (TextHelper.isNullString(tvId)) {
                tvId = albumId;
            }
            playData = new PlayData.PlayDataBuilder()
                    .setAlbumId(albumId)
                    .setTvId(tvId)
                    .setRcCheckPolicy(2)
                    .setSaveRc(false)
                    .setPlayerStatistics(playerStatistics)
                    .setPlayTime(playTime)
                    .build();
        }

        // Applied after the order branch. An audio tap with order 0 still ends in window mode 1,
        // and then the default builder below uses RC policy 2 and does not save the RC.
        if (isAudio == 1) {
            windowMode = 1;
        }

        // The toast only informs; playback still starts for an album marked as not interested.
        boolean haveRec = NotInterestedManager.getInstance().isNotInterested(albumId);
        if (haveRec) {
            ToastUtils.showShortText(context.getString(2131821716));
        }
        if (playData == null) {
            // RC check policy 2 applies when the window is 1, when the event ignores history, or
            // for player V2; otherwise it is 1. The RC is saved only when the window is not 1 and
            // the player is not V2. V2 starts at play_time and every other player at
            // ai_point_time.
            PlayData.PlayDataBuilder pdbuilder = new PlayData.PlayDataBuilder()
                    .setAlbumId(albumId)
                    .setTvId(tvId)
                    .setRcCheckPolicy((windowMode == 1 || eventData.ignore_history || isPlayerV2) ? 2 : 1)
                    .setSaveRc(!(windowMode == 1 || isPlayerV2))
                    .setPlayerStatistics(playerStatistics)
                    .setTitle(PlayDataUtils2.getTitle(block))
                    .setPlayTime(isPlayerV2 ? eventData.play_time : eventData.ai_point_time);
            // withIvgDefault is given no base value here. Its result is set only when non-null, so
            // the builder keeps its own default otherwise.
            String extendInfo = CardUtils.withIvgDefault(null, CardUtils.isIvgEnabled(block));
            if (extendInfo != null) {
                pdbuilder.setExtendInfo(extendInfo);
            }

            playData = pdbuilder.build();
        }

        // episodePlayOrder becomes the play mode and isAudio becomes the fromType of the UI
        // config, so values changed in handleCardClick reach the player here.
        PlayerUIConfig playerUIConfig = new PlayerUIConfig.Builder()
                .setPlayMode(episodePlayOrder)
                .setFromType(isAudio)
                .setWindowMode(windowMode)
                .setNeedRequestPlayerTabs(needPreviewTab)
                .setEduPlayer(isChildPlayer)
                .setEduPlayerV2(isPlayerV2)
                .setRightAreaResident(isPlayerV2)
                .build();
        PlayerLauncher.startPlayer(context, playData, playerUIConfig, data);
    }

    /**
     * Starts the player for types 42 and 43, and for growth plan open_type 3, which calls in with
     * event.type 77. Every launch uses RC policy 2, does not save the RC, uses window mode 0 and
     * skips the tab request. Only the start time, extend info and bundle differ by type.
     */
    private void handlePlayerEventClick(Context context, _B block, EVENT event, BabelStatics pageStats) {
        AccountGuard.getInstance().play(0);
        PingbackHelper.sendCustomClick(pageStats.setIndex(1), block);
        PlayerStatistics playerStatistics = PlayerStatisticsHelper.createItemStatistics(block, 0, 1, pageStats);
        EVENT.Data eventData = block.click_event.data;
        String albumId = eventData.album_id;
        String tvId = eventData.tv_id;
        int playTime;
        String extendInfo;
        // For type 77 with a tv id, the record found by tv id gives the start time and its ext.
        // For example, ext "abc", complate "1" and growthPlanType "2" give
        // "INVENTION_TYPE,abc,1,2". Without a record the result is "INVENTION_TYPE,,1,2" and
        // playback starts at 0.
        if (event.type == 77 && tvId != null) {
            RC recordItem = PlayRecordAdapter.getRecordByTvId(tvId);
            String prefix;
            if (recordItem != null) {
                playTime = (int) recordItem.videoPlayTime;
                prefix = "INVENTION_TYPE," + recordItem.ext + ",";
            } else {
                prefix = "INVENTION_TYPE,,";
                playTime = 0;
            }
            extendInfo = prefix + block.getStrOtherInfo("complate") + "," + block.getStrOtherInfo("growthPlanType");
        } else {
            extendInfo = null;
            playTime = 0;
        }
        String fullExtendInfo = CardUtils.withIvgDefault(extendInfo, CardUtils.isIvgEnabled(block));
        PlayData playData = new PlayData.PlayDataBuilder()
                .setAlbumId(albumId)
                .setTvId(tvId)
                .setRcCheckPolicy(2)
                .setPlayTime(playTime)
                .setExtendInfo(fullExtendInfo)
                .setSaveRc(false)
                .setPlayerStatistics(playerStatistics)
                .setTitle(PlayDataUtils2.getTitle(block))
                .build();
        String fromWhere = block.getStrOtherInfo("from_where");
        PlayerUIConfig config = new PlayerUIConfig.Builder()
                .setFromType(0)
                .setWindowMode(0)
                .setNeedRequestPlayerTabs(false)
                .build();
        Bundle bundle = new Bundle();
        int type = event.type;
        // Type 42 passes only page_st. Type 43 passes from_where and static_title, with
        // isFullScreen true only when open_type is 2. Type 77 always goes full screen with
        // fromType 13 in the bundle.
        if (type == 42) {
            bundle.putString("page_st", event.data.page_st);
        } else if (type == 43) {
            bundle.putString("from_where", fromWhere);
            bundle.putString("static_title", event.data.static_title);
            EVENT.Data data = event.data;
            if (data != null) {
                if (data.open_type == 2) {
                    bundle.putBoolean("isFullScreen", true);
                } else {
                    bundle.putBoolean("isFullScreen", false);
                }
            }
        } else if (type == 77) {
            bundle.putBoolean("isFullScreen", true);
            bundle.putInt("fromType", 13);
        }
        PlayerLauncher.startPlayer(context, playData, config, bundle);
    }

    /**
     * Null data returns distValue; any other data returns open_type run through TextHelper.toInt
     * with 0 as the default, and distValue plays no part.
     */
    private int getOpenType(EVENT.Data data, int distValue) {
        if (data == null) {
            return distValue;
        }
        int openType = TextHelper.toInt(data.open_type, 0);
        return openType;
    }

    /**
     * Sends a pingback cloned onto page "dhw_town" with index 1, then opens the comic page
     * "child_home", the same page id that type 34 opens.
     */
    private void handleDhwTownClick(Context context, BabelStatics pageStats) {

        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(pageStats, "dhw_town").setIndex(1));
        CartoonRouterUtils.openComic(context, "child_home");
    }

    /**
     * Without event data nothing happens and nothing is sent. open_type 1 opens the intro and 2
     * opens the detail, each with a "click" pingback. open_type 3 plays through
     * handlePlayerEventClick, which sends its own custom click instead. Other values do nothing.
     */
    private void handleGrowthPlanClick(Context context, _B block, EVENT event, BabelStatics pageStats) {

        if (event == null || event.data == null) {
            return;
        }
        int openType = event.data.open_type;
        if (openType == 1) {
            CartoonRouterUtils.startIntent(context, CartoonRouterUtils.buildIntent("growth_plan_intro"));
            PingbackHelper.sendBItemWithBlock(pageStats, block, "click");
        } else if (openType == 2) {
            CartoonRouterUtils.startIntent(context, CartoonRouterUtils.buildIntent("pid_growth_plan_detail"));
            PingbackHelper.sendBItemWithBlock(pageStats, block, "click");
        } else if (openType == 3){
            handlePlayerEventClick(context, block, event, pageStats);
        }
    }

    /**
     * Turns the click event's open_type into playVideo arguments. episodePlayOrder starts as the
     * caller's value: 0 from type 1 and 1 from topic open_type 4. Cases 4 and 5 change nothing
     * when that order is 1, so a topic tap with open_type 4 plays as order 1 with isAudio 0.
     */
    private void handleCardClick(Context context, _B item, int episodePlayOrder, BabelStatics pageStats) {
        if (item == null || item.click_event == null) return;
        EVENT clickEvent = item.click_event;
        EventStatistics es = clickEvent.eventStatistics;
        int openType = getOpenType(clickEvent.data, 0);
        Bundle data = new Bundle();
        int isAudio = 0;
        boolean isChildPlayer = false;
        boolean isPlayerV2 = false;
        switch (openType) {
            // open_type 2 ends the click with no playback and no pingback.
            case 2:
                return;
            case 3:
                data.putString("page_st", clickEvent.data.page_st);
                isAudio = 1;
                episodePlayOrder = 3;
                break;
            case 4://走到列表页
                if (episodePlayOrder != 1) {
                    data.putString("albumlist", item.getStrOtherInfo("albumlist"));
                    data.putString("page_st", clickEvent.data.page_st);
                    isAudio = 1;
                    episodePlayOrder = 3;
                }
                break;
            case 5:
                if (episodePlayOrder != 1) {
                    data.putSerializable("BItem", item);
                    isAudio = 1;
                    episodePlayOrder = 4;
                }
                break;
            // Unlike cases 4 and 5, case 6 ignores the caller's order and always replaces the ids
            // with a random audio entry before playing it as order 4.
            case 6:
                pickRandomAudio(item);
                data.putSerializable("BItem", item);
                isAudio = 1;
                episodePlayOrder = 4;
                break;
            case 7:
                isChildPlayer = true;
                episodePlayOrder = 12;
                break;
            case 8:
                data.putString("page_st", clickEvent.data.page_st);
                isChildPlayer = true;
                isAudio = 1;
                episodePlayOrder = 3;
                break;
            case 9:
                data.putSerializable("BItem", item);
                isPlayerV2 = true;
                break;
            case 100:
                episodePlayOrder = 8;
                break;
            // Case 0 has no break, so after the protect-mode check it also runs the default branch
            // that reads showAudioFirst.
            case 0:
                if (AppUtil.isProtectModeOn()) {
                    episodePlayOrder = 9;
                }
                // 继续读取 showAudioFirst
            default:
                Map<String, String> otherMap = item.other;
                if (otherMap != null) {
                    // A missing or unparsable showAudioFirst gives 0. For example, "1" makes
                    // isAudio 1, and playVideo then switches to window mode 1.
                    isAudio = StringUtils.parseInt(otherMap.get("showAudioFirst"), 0);
                }
                break;
        }
        playVideo(context, item, es, isAudio, episodePlayOrder, data, pageStats, isChildPlayer, isPlayerV2);

    }

    /**
     * Replaces the card's album and tv ids with a random entry from the audio_ids JSON array. For
     * example, with 3 entries the index is 0, 1 or 2. Invalid JSON or an empty array leaves the
     * card unchanged.
     */
    private void pickRandomAudio(_B item) {
        try {
            JSONArray tracks = new JSONArray(item.getStrOtherInfo("audio_ids"));
            if (tracks.length() == 0) {
                return;
            }
            int randomIndex = new Random().nextInt(tracks.length());

            // Creates the event and its data when they are missing, so the picked ids are stored
            // even on a block that had no click event.
            EVENT clickEvent = item.click_event == null ? new EVENT() : item.click_event;
            EVENT.Data data = clickEvent.data == null ? new EVENT.Data() : clickEvent.data;

            // optString returns "" for a missing key, so an entry without album_id or tv_id leaves
            // that id empty rather than null.
            data.album_id = tracks.getJSONObject(randomIndex).optString("album_id");
            data.tv_id = tracks.getJSONObject(randomIndex).optString("tv_id");

            clickEvent.data = data;
            item.click_event = clickEvent;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportClickStats(String position, BabelStatics pageStats, _B block) {
        // A null block sends nothing. Cards named game_entrance or game_history are skipped
        // entirely. Blocks that need a custom click are skipped too, since their handlers send
        // that click themselves.
        if (block != null) {
            if (block.card != null &&
                    (TextHelper.contentEquals(block.card.internal_name, "game_entrance")
                            || TextHelper.contentEquals(block.card.internal_name, "game_history"))) {
                return;
            }
            if (!block.isNeedSendCustomClick()) {
                PingbackSender.sendCardClick(pageStats.getRseat(), block.card, position);
                PingbackHelper.sendBItemWithBlock(pageStats.setIndex(1), block, position);
            }
        }
    }

    //打开儿童中心tab项
    private void openDownloadTab(Context context, int defaultTab) {
        // The tab index goes straight to the child center detail page; this is the same call that
        // openMainTab makes.
        CartoonRouterUtils.openChildCenterDetail(context, defaultTab);
    }


    //打开首页tab项
    private void openMainTab(Context context, int mainTab) {
        // Passes the index through unchanged; type 57 uses 57 here, not a small tab index.
        CartoonRouterUtils.openChildCenterDetail(context, mainTab);
    }

    /**
     * pagetype is set before the bundle is copied in. Because putExtras overwrites matching keys,
     * a "pagetype" entry inside data would replace it.
     */
    private void openSpecialPage(Context context, int type, Bundle data) {

        Intent intent = new Intent(context, SpecialActivity.class);
        intent.putExtra("pagetype", type);
        intent.putExtras(data);
        context.startActivity(intent);

    }


    /**
     * The network dialog is opened with its flag set to true here; the per-handler offline checks
     * pass false.
     */
    private void handleRestrictedClick(Context context, BabelStatics pageStats) {
        LoginChecker.showNetworkDialog(context, pageStats, true);
    }

    /**
     * Sends the item click and the custom click, then opens SpecialActivity with the whole block
     * under "key". It adds NEW_TASK only when the context is not an Activity.
     */
    protected void handleSpecialPageOpen(Context context, _B block, EVENT event, BabelStatics pageStats) {
        PingbackSender.sendItemClick(pageStats.getRseat(), block, block.show_order + "");
        PingbackHelper.sendCustomClick(pageStats.setIndex(1), block);

        Intent intent = new Intent(context, SpecialActivity.class);
        intent.putExtra("key", block);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * open_type 1 opens special page 106 with topic type "1". open_type 2 opens page 104 and
     * returns. open_type 3 opens page 106 with topic type "3" and the card's fromtype and
     * fromsubtype. open_type 4 plays through handleCardClick with order 1 and returns. Statistics
     * are reported only after types 1 and 3, or after an unmatched open_type that opened nothing,
     * and only when the block has a card.
     */
    protected void handleTopicClick(Context context, _B block, EVENT.Data data, final int position, BabelStatics pageStats) {
        if (data == null) {
            return;
        }
        int openType = data.open_type;
        if (openType == 1) {
            Bundle requestParams = new Bundle();
            requestParams.putString("topic_type", "1");
            requestParams.putSerializable("key", block);
            openSpecialPage(context, 106, requestParams);
        } else if (openType == 2) {
            Bundle requestParams = new Bundle();
            requestParams.putSerializable("key", block);
            openSpecialPage(context, 104, requestParams);
            return;
        } else if (openType == 3) {
            Bundle requestParams = new Bundle();
            requestParams.putString("topic_type", "3");
            requestParams.putSerializable("key", block);


            if (block.card != null) {
                // The from type is resolved from the card statistics with 0 as the default. Both
                // values are stored as strings in the bundle.
                requestParams.putString("fromtype", PlayerStatisticsHelper.resolveFromType(block.card.statistics, 0) + "");
                requestParams.putString("fromsubtype", PlayerStatisticsHelper.getFromSubTypeOrDefault(block.card.statistics) + "");
            }
            openSpecialPage(context, 106, requestParams);
        } else if (openType == 4) {
            handleCardClick(context, block, 1, pageStats);
            return;
        }
        if (block.card != null) {
            reportClickStats(position + "", pageStats, block);
        }
    }

    /**
     * Sends the pingback, then opens SpecialActivity with topic type "2". No pagetype extra is
     * set, unlike the pages opened through openSpecialPage.
     */
    protected void handleTopicV2Click(Context context, _B block, EVENT.Data data, BabelStatics pageStats) {
        if (data == null) {
            return;
        }
        PingbackHelper.sendBItemWithBlock(pageStats.setIndex(1), block, "");
        Bundle requestParams = new Bundle();
        requestParams.putString("topic_type", "2");
        requestParams.putSerializable("key", block);
        // The "84" default applies only to open_type 2 with an empty from_type. Any other case
        // passes from_type as it is, even when it is null or empty.
        if (data.open_type == 2 && TextUtils.isEmpty(data.from_type)) {
            requestParams.putString("fromtype", "84");
        } else {
            requestParams.putString("fromtype", data.from_type);
        }
        requestParams.putString("fromsubtype", data.from_subtype);
        Intent intent = new Intent(context, SpecialActivity.class);
        intent.putExtras(requestParams);
        context.startActivity(intent);
    }

    /**
     * SearchOrder carries open_type, and any non-zero value also asks for the input to be shown.
     * With null data, neither extra is set.
     */
    private void handleSearchClick(Context context, BabelStatics pageStats, _B block, EVENT.Data data) {
        PingbackHelper.sendCustomClick(pageStats.setIndex(1), block);
        Intent intent = new Intent(context, SearchActivity.class);
        if (data != null) {
            intent.putExtra("SearchOrder", data.open_type);
            if (data.open_type != 0) {
                intent.putExtra("showLoftInput", true);
            }
        }
        context.startActivity(intent);
    }

    /**
     * No pingback is sent for type 50. The search page receives one JSON "command" string plus
     * resultToClose, and the page id follows the same layout choice as handleSearchFilterClick.
     */
    private void handleSearchTagClick(Context context, _B block, EVENT event, BabelStatics pageBlock) {
        QYIntent intent;
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            intent = CartoonRouterUtils.buildIntent("search_phone_new");
        } else if (CartoonConstants.pad_test && DeviceUtils2.isLargeScreen()) {
            intent = CartoonRouterUtils.buildIntent("search_npad");
        } else {
            intent = CartoonRouterUtils.buildIntent("search");
        }

        JSONObject object = new JSONObject();
        try {
            EVENT.Data data = event.data;
            int ot = data.open_type;
            // For example, open_type 2 with other tag "dino" gives
            // {"tag":"dino","fromLabel":"true"}. org.json's put drops a key whose value is null,
            // so a missing tag leaves only fromLabel.
            if (ot == 1) {
                object.put("keyword", block.other.get("tag"));
            } else if (ot == 2) {
                object.put("tag", block.other.get("tag"));
            } else if (ot == 3) {
                object.put("tag", data.tag);
            }
            object.put("fromLabel", "true");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.withParams("command", object.toString());
        intent.withParams("resultToClose", true);
        CartoonRouterUtils.startIntent(context, intent);
    }

    /**
     * VIP卡片渠道处理
     */
    protected void handleVipPayClick(Context context, BabelStatics pageStats, String defCashierCode, _B item) {
        // The pay flow runs only when both CartoonPassportUtils checks return false; otherwise the
        // security dialog is shown and nothing else happens. Inside the flow, ad data takes
        // precedence and returns before any pingback. The home VIP card pingbacks only when it has
        // an fc_code, and any other item sends a custom click.
        String fcCode = defCashierCode;
        if (!CartoonPassportUtils.isAgreementAccepted()
                && !CartoonPassportUtils.isEmailBound()) {
            // The event's own fc_code replaces the default code passed in by the caller.
            if (item != null && hasFcCode(item.click_event)) {
                fcCode = item.click_event.data.fc_code;
            }
            if (item != null && item.click_event != null && item.click_event.adsData != null) {
                _AD data = item.click_event.adsData;
                handleAdPayClick(context, data);
                return;
            }
            if (item != null && TextHelper.contentEquals(item._id, "dhw_home_vipcard")) {
                if (hasFcCode(item.click_event)) {
                    String fcResId;
                    // An empty rseat is sent as "" rather than null.
                    if (!TextHelper.isNullString(item.click_event.eventStatistics.rseat)) {
                        fcResId = item.click_event.eventStatistics.rseat;
                    } else {
                        fcResId = "";
                    }
                    PingbackHelper.sendBItem(pageStats, item._id, item, fcResId);
                }
            } else {
                PingbackHelper.sendCustomClick(pageStats, item);
            }
            // With the cashier hidden, the pay dialog waits for LoginGate to succeed, and closing
            // the gate drops the payment. Otherwise it opens at once.
            if (VipPayLauncher.isCashierHidden()) {
                // Final copy of the code, needed inside the listener callback.
                String payCode = fcCode;
                LoginGate.requireLogin(context, pageStats, new LockListener() {
                    @Override
                    public void doSuccess() {
                        showPayDialog(context, payCode);
                    }

                    @Override
                    public void doClose() {

                    }
                });
            } else {
                showPayDialog(context, fcCode);
            }
        } else {
            LoginChecker.showSecurityDialog(context);
        }
    }

    /**
     * True only when the event, its data and a non-empty fc_code all exist.
     */
    private boolean hasFcCode(EVENT event) {
        return event != null && event.data != null && !TextHelper.isNullString(event.data.fc_code);
    }

    /**
     * Launches the VIP pay page with empty rpage and rseat, so only the fc code identifies the
     * source.
     */
    private void showPayDialog(Context context, String fcCode) {
        VipPayLauncher.launchVipPay(context, "", "", fcCode);
    }

    /**
     * open_type 2 opens the score detail, using the nphone page on a small-screen phone rebuild.
     * Anything else, including a null event, opens the mall. No pingback is sent.
     */
    private void handleScoreDetailClick(Context context, _B block, EVENT event, BabelStatics pageStats) {
        if (event != null && event.data != null && event.data.open_type == 2) {
            String pageId = "score_detail";
            if (!DeviceUtils2.isLargeScreen() && CartoonConstants.phone_rebuild) {
                pageId = "score_detail_nphone";
            }
            CartoonRouterUtils.startIntent(context, CartoonRouterUtils.buildIntent(pageId));
        } else {
            CartoonRouterUtils.startIntent(context, CartoonRouterUtils.buildIntent("mall"));
        }
    }

    /**
     * Type 0 passes the offline cut-off in onClickAction, so this handler applies its own:
     * offline, only open_type 1 (download) and 5 (parent center) get through. open_type 124 sends
     * the shop pingback built from currentBlock and returns without opening anything.
     */
    protected void handleToolsClick(Context context, EVENT.Data data, BabelStatics pageStats) {
        if (data == null) {
            return;
        }
        // When the network is off, only download (1) and parent center (5) are
        // allowed through.
        if (NetworkUtils2.isOffline()) {
            int openLocalFunction = data.open_type;
            if (openLocalFunction != 1 && openLocalFunction != 5) {
                handleRestrictedClick(context, pageStats);
                return;
            }
        }
        int ot = data.open_type;
        if (ot == 124) {//小卖部
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(pageStats, PingbackSender.getBlock(currentBlock), PingbackSender.getRseat(currentBlock)));
            return;
        }
        String block = "qbb_h_tools";
        String rseat;
        // Each open_type gives both a seat and a destination. For example, 3 gives
        // "qbb_h_tools_history" and child center tab 0. Type 2 only sets its seat and opens
        // nothing. Unknown values use the bare "qbb_h_tools" seat.
        switch (ot) {
            case 1://点击功能边栏的下载
                rseat = block + "_download";
                openDownloadTab(context, 1);
                break;
            case 2:
                rseat = "dhw_Shooting";
                break;
            case 3:
                rseat = block + "_history";
                openDownloadTab(context, 0);
                break;
            case 4:
                rseat = block + "_favorite";
                openDownloadTab(context, 2);
                break;
            case 5://家长中心
                // The parent center login gate only starts here; the pingbacks below are sent
                // right away, before the gate succeeds or is closed.
                handleParentCenterClick(context, pageStats, data);
                rseat = "dhw_Parentcenter";
                break;
            default:
                rseat = block;
                break;
        }
        // Both pingbacks go out for every open_type except 124: one with block "qbb_h_tools", and
        // a cloned one on page "dhw_Function" with index 1.
        PingbackSender.sendClick(pageStats.getRseat(), block, rseat);
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(pageStats, "dhw_Function", rseat).setIndex(1));
    }

    /**
     * Opens the club comic page, using the pad variant on large screens. handleOpenTypeClick
     * reaches it for open_type 3.
     */
    protected void handleClubJumpClick(Context context) {
        String pageId;
        if (DeviceUtils2.isLargeScreen()) {
            pageId = "club_pad";
        } else {
            pageId = "club_new";
        }
        CartoonRouterUtils.openComic(context, pageId);
    }


    /**
     * Sends a pingback with both block and seat "dhw_home_playlist" and opens the customized
     * playlist page; the event is not read.
     */
    private void handlePlaylistClick(Context context, _B block, EVENT event, BabelStatics pageStats) {
        PingbackHelper.sendBItem(pageStats.setIndex(1), "dhw_home_playlist", block, "dhw_home_playlist");
        CartoonRouterUtils.startIntent(context, CartoonRouterUtils.buildIntent("customized_playlist"));
    }

    /**
     * Sends the card museum pingback and opens a fixed web game page; the block's own data plays
     * no part in the address.
     */
    private void handleCardMuseumClick(Context context, _B block, EVENT event, BabelStatics pageStats) {
        PingbackHelper.sendBItem(pageStats.setIndex(1), "dhw_home_cardmuseum", block, "dhw_cardmuseum_enter");
        CartoonRouterUtils.openWebGamePage(context, "https://pages.example/common/card_collect/home.html");
    }

    /**
     * Opens the subject list page with no pingback and without reading the block or the event.
     */
    private void handleSubjectListClick(Context context, _B block, EVENT event, BabelStatics pageStats) {
        CartoonRouterUtils.startIntent(context, CartoonRouterUtils.buildIntent("subject_list"));
    }

    /**
     * The pingback is sent before the install check, so an uninstalled app still counts the click
     * and shows a toast. The VIEW intent uses a fixed deep link and setPackage, so only that one
     * app can take it. It starts only when resolveActivity finds a target, and any exception is
     * printed, so a failure ends silently.
     */
    private void handleExternalAppClick(Context context, _B block, EVENT event, BabelStatics pageStats) {
        if (block != null) {
            PingbackHelper.sendBItemWithBlock(pageStats.setIndex(1), block, "get");
        }
        if (!AppPackages.isVideoAppInstalled(context)) {
            ToastUtils.showShortText("您尚未安装示例视频哦~");
            return;
        }
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("iqiyi://mobile/register_business/qyclient?pluginParams=%257B%2522biz_id%2522%253A%2522100%2522%252C%2522biz_plugin%2522%253A%2522qiyibase%2522%252C%2522biz_params%2522%253A%257B%2522biz_sub_id%2522%253A%2522302%2522%252C%2522biz_params%2522%253A%2522selectedTab%253D0_20741619712%2522%252C%2522biz_dynamic_params%2522%253A%2522%2522%252C%2522biz_extend_params%2522%253A%2522%2522%252C%2522biz_statistics%2522%253A%2522%2522%257D%257D"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.velreren.video");
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null && intent.resolveActivity(packageManager) != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The pingback carries the show order and is skipped for a null block. Offline, the network
     * dialog replaces the page. Otherwise the rights list page opens with hideNaviBar set to true.
     */
    private void handleVipRightsClick(Context context, _B block, EVENT event, BabelStatics pageStats) {
        if (block != null) {
            PingbackHelper.sendBItemWithBlock(pageStats.setIndex(1), block, "" + block.show_order);
        }
        if (NetworkUtils2.isOffline()) {
            LoginChecker.showNetworkDialog(context, pageStats, false);
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("hideNaviBar", "true");
        if (DeviceUtils2.isLargeScreen()) {
            AdPingbackSender.openWebPage(context, "https://pages.example/common/vip_right_v2/list.html", "", params);
            return;
        }
        AdPingbackSender.openWebPage(context, "https://pages.example/common/vip_right_v2/list.html", "", params);
    }

    /**
     * Without event data, nothing is sent or opened.
     */
    private void handlePddActivityClick(Context context, _B block, EVENT event, BabelStatics pageStats) {
        if (event != null && event.data != null) {
            PingbackHelper.sendBItemWithBlock(pageStats.setIndex(1), block, "");
            CartoonRouterUtils.startIntent(context, CartoonRouterUtils.buildIntent("pdd_activity"));
        }
    }

    /**
     * The popup appears only from an Activity context and is anchored on the window content view.
     * Its third argument is true when open_type is 7. The pingback is sent in every case.
     */
    private void handleDownloadAddClick(Context context, _B block, EVENT event, BabelStatics pageStats) {
        if (context instanceof Activity) {
            new DownloadAddPopupWindow(context, pageStats, event.data.open_type == 7)
                    .showWindow(event.data.album_id, ((Activity) context).findViewById(android.R.id.content));
        }
        PingbackHelper.sendBItem(pageStats.setIndex(1), "dhw_dow_card", block, "dhw_dow_card");
    }

    /**
     * Sends the custom click, then opens the account edit dialog, the same call the migrated path
     * of handleUserInfoEditClick uses.
     */
    private void handleFeatureClick(Context context, _B block, EVENT event, BabelStatics pageStats) {
        PingbackHelper.sendCustomClick(pageStats, block);
        LimitDialogManager.INSTANCE.openAccountEdit(context, pageStats, null);
    }

    /**
     * Offline shows the network dialog; otherwise the filter page opens with an empty tags
     * parameter.
     */
    private void handleFilterPageClick(Context context, _B block, BabelStatics pageStats) {
        if (block != null) {
            PingbackHelper.sendBItemWithBlock(pageStats.setIndex(1), block, block.show_order + "");
        }
        if (NetworkUtils2.isOffline()) {
            LoginChecker.showNetworkDialog(context, pageStats, false);
        } else {
            QYIntent intent = CartoonRouterUtils.buildIntent("SEARCH_FILTER_PAGE");
            intent.withParams("tags", "");
            CartoonRouterUtils.startIntent(context, intent);
        }
    }

    /**
     * gameIp first takes scrawl_ip from the event and is then replaced by the block's game_ip when
     * that is non-empty. For example, scrawl_ip "a" and game_ip "b" give "b". Statistics use the
     * fixed position "dhw_home_draw".
     */
    private void handleScrawlGameClick(Context context, _B item, BabelStatics pageStats) {
        PlayerLauncher.closePip();

        Intent intent = new Intent(context, GameListActivity.class);
        intent.putExtra("gameType", "scrawl");
        if (item != null && item.click_event != null && item.click_event.data != null) {
            intent.putExtra("gameIp", item.click_event.data.scrawl_ip);
        }
        if (item != null) {
            String re = item.getStrOtherInfo("game_ip");
            if (!TextUtils.isEmpty(re))
                intent.putExtra("gameIp", re);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        reportClickStats("dhw_home_draw", pageStats, item);

    }

    /**
     * The pingback goes out before the check, so a block without game_url is still counted, but
     * nothing opens.
     */
    private void handleGameUrlClick(Context context, _B item, BabelStatics pageStats) {
        PlayerLauncher.closePip();
        PingbackHelper.sendCustomClick(pageStats.setIndex(1), item);
        if (item == null || TextHelper.isNullString(item.getStrOtherInfo("game_url"))) {
            return;
        }
        CartoonRouterUtils.openWebGamePage(context, item.getStrOtherInfo("game_url"));
    }

    /**
     * open_type 2 opens the flop detail page with the block's game_ip. Any other value, or missing
     * data, opens the flop comic page.
     */
    private void handleFlopClick(Context context, _B block, BabelStatics pageStats) {
        PlayerLauncher.closePip();
        PingbackHelper.sendCustomClick(pageStats.setIndex(1), block);
        EVENT.Data data = block.click_event.data;
        if (data != null && data.open_type == 2) {
            QYIntent intent = CartoonRouterUtils.buildIntent("flop_detail");
            intent.withParams("game_ip", block.getStrOtherInfo("game_ip"));
            CartoonRouterUtils.startIntent(context, intent);
            return;
        }
        CartoonRouterUtils.openComic(context, "flop");
    }

    /**
     * The pingback is sent even for a null block; the IP content page opens only when a block
     * exists.
     */
    private void handleCharacterClick(Context context, _B block, BabelStatics pageStats) {
        PingbackHelper.sendCustomClick(pageStats.setIndex(1), block);
        if (block != null) {
            CartoonRouterUtils.openIpContentPage(context, block.getStrOtherInfo("character_qipuId"));
        }
    }

    /**
     * Opening the parent center always goes through LoginGate. Only a successful gate leads to the
     * privacy step, and doClose drops the click.
     */
    private void handleParentCenterClick(Context context, BabelStatics pageStats, EVENT.Data data) {
        LoginGate.requireLogin(context, pageStats, new LockListener() {
            @Override
            public void doClose() {

            }

            @Override
            public void doSuccess() {
                showPrivacyDialog(context, pageStats);
            }
        });
    }

    /**
     * Needs a FragmentActivity, because both dialogs are added through its fragment manager; any
     * other context returns silently. Once parent_control_privacy_showed is true, the QoS page
     * opens directly. Every path that closes either dialog sets that flag, so the privacy dialog
     * appears at most once.
     */
    private void showPrivacyDialog(Context context, BabelStatics pageStats) {
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        if (PrefsStore.getBoolean(AppContext.get(), "parent_control_privacy_showed", false)) {
            CartoonRouterUtils.openQosPage(context);
            return;
        }
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            String content = context.getString(2131820883);
            String policyName = "《" + context.getString(2131823697) + "》";
            // The policy name wrapped in 《》 is searched for in the content text; when it is not
            // found, the text stays plain and the dialog still shows.
            int index = content.indexOf(policyName);
            Map<String, String> params = new LinkedHashMap<>();
            params.put("cross", "0");
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            if (index != -1) {
                // Makes the policy name tappable. It opens the privacy page with cross "0", is
                // drawn in #63AEF4 and has no underline. The flag 33 is
                // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, and the span covers index up to index plus the
                // name's length.
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        AdPingbackSender.openWebPage(context, "https://pages.example/common/privacy.html", "", params);
                    }

                    @Override
                    public void updateDrawState(TextPaint paint) {
                        super.updateDrawState(paint);
                        paint.setColor(Color.parseColor("#63AEF4"));
                        paint.setUnderlineText(false);
                    }
                }, index, policyName.length() + index, 33);
            }
            if (pageStats != null) {
                // The block id is switched to "dhw_rec" on pageStats before the show pingback. The
                // agree callback below uses the same block.
                PingbackHelper.sendBlock(pageStats.setBlockId("dhw_rec"), "privacy_pc");
            }
            FragmentActivity activity = (FragmentActivity) context;
            DialogFactory.showPrivacyConfirm(activity.getSupportFragmentManager(), activity, builder, new Runnable() {
                @Override
                public void run() {
                    PrefsStore.put(AppContext.get(), "parent_control_privacy_showed", Boolean.TRUE);
                    CartoonRouterUtils.openQosPage(context);
                    if (pageStats != null) {
                        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(pageStats.setBlockId("dhw_rec"), "privacy_pc", "agree"));
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    // Dismissing without agreeing still sets the flag, so the next tap goes
                    // straight to the QoS page.
                    PrefsStore.put(AppContext.get(), "parent_control_privacy_showed", Boolean.TRUE);
                }
            });
            return;
        }
        PrivacyDialog privacyDialog = new PrivacyDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("BabelStatics", pageStats);
        privacyDialog.setArguments(bundle);
        privacyDialog.setAgreeListener(new PrivacyDialog.AgreeListener() {
            @Override
            public void onAgreed(boolean agreed) {
                // The flag is set on any answer, but the QoS page opens only when agreed is true.
                PrefsStore.put(AppContext.get(), "parent_control_privacy_showed", Boolean.TRUE);
                if (agreed) {
                    CartoonRouterUtils.openQosPage(context);
                }
            }
        });
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state. Any exception is only printed.
        try {
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(privacyDialog, "showParentFragment").commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the custom click and opens the VIP benefits page; type 121 is the only case that calls
     * it.
     */
    private void handleSettingsClick(Context context, _B block, BabelStatics pageStats) {
        PingbackHelper.sendCustomClick(pageStats.setIndex(1), block);
        CartoonRouterUtils.openVipBenefitsPage(context);

    }

    /**
     * Opens the score center, the same page as type 82, but sends a custom click with index 1
     * instead of the item pingback.
     */
    private void handleOpenLocalClick(Context context, _B block, BabelStatics pageStats) {
        PingbackHelper.sendCustomClick(pageStats.setIndex(1), block);
        CartoonRouterUtils.openScoreCenter(context);
    }

    /**
     * Sends the custom click and opens the VIP assets page.
     */
    private void handleFeedClick(Context context, _B block, BabelStatics pageStats) {
        PingbackHelper.sendCustomClick(pageStats.setIndex(1), block);
        CartoonRouterUtils.openVipAssetsPage(context);
    }

    /**
     * Sends the custom click first. A small-screen phone rebuild and a pad with pad_test open
     * their home page routed to user_center. Other layouts open the child center.
     */
    private void handleUserCenterClick(Context context, _B block, BabelStatics pageStats) {
        PingbackHelper.sendCustomClick(pageStats.setIndex(1), block);
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            QYIntent intent = CartoonRouterUtils.buildIntent("home_phone_new");
            intent.withParams("router", "user_center");
            CartoonRouterUtils.startIntent(context, intent);
        } else if (CartoonConstants.pad_test && DeviceUtils2.isLargeScreen()) {
            QYIntent intent = CartoonRouterUtils.buildIntent("home_pad");
            intent.withParams("router", "user_center");
            CartoonRouterUtils.startIntent(context, intent);
        } else {
            CartoonRouterUtils.openChildCenter(context);
        }
    }

    /**
     * Any open_type other than 2 opens the subscribe page through openWechatSubscribe. open_type 2
     * opens the parent assist page from the block's other info.
     */
    private void handleParentDialogClick(Context context, _B item, EVENT.Data data) {
        if (data.open_type != 2) {
            TalvaDexManager.getInstance().openWechatSubscribe(context);
            return;
        }
        handleParentAssistClick(context, item);
    }

    private void handleEmptyClick(Context context, _B block, BabelStatics pageStats) {
    }

    private void handleEmptyClickB(Context context, _B item, BabelStatics pageStats) {
    }

    private void handleEmptyClickC(Context context, _B item, BabelStatics pageStats) {
    }

    private void handleEmptyClickD(Context context, _B block, BabelStatics pageStats) {

    }

    private void handleUserInfoAlt(Context context, _B block) {
    }


    /**
     * The mini page model is built from the event's flat fields only when none is attached yet. It
     * is stored back on event.data, so later taps on the same event reuse it. Only non-empty
     * fields are copied, and the setters for empty ones are skipped.
     */
    private void handleMiniPageClick(Context context, _B item, EVENT event, BabelStatics pageStats) {
        if (event == null || event.data == null) {
            return;
        }
        if (event.data.miniPageModel == null) {
            MiniPageModel mModel = new MiniPageModel();
            if (!TextUtils.isEmpty(event.data.mini_path))
                mModel.setMini_path(event.data.mini_path);
            if (!TextUtils.isEmpty(event.data.mini_username))
                mModel.setMini_username(event.data.mini_username);
            if (!TextUtils.isEmpty(event.data.dialog_title))
                mModel.setDialog_title(event.data.dialog_title);
            if (!TextUtils.isEmpty(event.data.dialog_image))
                mModel.setDialog_image(event.data.dialog_image);
            if (!TextUtils.isEmpty(event.data.tts))
                mModel.setTts(event.data.tts);
            if (!TextUtils.isEmpty(event.data.h5_url))
                mModel.setH5_url(event.data.h5_url);
            if (!TextUtils.isEmpty(event.data.coupon_img))
                mModel.setCoupon_img(event.data.coupon_img);
            event.data.miniPageModel = mModel;

        }
        PingbackHelper.sendCustomClick(pageStats, item);
        // The confirm dialog appears only when need_pop_confirm is "true" and the screen is small.
        // Its countdown is pop_duration, and its listener opens the same web view that large
        // screens open directly.
        if (TextUtils.equals(event.data.getStringFromData("need_pop_confirm"), "true") && !DeviceUtils2.isLargeScreen()) {
            ShopConfirmDialog dialog = new ShopConfirmDialog(context, pageStats)
                    .setMessage(event.data.pop_text)
                    .setCountdown(event.data.pop_duration)
                    .setListener(() -> CartoonRouterUtils.goMiniPlayerWebView(context, event.data.miniPageModel, pageStats));
            dialog.show();
        } else {
            CartoonRouterUtils.goMiniPlayerWebView(context, event.data.miniPageModel, pageStats);
        }
    }

    /**
     * Sends the custom click and opens the comic page "child_home".
     */
    private void handleChildHomeClick(Context context, _B item, BabelStatics pageStats) {
        String pageId = "child_home";
        PingbackHelper.sendCustomClick(pageStats.setIndex(1), item);
        CartoonRouterUtils.openComic(context, pageId);
    }

    /**
     * A null block returns before the network check, so nothing is shown. Offline shows the
     * network dialog. Otherwise the club event detail opens with Aid taken from the block's actId,
     * using the pad page id on large screens.
     */
    private void handleEventActivityClick(Context context, _B block, BabelStatics pageStats) {
        if (block == null) return;
        if (NetworkUtils2.isOffline()) {
            LoginChecker.showNetworkDialog(context, pageStats, false);
        } else {
            String pageId = "pid_club_event_detail_v2";
            if (DeviceUtils2.isLargeScreen()) {
                pageId = "pid_club_event_detail_pad_v2";
            }
            QYIntent intent = new QYIntent("iqiyi://router/comic/" + pageId);
            intent.withParams("Aid", block.getStrOtherInfo("actId"));
            ActivityRouter.getInstance().start(context, intent);
        }
    }

    /**
     * Logs, sends the custom click and opens the interactive game list page.
     */
    private void handleInteractiveGameListClick(Context context, _B block, BabelStatics pageStats) {
        DebugLog.debug("CommonViewClickListener", "handleClickType126: 互动小游戏列表点击");
        PingbackHelper.sendCustomClick(pageStats.setIndex(1), block);
        CartoonRouterUtils.openGamePage(context);
    }

    /**
     * Only games whose type is empty or "h5", in any case, are opened; for example "native"
     * returns after the pingback. Both game_url and game_id are required. The name falls back to
     * the click event's txt. The game id is reported after the page opens.
     */
    private void handleWebGameDirectClick(Context context, _B block, BabelStatics pageStats) {
        DebugLog.debug("CommonViewClickListener", "handleClickType127: 互动小游戏直达点击");
        PingbackHelper.sendCustomClick(pageStats.setIndex(1), block);

        String gameType = getClickValue(block, "game_type");
        if (!TextUtils.isEmpty(gameType) && !"h5".equalsIgnoreCase(gameType)) {
            return;
        }

        String gameUrl = getClickValue(block, "game_url");
        String gameId = getClickValue(block, "game_id");
        if (TextHelper.isNullString(gameUrl) || TextHelper.isNullString(gameId)) {
            return;
        }
        String gameName = getClickValue(block, "game_name");
        if (TextHelper.isNullString(gameName) && block.click_event != null) {
            gameName = block.click_event.txt;
        }

        CartoonRouterUtils.openInteractiveGamePage(context, gameUrl, gameName, gameId);
        InteractiveGameListViewModel.report(gameId);
    }

    /**
     * Looks in the click event's data first and falls back to the block's other info. A null block
     * gives "".
     */
    private String getClickValue(_B block, String key) {
        if (block == null) {
            return "";
        }
        if (block.click_event != null && block.click_event.data != null) {
            String value = block.click_event.data.getStringFromData(key);
            if (!TextHelper.isNullString(value)) {
                return value;
            }
        }
        return block.getStrOtherInfo(key);
    }


    /**
     * open_type 2 opens the puzzle detail with the block's game_ip. Any other value opens the
     * puzzle list, whose gameIp is puzzle_ip replaced by a non-empty game_ip. NEW_TASK is added
     * only on the list branch. Statistics use the position "dhw_home_puzzle".
     */
    private void handlePuzzleClick(Context context, _B item, BabelStatics pageStats) {
        PlayerLauncher.closePip();

        Intent intent = null;
        if (item != null && item.click_event.data != null && item.click_event.data.open_type == 2) {
            intent = new Intent(context, PuzzleDetailActivity.class);
            String stringFromData = item.getStrOtherInfo("game_ip");
            if (!TextUtils.isEmpty(stringFromData)) {
                intent.putExtra("gameIp", stringFromData);
            }
        } else {
            intent = new Intent(context, GameListActivity.class);
            intent.putExtra("gameType", "puzzle");
            if (item != null && item.click_event != null && item.click_event.data != null) {
                intent.putExtra("gameIp", item.click_event.data.puzzle_ip);
            }
            if (item != null) {
                String re = item.getStrOtherInfo("game_ip");
                if (!TextUtils.isEmpty(re))
                    intent.putExtra("gameIp", re);
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        context.startActivity(intent);
        reportClickStats("dhw_home_puzzle", pageStats, item);
    }

    /**
     * Sends the custom click, then posts event 4100 carrying the block's card for a subscriber to
     * handle; no page is opened here.
     */
    private void handleHomeCategoryClick(Context context, _B block, BabelStatics pageStats) {
        PingbackHelper.sendCustomClick(pageStats, block);
        EventBusUtils.post(new ParamBuilder<>().setLimit(4100).setValue(block.card));
        PrefsStore.getBoolean(context, "HOME_CATEGORY", false);
    }

    /**
     * Calls closePip, sends the custom click and opens the doll game, adding NEW_TASK for a
     * non-Activity context.
     */
    private void handleCatchDollClick(Context context, _B item, BabelStatics pageStats) {
        PlayerLauncher.closePip();
        PingbackHelper.sendCustomClick(pageStats, item);
        Intent intent = new Intent(context, CatchDollGameActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Type 105 shows the club diversion popup with keep, block and close pingbacks. Other types
     * show the album popup, which either marks the album not interested or forbids it. The
     * small-screen phone rebuild uses DialogFactory2 with three callbacks: the first matches
     * setOnKeep below, the second setOnForbidden, and the third sends the close pingback. Other
     * layouts use the bottom popup window, whose success callback sends no "forbidden" pingback.
     */
    private void showForbiddenPopup(final Context context, _B block, final BabelStatics pageStats) {
        final EVENT.Data data = block.click_event.data;
        // Relies on onLongClickAction having checked that meta is not empty; its first text is
        // both the message argument and the forbidden album title.
        final TEXT meta = block.meta.get(0);
        final String content = meta.text;
        final int eventType = block.click_event.type;
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            if (!(context instanceof FragmentActivity)) {
                return;
            }
            // Type 105 uses a fixed message; other types format the meta text into their message.
            String msg = eventType == 105 ? context.getString(2131821465) : String.format(context.getString(2131821467), content);
            if (eventType != 105) {
                // The block pingback here is only for album popups. For type 105,
                // onLongClickAction has already sent the club block pingback.
                PingbackHelper.sendBlock(pageStats, "dhw_forbidden_pop");
            }
            DialogFactory2.createForbiddenDialog(((FragmentActivity) context).getSupportFragmentManager(),
                    context,
                    msg,
                    eventType == 105,
                    () -> {
                        if (eventType != 105) {
                            NotInterestedManager.getInstance().dislike(data.album_id);
                            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(pageStats,
                                    "dhw_forbidden_pop",
                                    "uninterested"));
                        } else {
                            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(pageStats,
                                    "dhw_club_diversion_blockpop",
                                    "keep"));
                        }
                    },
                    () -> {
                        // Forbidding an album needs a logged-in user, so a logged-out user gets
                        // the login prompt dialog instead. Type 105 never needs login: it posts
                        // 4191 and marks the club flow hidden.
                        if (!CartoonPassportUtils.isLoggedIn() && eventType != 105) {
                            this.showForbidDialog(context, block, pageStats);
                        } else {
                            if (eventType == 105) {
                                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(pageStats,
                                        "dhw_club_diversion_blockpop",
                                        "block"));
                                EventBusUtils.post(new ParamBuilder<>().setLimit(4191));
                                UserControlDataOperator.markClubFlowHidden();
                            } else {
                                PingbackReporter.sendEvent(0, null, null, null, "dhw_forbidden_fp");
                                // The callback passed to forbidAlbum runs its toast, shortcut
                                // refresh, 4189 event and pingback after the album is forbidden,
                                // not when the popup closes.
                                ForbiddenAlbumChecker.forbidAlbum(context,
                                        new UsercontrolDataNew.FobiddenAlbum(data.album_id, meta.text),
                                        false,
                                        pageStats,
                                        () -> {
                                            ToastUtils.showShortText(context.getString(2131823611));
                                            ShortcutHelper.HistoryShortcut.INSTANCE.refreshIfPinned();
                                            EventBusUtils.post(new ParamBuilder<>().setLimit(4189));
                                            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(pageStats, "dhw_forbidden_pop", "forbidden"));
                                        });
                            }
                        }
                    },
                    () -> {
                        if (eventType == 105) {
                            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(pageStats,
                                    "dhw_club_diversion_blockpop",
                                    "close"));
                            return;
                        }
                        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(pageStats,
                                "dhw_forbidden_pop",
                                "close"));
                    });
        } else {
            // Dismisses a popup still showing from an earlier long press before the field is
            // replaced, so only one bottom popup is on screen.
            if (forbiddenPopWindow != null && forbiddenPopWindow.isShowing()) {
                forbiddenPopWindow.dismiss();
            }
            ForbiddenBottomPopWindow.ForbiddenPopWindowBuilder fluentBuilder = new ForbiddenBottomPopWindow.ForbiddenPopWindowBuilder(context);
            fluentBuilder.setContent(content);
            fluentBuilder.setPageStats(pageStats);
            fluentBuilder.setEventType(eventType);
            fluentBuilder.setOnForbidden(new kotlin.jvm.functions.Function0<Unit>() {
                @Override
                public Unit invoke() {
                    if (!CartoonPassportUtils.isLoggedIn() && eventType != 105) {
                        showForbidDialog(context, block, pageStats);
                    } else {
                        if (eventType == 105) {
                            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(pageStats,
                                    "dhw_club_diversion_blockpop",
                                    "block"));
                            EventBusUtils.post(new ParamBuilder<>().setLimit(4191));
                            UserControlDataOperator.markClubFlowHidden();
                        } else {
                            PingbackReporter.sendEvent(0, null, null, null, "dhw_forbidden_fp");
                            ForbiddenAlbumChecker.forbidAlbum(context,
                                    new UsercontrolDataNew.FobiddenAlbum(data.album_id, meta.text),
                                    false,
                                    pageStats,
                                    () -> {
                                        ToastUtils.showShortText(context.getString(2131823611));
                                        ShortcutHelper.HistoryShortcut.INSTANCE.refreshIfPinned();
                                        EventBusUtils.post(new ParamBuilder<>().setLimit(4189));
                                    });
                        }
                    }
                    return null;
                }
            });
            fluentBuilder.setOnKeep(new kotlin.jvm.functions.Function0<Unit>() {
                @Override
                public Unit invoke() {
                    if (eventType != 105) {
                        NotInterestedManager.getInstance().dislike(data.album_id);
                    } else if (eventType == 105) {
                        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(pageStats,
                                "dhw_club_diversion_blockpop",
                                "keep"));
                    }
                    return null;
                }
            });
            forbiddenPopWindow = fluentBuilder.build();
            forbiddenPopWindow.showPopup();
        }
    }

    /**
     * For non-105 types the positive button opens login on page "dhw_forbid_popup" with block "0"
     * and posts event 4213 carrying the block. The close button has no listener.
     */
    private void showForbidDialog(final Context context, final _B block, final BabelStatics pageStats) {
        final int eventType = block.click_event.type;
        String content = eventType == 105 ? context.getString(2131821440) : context.getString(2131821456);
        CartoonCommonDialog.Builder builder = new CartoonCommonDialog.Builder(context);
        builder.setStatics(PingbackHelper.cloneWithPage(pageStats, "dhw_forbid_popup"))
                .setMessage(content)
                .setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                .setPositiveButton(context.getString(2131821151), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CartoonPassportUtils.launchLogin(context, pageStats.setPageId("dhw_forbid_popup").setBlockId("0"));
                        if (eventType != 105) {
                            EventBusUtils.post(new ParamBuilder<>().setLimit(4213).setValue(block));
                        }
                    }
                })
                .setCloseButton(true, null)
                .build()
                .show();
    }


    /**
     * Used for club open_type 1 while playlist mode is open: the popup takes the place of the club
     * page, and a "dhw_xiaoqixing_pop" block pingback is sent after it shows.
     */
    private void showXiaoqixingPop(Context context, _B block, BabelStatics pageStats) {
        ClubPopupDialog dialog = new ClubPopupDialog(context, pageStats);
        dialog.bindBlock(block);
        dialog.show();
        PingbackHelper.sendBlock(pageStats, "dhw_xiaoqixing_pop");
    }

    /**
     * Opens the club page, the pad variant on large screens, with from_xiaoqx set to true.
     * handleWorkDetailClick also calls it for video works while playlist mode is off.
     */
    private void handleClubXiaoqiClick(Context context, BabelStatics pageStats, _B block) {
        PingbackHelper.sendCustomClick(pageStats.setIndex(1), block);
        QYIntent intent;
        if (DeviceUtils2.isLargeScreen()) {
            intent = CartoonRouterUtils.buildIntent("club_pad");
        } else {
            intent = CartoonRouterUtils.buildIntent("club_new");
        }
        intent.withParams("from_xiaoqx", true);
        CartoonRouterUtils.startIntent(context, intent);
    }

    /**
     * Opens my club page, the pad variant on large screens; no pingback is sent.
     */
    private void handleClubMineClick(Context context, _B block, BabelStatics pageStats) {
        if (DeviceUtils2.isLargeScreen()) {
            CartoonRouterUtils.startIntent(context, CartoonRouterUtils.buildIntent("club_mine_pad"));
        } else {
            CartoonRouterUtils.startIntent(context, CartoonRouterUtils.buildIntent("club_mine"));
        }
    }

    /**
     * Opens SpecialActivity with the block under "key", then sends the custom click. No NEW_TASK
     * flag is added here.
     */
    private void handleSpecialPageClick(Context context, _B block, BabelStatics pageStats) {
        Intent intent = new Intent(context, SpecialActivity.class);
        Bundle data = new Bundle();
        data.putSerializable("key", block);
        intent.putExtras(data);
        context.startActivity(intent);

        PingbackHelper.sendCustomClick(pageStats.setIndex(1), block);
    }

    /**
     * The flag is cleared before the dialog is shown, so rapid repeat taps return early. Only the
     * dismiss listener sets it back.
     */
    private void handleNotifyDialogClick(Context context, _B item, final BabelStatics pageStats) {
        if (item == null || !dialogEnabled) {
            return;
        }

        dialogEnabled = false;
        InfoDialog dialog = new InfoDialog(context, pageStats);
        dialog.bindInfo(item);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogEnabled = true;
            }
        });
    }


    /**
     * When English mode is already on, only the toast and the same text passed to
     * WebBridge.evaluateJs happen, with no pingback. Otherwise the switch is saved in PrefsStore
     * and ParentControlSync, and a refresh broadcast carries the hint extra 1.
     * LocalBroadcastManager delivers it only to receivers inside this process.
     */
    private void toggleEnglishMode(final Context context, _B block, BabelStatics pageStats) {
        boolean isEnglishMode = PrefsStore.isEnglishModeOn();
        if (isEnglishMode) {
            ToastUtils.showShortText("当前已是英文模式");
            WebBridge.evaluateJs("当前已是英文模式");
            return;
        }

        PingbackHelper.sendCustomClick(pageStats, block);
        PrefsStore.put(context, "ENGLISH_MODE_SWITCH", Boolean.TRUE);
        ParentControlSync.saveEnglishMode(true);
        Intent intent = new Intent("loaddata.needrefresh.action");
        intent.putExtra(CartoonConstants.needShowSwitchEnHint, 1);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Opens child center detail 57, then reports statistics with the fixed position "dhw_h_mus".
     */
    private void handleMusicClick(Context context, _B block, BabelStatics pageStats) {
        openMainTab(context, 57);
        reportClickStats("dhw_h_mus", pageStats, block);
    }

    /**
     * closePip runs before the fast-click guard, so even a throttled tap closes it. Offline shows
     * the network dialog. Nothing happens when the web game switch is off or the context is not an
     * Activity. A logged-out user, or a petGameState of 0, goes through the server check first;
     * otherwise the pet page opens directly.
     */
    private void handleWebGameEntry(Context context, _B item, BabelStatics pageStats) {
        PlayerLauncher.closePip();
        if (AdPingbackSender.isFastClick()) return;
        if (NetworkUtils2.isOffline()) {
            LoginChecker.showNetworkDialog(context, pageStats, false);
        } else if (CartoonConstants.web_game_switch_android && context instanceof Activity) {
            if (!CartoonPassportUtils.isLoggedIn() || AdJsonParser.petGameState == 0) {
                checkPetGameAndOpen(context);
            } else {
                CartoonRouterUtils.openPetPage(context);
            }
        }
    }

    /**
     * The URL is the base URL plus "views_game/pet", the legacy parameters and a final
     * "&request_type=2". Automatic parameters are disabled, so only these are sent. Success sets
     * petGameState to 1, so the next logged-in tap skips the request. A failure is ignored and
     * nothing opens.
     */
    private void checkPetGameAndOpen(Context context) {
        RequestParams con = new RequestParams<>();
        StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        url.append("views_game/pet");
        UrlParamBuilder.appendLegacyParams(url, AppContext.get(), 3);
        con.setUrl(url.append("&")
                .append("request_type")
                .append("=")
                .append("2").toString());
        con.disableAutoAddParams();
        CartoonRequestManager.getInstance().sendWithContext(null, con, new ResponseCallback<String>() {
            @Override
            public void onFail(int errorCode, Object data) {
            }

            @Override
            public void onSuccess(int code, String data) {
                //设置标记位，可以打开
                AdJsonParser.petGameState = 1;
                CartoonRouterUtils.openPetPage(context);
            }
        });
    }

    //打开IP明星家页面
    private void handleIpStarClick(Context context, _B block, EVENT event, BabelStatics pageStats) {
        // Without event data, nothing is sent or opened. Otherwise the family page opens with
        // dataType "cartoon_star" after an item pingback with an empty position.
        if (event == null || event.data == null) {
            return;
        }

        PingbackHelper.sendBItemWithBlock(pageStats.setIndex(1), block, "");

        Bundle data = new Bundle();
        data.putString("dataType", "cartoon_star");
        Intent intent = new Intent(context, IPFamilyActivity.class);
        intent.putExtras(data);
        context.startActivity(intent);
    }


    /**
     * Without event data, nothing is sent or opened. Otherwise the IP collection page opens after
     * an item pingback with an empty position.
     */
    private void handleIpCollectionClick(Context context, _B block, EVENT event, BabelStatics pageStats) {
        if (event != null && event.data != null) {
            PingbackHelper.sendBItemWithBlock(pageStats.setIndex(1), block, "");
            CartoonRouterUtils.startIntent(context, CartoonRouterUtils.buildIntent("ip_collection"));
        }
    }

    //打开IP明星家页面
    private void handleIpStarIpClick(Context context, _B block, EVENT event, BabelStatics pageStats) {
        // Unlike type 62, this does not check the event. It always opens the family page with
        // dataType "cartoon_star_ip".
        PingbackHelper.sendBItemWithBlock(pageStats.setIndex(1), block, "");

        Bundle data = new Bundle();
        data.putString("dataType", "cartoon_star_ip");
        Intent intent = new Intent(context, IPFamilyActivity.class);
        intent.putExtras(data);
        context.startActivity(intent);
    }

    /**
     * Type 10 opens the login entry through LoginGate.launchLogin. It is protected, so a subclass
     * can show its own popup instead.
     */
    protected void showDefaultPopup(Context context, BabelStatics pageStats) {
        LoginGate.launchLogin(context, pageStats);
    }


    /**
     * The fc code comes from the ad's data and falls back to the default ads code when it is
     * empty. With data present, a full pay request carries the cashier type, appoint, auto renew,
     * market content, amount and, when present, the interact source, all with empty rpage and
     * rseat. Without data, only the fc code goes to the plain pay launcher.
     */
    private void handleAdPayClick(Context context, _AD item) {
        String fc = "";
        if (item.data != null) {
            fc = item.data.fc;
        }

        if (TextUtils.isEmpty(fc)) {
            fc = FcCodeHelper.getCode(0, FcCodeHelper.FcResGroup.FC_CODE_EVENT_ADS);
        }
        if (item.data != null) {
            PayRequestBuilder builder = new PayRequestBuilder()
                    .setRpage("")
                    .setRseat("")
                    .setFc(fc)
                    .setCashierType(item.data.pelteTroType)
                    .setAppoint(item.data.appoint)
                    .setAutoRenew(item.data.vipPayAutoRenew)
                    .setMarketExtendContent(item.data.marketExtendContent)
                    .setAmount(item.data.amount);
            if (null != item.interActData) {
                builder.setInteractSource(item.interActData.interactsource);
            }
            VipPayLauncher.launchVipPayFromProduct(context, builder.build());
        } else {
            VipPayLauncher.launchVipPay(context, "", "", fc);
        }
    }

    /**
     * Calls closePip and sends the item click, with the show order as position, plus the custom
     * click; nothing is opened. Subclasses can override it.
     */
    protected void handleArRecordClick(Context context, _B item, BabelStatics pageStats) {
        PlayerLauncher.closePip();
        PingbackSender.sendItemClick(pageStats.getRseat(), item, "" + item.show_order);

        PingbackHelper.sendCustomClick(pageStats.setIndex(1), item);
    }

    /**
     * Without event data, nothing happens. When ResetLockedActivity is on top and
     * CustomizedPlayListActivity is in the stack, only the top activity is finished. A
     * small-screen phone rebuild opens home with top type 86 and finishes a ResetLockedActivity,
     * whether it is the context or the top activity. Otherwise open_type 1 opens audio history, 2
     * opens audio collection and anything else opens SpecialActivity.
     */
    private void handleHistoryClick(Context context, _B block, EVENT event, BabelStatics pageStats) {
        if (event == null || event.data == null) {
            return;
        }
        if (ActivityStack.getTopActivity() instanceof ResetLockedActivity && ActivityStack.hasActivity(CustomizedPlayListActivity.class)) {
            ActivityStack.getTopActivity().finish();
            return;
        }
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            PingbackHelper.sendCustomClick(pageStats.setIndex(1), block);
            QYIntent intent = CartoonRouterUtils.buildIntent("home_phone_new");
            intent.withParams("router", "home");
            intent.withParams("home_top_type", 86);
            CartoonRouterUtils.startIntent(context, intent);
            if (context instanceof ResetLockedActivity) {
                ((Activity) context).finish();
                return;
            }
            Activity currentActivity = ActivityStack.getTopActivity();
            if (currentActivity instanceof ResetLockedActivity) {
                currentActivity.finish();
            }
            return;
        }
        if (event.data.open_type == 1) {
            AudioTraceActivity.Companion.start(context, "audio_history");
            PingbackHelper.sendBItemWithBlock(pageStats.setIndex(1), block, "dhw_subpage_audio_history");
            return;
        }
        if (event.data.open_type == 2) {
            AudioTraceActivity.Companion.start(context, "audio_collection");
            PingbackHelper.sendBItemWithBlock(pageStats.setIndex(1), block, "dhw_subpage_audio_collect");
            return;
        }
        Intent intent = new Intent(context, SpecialActivity.class);
        Bundle data = new Bundle();
        data.putSerializable("key", block);
        intent.putExtras(data);
        context.startActivity(intent);
        PingbackHelper.sendCustomClick(pageStats.setIndex(1), block);
    }

    private void handleClubWorkClick(Context context, _B item, BabelStatics pageStats) {
        // Statistics are reported first, whether or not a page opens later.
        int position = item.show_order;
        reportClickStats(position + "", pageStats, item);
        EVENT.Data eventData = null;
        if (item.click_event != null) {
            eventData = item.click_event.data;
        }
        boolean hasEventData = eventData != null;
        boolean hasOtherData = item.other != null;
        DebugLog.debug("CommonViewClick", "handleClickType105 start, hasEventData=" + hasEventData + ", hasOther=" + hasOtherData);
        String id = "";
        String workType = "";
        String subType = "";
        // Each value prefers the event's field, then the event's data map. Empty values are then
        // filled from the block's other map.
        if (eventData != null) {
            id = eventData.getStringFromData("a_id");
            workType = eventData.work_type;
            if (TextUtils.isEmpty(workType)) {
                workType = eventData.getStringFromData("work_type");
            }
            subType = eventData.sub_type;
            if (TextUtils.isEmpty(subType)) {
                subType = eventData.getStringFromData("sub_type");
            }
        }
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(workType) || TextUtils.isEmpty(subType)) {
            if (item.other != null) {
                if (TextUtils.isEmpty(id)) {
                    id = item.other.get("a_id");
                }
                if (TextUtils.isEmpty(workType)) {
                    workType = item.other.get("work_type");
                }
                if (TextUtils.isEmpty(subType)) {
                    subType = item.other.get("sub_type");
                }
            }
        }
        DebugLog.debug("CommonViewClick", "handleClickType105 resolved params, id=" + id + ", workType=" + workType + ", workSubType=" + subType + ", backPosition=" + (eventData != null ? eventData.back_position : ""));
        // An empty id or work type falls back to the club home, the pad variant on large screens.
        // An empty sub type does not trigger the fallback, because it only matters for work type
        // "7".
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(workType)) {
            DebugLog.debug("CommonViewClick", "handleClickType105 fallback to club home");
            String pageId = "club_new";
            if (DeviceUtils2.isLargeScreen()) {
                pageId = "club_pad";
            }
            CartoonRouterUtils.openComic(context, pageId);
        } else {
            String pageId = "pid_club_subject";
            QYIntent intent;
            // Work type "0" opens the event detail and "6" the dub detail, both with Aid. Type "7"
            // opens the AI creation detail when the sub type is "2" and the KTV detail otherwise.
            // Any other type opens the subject page with subject_id. For example, "7" with sub
            // type "1" on a large screen gives club_ktv_event_detail_pad_v2.
            if ("0".equals(workType)) {
                pageId = "pid_club_event_detail_v2";
                if (DeviceUtils2.isLargeScreen()) {
                    pageId = "pid_club_event_detail_pad_v2";
                }
                intent = new QYIntent("iqiyi://router/comic/" + pageId);
                intent.withParams("Aid", id);
            } else if ("6".equals(workType)) {
                pageId = "club_dub_event_detail_v2";
                if (DeviceUtils2.isLargeScreen()) {
                    pageId = "club_dub_event_detail_pad_v2";
                }
                intent = new QYIntent("iqiyi://router/comic/" + pageId);
                intent.withParams("Aid", id);
            } else if ("7".equals(workType)) {
                if (TextUtils.equals(subType, "2"))
                    pageId = "club_ai_creation_event_detail_v2";
                else
                    pageId = "club_ktv_event_detail_v2";
                if (DeviceUtils2.isLargeScreen()) {
                    if (TextUtils.equals(subType, "2"))
                        pageId = "club_ai_creation_event_detail_pad_v2";
                    else
                        pageId = "club_ktv_event_detail_pad_v2";
                }
                intent = new QYIntent("iqiyi://router/comic/" + pageId);
                intent.withParams("Aid", id);
            } else {
                if (DeviceUtils2.isLargeScreen()) {
                    pageId = "club_subject_pad_v2";
                }

                intent = new QYIntent("iqiyi://router/comic/" + pageId);
                intent.withParams("subject_id", id);
            }
            // back_club is added only when the event's back_position is exactly "club_home_page".
            if (eventData != null && TextUtils.equals(eventData.back_position, "club_home_page")) {
                intent.withParams("back_club", true);
            }
            DebugLog.debug("CommonViewClick", "handleClickType105 route, pid=" + pageId + ", id=" + id + ", workType=" + workType);
            ActivityRouter.getInstance().start(context, intent);
        }
    }

    /**
     * Reached from club open_type 3. isVideo is true only when the value is exactly "true".
     * back_club is the inverse of back_source, so it is true unless back_source is "true".
     */
    private void handleWorkDetailClick(Context context, _B item, EVENT.Data data, BabelStatics pageStats) {
        PingbackHelper.sendCustomClick(pageStats.setIndex(1), item);
        String id = item.getStrOtherInfo("workId");
        boolean isVideo = item.getStrOtherInfo("isVideo").equals("true");
        String workType = item.getStrOtherInfo("workType");
        String aid = item.getStrOtherInfo("subject_id");
        String tvid = item.getStrOtherInfo("tv_id");
        boolean back = !TextUtils.equals("true", item.getStrOtherInfo("back_source"));
        // A video work while playlist mode is off opens the club page instead, the same switch
        // that club open_type 1 makes. A video blocked by the watch-time lock stops here.
        if (isVideo && !ParentControlSync.isPlaylistModeOpen()) {
            handleClubXiaoqiClick(context, pageStats, item);
            return;
        }
        if (isVideo && WatchTimeLockManager.INSTANCE.lockIfDisabled(context)) {
            return;
        }
        // There is nothing to open when the work id is empty or "0" and the tv id is empty as
        // well.
        if ((TextUtils.isEmpty(id) || TextUtils.equals(id, "0")) && TextUtils.isEmpty(tvid)) {
            return;
        }
        String pageId = isVideo ? "club_video_work" : "club_work";
        if (DeviceUtils2.isLargeScreen()) {
            pageId = isVideo ? "club_video_work_pad" : "club_work_pad";
        }
        QYIntent intent = CartoonRouterUtils.buildIntent(pageId);
        intent.withParams("workType", workType);
        intent.withParams("isMine", false);
        intent.withParams("id", id);
        intent.withParams("tvid", tvid);
        intent.withParams("back_club", back);
        intent.withParams("aid", aid);
        if (data != null) {
            if (!TextHelper.isNullString(data.tags)) {
                intent.withParams("tags", data.tags);
            }
            if (!TextHelper.isNullString(data.keyword)) {
                intent.withParams("keyword", data.keyword);
            }
            if (data.show_market) {
                intent.withParams("show_market", true);
            }
        }
        // The episode type comes from the event data unless it is empty or "0", then from the
        // block's other info. It is passed only when the result is non-empty and not "0". For
        // example, "0" from the data and "3" from other info pass "3".
        String episodeType = data == null ? "0" : data.getEpisodeTypeV2();
        if (TextHelper.isNullString(episodeType) || "0".equals(episodeType)) {
            episodeType = item.getStrOtherInfo("episode_type_v2");
        }
        if (!TextHelper.isNullString(episodeType) && !"0".equals(episodeType)) {
            intent.withParams("episode_type_v2", episodeType);
        }
        CartoonRouterUtils.startIntent(context, intent);
    }

    /**
     * On a pad with pad_test, event 4299 is posted instead of opening the VIP page. The pingback
     * is sent after either branch.
     */
    private void handleVipPageClick(Context context, _B block, EVENT event, BabelStatics pageStats) {
        if (CartoonConstants.pad_test && DeviceUtils2.isLargeScreen()) {
            EventBusUtils.post(new ParamBuilder<>().setLimit(4299));
        } else {
            CartoonRouterUtils.startIntent(context, CartoonRouterUtils.buildIntent("vip_page"));
        }
        PingbackHelper.sendCustomClick(pageStats.setIndex(1), block);
    }

    /**
     * Works like handleVipSecondPage but without the vip_top_type parameter. Layouts other than
     * the small-screen phone rebuild and the pad with pad_test open the standalone VIP second
     * page.
     */
    private void handleVipPageRoute(Context context, _B block, BabelStatics pageStats) {
        PingbackHelper.sendCustomClick(pageStats.setIndex(1), block);
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            QYIntent intent = CartoonRouterUtils.buildIntent("home_phone_new");
            intent.withParams("router", "vip_second_page");
            CartoonRouterUtils.startIntent(context, intent);
        } else if (CartoonConstants.pad_test && DeviceUtils2.isLargeScreen()) {
            QYIntent intent = CartoonRouterUtils.buildIntent("home_pad");
            intent.withParams("router", "vip_second_page");
            CartoonRouterUtils.startIntent(context, intent);
        } else {
            CartoonRouterUtils.openNewVipSecPage(context);
        }
    }

    /**
     * The new home pages are opened with home_top_type 84. The fallback layout opens the plain
     * home page, so the top type is lost there.
     */
    private void handleHomePageClick(Context context, _B item, BabelStatics pageStats) {
        PingbackHelper.sendCustomClick(pageStats.setIndex(1), item);
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            QYIntent intent = CartoonRouterUtils.buildIntent("home_phone_new");
            intent.withParams("router", "home");
            intent.withParams("home_top_type", 84);
            CartoonRouterUtils.startIntent(context, intent);
        } else if (CartoonConstants.pad_test && DeviceUtils2.isLargeScreen()) {
            QYIntent intent = CartoonRouterUtils.buildIntent("home_pad");
            intent.withParams("router", "home");
            intent.withParams("home_top_type", 84);
            CartoonRouterUtils.startIntent(context, intent);
        } else {
            CartoonRouterUtils.openHome(context);
        }
    }

    /**
     * Same routing as type 84 but with home_top_type 85; the data argument is not read.
     */
    private void handleHomeTopType85(Context context, _B block, EVENT.Data data, BabelStatics pageStats) {
        PingbackHelper.sendCustomClick(pageStats.setIndex(1), block);
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            QYIntent intent = CartoonRouterUtils.buildIntent("home_phone_new");
            intent.withParams("router", "home");
            intent.withParams("home_top_type", 85);
            CartoonRouterUtils.startIntent(context, intent);
        } else if (CartoonConstants.pad_test && DeviceUtils2.isLargeScreen()) {
            QYIntent intent = CartoonRouterUtils.buildIntent("home_pad");
            intent.withParams("router", "home");
            intent.withParams("home_top_type", 85);
            CartoonRouterUtils.startIntent(context, intent);
        } else {
            CartoonRouterUtils.openHome(context);
        }
    }

    /**
     * Same routing with home_top_type 86, the same top type that handleHistoryClick uses on the
     * phone rebuild.
     */
    private void handleHomeTopType86(Context context, _B block, BabelStatics pageStats) {
        PingbackHelper.sendCustomClick(pageStats.setIndex(1), block);
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            QYIntent intent = CartoonRouterUtils.buildIntent("home_phone_new");
            intent.withParams("router", "home");
            intent.withParams("home_top_type", 86);
            CartoonRouterUtils.startIntent(context, intent);
        } else if (CartoonConstants.pad_test && DeviceUtils2.isLargeScreen()) {
            QYIntent intent = CartoonRouterUtils.buildIntent("home_pad");
            intent.withParams("router", "home");
            intent.withParams("home_top_type", 86);
            CartoonRouterUtils.startIntent(context, intent);
        } else {
            CartoonRouterUtils.openHome(context);
        }
    }

    /**
     * Same routing with home_top_type 87.
     */
    private void handleHomeTopType87(Context context, _B block, BabelStatics pageStats) {
        PingbackHelper.sendCustomClick(pageStats.setIndex(1), block);
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            QYIntent intent = CartoonRouterUtils.buildIntent("home_phone_new");
            intent.withParams("router", "home");
            intent.withParams("home_top_type", 87);
            CartoonRouterUtils.startIntent(context, intent);
        } else if (CartoonConstants.pad_test && DeviceUtils2.isLargeScreen()) {
            QYIntent intent = CartoonRouterUtils.buildIntent("home_pad");
            intent.withParams("router", "home");
            intent.withParams("home_top_type", 87);
            CartoonRouterUtils.startIntent(context, intent);
        } else {
            CartoonRouterUtils.openHome(context);
        }
    }

    /**
     * Same routing with home_top_type 88.
     */
    private void handleHomeTopType88(Context context, _B block, BabelStatics pageStats) {
        PingbackHelper.sendCustomClick(pageStats.setIndex(1), block);
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            QYIntent intent = CartoonRouterUtils.buildIntent("home_phone_new");
            intent.withParams("router", "home");
            intent.withParams("home_top_type", 88);
            CartoonRouterUtils.startIntent(context, intent);
        } else if (CartoonConstants.pad_test && DeviceUtils2.isLargeScreen()) {
            QYIntent intent = CartoonRouterUtils.buildIntent("home_pad");
            intent.withParams("router", "home");
            intent.withParams("home_top_type", 88);
            CartoonRouterUtils.startIntent(context, intent);
        } else {
            CartoonRouterUtils.openHome(context);
        }
    }

    private void handleCategoryClick(Context context, _B block, BabelStatics pageStats) {

        // The item pingback uses the block and seat derived from the block itself and is skipped
        // for a null block. Offline shows the network dialog. Otherwise the category page, the
        // phone variant only on a small-screen phone rebuild, opens with the event's tags.
        if (block != null) {
            PingbackHelper.sendBItem(pageStats.setIndex(1), PingbackSender.getBlock(block), block, PingbackSender.getEventRseat(block));
        }
        if (NetworkUtils2.isOffline()) {
            LoginChecker.showNetworkDialog(context, pageStats, false);
        } else {
            String pageId;
            if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
                pageId = "category_page_phone";
            } else {
                pageId = "category_page";
            }
            QYIntent intent = CartoonRouterUtils.buildIntent(pageId);
            intent.withParams("tags", block.click_event.data.tags);
            CartoonRouterUtils.startIntent(context, intent);
        }
    }


    protected void handleCommonSecPageClick(Context context, _B block, EVENT.Data data, BabelStatics pageStats) {
        // A small-screen phone rebuild gets the NPhone page. Every other case, including phones
        // without the rebuild, gets the NPad page. NEW_TASK is always added, and the pingback is
        // sent after the start.
        Class classname = !DeviceUtils2.isLargeScreen() && CartoonConstants.phone_rebuild ? CommonSecPageNPhoneActivity.class : NpadCommonSecPageActivity.class;
        Intent intent = new Intent(context, classname);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle data1 = new Bundle();
        data1.putSerializable("key", block);
        intent.putExtras(data1);
        context.startActivity(intent);
        PingbackHelper.sendBItem(pageStats.setIndex(1), PingbackSender.getBlock(block), block, PingbackSender.getEventRseat(block));
    }

    /**
     * Ignores the block and the event and always calls openWeChatProfile with the fixed argument
     * 4.
     */
    private void handleEventDispatch(Context context, _B block, EVENT event, BabelStatics pageStats) {
        WeChatWorkManager.INSTANCE.openWeChatProfile(context, pageStats, 4);
    }

    private void handleIgnoredClick(Context context, _B block, BabelStatics pageStats) {

    }

    /**
     * Serves types 18 and 56. open_type 1 calls closePip and hands an attached ad to
     * AdClickHandler; otherwise it opens type_page with the event's web view settings, and does
     * nothing when that is empty. open_type 2 opens the ad link outside the app. open_type 3 opens
     * the club. open_type 4 opens data.url. Any exception is printed, so a failure ends the click
     * silently.
     */
    private void handleOpenTypeClick(Context context, _B block, EVENT.Data data, BabelStatics pageStats) {
        try {
            if (data != null) {
                int openType = data.open_type;
                if (openType == 1) {

                    PlayerLauncher.closePip();

                    if (data.mAd != null) {
                        AdClickHandler.getInstance().handleClick(context, data.mAd, pageStats);
                        return;
                    }

                    String title = data.title;
                    String url = data.type_page;

                    if (!TextHelper.isNullString(url)) {
                        Map<String, String> params = new LinkedHashMap<>();
                        params.put("cross", data.cross);
                        params.put("webview_style", data.webview_style);
                        // change_ua is an int on the event and is put into the string map through
                        // Integer.toString.
                        params.put("change_ua", Integer.toString(data.change_ua));
                        params.put("webview_type", data.webview_type);
                        params.put("webview_way", data.webview_way);
                        AdPingbackSender.openWebPage(context, url, title, params);
                    }
                } else if (openType == 2) {
                    AdPingbackSender.openUrlExternally(AppContext.get(), data.mAd.ad_link);
                } else if (openType == 3) {
                    handleClubJumpClick(context);
                } else if (openType == 4) {
                    PlayerLauncher.closePip();
                    Map<String, String> params = new LinkedHashMap<>();
                    params.put("cross", "1");
                    params.put("webview_style", "1");
                    // Uses the application context with cross "1" and webview_style "1". When
                    // ad_index is 2, the current time in milliseconds is also stored in PrefsStore
                    // under the user id as key.
                    AdPingbackSender.openWebPage(AppContext.get(), data.url, "", params);
                    DebugLog.verbose("book21", "book21 url = " + data.url);
                    if (data.ad_index == 2) {
                        PrefsStore.put(AppContext.get(), CartoonPassportUtils.getUserId(), System.currentTimeMillis());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The pad or phone activity is chosen by screen size alone. Seven values are copied from the
     * block's other info, three of them under new keys: title becomes info_title, descp becomes
     * info_desc and pingback becomes info_rpage.
     */
    private void handleParentAssistClick(Context context, _B item) {
        Intent intent = new Intent(context, DeviceUtils2.isLargeScreen() ? ParentAssisAdstActivity.class : ParentAssisAdstActivityPhone.class);
        intent.putExtra("paste_text", item.getStrOtherInfo("paste_text"));
        intent.putExtra("QR_code_img", item.getStrOtherInfo("QR_code_img"));
        intent.putExtra("info_img_phone", item.getStrOtherInfo("info_img_phone"));
        intent.putExtra("info_img_pad", item.getStrOtherInfo("info_img_pad"));
        intent.putExtra("info_title", item.getStrOtherInfo("title"));
        intent.putExtra("info_desc", item.getStrOtherInfo("descp"));
        intent.putExtra("info_rpage", item.getStrOtherInfo("pingback"));
        context.startActivity(intent);

    }

    /**
     * open_type 1 acts only from a FragmentActivity. A logged-out user goes to login, with the
     * block taken from the event rseat or, when that is empty, from the show order; for example,
     * show order 3 gives "3". A migrated account opens the account edit dialog. Otherwise the edit
     * fragment opens, and any change it reports is saved through updateOrInsertChild. open_type 3
     * shows a cancelable QR purchase dialog.
     */
    private void handleUserInfoEditClick(Context context, _B block, EVENT event, BabelStatics pageStats) {
        PingbackHelper.sendCustomClick(pageStats, block);
        int openType = event.data.open_type;
        if (openType == 1 && context instanceof FragmentActivity) {
            if (!CartoonPassportUtils.isLoggedIn()) {
                String inBlock = PingbackSender.getEventRseat(block);
                if (TextUtils.isEmpty(inBlock)) inBlock = TextHelper.toStringOrDefault(Integer.valueOf(block.show_order), "0");
                CartoonPassportUtils.launchLogin(
                        context,
                        PingbackHelper.cloneWithPageAndBlock(pageStats, PingbackSender.getCardBlock(block.card), inBlock)
                );
                return;
            }
            if (QbbAccountMigrateMgr.INSTANCE.hasCompletedMigration()) {
                LimitDialogManager.INSTANCE.openAccountEdit(context, pageStats, null);
            } else {
                EditUserInfoPopFragment fragment = new EditUserInfoPopFragment();
                Bundle data = new Bundle();
                data.putInt("_msg_id", 0);
                data.putBoolean("_msg_modify", false);
                fragment.setArguments(data);
                fragment.setmUserInfoChagedListener(new EditUserInfoPopFragment.UserInfoChangeListener() {
                    @Override
                    public void onUserInfoChanged(UsercontrolDataNew.ChildData childData, int result) {
                        UserControlDataOperator.getInstance().updateOrInsertChild(childData);
                    }
                });
                fragment.setRpage(pageStats.getRseat());
                fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "EditUserInfoPopFragment");
            }
        } else if (openType == 2) {
            handleUserInfoAlt(context, block);
        } else if (openType == 3) {
            new QrCodePurchaseDialog(context, pageStats, block).setCancelableFlag(true).show();
        }

    }

    /**
     * Passes the page type straight to the new user trace page; type 99 calls it with 3 on layouts
     * that are not the small-screen phone rebuild.
     */
    private void openPageType(Context context, int pageType) {

        CartoonRouterUtils.openNewUserTrace(context, pageType);
    }

}
