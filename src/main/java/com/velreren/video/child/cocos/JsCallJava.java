/*
 * Static methods that turn events into Android work and return plain strings where a value is
 * needed: they play and stop sounds, send pingbacks, and open login, score, search, AR and game
 * screens. A host registers first, either a CocosBridge through setDeerSpirits or a
 * PetCocos2djsActivity through the public static field, and the guarded methods skip their work
 * when that host or its activity is null. Network-dependent actions post a task to the host
 * activity's UI thread when a network is available and a host activity exists, and otherwise act
 * directly. All methods share the static mBabelStatics and the s2–s4 values stored by
 * setCommonParams.
 */
package com.velreren.video.child.cocos;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.velreren.video.child.book.purchase.PurchaseManager;
import com.velreren.video.child.cocos_puzzle.GameHomeActivity;
import com.velreren.video.child.cocosar.ARListActivity;
import com.velreren.video.child.cocospet.PetCocos2djsActivity;
import com.velreren.video.child.cocospet.PetShopManager;
import com.velreren.video.child.passport.UserManager;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.NetworkUtils;

import org.teldetix.video.cartoon.score.ScoreManager2;

public class JsCallJava {

    private static final String TAG = "JsCallJava";
    /**
     * Host bridge stored by setDeerSpirits; its getActivity() is the activity that tasks are
     * posted to and screens are started from.
     */
    static CocosBridge deerSpirits;
    /**
     * Gates only doNextAction; clearing it makes that call do nothing while the bridge stays
     * registered.
     */
    public static boolean deerOpen = true;

    /**
     * Common s2, s3 and s4 values set by setCommonParams and added to block and page pingbacks by
     * addOtherParams; they start empty, so nothing is added until they are set.
     */
    private static String commonParam2 = "";
    private static String commonParam3 = "";
    private static String commonParam4 = "";
    /**
     * Shared pingback parameters: sendPingbackWithRpage changes its rpage, previous page and
     * s2–s4, and doLogin, doGoToScore and gotoScore pass it on in whatever state the last pingback
     * left it.
     */
    static BabelStatics mBabelStatics = new BabelStatics();

    public static void setDeerSpirits(CocosBridge spirits) {
        deerSpirits = spirits;
    }

    /**
     * Expects a non-null Bundle; a missing key yields null, which addOtherParams skips like an
     * empty string. Reads the same keys makeBundle writes, so a Bundle from makeBundle round-trips
     * here.
     */
    public static void setCommonParams(Bundle params) {
        commonParam2 = params.getString("s2");
        commonParam3 = params.getString("s3");
        commonParam4 = params.getString("s4");
    }

    public static Bundle makeBundle(String param2, String param3, String param4) {
        Bundle extSourceParams = new Bundle();
        extSourceParams.putString("s2", param2);
        extSourceParams.putString("s3", param3);
        extSourceParams.putString("s4", param4);
        return extSourceParams;
    }

    public static void doNextAction() {
        if (deerSpirits != null && deerOpen) {
            deerSpirits.nextAction();
        }
    }

    /**
     * Id of the last bird-song stream; it is 0 until doBirdSing first runs, and doBirdSingStop
     * treats 0 as nothing to stop.
     */
    private static int streamIdBird;

    //开始播放小鸟唱歌
    public static void doBirdSing() {
        PingbackSender.send("dhw_voice", "", "dhw_voice_bird");
        // The stream id is kept so the looping sound can be stopped later; a second call
        // stops the earlier sound before replacing the id.
        doBirdSingStop();
        streamIdBird = AudioManager2.getInstance().playSound(22, -1);
    }


    //停止播放小鸟唱歌
    public static void doBirdSingStop() {
        if(streamIdBird != 0) {
            AudioManager2.getInstance().stopSound(streamIdBird);
        }
    }

    /**
     * Returns "0" when a network is available and "1" when not, so callers must read "0" as
     * connected; only the connected case posts NetworkCheckTask, and only when a host activity
     * exists.
     */
    public static String haveNetWork() {
        if (NetworkUtils.isNetworkAvailable()) {
            if (deerSpirits != null && deerSpirits.getActivity() != null) {
                deerSpirits.getActivity().runOnUiThread(new NetworkCheckTask());
            }
            return "0";
        }
        return "1";
    }


