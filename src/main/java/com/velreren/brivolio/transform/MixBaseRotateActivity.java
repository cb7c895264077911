/*
 * Reroutes activity launches on devices where BrivoLioUtils.detectPad is true, so target pages can
 * open as wrapped fragments in a split container or right panel instead of as separate activities.
 * All four startActivity and startActivityForResult overrides send pads through
 * startWrappedActivity, which tries each host in turn and falls back to normalStartActivity.
 * Activity results and permission results are forwarded to the wrapped activity on top of the
 * active split target. Aspect ratio changes are cached and pushed to fragments at once and to
 * views on a posted runnable, and onCreate adjusts the requested orientation by device type.
 */
package com.velreren.brivolio.transform;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.aspect.AspectRatioDispatcher;
import app.aspect.AspectRatioListener;
import app.brivolio.BrivoLioUtils;
import app.screen.ActivityOrientation;
import app.split.MixSplitController;

import com.velreren.brivolio.splitscreen.MixRightPanel;
import com.velreren.brivolio.wrap.MixWrappedActivityFragment;
import com.velreren.brivolio.wrap.MixWrappedActivityWithQimo;

import java.util.List;

public abstract class MixBaseRotateActivity extends MixWrappedActivityWithQimo implements AspectRatioListener {

    /**
     * These three flags are copied onto the right panel only when ensureRightPanel first creates
     * it: panelAnimated goes to setLandscapeMode, panelDismissable to setDraggable and panelLocked
     * to setWideMode.
     */
    private boolean panelDismissable = false;
    private boolean panelAnimated = false;
    private boolean panelLocked = false;
    /**
     * Width fraction handed to the panel; applied only when positive, so zero or a negative value
     * leaves the panel's own width ratio in place.
     */
    private float panelRatio = 0.3375f;
    private View decorView;
    /**
     * Last ratio dispatched; it starts at 0, so a first report of 0 is ignored as unchanged.
     */
    private float aspectRatio2;
    /**
     * Stays null until ensureRightPanel runs; every use checks for null first.
     */
    private MixRightPanel rightPanel;

    /**
     * Subclasses return true to make a launch create the right panel when no existing host
     * accepted the intent.
     */
    public boolean shouldSplitStart() {
        return false;
    }

    /**
     * Tries hosts in order and returns as soon as one accepts. A wrapped activity hands the launch
     * to its own container. Otherwise the order is: the visible right panel, the active split
     * target, a right panel created on demand when shouldSplitStart allows, then startWrapActivity
     * with the request code. The launch reaches normalStartActivity only when every attempt
     * returns false.
     */
    private void startWrappedActivity(Intent intent, int requestCode, Bundle bundle) {
        if (isWrapped()) {
            if (BrivoLioUtils.startWrapped(false, mixSplitContainer, intent, bundle)) {
                return;
            }
        } else {
            if (rightPanel != null && rightPanel.getVisibility() == View.VISIBLE) {
                if (BrivoLioUtils.startWrapped(false, rightPanel, intent, bundle)) {
                    return;
                }
            }
            if (BrivoLioUtils.startWrapped(true, getActiveSplitTarget(), intent, bundle)) {
                return;
            }
            if (shouldSplitStart()) {
                ensureRightPanel();
                if (BrivoLioUtils.startWrapped(false, rightPanel, intent, bundle)) {
                    return;
                }

            }
            if (BrivoLioUtils.startWrapActivity(this, intent, requestCode, bundle)) {
                return;
            }
        }
        normalStartActivity(intent, requestCode, bundle);
    }

    /**
     * A visible right panel takes precedence over any split controller found among the fragments.
     */
    public MixSplitController getActiveSplitTarget() {
        if (rightPanel != null && rightPanel.getVisibility() == View.VISIBLE) {
            return rightPanel;
        }
        return findSplitTarget(getSupportFragmentManager().getFragments());
    }

