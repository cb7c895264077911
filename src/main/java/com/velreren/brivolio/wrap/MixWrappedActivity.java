/*
 * Lets an Activity subclass run either as a normal activity or embedded inside another
 * FragmentActivity, the host, behind a MixWrappedActivityFragment. Calling setContainerActivity
 * makes it wrapped: it attaches the host as base context, copies window, application and thread
 * fields from the host onto this instance by reflection, and installs its own FragmentController.
 * The notifyOn methods call the lifecycle callbacks, which in wrapped mode drive the fragment
 * controller and the LifecycleRegistry instead of the Activity super calls. Window, theme, system
 * services, fragment manager and intent are then taken from the host or from stored fields, and
 * content views go into contentFrame. Activity starts try BrivoLioUtils.startWrapped before
 * falling back to the host, and finish either closes a MixPopWrapActivity host or asks the split
 * controller to pop the fragment.
 */
package com.velreren.brivolio.wrap;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentController;
import androidx.fragment.app.FragmentHostCallback;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import app.aspect.AspectRatioDispatcher;
import app.aspect.AspectRatioListener;
import app.eventbus.EventBusManager;
import app.brivolio.MixInterceptors;
import app.brivolio.BrivoLioUtils;
import app.screen.ActivityOrientation;
import app.split.MixSplitController;
import com.velreren.video.child.R;

import com.velreren.baselib.utils.ReflectionUtils;

import org.velreren.basecore.widget.ui.BasePermissionActivity;
import org.velreren.basecore.widget.ui.PermissionGrantCallback;
import org.velreren.basecore.widget.ui.PermissionResultCallback;

public abstract class MixWrappedActivity extends BasePermissionActivity implements MixWrapHost, AspectRatioListener {

    /**
     * Last ratio pushed to views and fragments; starts at 0, so the first real ratio is always
     * dispatched.
     */
    private float activityRatio;
    /**
     * Built in setContainerActivity and used only in wrapped mode, where the lifecycle methods
     * drive it directly.
     */
    private FragmentController fragmentController;
    /**
     * Null until setMixSplitContainer; getContainerView and getContainerWidth then return null and
     * -1.
     */
    private MixSplitController mixSplitContainer;
    /**
     * Together with wrapEnable, a non-null host is what makes isWrapped true.
     */
    private FragmentActivity hostActivity;
    /**
     * Returned by getIntent and replaced by setIntent while wrapped; the Activity's own intent is
     * left untouched.
     */
    private Intent wrappedIntent;
    private MixWrappedActivityFragment wrappedFragment;
    private WindowManager windowManager;
    /**
     * Makes dispatchActivityCreated run only on the first wrapped onStart.
     */
    private boolean started;
    /**
     * Created in setContainerActivity, so it stays null for an unwrapped activity; all wrapped
     * content views are added to it.
     */
    private FrameLayout contentFrame;
    /**
     * Bound to the main looper, so work posted from finish runs on the UI thread after the current
     * call returns.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * Copies the host's field of this name onto this instance, so Activity code reading it here
     * sees the host's value.
     */
    private void syncHostField(final String fieldName) {
        Object fieldValue = ReflectionUtils.on(hostActivity).get(fieldName);
        setFieldValue(fieldName, fieldValue);
    }

