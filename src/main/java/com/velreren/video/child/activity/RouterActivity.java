/*
 * Entry point for external scheme links. onCreate validates the URI, blocks some pages, and sets
 * orientation and fullscreen; while the privacy flag is still set it sends the user through
 * WelcomeActivity first, otherwise it calls parseIntent directly. parseIntent checks the URI
 * again, records reporting and launch state, handles shortcut, platform and task parameters, then
 * picks a single target from the intent action or the path segment. On every path except the
 * offline web dialog it finishes itself. routeUri is a field so the round trip through the welcome
 * screen and the dispatch Runnable use the same link.
 */
package com.velreren.video.child.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.globals.AppContext;
import app.player.dialog.LoginChecker;
import app.dislike.DislikeState;
import initlogin.InitLogin;
import logging.Logger2;
import app.talvadex.ParentControlSync;
import app.pingback3.AppTimeReporter;
import com.velreren.video.child.pingback.PingbackSender;
import app.mode.PrefsStore;
import app.push2.PushConfig;
import app.cartoon.support.DeviceInfoReporter;
import router.RouterHelper;
import app.shortcut.WidgetShortcutReporter;
import app.parallel.TaskManager;
import app.util9.MissionManager;
import app.util6.CartoonRouterUtils;
import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;
import app.util6.NetworkUtils2;
import app.util6.TextHelper;

import com.velreren.video.child.WelcomeActivity;
import com.velreren.video.child.pingback.BabelStatics;

public class RouterActivity extends AppCompatActivity
{
    /**
     * Request code that onActivityResult matches to recognise the return from the welcome screen.
     */
    private static int welcomeRequestCode = 111;
    private Uri routeUri;
    private ParentControlSync.ExternalLaunchState routeHelper;