    /**
     * Does nothing when already logged in or without a host activity; otherwise it sets the
     * activity's loginRequested flag, calls beforeNavigate, then starts login, in that order.
     */
    public static void doLogin() {
        if (!UserManager.isLoggedIn()) {
            if (deerSpirits != null && deerSpirits.getActivity() != null) {
                deerSpirits.getActivity().loginRequested = true;
                deerSpirits.beforeNavigate();
                ActivityRouter2.getInstance().startLogin(deerSpirits, mBabelStatics);
            }
        }
    }


    /**
     * Passes 0 as the second playSound argument where doBirdSing passes -1, and keeps no stream
     * id, so this sound cannot be stopped through this class.
     */
    public static void doWaterFlower() {
        AudioManager2.getInstance().playSound(18, 0);
    }

    /**
     * With a network and a host activity, FlowerClickTask takes over on the UI thread and the
     * method returns; in every other case sound 19 plays and the router's pending navigation is
     * cancelled.
     */
    public static void doClickFlower() {
        PingbackSender.send("dhw_voice", "", "dhw_voice_flower");
        if (NetworkUtils.isNetworkAvailable()) {
            if (deerSpirits != null && deerSpirits.getActivity() != null) {
                deerSpirits.getActivity().runOnUiThread(new FlowerClickTask());
                return;
            }
        }
        AudioManager2.getInstance().playSound(19, 0);
        ActivityRouter2.getInstance().cancelPending();
    }

    public static void log(String param) {
        Log.i(TAG, param);
    }


    /**
     * Three outcomes: online with a host activity, ScoreNavigateTask runs on the UI thread;
     * otherwise a logged-out user goes through doLogin, and a logged-in user gets beforeNavigate
     * and then the score screen.
     */
    public static void doGoToScore() {
        if (NetworkUtils.isNetworkAvailable()) {
            if (deerSpirits != null && deerSpirits.getActivity() != null) {
                deerSpirits.getActivity().runOnUiThread(new ScoreNavigateTask());
                return;
            }
        }
        if (!UserManager.isLoggedIn()) {
            doLogin();
            return;
        }
        deerSpirits.beforeNavigate();
        ActivityRouter2.getInstance().startScore(deerSpirits, mBabelStatics);
    }

    /**
     * Returns whatever CocosDataManager.openSearch gives for the host activity; needs a registered
     * bridge, since deerSpirits is dereferenced directly.
     */
    public static String openSearch() {
        PingbackSender.send("dhw_voice", "", "dhw_voice_microphone");
        return CocosDataManager.getInstance().openSearch(deerSpirits.getActivity());
    }

    public static void closeSearch() {
        CocosDataManager.getInstance().closeSearch();
    }


    /**
     * Online with a host activity, ARNavigateTask runs on the UI thread; otherwise ARListActivity
     * starts under request code 3, which the host's result handling can tell apart from
     * gotoSuperPower's 4. Online without a host activity, the second check also fails and nothing
     * happens.
     */
    public static void gotoAR() {
        PingbackSender.send("dhw_voice", "", "dhw_voice_ar");
        if (NetworkUtils.isNetworkAvailable()) {
            if (deerSpirits != null && deerSpirits.getActivity() != null) {
                deerSpirits.getActivity().runOnUiThread(new ARNavigateTask());
                return;
            }
        }
        if (deerSpirits != null && deerSpirits.getActivity() != null) {
            Intent intent = new Intent(deerSpirits.getActivity(), ARListActivity.class);
            deerSpirits.getActivity().startActivityForResult(intent, 3);
        }
    }

    /**
     * Same flow as gotoAR, with SuperPowerNavigateTask when online and GameHomeActivity under
     * request code 4 otherwise.
     */
    public static void gotoSuperPower() {
        PingbackSender.send("dhw_voice", "", "dhw_voice_magic");
        if (NetworkUtils.isNetworkAvailable()) {
            if (deerSpirits != null && deerSpirits.getActivity() != null) {
                deerSpirits.getActivity().runOnUiThread(new SuperPowerNavigateTask());
                return;
            }
        }
        if (deerSpirits != null && deerSpirits.getActivity() != null) {
            Intent intent = new Intent(deerSpirits.getActivity(), GameHomeActivity.class);
            deerSpirits.getActivity().startActivityForResult(intent, 4);
        }
    }

//======================以下是宠物页面相关的方法，由 PetCocos2djsActivity 等实现============================
    public static PetCocos2djsActivity sPetCocos2djsActivity;

    public static String getShopInfo() {
        return PetShopManager.getInstance().getShopInfo();
    }


    public static void goStudy() {
        PetShopManager.getInstance().startStudy(sPetCocos2djsActivity);
    }

