/*
 * Hosts the Cocos2d-x game screen. It lays a back button and a horizontal poster list over the
 * engine's frame layout, and it passes lifecycle, voice, login and score events into the scene.
 * Engine work is wrapped in task objects and queued with runOnGLThread, which drops them once the
 * activity is finishing. onPause and onResume share the wasPaused and canFinish flags to decide
 * whether the scene and audio come back. needPassportCheck, set by onActivityResult, makes later
 * resumes re-check login. Leaving through finishWithResult returns a result and then kills the
 * whole process.
 */
package com.velreren.video.child;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iqiyi.homeai.core.model.VoiceResult;
import com.iqiyi.passportsdk.PassportProvider;
import com.velreren.baselib.net.NetworkChangeReceiver;
import com.velreren.cartoon.ai.AiConfig;
import app.voice.VoiceEngineManager;
import app.globals.AppContext;
import com.velreren.video.child.cocos.ActivityRouter2;
import com.velreren.video.child.cocos.AudioManager2;
import com.velreren.video.child.cocos.CocosBridge;
import com.velreren.video.child.cocos.CocosDataManager;
import com.velreren.video.child.cocos.JsCallJava;
import com.velreren.video.child.cocos.ScenePosition;
import com.velreren.video.child.cocos.VoiceEngineCallback;
import com.velreren.video.child.cocos.VoiceManager;
import com.velreren.video.child.cocos.model.PosterItem;
import com.velreren.video.child.cocos.search.SearchResultAdapter;
import com.velreren.video.child.common.AppFlags;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.passport.UserManager;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.thread.ThreadHelper;
import com.velreren.video.child.user.UserInfoManager;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.ScreenInfo;

import java.util.List;
import java.util.Timer;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.teldetix.video.cartoon.router.CartoonRouter;
import org.teldetix.video.cartoon.score.ScoreManager2;
import logging.Logger2;
import org.velreren.basecore.card.model.item._B;
import org.velreren.video.module.icommunication.ModuleManager;

public class Cocos2djsActivity extends Cocos2dxActivity {

    /**
     * Used as the log tag and also as the key under which the network receiver is registered and
     * unregistered.
     */
    static final String TAG = "Cocos2djsActivity";

    ImageView backButton;
    CocosBridge cocosSceneManager;
    private RecyclerView recyclerView;
    private SearchResultAdapter searchAdapter;
    private Handler handler = new Handler();
    private NetworkChangeReceiver networkReceiver;
    /**
     * launch sets this and then refuses to start another copy while it stays true.
     */
    public static boolean launching; // 是否正在启动
    /**
     * While false, finishWithResult does nothing, and onResume resumes neither the scene nor the
     * audio.
     */
    boolean canFinish = true; // 是否允许关闭游戏
    int fromSource = 1; // 从哪个入口进入
    /**
     * Set in onPause. Cleared in onResume once the scene has been resumed. onRestart reads it to
     * decide whether the GL surface must be resumed.
     */
    boolean wasPaused = false; //是否已经暂停过
    /**
     * Set when a child activity reports a login callback. checkRenvaNo keeps it set until a login
     * is actually confirmed.
     */
    public boolean needPassportCheck = false;
    boolean gameShowNew = true; // 是否显示NEW标识
    /**
     * onRestart queues the RestartTask only while this is true. Every onActivityResult clears it.
     */
    public boolean resumeGlPending = false;
    BabelStatics babelStatics = new BabelStatics();

    private ScoreManager2.ScoreListener scoreListener = new ScoreListenerImpl(this);

