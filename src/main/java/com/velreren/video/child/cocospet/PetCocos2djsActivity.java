/*
 * Hosts a Cocos2d-x pet game screen and connects the JavaScript side to login, score and AI
 * services. The static launch method refuses to start while offline or while an earlier launch is
 * flagged. On create, the intent extras and this instance go to JsCallJava and a score listener is
 * registered; the scene itself is set up only after the window is attached. Every call into the
 * engine goes through runOnGLThread, which drops work once the activity is finishing. Login
 * finishes in two steps: onLoginSuccess sets loginPending, and the next onResume runs
 * checkPendingLogin to refresh the score and start the session.
 */
package com.velreren.video.child.cocospet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iqiyi.passportsdk.PassportProvider;
import com.velreren.cartoon.ai.engine.AREngine;
import com.velreren.video.child.R;
import app.globals.AppContext;
import com.velreren.video.child.cocos.JsCallJava;
import com.velreren.video.child.newcomer.activity.ScoreCenterActivity;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.passport.UserManager;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.user.UserInfoManager;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.ResourceUtil;
import com.velreren.video.child.utils.ScreenInfo;

import java.util.Calendar;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.teldetix.video.cartoon.router.CartoonRouter;
import cartoon.score.ScoreManager;
import org.teldetix.video.cartoon.score.ScoreNotifier;
import org.teldetix.video.cartoon.score.model.ScoreRewardRequest;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.velreren.android.corejar.debug.DebugLogger;
import org.velreren.video.module.icommunication.ModuleManager;

public class PetCocos2djsActivity extends Cocos2dxActivity {
    static final String TAG = "PetCocos2djsActivity";

    //防止很快的重复点击
    public static boolean launching = false;

    /**
     * Checks run in a fixed order: null source, then offline, then the launching flag. The flag is
     * set only after the offline check, so an offline tap does not block later launches. The
     * result comes back to the source under requestCode.
     */
    public static void launch(Activity source, Bundle bundle, int requestCode) {
        if (source == null) {
            return;
        }
        if (NetworkUtils.isOffline()) {
            CartoonRouter.handleOffline(source, new BabelStatics());
            return;
        }
        if (launching) {
            return;
        }
        launching = true;
        Intent intent = new Intent(source, PetCocos2djsActivity.class);
        intent.putExtras(bundle);
        source.startActivityForResult(intent, requestCode);
    }

