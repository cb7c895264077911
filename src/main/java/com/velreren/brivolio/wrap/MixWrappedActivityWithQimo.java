/*
 * Lets an activity subclass run either as a normal activity or embedded inside another
 * FragmentActivity, with the choice made by isWrapped(). setContainerActivity does the embedding:
 * it attaches the container as the base context, copies framework fields into this instance by
 * reflection, installs its own fragments object and builds contentFrame.
 * MixWrappedActivityFragment then shows contentFrame as its view. Once wrapped, the window, theme,
 * services, intent, content and activity starts are redirected to the container, to contentFrame
 * or to the split controller. The fragment's callbacks drive the lifecycle through the notify
 * methods, which step fragments and the LifecycleRegistry instead of calling super.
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
import androidx.fragment.app.com4;
import androidx.fragment.app.com6;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import app.aspect.AspectRatioDispatcher;
import app.eventbus.EventBusManager;
import app.brivolio.MixInterceptors;
import app.brivolio.BrivoLioUtils;
import res.ResKeys;
import app.screen.ActivityOrientation;
import app.split.MixSplitController;

import com.velreren.baselib.utils.ReflectionUtils;

import org.velreren.basecore.widget.ui.BasePermissionActivity;
import org.velreren.basecore.widget.ui.BaseQimoActivity;
import org.velreren.basecore.widget.ui.PermissionResultCallback;
import org.velreren.basecore.widget.ui.PermissionGrantCallback;

/**
 * Most overrides branch on isWrapped(). The unwrapped branch keeps the base activity's behaviour,
 * and the wrapped branch redirects to the container or to local state.
 */
public abstract class MixWrappedActivityWithQimo extends BaseQimoActivity implements MixWrapHost {
    /**
     * Null until setContainerActivity runs. Because wrapEnable() returns true here unless a
     * subclass overrides it, a non-null value alone makes isWrapped() true.
     */
    private FragmentActivity containerActivity;
    protected MixSplitController mixSplitContainer;
    /**
     * Root view displayed by the wrapping fragment. Wrapped setContentView calls add into it, and
     * wrapped findViewById searches only it.
     */
    private FrameLayout contentFrame;

    /**
     * Built once in setContainerActivity and also written into this instance's mFragments field.
     * The wrapped lifecycle methods call it directly.
     */
    private com4 fragments;
    /**
     * Last ratio applied by onAspectRatioChange. Because it starts at 0, a first call passing 0
     * does nothing.
     */
    private float aspectRatio = 0;
    private MixWrappedActivityFragment wrappedFragment;
    /**
     * The intent used in wrapped mode, kept here instead of in the base activity. It stays null
     * until setIntent is called while wrapped.
     */
    private Intent intent;
    /**
     * Set on the first wrapped onStart, so that fragments.c() runs only once however many start
     * and stop cycles follow.
     */
    private boolean started;

    /**
     * Main-looper handler that finish uses to run the split-controller pop on a later turn of the
     * main loop.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reads the named field from the container and writes it onto this instance, so
     * containerActivity must already be set. A failed write is swallowed by setFieldValue, but the
     * read has no guard.
     */
    private void copyFieldFromContainer(String fieldName) {
        final Object fieldValue = ReflectionUtils.on(containerActivity).get(fieldName);
        setFieldValue(fieldName, fieldValue);
    }