    public static void consumeShopByType(String param) {
        PetShopManager.getInstance().consumeShop(param);
    }

    /**
     * Returns the pet activity's getStatus() text, or "" when no pet activity is set.
     */
    public static String getScore() {
        if(null != sPetCocos2djsActivity) {
            return sPetCocos2djsActivity.getStatus();
        }
        return "";
    }

    /**
     * Online, ScoreTask runs on the pet activity's UI thread when one is set. Offline and logged
     * out, loginPending is set before GotoScoreTask is posted; offline and logged in, purchase is
     * called directly with the current score info, false, 5 and the shared mBabelStatics.
     */
    public static void gotoScore() {
        if (NetworkUtils.isNetworkAvailable()) {
            if (null != sPetCocos2djsActivity) {
                sPetCocos2djsActivity.runOnUiThread(new ScoreTask());
            }
        } else if (!UserManager.isLoggedIn()) {
            sPetCocos2djsActivity.loginPending = true;
            sPetCocos2djsActivity.runOnUiThread(new GotoScoreTask());
        } else {
            PurchaseManager.purchase(sPetCocos2djsActivity, ScoreManager2.getInstance().getScoreInfo(), false, 5, mBabelStatics);
        }
    }

    public static void consumeScoreByType(String param) {
        PetShopManager.getInstance().consumeScore(sPetCocos2djsActivity, param);
    }

    public static void playTTS(String param) {
        if(sPetCocos2djsActivity != null) {
            sPetCocos2djsActivity.sendAiRequest(param);
        }
    }

    public static String hasLogin() {
        return UserManager.isLoggedIn() ? "true" : "false";
    }

    /**
     * Calls onLoginSuccess on the pet activity when one is set; it starts no login flow itself.
     */
    public static void goLogin() {
        if(sPetCocos2djsActivity != null) {
            sPetCocos2djsActivity.onLoginSuccess();
        }
    }

    /**
     * Fixed answers: hasAdoptPet always returns "" and hasNativeCover always returns "false".
     */
    public static String hasAdoptPet() {
        return "";
    }


    public static String hasNativeCover() {
        return "false";
    }

    /**
     * rseat不为空时发送点击投递；rseat为空而block不为空时发送block投递；两者都为空时只发送页面投递
     *
     * @param rpage 页面
     * @param block 区块，可为空
     * @param rseat 点击位置，可为空
     */
    public static void sendPingbackWithRpage(String rpage, String block, String rseat) {
        // Rpage and previous page are set before branching, so every branch works from the latest
        // page; each branch then sends twice, once from the raw strings and once from
        // mBabelStatics.
        mBabelStatics.setRpage(rpage).setPreviousPage(PingbackSender.currentRpage());
        if (!TextUtils.isEmpty(rseat)) {
            PingbackSender.send(rpage, block, rseat);
            // Click pingbacks add s2–s4 with empty values, while the block and page branches add
            // the stored common values; because mBabelStatics is shared, these stay on it until a
            // later call changes them.
            mBabelStatics = clearOtherParams(mBabelStatics);
            PingbackSender.send(PingbackSender.build(mBabelStatics, block, rseat));
        } else if (!TextUtils.isEmpty(block)) {
            PingbackSender.sendBlock(rpage, block, 0);
            mBabelStatics = addOtherParams(mBabelStatics);
            PingbackSender.sendBlock(mBabelStatics, block);
        } else {
            PingbackSender.sendPage(rpage);
            mBabelStatics = addOtherParams(mBabelStatics);
            PingbackSender.sendPage(mBabelStatics);
        }

    }

    /**
     * Adds only non-empty values; with s2 "a", s3 null and s4 "", only s2=a is added and any s3 or
     * s4 already on statics is left untouched. Returns the same object.
     */
    public static BabelStatics addOtherParams(BabelStatics statics) {
        if (!TextUtils.isEmpty(commonParam2)) {
            statics.addParam("s2", commonParam2);
        }
        if (!TextUtils.isEmpty(commonParam3)) {
            statics.addParam("s3", commonParam3);
        }
        if (!TextUtils.isEmpty(commonParam4)) {
            statics.addParam("s4", commonParam4);
        }
        return statics;
    }

    public static BabelStatics clearOtherParams(BabelStatics statics) {
        statics.addParam("s2", "");
        statics.addParam("s3", "");
        statics.addParam("s4", "");
        return statics;
    }


//======================end===============================================================================
}