    /**
     * Created with the activity and used to defer scene setup and the work that follows exit and
     * score results.
     */
    private Handler handler = new Handler();
    /**
     * Set by onLoginSuccess and cleared in checkPendingLogin only once UserManager reports a
     * login.
     */
    public boolean loginPending = false;
    /**
     * While true, sendAiRequest ignores new requests, so only the first one reaches AREngine.
     */
    boolean requestSent = false;
    boolean paused = false;
    private ImageView backButton;
    /**
     * Its page is set in onCreate, but showScoreNotEnoughDialog later overwrites it with
     * "dhw_cute".
     */
    BabelStatics babelStatics = new BabelStatics();
    private ScoreNotifier.ScoreListener scoreListener = new PetScoreListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.cocos2d_in, 0);
        setEnableVirtualButton(false);
        // initBackButton adds to mFrameLayout, so it must run after this base call.
        super.onCreate(savedInstanceState);

        // JS-to-Java calls reach this instance through the static reference in JsCallJava.
        JsCallJava.setCommonParams(getIntent().getExtras());
        JsCallJava.sPetCocos2djsActivity = this;
        ScreenInfo.getInstance().init(this, this.getResources());
        // Paired with the removal in onDestroy.
        ScoreNotifier.getInstance().addListener(scoreListener);

        initBackButton();
        babelStatics.setFrom(PingbackSender.getCurrentPage()).setPage(getPageName());
    }

    /**
     * Hours 6 to 22 count as day. For example, 22:59 gives "dhw_cute", while 23:00 and 05:59 give
     * "dhw_cute_night".
     */
    final String getPageName() {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        if (hour < 23 && hour >= 6) {
            return "dhw_cute";
        } else {
            return "dhw_cute_night";
        }
    }

    private void initBackButton() {
        backButton = new ImageView(this);
        mFrameLayout.addView(backButton);
        backButton.setImageResource(R.drawable.common_back_light);
        // The cast works only because the view was already added to a FrameLayout, which supplies
        // FrameLayout.LayoutParams.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) backButton.getLayoutParams();
        params.height = (int) getResources().getDimension(R.dimen.dimen_50dp);
        params.width = (int) getResources().getDimension(R.dimen.dimen_50dp);
        params.leftMargin = (int) getResources().getDimension(R.dimen.dimen_11dp);
        params.topMargin = (int) getResources().getDimension(R.dimen.dimen_5dp);
        backButton.setLayoutParams(params);
        backButton.setOnClickListener(new AvatarSaveCallback(this));
    }

    private void initCocosScene() {
        DebugLogger.d("CARTOON_INIT", TAG, " initCocosScene()");
        // A zero delay still defers the task until the attach callback has returned.
        handler.postDelayed(new InitSceneTask(this), 0);
    }

    final void startSession() {
        // The manager gets this activity before start is called.
        PetSessionManager.getInstance().attach(this);
        PetSessionManager.getInstance().start();
    }

    final void onGlReady() {
        runOnGLThread(new GlReadyTask(this));
    }

    final void applyScaleFix() {
        // Runs for densities up to 1.5: a 1.5 screen gets the fix, a 2.0 screen does not.
        if (ScreenInfo.getInstance().getDensity() <= 1.5) {
            runOnGLThread(new ApplyScaleTask(this));
        }
    }

    final void refreshLoginState() {
        if (UserManager.isLogin()) {
            runOnGLThread(new LoginStateTask(this));
        } else {
            runOnGLThread(new LogoutStateTask(this));
        }
    }

    @Override
    public void runOnGLThread(Runnable runnable) {
        // Every GL task in this class passes through here, so none is queued after finish has been
        // requested.
        if (this.isFinishing()) {
            DebugLogger.d("CARTOON_INIT", TAG, " runOnGLThread isFinish()");
            return;
        }
        super.runOnGLThread(runnable);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only ACTION_DOWN triggers the exit, so one press exits once; the event still goes to
            // the base class.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                exitActivity(null);
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Activity退出后回到App，传递必要信息
     */
    private void exitActivity(Bundle bundle) {
        // The back key passes null, so no result is set and the caller receives the default
        // RESULT_CANCELED.
        if (bundle != null) {
            Intent intent = new Intent();
            intent.putExtras(bundle);
            this.setResult(RESULT_OK, intent);
        }

        this.finish();
        if (handler != null) {
            // ExitRunnable runs 700 ms after finish has been requested.
            handler.postDelayed(new ExitRunnable(this), 700);//700ms
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public void finish() {
        super.finish();
        DebugLogger.d("CARTOON_INIT", TAG, " finish()");
        // Sets the exit animation after the base finish.
        this.overridePendingTransition(0, R.anim.cocos2d_out);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        DebugLogger.d("CARTOON_INIT", TAG, " onAttachedToWindow()");
        // Scene setup waits until the window exists.
        initCocosScene();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        checkPendingLogin();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes the Cocos helper and GL view when the activity comes back from being stopped.
        Cocos2dxHelper.onResume();
        getGLSurfaceView().onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScoreNotifier.getInstance().removeListener(scoreListener);
    }

    private void checkPendingLogin() {
        if (loginPending) {
            // The passport module is registered and initialised before UserManager is queried.
            ModuleManager.getInstance().registerModule("passport", PassportProvider.getModule());
            PassportUtils.init(AppContext.get());
            // If the user is still not logged in, loginPending stays true and the check repeats on
            // the next resume.
            if (UserManager.isLogin()) {
                loginPending = false;
                refreshScore();
                startSession();
                PetSessionManager.getInstance().onLogin();
            }
            // Runs whenever a login was pending, whether or not it succeeded.
            UserInfoManager.getInstance().refresh();
        }
    }

    public void sendAiRequest(String request) {
        try {
            if (requestSent) {
                return;
            }
            // The flag is set before the call, so it stays true even if request throws.
            requestSent = true;
            AREngine.getInstance().request(request, new AiResponseCallback(PetCocos2djsActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getStatus() {
        // The posted task runs later on the UI thread; the caller always gets an empty string
        // right away.
        runOnUiThread(new AvatarDownloadCallback(PetCocos2djsActivity.this));
        return "";
    }

    final void showScoreNotEnoughDialog() {
        PingbackSender.send("dhw_cute", "dhw_cute_fewjf", 0);
        PingbackSender.sendClick(babelStatics.setPage("dhw_cute"), "dhw_cute_fewjf");
        String message = ResourceUtil.getString(R.string.catch_doll_score_not_enough);
        new CartoonCommonDialog.Builder(this)
                .setStyle(CartoonCommonDialog.DialogStyle.add_score_style)
                .setMessage(message)
                .setNegativeButton(ResourceUtil.getString(R.string.cartoon_cancel), new ModifyIconCallback(this))
                .setPositiveButton(ResourceUtil.getString(R.string.club_star_add_tips), new AvatarZipSaveCallback(this))
                .create().show();
    }

    final void openScoreCenter() {
        // Request code 1 makes onActivityResult refresh the score, whatever the result code.
        startActivityForResult(new Intent(this, ScoreCenterActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 always refreshes. Code 2 acts only on RESULT_OK: it posts a task for 200 ms later
        // and submits the score at once, so the submit starts first.
        if (requestCode == 1) {
            refreshScore();
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                if (handler != null) {
                    handler.postDelayed(new ExitConfirmListener(this), 200L);
                }
                submitScore();
            }
        }
    }

    final void updateCocosScore() {
        runOnGLThread(new ExitCancelListener(this));
    }

    private void submitScore() {
        // hashCode identifies this activity instance to ScoreManager.
        ScoreManager.submit(hashCode(), "point_9", "cute_vv",
                new PendantAdapter(this), new ScoreRewardRequest());
    }

    public void refreshScore() {
        ScoreNotifier.getInstance().refresh();
    }

    public void resumeGame() {
        runOnGLThread(new ResumeGameTask(this));
    }

    public void onLoginSuccess() {
        // The flag is set before the UI task is posted, so the next onResume sees the pending
        // login.
        loginPending = true;
        runOnUiThread(new LoginSuccessTask(this));
    }

    final void showLoginDialog() {
        // Logs the login prompt's display before the dialog is built.
        PingbackSender.send("dhw_cute", "dhw_login_pop", 0);
        new CartoonCommonDialog.Builder(PetCocos2djsActivity.this)
                .setMessage("小朋友，请爸爸妈妈来登录，就能继续玩耍啦")
                .setStatics(PingbackSender.copyWithBlock(babelStatics, "dhw_login_pop"))
                .setNegativeButton("取消", new LoginCancelListener(this))
                .setPositiveButton("登录", new LoginConfirmListener(this))
                .create().show();
    }
}
