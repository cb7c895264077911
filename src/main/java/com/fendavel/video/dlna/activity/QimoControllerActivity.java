/*
 * Turns gestures on a touch area into remote-control commands for the device connected through
 * QimoService. onCreate inflates the layout, wires the view listeners, registers a receiver for a
 * shutdown broadcast and reads whether the first-run help image is shown. onResume binds the
 * service, and onDestroy unregisters the receiver and unbinds. The activity is also the
 * GestureDetector's listener, so taps, long presses and flings reach onSingleTapUp, onLongPress
 * and onFling. Each of these sends its command only when hasConnectedDevice reports a device.
 */
package com.fendavel.video.dlna.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import logging.DebugLog;
import org.velreren.android.corejar.qimo.QimoService;
import org.velreren.basecore.utils.ResourcesTool;

import com.fendavel.video.dlna.utils.ConfigLoader;
import com.fendavel.video.dlna.utils.ScreenConfig;

@SuppressWarnings({ "unused", "deprecation" })
public class QimoControllerActivity extends Activity implements
        GestureDetector.OnGestureListener {

    VelocityTracker velocityTracker;

    static boolean initialized = false;

    ArrayList<Integer> history;

    SharedPreferences.Editor prefsEditor;

    Activity activity;

    RelativeLayout backArea;

    RelativeLayout menuArea;

    ImageView backText;

    ImageView menuText;

    ImageView homeButton;

    Button bottomButton;

    RelativeLayout touchArea;

    QimoService qimoService;

    // The same connection object goes to bindService in onResume and to unbindService in
    // onDestroy, so both calls refer to one binding.
    private ServiceConnection serviceConnection = new QimoServiceConnection(
            this);

    ImageView helpImage;

    static int autoHideDelay = 1000;

    GestureDetector gestureDetector;
    ScreenConfig screenConfig;
    float swipeMinDistance;
    // Reports a device only when the service reference is set and its connected-device string is
    // non-empty. A null service, or a null or empty string, yields false, and every remote command
    // below is skipped in that case.
    final boolean hasConnectedDevice() {
        if (qimoService == null
                || TextUtils.isEmpty(qimoService.getConnectedDevice())) {
            DebugLog.d("Qimo.ControlPanel", "hasConnectedDevice # " + false);
            return false;
        } else {
            DebugLog.d("Qimo.ControlPanel", "hasConnectedDevice # " + true);
            return true;
        }
    }

    // ignoreNextFling makes onFling drop exactly one fling and then clear itself. panSent blocks
    // all three branches in onFling, and onFling clears both panSent and flingHandled before it
    // returns.
    boolean ignoreNextFling = false;
    boolean flingHandled = false;
    boolean panSent = false;

    // 默认显示新手指引画面
    private boolean helpVisible = true;

    boolean shouldShowTip = true;

    boolean menuEnabled = true;

    float touchOffset;

    DisplayMetrics displayMetrics;

    int touchStartX = 0;
    int touchStartY = 0;
    int touchCount = 0;

    private ImageView helpButton = null;

    boolean touchHandled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourcesTool
                .getResourceIdForLayout("qimo_controller"));

        helpButton = (ImageView) findViewById(ResourcesTool
                .getResourceIdForID("controllerHelpBtn"));
        helpButton.setOnClickListener(new HelpButtonClickListener(this));

        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        activity = this;

        screenConfig = ConfigLoader.load(this);
        // Minimum horizontal travel in pixels for a directional fling, scaled by screen density: a
        // density of 2.0 gives 2.0 × 304.8 × 0.6 = 365.76 px. onFling recomputes it if it is zero
        // or negative.
        swipeMinDistance = (float) (screenConfig.density * 304.8F * 0.6);

        // 是否显示新手指引画面
        SharedPreferences prefs = getSharedPreferences("controller", 0);
        // The "is_show" flag in the "controller" preferences defaults to true, so the help image
        // appears on first use. The editor is opened here and held in prefsEditor.
        helpVisible = prefs.getBoolean("is_show", true);
        prefsEditor = prefs.edit();

        homeButton = (ImageView) findViewById(ResourcesTool
                .getResourceIdForID("controllerHomeButton"));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velreren.video.controller.shutdown");
        // Registered here and unregistered in onDestroy. The two calls must stay paired, because
        // unregisterReceiver throws for a receiver that is not registered.
        this.registerReceiver(shutdownReceiver, intentFilter);

        // Animation
        Animation helpAmi = AnimationUtils.loadAnimation(this,
                ResourcesTool.getResourceForAnim("controller_help_exit"));
        // The help image's exit animation is only loaded here; it is passed to HelpTouchListener
        // below.
        helpAmi.setAnimationListener(new HelpExitAnimationListener(this));

        backText = (ImageView) findViewById(ResourcesTool
                .getResourceIdForID("controllerBackText"));
        menuText = (ImageView) findViewById(ResourcesTool
                .getResourceIdForID("controllerMenuText"));

        history = new ArrayList<Integer>();

        backArea = (RelativeLayout) findViewById(ResourcesTool
                .getResourceIdForID("controllerBack"));
        backArea.setOnTouchListener(new BackTouchListener(this));
        backArea.setOnClickListener(new BackClickListener(this));
        backArea.setOnLongClickListener(new DownloadBitmapInfo(this));
        backArea.setOnTouchListener(new FragmentDownloadTask(this));

        menuArea = (RelativeLayout) findViewById(ResourcesTool
                .getResourceIdForID("controllerMenu"));
        menuArea.setOnClickListener(new MenuClickListener(this));
        menuArea.setOnTouchListener(new MenuTouchListener(this));

        // Uses this activity as the OnGestureListener, so detected gestures call the overrides
        // below; the double-tap listener is set separately.
        gestureDetector = new GestureDetector(this);
        gestureDetector.setOnDoubleTapListener(new DoubleTapListener(this));

        helpImage = (ImageView) findViewById(ResourcesTool
                .getResourceIdForID("controllerHelp"));

        // GONE rather than INVISIBLE, so a hidden help image takes no layout space. The drawable
        // is set only when the image will be shown.
        int visibility = helpVisible ? View.VISIBLE : View.GONE;
        helpImage.setVisibility(visibility);

        if (helpVisible) {
            int src = ResourcesTool.getResourceIdForDrawable("controller_help");
            helpImage.setImageResource(src);
        }

        helpImage.setOnTouchListener(new HelpTouchListener(this, helpAmi));

        touchArea = (RelativeLayout) findViewById(ResourcesTool
                .getResourceIdForID("controllerTouchArea"));
        // Raw touches on this area go to TouchAreaTouchListener. The area is made clickable and
        // long-clickable so that it consumes the touch sequence and supports long presses.
        touchArea.setOnTouchListener(new TouchAreaTouchListener(this));
        touchArea.setFocusable(true);
        touchArea.setClickable(true);
        touchArea.setLongClickable(true);

        bottomButton = (Button) findViewById(ResourcesTool
                .getResourceIdForID("controllerBottomBtn"));
        bottomButton.setOnClickListener(new BottomButtonClickListener(this));

        homeButton.setOnClickListener(new HomeButtonClickListener(this));
    }

    // Created when the activity object is constructed, so it already exists when onCreate
    // registers it.
    protected BroadcastReceiver shutdownReceiver = new ShutdownReceiver(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the receiver registration from onCreate and the binding from onResume.
        unregisterReceiver(shutdownReceiver);
        unbindService(serviceConnection);
    }

    // GestureDetector.onTouchEvent returns this value for ACTION_DOWN. Returning true reports the
    // down event as consumed, so the caller keeps receiving the rest of the gesture.
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    private static int leftBound = -3000;
    private static int rightBound = 3000;


    // Picks a command from the horizontal travel between the down event e1 and the final event e2.
    // Leftward travel of at least swipeMinDistance sends flingLeft, rightward travel of at least
    // that distance sends fling, and shorter travel also sends fling. For example, with 365.76 px
    // and x going from 800 to 300, the travel is 500 ≥ 365.76, so flingLeft(-500, dy) is sent. The
    // deltas passed on are always end minus start, and returning false leaves the event
    // unconsumed.
    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2,
                           float velocityX, final float velocityY) {
        if (swipeMinDistance <= 0) {
            swipeMinDistance = (float) (screenConfig.density * 304.8F * 0.6);
        }

        // One-shot skip: the flag is cleared here, so only the next fling is dropped.
        if (ignoreNextFling) {
            ignoreNextFling = false;
            return false;
        }

        if (e1.getX() - e2.getX() >= swipeMinDistance && !panSent) {
            float xStartToEndLength = e2.getX() - e1.getX();
            float yStartToEndLength = e2.getY() - e1.getY();
            if (hasConnectedDevice()) {
                qimoService.flingLeft(xStartToEndLength, yStartToEndLength);
            }
        } else if (e1.getX() - e2.getX() <= -swipeMinDistance && !panSent) {
            float xStartToEndLength = e2.getX() - e1.getX();
            float yStartToEndLength = e2.getY() - e1.getY();
            if (hasConnectedDevice()) {
                qimoService.fling(xStartToEndLength, yStartToEndLength);
            }
        } else if (!panSent) {
            float xStartToEndLength = e2.getX() - e1.getX();
            float yStartToEndLength = e2.getY() - e1.getY();
            if (hasConnectedDevice()) {
                qimoService.fling(xStartToEndLength, yStartToEndLength);
                panSent = true;
            }
        }
        // Both flags are cleared on every path that gets past the skip above, so the next fling
        // starts with panSent false.
        flingHandled = false;
        panSent = false;
        return false;
    }

    // Long press and single tap map straight to the service's long-press and click commands.
    // onSingleTapUp returns true to mark the tap consumed.
    @Override
    public void onLongPress(MotionEvent e) {
        if (hasConnectedDevice()) {
            qimoService.sendLongPress();
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (hasConnectedDevice()) {
            qimoService.sendClick();
        }
        return true;
    }

    // Scrolls are not forwarded; during a drag, movement is sent only by the fling at its end.
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    // Back finishes the activity and then sets its exit animation; overridePendingTransition has
    // to follow finish to apply to this exit. The key event is still passed on to the superclass.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            activity.overridePendingTransition(
                    ResourcesTool.getResourceForAnim("anim_from_top_enter"),
                    ResourcesTool.getResourceForAnim("anim_from_top_out"));
        }
        return super.onKeyDown(keyCode, event);
    }

    // Binds on every resume with BIND_AUTO_CREATE, which creates the service if it is not already
    // running.
    @Override
    protected void onResume() {
        super.onResume();
        // bind to Qimo Service
        Intent bind_intent = new Intent(this, QimoService.class);
        bindService(bind_intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }
}