    /**
     * A null activity is ignored, and a restricted network opens the cartoon route instead of the
     * game. Otherwise the launching flag turns any second call into a no-op. The extras are
     * forwarded so that readIntentExtras can read them in the new activity, and reqCode comes back
     * in the caller's onActivityResult.
     */
    public static void launch(Activity activity, Bundle extras, int reqCode) {
        if (activity == null) return;
        if (NetworkUtils.isRestricted()) {
            CartoonRouter.start(activity, new BabelStatics());
            return;
        }
        if (launching) return;
        launching = true;
        Intent intent = new Intent(activity, Cocos2djsActivity.class);
        intent.putExtras(extras);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.cocos2d_in, 0);
        super.setEnableVirtualButton(false);
        super.onCreate(savedInstanceState);
        // Screen info is set up here, before runSmallScreenTask can read getScreenRatio.
        ScreenInfo.getInstance().init(this, getResources());
        readIntentExtras();
        // The overlay views are added to the inherited mFrameLayout, so they are built only after
        // super.onCreate has run.
        initBackButton();
        initRecyclerView();
        // The scene listener and the score listener registered here are both removed again in
        // onDestroy.
        registerSceneListener();
        cocosSceneManager = new CocosBridge(this, babelStatics);
        ScoreManager2.getInstance().addListener(scoreListener);
        VoiceEngineManager.getInstance().setUiCallback(new VoiceEngineCallback());
        // The previous page is recorded before this page reports its own show.
        babelStatics.setPreviousPage(PingbackSender.getCurrentPage()).setPage("dhw_voice");
        PingbackSender.sendPageShow("dhw_voice");
    }

    /**
     * Copies the launch extras into this activity's fields and into static flags that other
     * classes read. Missing keys fall back to these values: from is 1, game_show_new is true, and
     * every other boolean is false.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        fromSource = extras.getInt("from", 1);
        AppFlags.duibaOpen = extras.getBoolean("duiba_open");
        VoiceEngineManager.ANDROID_AR_OPEN = extras.getBoolean("ar_visible");
        VoiceEngineManager.ANDROID_AR_NEW_SHOW = extras.getBoolean("ar_reddot");
        gameShowNew = extras.getBoolean("game_show_new", true);

        AiConfig.isEnglishVersion = extras.getBoolean("isEnglishVersion", false);
        JsCallJava.setCommonParams(extras);
    }

    /**
     * Builds a 50dp square back button placed 11dp from the left and 5dp from the top.
     */
    private void initBackButton() {
        backButton = new ImageView(this);
        mFrameLayout.addView(backButton);
        backButton.setImageResource(R.drawable.common_back_light);
        // The params are read only after addView, because FrameLayout assigns
        // FrameLayout.LayoutParams to a child added without any; before that the cast would fail.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) backButton.getLayoutParams();
        params.height = (int) getResources().getDimension(R.dimen.dimen_50dp);
        params.width = (int) getResources().getDimension(R.dimen.dimen_50dp);
        params.leftMargin = (int) getResources().getDimension(R.dimen.dimen_11dp);
        params.topMargin = (int) getResources().getDimension(R.dimen.dimen_5dp);
        backButton.setLayoutParams(params);
        backButton.setOnClickListener(new BackClickListener(this));
    }

    // cocos 默认初始化
    final void initCocosScene() {
        Logger2.debug("CARTOON_INIT", new Object[]{TAG, " initCocosScene()"});
        // A zero delay still defers the task to a later pass of the main looper, after the current
        // call returns.
        handler.postDelayed(new InitSceneTask(this), 0L);
    }

    private void initRecyclerView() {
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mFrameLayout.addView(recyclerView);
        // This cast likewise relies on addView having assigned FrameLayout params first.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = (int) getResources().getDimension(R.dimen.dimen_53dp);
        recyclerView.setLayoutParams(params);
        searchAdapter = new SearchResultAdapter();
        searchAdapter.setStatics(babelStatics);
        recyclerView.setAdapter(searchAdapter);
        recyclerView.addOnScrollListener(new ScrollListener(this));
    }

    /**
     * 注册场景事件监听
     */
    private void registerSceneListener() {
        // The SceneListener holds this activity, so onDestroy sets the listener back to null.
        CocosDataManager.getInstance().setSceneListener(new SceneListener(this));
    }

    final void runSceneStart() {
        runOnGLThread(new SceneStartTask(this));
    }

    final void runSmallScreenTask() {
        // Only screens with a ratio of at most 1.5 get the task. For example, 1.33 queues it and
        // 1.78 does not.
        if (ScreenInfo.getInstance().getScreenRatio() <= 1.5) {
            runOnGLThread(new SmallScreenTask(this));
        }
    }

    final void runSceneTeardown() {
        runOnGLThread(new SceneTeardownTask(this));
    }

    @Override
    public void runOnGLThread(Runnable r) {
        // Once finish() has started, engine tasks are dropped and only logged.
        if (isFinishing()) {
            Logger2.debug("CARTOON_INIT", new Object[]{TAG, " runOnGLThread isFinish()"});
            return;
        }
        super.runOnGLThread(r);
    }

    final void scheduleDelayedTask() {
        // The router's scene index is handed to the task. The Timer runs it 400 ms later on its
        // own background thread, not on the main thread.
        int delay = ActivityRouter2.getInstance().getSceneIndex();
        new Timer().schedule(new DelayedSceneTask(this, delay), 400L);
    }

    final void runPassportAction() {
        // The choice of task depends on the login state at the moment of the call.
        if (UserManager.isLogin()) {
            runOnGLThread(new LoginSuccessTask(this));
        } else {
            runOnGLThread(new LoginFailTask(this));
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN triggers this, so one back press finishes once and not again on key up.
        // The event is still passed on to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishWithResult(null);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The finished flag is put first and the caller's data is merged after it, so a "finish" key
     * in data overrides it. After finish() the process is killed 700 ms later, or at once if there
     * is no handler.
     */
    private void finishWithResult(Bundle data) {
        if (canFinish) {
            Intent result = new Intent();
            result.putExtra("finish", CocosDataManager.getInstance().finished);
            if (data != null) {
                result.putExtras(data);
            }
            setResult(Activity.RESULT_OK, result);
            finish();
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }, 700L);
            } else {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        Logger2.debug("CARTOON_INIT", new Object[]{TAG, " finish()"});
        // The exit animation is requested after super.finish().
        overridePendingTransition(0, R.anim.cocos2d_out);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger2.debug("CARTOON_INIT", new Object[]{TAG, " onStop()"});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger2.debug("CARTOON_INIT", new Object[]{TAG, " onDestroy()"});
        // These calls undo the registrations made in onCreate, so the singletons stop holding this
        // activity.
        ScoreManager2.getInstance().removeListener(scoreListener);
        CocosDataManager.getInstance().setSceneListener(null);
        if (null != cocosSceneManager) {
            cocosSceneManager.release();
        }
        cocosSceneManager = null;
    }

    /**
     * Runs on every resume while needPassportCheck is set, and registers the passport module and
     * initialises passport utils each time. A confirmed login clears the flag, refreshes scores
     * and schedules the delayed scene task. User info is refreshed either way, and if login is not
     * confirmed the flag stays set so the next resume tries again.
     */
    private void checkRenvaNo() {
        if (needPassportCheck) {
            // 注册登录模块
            ModuleManager.getInstance().registerModule("passport", PassportProvider.getInstance());
            PassportUtils.init(AppContext.getContext());
            // 判断登录
            if (UserManager.isLogin()) {
                needPassportCheck = false;
                ScoreManager2.getInstance().refresh();
                scheduleDelayedTask();
            }
            UserInfoManager.getInstance().refresh();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger2.debug("CARTOON_INIT", new Object[]{TAG, " onAttachedToWindow()"});
        // The work is posted through ThreadHelper rather than run inside this window callback.
        ThreadHelper.post(new AttachedToWindowTask(this));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The engine helper and GL surface are resumed only if onPause actually ran before this
        // restart.
        if (wasPaused) {
            Cocos2dxHelper.onResume();
            getGLSurfaceView().onResume();
            if (resumeGlPending) {
                runOnGLThread(new RestartTask(this));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkRenvaNo();
        // The flag is cleared before the refresh, so each time it is set yields exactly one
        // refresh.
        if (CocosDataManager.getInstance().userInfoDirty) {
            CocosDataManager.getInstance().userInfoDirty = false;
            UserInfoManager.getInstance().refresh();
        }
        // The network receiver and voice callback are attached on every resume and detached in
        // onPause, keeping them paired.
        registerNetworkReceiver();
        VoiceManager.getInstance().setCallback(voiceCallback);
        VoiceEngineManager.getInstance().onResume();
        if (wasPaused) {
            wasPaused = false;
            // The scene resumes only when finishing is allowed and the router is not busy. Audio
            // needs only canFinish.
            if (canFinish && !ActivityRouter2.getInstance().isBusy()) {
                cocosSceneManager.resume();
            }
            if (canFinish) {
                AudioManager2.getInstance().resume();
            }
        }
        CocosDataManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger2.debug("CARTOON_INIT", new Object[]{TAG, " onPause()"});
        // Detaches the receiver and voice callback first, so no network or voice results arrive
        // while the scene is paused.
        if (networkReceiver != null) {
            networkReceiver.unregister(TAG);
        }
        VoiceManager.getInstance().setCallback(null);
        cocosSceneManager.pause();
        wasPaused = true;
        JsCallJava.doBirdSingStop();
        AudioManager2.getInstance().pause();
        CocosDataManager.getInstance().onPause();
    }

    private void registerNetworkReceiver() {
        // One receiver instance is fetched lazily and reused. Registration is keyed by TAG, which
        // onPause uses to unregister.
        if (networkReceiver == null) {
            networkReceiver = NetworkChangeReceiver.getInstance(this);
        }
        networkReceiver.register(TAG, new NetworkCallback(this));
    }

    /**
     * Stores the current scene position in the data manager, shows the posters for that position's
     * category, and then sends two show pingbacks.
     */
    final void showNoResultPoster() {
        int pos = ScenePosition.getPosition();
        CocosDataManager.getInstance().setPosition(pos);
        showSearchResults(ScenePosition.getPosters(ScenePosition.getCategory(pos)));
        PingbackSender.sendBlockShow("dhw_voice", "dhw_voice_noresultposter", 0);
        PingbackSender.sendShow(babelStatics, "dhw_voice_noresultposter");
    }

    private void showSearchResults(List<PosterItem> posterItems) {
        // Returns quietly if the adapter has not been created yet by initRecyclerView.
        if (searchAdapter == null) {
            return;
        }
        searchAdapter.setPosters(posterItems);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Installed on VoiceManager in onResume and removed in onPause.
     */
    VoiceManager.VoiceCallback voiceCallback = new VoiceCallbackImpl(this);

    /**
     * Filters the voice result into cards and stores them in the data manager. The same cards go
     * to the adapter with the value 2, and the list is made visible.
     */
    private void showVoiceResult(VoiceResult result) {
        List<_B> usefulCards = VoiceManager.getInstance().getCards(result);
        CocosDataManager.getInstance().setCards(usefulCards);
        searchAdapter.setCards(usefulCards, 2);
        recyclerView.setVisibility(View.VISIBLE);
        PingbackSender.sendBlockShow("dhw_voice", "dhw_voice_resultposter", 0);
        PingbackSender.sendShow(babelStatics, "dhw_voice_resultposter");
    }

    boolean extraFlag = false;
    boolean extraFlagAlt = false;

    /**
     * Forwards the page number to the search adapter. It relies on initRecyclerView having created
     * the adapter.
     */
    public void setSearchPage(int page) {
        searchAdapter.setPage(page);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from a child activity shows the back button again, undoing hideBackButton.
        backButton.setVisibility(View.VISIBLE);
        resumeGlPending = false;
        Logger2.log("devuser", "onActivityResult");
        // Only request codes 3 and 4 with RESULT_OK are handled. A login callback takes precedence
        // over a score change: a result carrying both only sets needPassportCheck, and scores are
        // then refreshed in checkRenvaNo once login is confirmed.
        if ((requestCode == 3 || requestCode == 4)
                && resultCode == RESULT_OK) {
            Logger2.log("devuser", "requestCode == REQUEST_CODE_AR && resultCode == RESULT_OK");
            if (data != null) {
                if (data.getBooleanExtra("isLoginCallback", false)) {
                    needPassportCheck = true;
                } else if (data.getBooleanExtra("hasScoreChange", false)) {
                    ScoreManager2.getInstance().refresh();
                }
                // Only code 4 updates gameShowNew, which defaults to true when the extra is
                // absent, and queues the ActivityResultTask.
                if (requestCode == 4) {
                    gameShowNew = data.getBooleanExtra("game_show_new", true);
                    runOnGLThread(new ActivityResultTask(this));
                }
            }
        }
    }

    /**
     * onActivityResult makes the button visible again.
     */
    public void hideBackButton() {
        backButton.setVisibility(View.GONE);
    }
}