    /**
     * Reflection failures are swallowed, leaving the field unchanged.
     */
    private void setFieldValue(final String fieldName, Object value) {
        try {
            ReflectionUtils.on(this).set(fieldName, value);
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing when getLifecycle is not a LifecycleRegistry.
     */
    private void dispatchLifecycleState(Lifecycle.State state) {
        if (getLifecycle() instanceof LifecycleRegistry) {
            ((LifecycleRegistry) getLifecycle()).setCurrentState(state);
        }
    }

    /**
     * If BrivoLioUtils.startWrapped reports true, the start was handled inside the container;
     * otherwise the start goes through normalStartActivity.
     */
    private void routeStartActivity(Intent intent, int requestCode, Bundle options) {
        if (isWrapped() && BrivoLioUtils.startWrapped(false, mixSplitContainer, intent, options)) {
            return;
        }
        normalStartActivity(intent, requestCode, options);
    }

    /**
     * Rounds to two decimals: a 1080x2340 screen gives 0.4615, then 46 after Math.round of 46.15,
     * then 0.46.
     */
    protected float getActivityRatio() {
        return Math.round(1.0F * MixInterceptors.getScreenWidth(this) /
                MixInterceptors.getScreenHeight(this) * 100F) / 100f;
    }

    /**
     * While wrapped the host starts the activity, so the result returns to the host; any launch
     * exception is ignored and the start is silently dropped.
     */
    protected void normalStartActivity(Intent intent, int requestCode, Bundle options) {
        try {
            if (isWrapped()) {
                hostActivity.startActivityForResult(intent, requestCode, options);
            } else {
                super.startActivityForResult(intent, requestCode, options);
            }
        } catch (Exception ignore) {

        }
    }


    @Override public FragmentActivity getContainerActivity() {
        return hostActivity;
    }

    /**
     * Under a MixPopWrapActivity host this is always null.
     */
    public View getContainerView() {
        if (mixSplitContainer == null) {
            return null;
        } else {
            return mixSplitContainer.getContainerView();
        }
    }

    @Override public int getContainerWidth() {
        if (mixSplitContainer == null) {
            return -1;
        } else {
            return mixSplitContainer.getRightWidth();
        }
    }

    @Override public View getContentView() {
        return contentFrame;
    }


    /**
     * Lets the host forward a result it received to this activity's onActivityResult.
     */
    @Override public void activityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Because setContainerActivity replaced mFragments, super returns this instance's own
     * controller's manager; setting mParent to wrappedFragment on every call makes fragments treat
     * that fragment as their parent.
     */
    @Override public final androidx.fragment.app.FragmentManager getSupportFragmentManager() {
        if (isNotWrapped()) {
            return super.getSupportFragmentManager();
        } else {
            androidx.fragment.app.FragmentManager fm = super.getSupportFragmentManager();
            try {
                ReflectionUtils.on(fm).set("mParent", wrappedFragment);
            } catch (Exception ignore) {
            }
            return fm;
        }
    }

    /**
     * The platform fragment manager is the host's while wrapped, unlike the support manager above.
     */
    @Override public FragmentManager getFragmentManager() {
        if (isNotWrapped()) {
            return super.getFragmentManager();
        } else {
            return hostActivity.getFragmentManager();
        }
    }

    /**
     * Wrapped: a pop-up host is closed outright; any other host gets popFragment posted to the
     * main thread so it runs after this call. In both cases this instance is also marked finished.
     */
    @Override public void finish() {
        if (isNotWrapped()) {
            super.finish();
        } else {
            if (hostActivity instanceof MixPopWrapActivity) {
                // finish中间页
                hostActivity.finish();
            } else {
                mainHandler.post(new Runnable() {
                    @Override public void run() {
                        if (mixSplitContainer != null) {
                            mixSplitContainer.popFragment(wrappedFragment);
                        }
                    }
                });
            }
            super.finish();
        }
    }

    @Override public Window getWindow() {
        if (isNotWrapped()) {
            return super.getWindow();
        } else {
            return hostActivity.getWindow();
        }
    }

    /**
     * Fetched from the host on first use and cached.
     */
    @Override public WindowManager getWindowManager() {
        if (isNotWrapped()) {
            return super.getWindowManager();
        } else {
            if (windowManager == null) {
                windowManager = hostActivity.getWindowManager();
            }
            return windowManager;
        }
    }

    public boolean isNotWrapped() {
        return !isWrapped();
    }

    @Override public boolean isWrapped() {
        return wrapEnable() && hostActivity != null;
    }

    /**
     * The notifyOn methods let the wrapping fragment run this activity's lifecycle; each callback
     * branches on isWrapped.
     */
    @Override public void notifyOnCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState);
    }

    @Override public void notifyOnDestroy() {
        onDestroy();
    }

    @Override public void notifyOnPause() {
        onPause();
    }

    @Override public void notifyOnResume() {
        onResume();
    }

    @Override public void notifyOnStart() {
        onStart();
    }