    /**
     * A failed write is ignored and the field keeps its previous value, so a wrong field name
     * fails silently.
     */
    private void setFieldValue(String fieldName, Object fieldValue) {
        try {
            ReflectionUtils.on(this).set(fieldName, fieldValue);
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Only moves state when the lifecycle is a LifecycleRegistry; any other Lifecycle implementation is left
     * untouched.
     */
    private void dispatchLifecycleState(Lifecycle.State state) {
        Lifecycle mLifecycle = getLifecycle();
        if (mLifecycle instanceof LifecycleRegistry)
            ((LifecycleRegistry) mLifecycle).setCurrentState(state);
    }

    /**
     * While wrapped, BrivoLioUtils.interceptStartActivity gets the first chance. If it returns
     * true the start counts as handled; otherwise normalStartActivity runs with the same request
     * code and options.
     */
    private void startWrappedActivity(Intent intent, int requestCode, Bundle options) {
        if (isWrapped() && BrivoLioUtils.interceptStartActivity(false, mixSplitContainer, intent, options)) {
            return;
        }
        normalStartActivity(intent, requestCode, options);
    }

    /**
     * When wrapped inside a BasePermissionActivity, permission checks answer for the container, so
     * the embedded screen sees the container's grants. Any other container falls through to the
     * base implementation.
     */
    @Override
    public int checkPermission(String permission, int pid, int uid) {
        if (isWrapped() && containerActivity instanceof BasePermissionActivity) {
            return containerActivity.checkPermission(permission, pid, uid);
        } else {
            return super.checkPermission(permission, pid, uid);
        }
    }

    @Override
    public void checkPermissions(int requestId, String[] permissions, PermissionGrantCallback permissionGrantCallback) {
        if (isWrapped() && containerActivity instanceof BasePermissionActivity) {
            ((BasePermissionActivity) containerActivity).checkPermissions(requestId, permissions, permissionGrantCallback);
        } else {
            super.checkPermissions(requestId, permissions, permissionGrantCallback);
        }
    }

    /**
     * Replays a result delivered from outside into this activity's own onActivityResult override.
     */
    @Override
    public void activityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void checkPermission(String permission, int requestId, PermissionResultCallback permissionResultCallback) {
        if (isWrapped() && containerActivity instanceof BasePermissionActivity) {
            ((BasePermissionActivity) containerActivity).checkPermission(permission, requestId, permissionResultCallback);
        } else {
            super.checkPermission(permission, requestId, permissionResultCallback);
        }
    }

    @Override
    public void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * True only when wrapped, a split controller is set and that controller reports it cannot pop.
     * An unwrapped instance always returns false.
     */
    @Override
    public boolean disableBackBtn() {
        return isWrapped() && mixSplitContainer != null && !mixSplitContainer.canPop();
    }

    /**
     * Wrapped lookups search only contentFrame. If no view there has the id and the id is
     * android.R.id.content, contentFrame itself stands in as the content root. In every other
     * case, and before setContainerActivity runs, the result is null.
     */
    @Override
    public <T extends View> T findViewById(int id) {
        if (isNotWrapped()) {
            return super.findViewById(id);
        } else {
            if (contentFrame != null) {
                T targetView = contentFrame.findViewById(id);
                if (targetView != null) return targetView;
                if (id == android.R.id.content) {
                    return (T) contentFrame;
                }
            }
            return null;
        }
    }

    /**
     * Unwrapped, this is a plain finish. Inside a MixPopWrapActivity it finishes the container.
     * Otherwise it pops the wrapping fragment from the split controller on a later main-loop turn.
     * Both wrapped branches still call super.finish() afterwards.
     */
    @Override
    public void finish() {
        if (isNotWrapped()) {
            super.finish();
            return;
        } else if (containerActivity instanceof MixPopWrapActivity) {
            containerActivity.finish();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mixSplitContainer != null) {
                        mixSplitContainer.popFragment(wrappedFragment);
                    }
                }
            });
        }
        super.finish();
    }

    /**
     * Returns screen width over height rounded to two decimals. For example, 1600 by 2560 gives
     * 0.625; times 100 that is 62.5, Math.round gives 63, so the result is 0.63.
     */
    protected float getActivityRatio() {
        float ratio = 1.0F * MixInterceptors.getScreenWidth(MixWrappedActivityWithQimo.this) / MixInterceptors.getScreenHeight(MixWrappedActivityWithQimo.this);
        return Math.round(ratio * 100f) / 100f;
    }

    @Override
    public FragmentActivity getContainerActivity() {
        return containerActivity;
    }

    /**
     * Returns MATCH_PARENT when no split controller is set, otherwise the controller's right-pane
     * width.
     */
    public int getContainerWidth() {
        if (mixSplitContainer == null) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            return mixSplitContainer.getRightWidth();
        }
    }

    @Override
    public View getContentView() {
        return contentFrame;
    }

    @Override
    public FragmentManager getFragmentManager() {
        if (isNotWrapped()) {
            return super.getFragmentManager();
        } else {
            return containerActivity.getFragmentManager();
        }
    }

    @Override
    public Intent getIntent() {
        if (isNotWrapped()) {
            return super.getIntent();
        } else {
            return intent;
        }
    }

    /**
     * Being final, this cannot be overridden by subclasses. When wrapped, it returns this
     * activity's own support manager, but each call first sets that manager's mParent field to the
     * wrapping fragment by reflection and ignores any failure.
     */
    @Override
    public final androidx.fragment.app.FragmentManager getSupportFragmentManager() {
        if (isNotWrapped()) {
            return super.getSupportFragmentManager();
        } else {
            androidx.fragment.app.FragmentManager fragmentManager = super.getSupportFragmentManager();
            try {
                ReflectionUtils.on(fragmentManager).set("mParent", wrappedFragment);
            } catch (Exception e) {
                // Ignore
            }
            return fragmentManager;
        }
    }

    /**
     * Like getTheme and getWindow below, wrapped calls return the container's object, so the
     * embedded screen shares the container's window and services.
     */
    @Override
    public Object getSystemService(String name) {
        if (isNotWrapped()) {
            return super.getSystemService(name);
        } else {
            return containerActivity.getSystemService(name);
        }
    }

    @Override
    public Resources.Theme getTheme() {
        if (isNotWrapped()) {
            return super.getTheme();
        } else {
            return containerActivity.getTheme();
        }
    }

    @Override
    public Window getWindow() {
        if (isNotWrapped()) {
            return super.getWindow();
        } else {
            return containerActivity.getWindow();
        }
    }

    /**
     * Fetched from the container on the first wrapped getWindowManager call and reused afterwards.
     * Unwrapped calls never touch it.
     */
    private WindowManager windowManager;

    @Override
    public WindowManager getWindowManager() {
        if (isNotWrapped()) {
            return super.getWindowManager();
        } else {
            if (windowManager == null) {
                windowManager = containerActivity.getWindowManager();
            }
            return windowManager;
        }
    }

    public boolean isNotWrapped() {
        return !isWrapped();
    }

    public boolean isWrapped() {
        return wrapEnable() && (containerActivity != null);
    }

    /**
     * Wrapped starts go through the container's startActivityForResult, so the container receives
     * any result. Exceptions are swallowed, which means a failed launch, such as
     * ActivityNotFoundException, passes silently.
     */
    protected void normalStartActivity(Intent intent, int requestCode, Bundle options) {
        try {
            if (isWrapped()) {
                containerActivity.startActivityForResult(intent, requestCode, options);
            } else {
                super.startActivityForResult(intent, requestCode, options);
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * The notify methods are what the fragment calls. Each one calls the matching protected
     * lifecycle method, which then branches on isWrapped().
     */
    @Override
    public void notifyOnCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState);
    }

    @Override
    public void notifyOnDestroy() {
        onDestroy();
    }

    @Override
    public void notifyOnPause() {
        onPause();
    }

    @Override
    public void notifyOnResume() {
        onResume();
    }

    @Override
    public void notifyOnStart() {
        onStart();
    }

    @Override
    public void notifyOnStop() {
        onStop();
    }

    /**
     * Acts only when the ratio differs exactly from the stored value. The new value is applied to
     * contentFrame and to every fragment currently held by the support fragment manager.
     */
    @Override
    public void onAspectRatioChange(float ratio) {
        if (ratio != aspectRatio) {
            aspectRatio = ratio;
            AspectRatioDispatcher.applyToView(contentFrame, aspectRatio);
            AspectRatioDispatcher.applyToFragments(getSupportFragmentManager().getFragments(), aspectRatio);
        }
    }

    @Override
    public void onBackPressed() {
        if (isNotWrapped()) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    /**
     * Only unwrapped activities on a large screen or a foldable react here. They recompute the
     * ratio and post a MixMessageConfiguration carrying the new configuration on the event bus.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isNotWrapped() && (BrivoLioUtils.isLargeScreen(MixWrappedActivityWithQimo.this)
                || BrivoLioUtils.isFoldable(MixWrappedActivityWithQimo.this))) {
            onAspectRatioChange(getActivityRatio());
            EventBusManager.getInstance().post(new MixMessageConfiguration(newConfig));
        }
    }

    /**
     * Unwrapped creation is followed by an orientation request. On a large screen it runs only if
     * no orientation was requested; elsewhere it runs only if the requested orientation is
     * SCREEN_ORIENTATION_BEHIND.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isNotWrapped()) {
            super.onCreate(savedInstanceState);
            if (BrivoLioUtils.isLargeScreen(MixWrappedActivityWithQimo.this)) {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                    ActivityOrientation.requestOrientation(this, 3);
                }
            } else {
                if (getRequestedOrientation()
                        == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
                    ActivityOrientation.requestOrientation(this, 1);
                }
            }
        } else {
            // Wrapped creation never calls super.onCreate; it advances fragments and the lifecycle
            // state instead. An exception is swallowed before dispatchLifecycleState runs, so the
            // registry keeps its previous state.
            try {
                fragments.a(null);
                fragments.f();
                dispatchLifecycleState(Lifecycle.State.CREATED);
            } catch (Exception e) {
                // Ignore
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (isNotWrapped()) {
            super.onDestroy();
        } else {
            try {
                fragments.h();
                dispatchLifecycleState(Lifecycle.State.DESTROYED);
            } catch (Exception e) {
                // Ignore
            }
        }
    }

    /**
     * In wrapped mode, pausing moves the registry back to STARTED and stopping moves it to
     * CREATED, matching the states of a normal activity.
     */
    @Override
    protected void onPause() {
        if (isNotWrapped()) {
            super.onPause();
        } else {
            try {
                fragments.m();
                dispatchLifecycleState(Lifecycle.State.STARTED);
            } catch (Exception e) {
                // Ignore
            }
        }
    }

    @Override
    protected void onResume() {
        if (isNotWrapped()) {
            super.onResume();
            if (BrivoLioUtils.isLargeScreen(MixWrappedActivityWithQimo.this)
                    || BrivoLioUtils.isFoldable(MixWrappedActivityWithQimo.this)) {
                onAspectRatioChange(getActivityRatio());
            }
        } else {
            try {
                fragments.p();
                dispatchLifecycleState(Lifecycle.State.RESUMED);
            } catch (Exception e) {
                // Ignore
            }
        }
    }

    @Override
    protected void onStart() {
        if (isNotWrapped()) {
            super.onStart();
        } else {
            try {
                // The started flag lets c() run only on the first wrapped start. u(), s() and q()
                // then run in that order on every start.
                if (!started) {
                    started = true;
                    fragments.c();
                }
                fragments.u();
                fragments.s();
                fragments.q();
                dispatchLifecycleState(Lifecycle.State.STARTED);
            } catch (Exception e) {
                // Ignore
            }
        }
    }

    @Override
    protected void onStop() {
        if (isNotWrapped()) {
            super.onStop();
        } else {
            try {
                fragments.r();
                dispatchLifecycleState(Lifecycle.State.CREATED);
            } catch (Exception e) {
                // Ignore
            }
        }
    }

    /**
     * Must run before any other wrapped use, because isWrapped, contentFrame and fragments all
     * depend on it. containerActivity is assigned first since copyFieldFromContainer reads from
     * it. ContextWrapper refuses a second base context, so this is meant to run once per instance.
     */
    @Override
    public void setContainerActivity(FragmentActivity activity) {
        containerActivity = activity;
        attachBaseContext(containerActivity);

        copyFieldFromContainer("mWindow");
        copyFieldFromContainer("mApplication");
        copyFieldFromContainer("mActivityInfo");
        copyFieldFromContainer("mMainThread");
        copyFieldFromContainer("mInstrumentation");

        // When wrapping happens off the main thread, this instance's handler and UI-thread fields
        // are pointed at the main looper, so runOnUiThread and posted work target the main thread.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            setFieldValue("mHandler", new Handler(Looper.getMainLooper()));
            setFieldValue("mUiThread", Looper.getMainLooper().getThread());
        }

        // The com6 subclass is bound to this instance with a main-looper handler. Its view lookups
        // use this class's findViewById, and its inflater is cloned with this activity as context.
        // Permission requests are also passed to the container's requestPermissions, starts go
        // through normalStartActivity, and i() returns this instance.
        fragments = com4.b(
                new com6<FragmentActivity>(this, new Handler(Looper.getMainLooper()), 0) {

                    @Override
                    public View c(int viewId) {
                        return MixWrappedActivityWithQimo.this.findViewById(viewId);
                    }

                    @Override
                    public boolean d() {
                        return true;
                    }

                    @Override
                    public LayoutInflater j() {
                        return MixWrappedActivityWithQimo.this.getLayoutInflater().cloneInContext(MixWrappedActivityWithQimo.this);
                    }

                    @Override
                    public void k(Fragment fragment, String[] permissions, int requestCode) {
                        super.k(fragment, permissions, requestCode);
                        MixWrappedActivityWithQimo.this.containerActivity.requestPermissions(permissions, requestCode);
                    }

                    @Override
                    public void m(Fragment fragment, @SuppressLint("UnknownNullness") Intent intent, int requestCode, Bundle options) {
                        MixWrappedActivityWithQimo.this.normalStartActivity(intent, requestCode, options);
                    }

                    @Override
                    public FragmentActivity i() {
                        return MixWrappedActivityWithQimo.this;
                    }
                }
        );
        // Writing the object into mFragments means code that reads this field sees the same object
        // the wrapped lifecycle drives.
        setFieldValue("mFragments", fragments);

        // The component pairs the container's package with this subclass's class name.
        ComponentName mComponent = new ComponentName(activity, getClass());
        setFieldValue("mComponent", mComponent);

        contentFrame = new FrameLayout(containerActivity);
        contentFrame.setId(ResKeys.mixWrapContent);
        // Clickable, so touches on empty parts of the frame are consumed instead of reaching views
        // behind it.
        contentFrame.setClickable(true);
        contentFrame.setLayoutParams(
                new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        );
    }

    /**
     * When wrapped, the layout is inflated with the container's inflater and attached to
     * contentFrame. Repeated calls add more children rather than replacing the old ones.
     */
    @Override
    public void setContentView(int layoutResID) {
        if (isNotWrapped()) {
            super.setContentView(layoutResID);
        } else {
            LayoutInflater.from(containerActivity).inflate(layoutResID, contentFrame);
        }
    }

    @Override
    public void setContentView(View view) {
        if (isNotWrapped()) {
            super.setContentView(view);
        } else {
            contentFrame.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            );
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (isNotWrapped()) {
            super.setContentView(view, params);
        } else {
            contentFrame.addView(view, params);
        }
    }

    /**
     * When wrapped, the intent is stored only in the local field that getIntent returns, and the
     * base activity's intent is left unchanged.
     */
    @Override
    public void setIntent(Intent newIntent) {
        if (isNotWrapped()) {
            super.setIntent(newIntent);
        } else {
            intent = newIntent;
        }
    }

    @Override
    public void setMixSplitContainer(MixSplitController container) {
        this.mixSplitContainer = container;
    }

    @Override
    public void setWrappedActivityFragment(MixWrappedActivityFragment fragment) {
        this.wrappedFragment = fragment;
    }

    /**
     * Both startActivity overloads use request code -1. Unwrapped calls go to normalStartActivity
     * and wrapped calls to startWrappedActivity, and any exception is swallowed.
     */
    @Override
    public void startActivity(Intent intent) {
        try {
            if (isNotWrapped()) {
                normalStartActivity(intent, -1, null);
            } else {
                startWrappedActivity(intent, -1, null);
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        try {
            if (isNotWrapped()) {
                normalStartActivity(intent, -1, options);
            } else {
                startWrappedActivity(intent, -1, options);
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Unwrapped calls go straight to super rather than through normalStartActivity. The
     * two-argument overload passes null options.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        try {
            if (isNotWrapped()) {
                super.startActivityForResult(intent, requestCode, options);
            } else {
                startWrappedActivity(intent, requestCode, options);
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            if (isNotWrapped()) {
                super.startActivityForResult(intent, requestCode, null);
            } else {
                startWrappedActivity(intent, requestCode, null);
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Returns true here. A subclass that returns false stays unwrapped even after
     * setContainerActivity has run.
     */
    @Override
    public boolean wrapEnable() {
        return true;
    }
}
