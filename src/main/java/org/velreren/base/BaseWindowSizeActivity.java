/*
 * Activity base that, on foldable devices, turns resumes and configuration changes into a
 * deduplicated window-change callback, and offers helpers for status-bar color and system-bar
 * insets. onResume and onConfigurationChanged refresh ScreenUtils and pass its configuration and
 * size type to onConfigOrWindowChange. That method compares them, together with orientation and
 * width, against cached values. Only when they differ does it call the onWindowSizeChanged hook
 * and the shared WindowChangeDispatcher's primary listeners. On other devices only
 * onConfigurationChanged reports, to the dispatcher's secondary listeners with an UNKNOWN size
 * type.
 */
package org.velreren.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velreren.baselib.edge.SystemBarType;
import com.velreren.baselib.immersion.ImmersionHelper;

import app.edge.WindowInsetsHelper;

import devicefeature.DeviceFeatureChecker;

import org.velreren.screentools.WindowOrientation;
import org.velreren.screentools.WindowSizeType;

import screen.ScreenChangeListener;
import screen.ScreenUtils;

public class BaseWindowSizeActivity extends FragmentActivity implements ScreenChangeListener {

    /**
     * Last reported size type, orientation and width; together they form the key compared in
     * onConfigOrWindowChange.
     */
    private WindowSizeType windowSizeType = WindowSizeType.UNKNOWN;
    private WindowOrientation windowOrientation = WindowOrientation.UNKNOWN;
    /**
     * -1 together with the UNKNOWN starting values makes the first check report a change unless
     * every value read matches them.
     */
    private int lastScreenKey = -1;

    /**
     * 非折叠设备无需重写本方法；折叠设备，窗口尺寸变换、折叠展开、横竖屏等多种状态变更会回调本方法
     */
    protected void onWindowSizeChanged(Configuration config, WindowSizeType windowSizeType) {
    }

    @Override
    public void onConfigOrWindowChange(Configuration config, WindowSizeType lastSizeType) {
        // Only apply for foldable devices.
        if (DeviceFeatureChecker.isFoldableDevice(this)) {
            WindowOrientation orientation = ScreenUtils.getOrientation(config);
            int screenKey = ScreenUtils.getWidth();
            // Any one of the three differing counts as a change; e.g. a rotation that keeps the
            // size type still changes orientation and width, so it fires once, while a repeated
            // call with identical values does nothing.
            if (windowSizeType != lastSizeType
                || windowOrientation != orientation
                || lastScreenKey != screenKey) {
                // The cache is updated before the callbacks, so a nested call made from inside
                // them with the same values is ignored.
                windowSizeType = lastSizeType;
                windowOrientation = orientation;
                lastScreenKey = screenKey;
                onWindowSizeChanged(config, lastSizeType);
                WindowChangeDispatcher.getInstance().notifyListeners(config, lastSizeType);
            }
        }
    }


    @Override
    public void onAttachFragment(Fragment fragment) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Calls the hook with the current ScreenUtils values without calling refresh, and bypasses the
     * comparison: the cached key is not updated and dispatcher listeners are not notified.
     */
    protected void manualWindowSizeChanged() {
        if (DeviceFeatureChecker.isFoldableDevice(this)) {
            onWindowSizeChanged(ScreenUtils.getConfiguration(), ScreenUtils.getSizeType());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only apply for foldable devices.
        if (DeviceFeatureChecker.isFoldableDevice(this)) {
            // Picture-in-picture is skipped, so the cached key keeps its earlier values and the
            // next resume outside it compares against them.
            if (!ScreenUtils.isInPictureInPictureMode(this)) {
                // ScreenUtils is refreshed before its configuration and size type are read.
                ScreenUtils.refresh(this);
                onConfigOrWindowChange(ScreenUtils.getConfiguration(), ScreenUtils.getSizeType());
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Only apply for foldable devices.
        if (DeviceFeatureChecker.isFoldableDevice(this)) {
            if (!ScreenUtils.isInPictureInPictureMode(this)) {
                ScreenUtils.refresh(this);
                // On foldables the configuration forwarded is the one read from ScreenUtils after
                // refresh, not the method argument.
                onConfigOrWindowChange(ScreenUtils.getConfiguration(), ScreenUtils.getSizeType());
            }
        } else {
            // 不支持折叠屏的手机，同样通知给二级回调
            WindowChangeDispatcher.getInstance().notifySecondaryListeners(configuration, WindowSizeType.UNKNOWN);
        }
        // super runs after the dispatch, so listeners are notified before the framework's own
        // configuration handling.
        super.onConfigurationChanged(configuration);
    }

    /**
     * Sets the status bar color through ImmersionHelper and then enables it with a second with()
     * call.
     */
    public void addStatusBar(int color) {
        ImmersionHelper.with(this).statusBarColor(color).init();
        ImmersionHelper.with(this).setEnabled(true);
    }

    public void removeStatusBar() {
        // 需要移除statusBar时调用该方法
        ImmersionHelper.with(this).remove();
    }

    /**
     * Pads the view by the navigation bar inset; applyWindowInsets does the same for any bar type.
     */
    public void addNavigationBar(View view) {
        WindowInsetsHelper.applyBarPadding(view, SystemBarType.NAVIGATION_BAR);
    }

    /**
     * Unlike the padding helpers, this applies the status bar height to the view.
     */
    public void applyWindowInsetsWithTitleBar(View view) {
        WindowInsetsHelper.applyStatusBarHeight(view);
    }

    public void applyWindowInsets(View view, SystemBarType barType) {
        WindowInsetsHelper.applyBarPadding(view, barType);
    }
}