    /**
     * Portrait for "set", and for "pay" except on large screens that are not supported devices.
     * Any other page is landscape unless it is "web" with isLandSpace false. Examples: "pay" on a
     * phone gives portrait; "web" with isLandSpace true gives landscape.
     */
    private void applyOrientation(boolean isLandSpace, String pageId)
    {
        boolean settingPage = TextUtils.equals(pageId, "set");
        boolean paypage = TextUtils.equals(pageId, "pay") && !(DeviceUtils2.isLargeScreen() && !DeviceUtils2.isSupportedDevice());
        boolean webActPlayer = !TextUtils.equals(pageId, "web");
        boolean isLandLock = (!settingPage && !paypage) ? (webActPlayer || isLandSpace) : false;
        setRequestedOrientation(isLandLock ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * A null or blocked mini-app URI is rejected; otherwise both host and scheme must equal
     * strings from the app's resources.
     */
    private boolean isValidRouteUri(Uri routeUri)
    {
        if(routeUri == null)
            return false;
        if(isBlockedMiniApp(routeUri))
            return false;
        boolean isValidAuthority = TextUtils.equals(getString(2131823592), routeUri.getHost());
        boolean isValidScheme = TextUtils.equals(getString(2131821699), routeUri.getScheme());
        return isValidAuthority && isValidScheme;
    }

    /**
     * Acts only when the platform query parameter equals one fixed name. It then sets shared
     * DislikeState by page: "home" gets count 2 with dataLoaded false, "player" gets 3, and
     * anything else gets 1; both of those keep dataLoaded true.
     */
    private void handlePlatformUri(Uri routeUri)
    {
        if(routeUri == null)
            return;
        String platform = routeUri.getQueryParameter("platform");
        if(!"iqiyi".equals(platform))
            return;

        DislikeState.getInstance().dataLoaded = true;
        final String pid = routeUri.getLastPathSegment();
        if(TextUtils.equals(pid, "home"))
        {
            DislikeState.getInstance().dataLoaded = false;
            DislikeState.getInstance().dislikeCount = 2;
        }
        else if(TextUtils.equals(pid, "player"))
            DislikeState.getInstance().dislikeCount = 3;
        else
            DislikeState.getInstance().dislikeCount = 1;
    }

    private void handleTaskFlag(Uri routeUri)
    {
        if(routeUri == null)
            return;
        // A true from_task query flag schedules a mission refresh; when the flag is absent the
        // default is false.
        if(routeUri.getBooleanQueryParameter("from_task", false))
            MissionManager.getInstance().scheduleRefresh();
    }

    private void handleShortcut(Uri routeUri)
    {
        if(routeUri == null)
            return;
        final String fromType = routeUri.getQueryParameter("ftype");
        final String shortcutId = routeUri.getQueryParameter("shortcutId");
        // An ftype parameter records the launch source, marked as a shortcut when shortcutId is
        // present, and starts login init. The widget report is sent on every call, with an empty
        // string when there is no shortcutId.
        if(!TextUtils.isEmpty(fromType))
        {
            AppTimeReporter.setInitSource(fromType, !TextUtils.isEmpty(shortcutId));
            InitLogin.initLogin(27, "", fromType, true);
        }
        WidgetShortcutReporter.INSTANCE.reportMessage(TextUtils.isEmpty(shortcutId) ? "" : shortcutId);
    }

    private boolean isBlockedMiniApp(Uri routeUri)
    {
        // Blocks only on large screens and only for the mini-app path segment; a null URI is never
        // blocked.
        boolean isPad = routeUri != null && DeviceUtils2.isLargeScreen();
        boolean isMiniapppage = isPad && TextUtils.equals(routeUri.getLastPathSegment(), "wx_mini_app");
        boolean isBlockedMiniApp = isMiniapppage;
        if(isBlockedMiniApp)
            Logger2.warn("ParentControlSync", "blocked external mini app dialog");
        return isBlockedMiniApp;
    }

    /**
     * sendDeviceInfo is true for a direct launch from onCreate and false after the welcome screen
     * returns. routeUri is taken from the intent only if still null, so the link saved before the
     * welcome screen is kept.
     */
    private void parseIntent(boolean sendDeviceInfo)
    {
        final String pageId = routeUri == null ? "" : routeUri.getLastPathSegment();
        boolean hasRouteQuery = routeUri != null && ( routeUri.getEncodedQuery() != null);
        Logger2.i("ParentControlSync", "router parseIntent start pageId=", pageId, ", hasQuery=", String.valueOf(hasRouteQuery));
        RouterHelper.prepare(this);
        Intent intent = getIntent();
        if(intent == null)
        {
            Logger2.log("ParentControlSync", "router parseIntent intent null, finish");
            finish();
            return;
        }
        String action = intent.getAction();
        if(routeUri == null)
            routeUri = intent.getData();
        if(!isValidRouteUri(routeUri))
        {
            Logger2.log("ParentControlSync", "router parseIntent invalid uri, finish");
            finish();
            return;
        }
        DeviceUtils2.parseLearningParams(routeUri);
        if(sendDeviceInfo)
            DeviceInfoReporter.reportDeviceInfo(routeUri.toString());

        // A second launch within 500 ms closes without routing.
        if(ClickThrottle.isRapidClickWithin(500))
        {
            Logger2.log("ParentControlSync", "router parseIntent fast double click, finish");
            finish();
            return;
        }

        // Created once and reused if parseIntent runs again.
        if(routeHelper == null)
            routeHelper = ParentControlSync.prepareExternalLaunch(this);

        // These three handlers run for every valid link before a target is chosen, whatever the
        // branch taken below.
        handleShortcut(routeUri);
        handlePlatformUri(routeUri);
        handleTaskFlag(routeUri);
        final String pid = routeUri.getLastPathSegment();

        // This branch runs when the network is off. It returns without calling finish, so the activity stays open behind
        // the dialog.
        if(TextHelper.contentEquals(pid, "web") && NetworkUtils2.isOffline())
        {
            Logger2.log("ParentControlSync", "router parseIntent pid_web but network off, show dialog");
            LoginChecker.showNetworkDialog(RouterActivity.this, new BabelStatics().setRseat("router_web"), false);
            return;
        }

        else if(TextUtils.equals(action, "com.velreren.video.download.offlineui"))
        {
            Logger2.log("ParentControlSync", "router parseIntent down action");
            CartoonRouterUtils.openChildCenterDetail(this, 1);
        }

        else if(TextUtils.equals(action, "org.velreren.android.video.activitys.PhoneSettingNewActivity"))
        {
            Logger2.log("ParentControlSync", "router parseIntent down setting action");
            CartoonRouterUtils.openQosFeedbackPage(this, 0);
        }

        else if(routeUri != null)
        {
            Logger2.log("ParentControlSync", "router parseIntent dispatch pageId=" + pid);
            final String routePageId = pid;
            PingbackSender.parseAdParams(routeUri);
            ParentControlSync.dispatchExternalLaunch(this, this, routeHelper, new Runnable()
            {
                @Override
                public void run()
                {
                    Logger2.log("ParentControlSync", "router dispatch route pageId=" + routePageId);
                    CartoonRouterUtils.openSchemePage(RouterActivity.this, routeUri.toString());
                }
            });
        }
        // Push pingback errors are swallowed so a bad extra cannot stop the workers from starting
        // or the activity from finishing.
        try
        {
            final String cartoonExtraData = intent.getStringExtra("msgFromIQIYIPush");
            if(!TextHelper.isNullString(cartoonExtraData))
                PushConfig.sendPingback(this, cartoonExtraData);
        }
        catch(Exception exception) { }
        Logger2.log("ParentControlSync", "router parseIntent finish self");
        TaskManager.getInstance().startWorkers(2131367399);
        finish();
    }

    private void openWelcome(String initSubType, boolean isShortcut)
    {
        // Passes the router flag, shortcut flag, sub type and full scheme so the welcome screen
        // knows it was opened for this route.
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.putExtra("fromRouter", true);
        intent.putExtra("shortcut", isShortcut);
        intent.putExtra("init_sub_type", initSubType);
        intent.putExtra("router_scheme", routeUri.toString());
        startActivityForResult(intent, welcomeRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a RESULT_OK return continues routing, without the device report already sent; any
        // other result just closes.
        if(requestCode != welcomeRequestCode)
            return;
        if(resultCode == RESULT_OK)
            parseIntent(false);
        else
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        final String action = intent == null ? "" : intent.getAction();
        Logger2.log("ParentControlSync", "router onCreate action=" + action);
        boolean isLandSpace = intent.getBooleanExtra("isLandSpace", true);
        routeUri = intent.getData();
        if(!isValidRouteUri(routeUri))
        {
            Logger2.log("ParentControlSync", "router onCreate invalid uri, finish");
            finish();
            return;
        }
        final String pageId = routeUri.getLastPathSegment();
        // phone_player is refused when reached through a VIEW intent.
        if(TextUtils.equals(intent.getAction(), "android.intent.action.VIEW") && TextUtils.equals(pageId, "phone_player"))
        {
            Logger2.warn("ParentControlSync", "blocked external route pageId=" + pageId);
            finish();
            return;
        }
        applyOrientation(isLandSpace, pageId);
        // The flag defaults to true, so a preference never written also goes through the welcome
        // screen.
        if(PrefsStore.getBoolean(AppContext.getContext(), "HAS_PRIVACY_SHOW", true))
        {
            final String fromType = routeUri.getQueryParameter("ftype");
            final String shortcutId = routeUri.getQueryParameter("shortcutId");
            Logger2.log("ParentControlSync", "router onCreate privacy not accepted, shortcutId=" + shortcutId + ", ftype=" + fromType);
            openWelcome(!TextUtils.isEmpty(fromType) ? fromType : "", !TextUtils.isEmpty(shortcutId));
            return;
        }
        parseIntent(true);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // A new intent only closes the activity for a blocked mini-app link; other new intents are
        // not routed again.
        if(intent != null && isBlockedMiniApp(intent.getData()))
            finish();
    }
}