    @Override public void notifyOnStop() {
        onStop();
    }

    @Override public Intent getIntent() {
        if (isNotWrapped()) {
            return super.getIntent();
        } else {
            return wrappedIntent;
        }
    }

    @Override public void setIntent(Intent newIntent) {
        if (isNotWrapped()) {
            super.setIntent(newIntent);
        } else {
            this.wrappedIntent = newIntent;
        }
    }

    /**
     * Wrapped pages receive the host's services, such as its window manager and layout inflater.
     */
    @Override public Object getSystemService(String name) {
        if (isNotWrapped()) {
            return super.getSystemService(name);
        } else {
            return hostActivity.getSystemService(name);
        }
    }

    @Override public Resources.Theme getTheme() {
        if (isNotWrapped()) {
            return super.getTheme();
        } else {
            return hostActivity.getTheme();
        }
    }

    /**
     * Only an unwrapped activity on a pad-sized screen recomputes its ratio and posts a
     * MixMessageConfiguration event.
     */
    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isNotWrapped() && (BrivoLioUtils.detectPad(this) || BrivoLioUtils.isPad(this))) {
            onAspectRatioChange(getActivityRatio());
            // 如果是混合弹窗上的页面，此时不处理屏幕旋转事件
            EventBusManager.getInstance().post2(new MixMessageConfiguration(newConfig));
        }
    }

    /**
     * Unwrapped on a pad, an unspecified orientation becomes BEHIND; off a pad, BEHIND becomes
     * PORTRAIT. In wrapped mode super.onCreate is never called; the controller is attached with a
     * null parent and moved to CREATED.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        if (isNotWrapped()) {
            super.onCreate(savedInstanceState);
            if (BrivoLioUtils.detectPad(this)) {
                // 大屏项目
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                    ActivityOrientation.setOrientationCompat(this, ActivityInfo.SCREEN_ORIENTATION_BEHIND);
                }
            } else {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
                    ActivityOrientation.setOrientationCompat(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        } else {
            try {
                fragmentController.attachHost(null);
                fragmentController.dispatchCreate();
                dispatchLifecycleState(Lifecycle.State.CREATED);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * True only when wrapped inside a controller that cannot pop, such as MixPopWrapActivity.
     */
    @Override public boolean disableBackBtn() {
        if (isWrapped() && mixSplitContainer != null && !mixSplitContainer.canPop()) {
            return true;
        }
        return false;
    }

    /**
     * While wrapped, back closes this page through finish instead of the host's back handling.
     */
    @Override public void onBackPressed() {
        if (isNotWrapped()) {
            super.onBackPressed();
        } else {
            finish();
        }
    }


    /**
     * Uses exact float comparison, so a recomputed but equal ratio is not dispatched again.
     */
    @Override public void onAspectRatioChange(float aspectRatio) {
        if (aspectRatio != this.activityRatio) {
            this.activityRatio = aspectRatio;
            AspectRatioDispatcher.dispatchToViews(contentFrame, activityRatio);
            AspectRatioDispatcher.dispatchToFragments(getSupportFragmentManager().getFragments(), activityRatio);
        }
    }


    /**
     * Wrapped destroy skips super.onDestroy and only tears down the controller and lifecycle
     * state.
     */
    @Override protected void onDestroy() {
        if (isNotWrapped()) {
            super.onDestroy();
        } else {
            try {
                fragmentController.dispatchDestroy();
                dispatchLifecycleState(Lifecycle.State.DESTROYED);
            } catch (Exception ignore) {
            }
        }
    }

    @Override protected void onPause() {
        if (isNotWrapped()) {
            super.onPause();
        } else {
            try {
                fragmentController.dispatchPause();
                // Pausing moves the lifecycle back from RESUMED to STARTED.
                dispatchLifecycleState(Lifecycle.State.STARTED);
            } catch (Exception ignore) {
            }

        }
    }

    /**
     * Unwrapped pad screens refresh the ratio on every resume, catching size changes made while
     * paused.
     */
    @Override protected void onResume() {
        if (isNotWrapped()) {
            super.onResume();
            if (BrivoLioUtils.detectPad(this) || BrivoLioUtils.isPad(this)) {
                onAspectRatioChange(getActivityRatio());
            }
        } else {
            try {
                fragmentController.dispatchResume();
                dispatchLifecycleState(Lifecycle.State.RESUMED);
            } catch (Exception ignore) {
            }

        }
    }

    /**
     * noteStateNotSaved and execPendingActions before dispatchStart let transactions committed
     * during onCreate run before fragments start.
     */
    @Override protected void onStart() {
        if (isNotWrapped()) {
            super.onStart();
        } else {
            try {
                if (!started) {
                    started = true;
                    fragmentController.dispatchActivityCreated();
                }
                fragmentController.noteStateNotSaved();
                fragmentController.execPendingActions();
                fragmentController.dispatchStart();
                dispatchLifecycleState(Lifecycle.State.STARTED);
            } catch (Exception ignore) {
            }
        }
    }

    @Override protected void onStop() {
        if (isNotWrapped()) {
            super.onStop();
        } else {
            try {
                fragmentController.dispatchStop();
                // Stopping moves the lifecycle back to CREATED.
                dispatchLifecycleState(Lifecycle.State.CREATED);
            } catch (Exception ignore) {
            }

        }
    }

    /**
     * Lets the host forward permission results to this activity's handler.
     */
    @Override public void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * attachBaseContext must come first; a ContextWrapper accepts a base context only once, so
     * calling this twice fails there.
     */
    @Override public void setContainerActivity(FragmentActivity activity) {
        hostActivity = activity;
        attachBaseContext(hostActivity);
        syncHostField("mWindow");
        syncHostField("mApplication");
        syncHostField("mActivityInfo");
        syncHostField("mMainThread");
        syncHostField("mInstrumentation");
        // Only off the main thread are mHandler and mUiThread replaced, so runOnUiThread on this
        // instance still targets the main thread.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            setFieldValue("mHandler", new Handler(Looper.getMainLooper()));
            setFieldValue("mUiThread", Looper.getMainLooper().getThread());
        }
        // Fragment views are looked up through this class's findViewById, which searches
        // contentFrame when wrapped, and the host reported to fragments is this activity.
        fragmentController = FragmentController.createController(new FragmentHostCallback<FragmentActivity>(this, new Handler(Looper.getMainLooper()), 0) {
            @Override public View onFindViewById(int viewId) {
                return findViewById(viewId);
            }


            @Override public FragmentActivity onGetHost() {
                return MixWrappedActivity.this;
            }

            @Override public LayoutInflater onGetLayoutInflater() {
                return getLayoutInflater().cloneInContext(MixWrappedActivity.this);
            }


            @Override public boolean onHasView() {
                return true;
            }

            @Override public void onRequestPermissionsFromFragment(Fragment fragment, String[] permissions, int requestCode) {
                super.onRequestPermissionsFromFragment(fragment, permissions, requestCode);
                // After the base handling, the request is also made on the host activity, which
                // owns the real window.
                hostActivity.requestPermissions(permissions, requestCode);
            }

            @Override
            public void onStartActivityFromFragment(Fragment fragment, @SuppressLint("UnknownNullness") Intent intent, int requestCode, Bundle options) {
                // Fragment-started activities use normalStartActivity and skip the startWrapped
                // routing.
                normalStartActivity(intent, requestCode, options);
            }
        });
        // Replacing mFragments makes super.getSupportFragmentManager return this controller's
        // manager.
        setFieldValue("mFragments", fragmentController);
        // The component pairs the host's package with this subclass, so getComponentName names
        // this page, not the host.
        setFieldValue("mComponent", new ComponentName(activity, getClass()));
        contentFrame = new FrameLayout(hostActivity);
        contentFrame.setId(R.id.wrapped_content);
        // 增加一个不能点透的属性
        contentFrame.setClickable(true);
        // -1 is MATCH_PARENT for both width and height.
        contentFrame.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
    }

    @Override
    public void setContentView(int layoutResID) {
        if (isNotWrapped()) {
            super.setContentView(layoutResID);
        } else {
            // Inflates with the host as context and attaches the result to contentFrame.
            LayoutInflater.from(hostActivity).inflate(layoutResID, contentFrame);
        }
    }

    @Override public void setMixSplitContainer(MixSplitController container) {
        this.mixSplitContainer = container;
    }

    /**
     * Delegates to the host only when it is a BasePermissionActivity; otherwise this instance
     * answers, even while wrapped.
     */
    @Override public int checkPermission(String permission, int pid, int uid) {
        if (isWrapped() && hostActivity instanceof BasePermissionActivity) {
            return hostActivity.checkPermission(permission, pid, uid);
        } else {
            return super.checkPermission(permission, pid, uid);
        }
    }

    @Override public void checkPermission(String permission, int name, PermissionResultCallback callback) {
        if (isWrapped() && hostActivity instanceof BasePermissionActivity) {
            ((BasePermissionActivity) hostActivity).checkPermission(permission, name, callback);
        } else {
            super.checkPermission(permission, name, callback);
        }
    }

    @Override public void checkPermissions(int name, String[] permission, PermissionGrantCallback callback) {
        if (isWrapped() && hostActivity instanceof BasePermissionActivity) {
            ((BasePermissionActivity) hostActivity).checkPermissions(name, permission, callback);
        } else {
            super.checkPermissions(name, permission, callback);
        }
    }

    @Override public void setWrappedActivityFragment(MixWrappedActivityFragment fragment) {
        wrappedFragment = fragment;
    }

    /**
     * Searches only contentFrame while wrapped; android.R.id.content maps to contentFrame itself,
     * and an unmatched id or a missing frame gives null.
     */
    @Override public <T extends View> T findViewById(int id) {
        if (isNotWrapped()) {
            return super.findViewById(id);
        } else {
            if (contentFrame != null) {
                final View result = contentFrame.findViewById(id);
                if (result != null) {
                    return (T) result;
                } else if (id == android.R.id.content) {
                    return (T) contentFrame;
                }
            }
            return null;
        }
    }

    @Override public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (isNotWrapped()) {
            super.setContentView(view, params);
        } else {
            contentFrame.addView(view, params);
        }
    }

    @Override public void setContentView(View view) {
        if (isNotWrapped()) {
            super.setContentView(view);
        } else {
            // Views added without params fill the frame.
            contentFrame.addView(view, new ViewGroup.LayoutParams(-1, -1));
        }
    }

    /**
     * A requestCode of -1 asks for no result; wrapped starts may still go to the container through
     * routeStartActivity.
     */
    @Override public void startActivity(Intent intent) {
        try {
            if (isNotWrapped()) {
                normalStartActivity(intent, -1, null);
            } else {
                routeStartActivity(intent, -1, null);
            }
        } catch (Exception ignore) {
        }
    }

    @Override public void startActivity(Intent intent, Bundle options) {
        try {
            if (isNotWrapped()) {
                normalStartActivity(intent, -1, options);
            } else {
                routeStartActivity(intent, -1, options);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Unwrapped, this calls super directly rather than normalStartActivity; the outcome is the
     * same.
     */
    @Override public void startActivityForResult(Intent intent, int requestCode) {
        try {
            if (isNotWrapped()) {
                super.startActivityForResult(intent, requestCode, null);
            } else {
                routeStartActivity(intent, requestCode, null);
            }
        } catch (Exception ignore) {

        }
    }

    @Override public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        try {
            if (isNotWrapped()) {
                super.startActivityForResult(intent, requestCode, options);
            } else {
                routeStartActivity(intent, requestCode, options);
            }
        } catch (Exception ignore) {

        }
    }


    /**
     * Always launches from this instance's own Activity, bypassing both the host and startWrapped
     * routing; failures are ignored.
     */
    public void superStartActivity(Intent intent, int requestCode, Bundle options) {
        try {
            super.startActivityForResult(intent, requestCode, options);
        } catch (Exception ignore) {
        }
    }

    /**
     * A subclass returning false keeps isWrapped false even after setContainerActivity.
     */
    @Override public boolean wrapEnable() {
        return true;
    }
}