    /**
     * Depth-first search that scans each list from its last fragment, so the most recently added
     * fragment wins. A fragment implementing MixSplitController is returned only if it is added;
     * otherwise its child fragments are searched. A null or empty list yields null.
     */
    private MixSplitController findSplitTarget(List<Fragment> fragmentList) {
        if (fragmentList != null && !fragmentList.isEmpty()) {
            for (int i = fragmentList.size() - 1; i >= 0; i--) {
                Fragment fragment = fragmentList.get(i);
                if (fragment.isAdded() && (fragment instanceof MixSplitController)) {
                    return (MixSplitController) fragment;
                }
                MixSplitController target = findSplitTarget(fragment.getChildFragmentManager().getFragments());
                if (target != null) {
                    return target;
                }
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        // Super runs first, then the result is passed to the wrapped activity of the top page;
        // nothing more happens when there is no target, no top page or no wrapped activity.
        super.onActivityResult(i, i2, intent);
        MixSplitController target = getActiveSplitTarget();
        if (target != null) {
            MixWrappedActivityFragment fragment = target.getTopFragment();
            if (fragment != null && fragment.getWrappedActivity() != null) {
                fragment.getWrappedActivity().activityResult(i, i2, intent);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        // Uses the same forwarding path as onActivityResult, so only the top page of the active
        // split target sees the result.
        super.onRequestPermissionsResult(i, strArr, iArr);
        MixSplitController target = getActiveSplitTarget();
        if (target != null) {
            MixWrappedActivityFragment fragment = target.getTopFragment();
            if (fragment != null && fragment.getWrappedActivity() != null) {
                fragment.getWrappedActivity().requestPermissionsResult(i, strArr, iArr);
            }
        }
    }

    @Override
    public void onAspectRatioChange(float ratio) {
        // The equality check stops a repeated ratio from dispatching again.
        if (ratio != aspectRatio2) {
            aspectRatio2 = ratio;
            postAspectRatioUpdate();
            AspectRatioDispatcher.dispatchToFragments(getSupportFragmentManager().getFragments(), aspectRatio2);
        }
    }

    private void postAspectRatioUpdate() {
        if (decorView == null) {
            decorView = getWindow().getDecorView();
        }
        // The runnable reads aspectRatio2 when it runs rather than when it is posted, so if the
        // ratio changes again before then, the views get the newest value.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                AspectRatioDispatcher.dispatchToViews(decorView, aspectRatio2);
            }
        });
    }

    private void ensureRightPanel() {
        // getOrCreate may hand back an existing panel, but configuration happens only the first
        // time this field is filled, so later changes to the flags have no effect on it.
        if (rightPanel == null) {
            rightPanel = MixRightPanel.getOrCreate(this);
            rightPanel.setLandscapeMode(panelAnimated);
            rightPanel.setDraggable(panelDismissable);
            rightPanel.setWideMode(panelLocked);
            if (panelRatio > 0) {
                rightPanel.setWidthRatio(panelRatio);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The panel gets the first chance to consume back, for example by closing a page it shows.
        if (rightPanel != null && rightPanel.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void startActivity(Intent intent) {
        // On pads the launch goes through the wrapped path; elsewhere it starts normally. A
        // request code of -1 means no result is expected.
        if (BrivoLioUtils.detectPad(this)) {
            startWrappedActivity(intent, -1, null);
        } else {
            normalStartActivity(intent, -1, null);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (BrivoLioUtils.detectPad(this)) {
            startWrappedActivity(intent, requestCode, null);
        } else {
            normalStartActivity(intent, requestCode, null);
        }
    }

    @Override
    public void startActivity(Intent intent, Bundle bundle) {
        if (BrivoLioUtils.detectPad(this)) {
            startWrappedActivity(intent, -1, bundle);
        } else {
            normalStartActivity(intent, -1, bundle);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle bundle) {
        if (BrivoLioUtils.detectPad(this)) {
            startWrappedActivity(intent, requestCode, bundle);
        } else {
            normalStartActivity(intent, requestCode, bundle);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On pads an unspecified orientation becomes BEHIND, so the activity follows the one
        // beneath it. On other devices BEHIND is replaced with PORTRAIT. Any other explicit
        // orientation is left unchanged.
        if (BrivoLioUtils.detectPad(this)) {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                ActivityOrientation.setOrientationCompat(this, ActivityInfo.SCREEN_ORIENTATION_BEHIND);
            }
        } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            ActivityOrientation.setOrientationCompat(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
