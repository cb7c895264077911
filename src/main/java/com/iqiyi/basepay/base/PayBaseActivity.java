/*
 * Hosts the payment flow's fragments and dialogs. Fragments go into a container (IdRes.controlView
 * by default) with their class string as both tag and back-stack name, which lets getTopFragment
 * map the top back-stack entry back to its fragment; onBackPressed and handleBack use that to
 * delegate to the fragment or to pop or finish. Two dialog fields are shared: each show method
 * dismisses what is showing before creating a new AppDialog, and onDestroy dismisses both.
 * finishWithResult and popOrFinish both end through the overridden finish, which clears
 * PayBaseInfoUtils.contextCheckEnabled.
 */
package com.iqiyi.basepay.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.dialog3.AppDialog;
import fragment.BaseFragment;
import pay.info.PayBaseInfoUtils;
import log.IpGridRenderer;
import logging.Logger2;
import ids.base.IdRes;
import app.util8.AppUtils;
import app.util8.PayState;

/**
 * 支付Fragment Activity
 */
public class PayBaseActivity extends FragmentActivity {

    /**
     * Set in onDestroy and never reset, so isPageDestroyed reports true from then on.
     */
    private boolean destroyed;
    /**
     * Holds the dialog that showDialogWithButton creates when its fourth argument is positive;
     * showProgress dismisses it.
     */
    protected AppDialog secondaryDialog;
    /**
     * Last fragment passed to showFragmentInContainer; popCurrentFragment reattaches it and
     * switchFragment hides it, and neither of them updates it.
     */
    private Fragment currentFragment;
    /**
     * Public; each show method overwrites it after dismissing the previous dialog if that dialog
     * is showing.
     */
    public AppDialog loadingDialog;

    /**
     * 提交时允许状态丢失
     */
    private void commitFragment(BaseFragment fragment, boolean addToBack, int frameLayoutId) {
        if (fragment == null)
            return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(frameLayoutId, fragment, fragment.getClass().toString());
        if (addToBack)
            transaction.addToBackStack(fragment.getClass().toString());
        // commitAllowingStateLoss does not throw after state is saved, which is why this path
        // serves as the fallback from showFragmentInContainer; the cost is that the change can be
        // lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    public void handleBack() {
        // Exactly one entry means the last page is showing, so the activity closes with a result;
        // with zero entries popBackStackImmediate has nothing to pop and the activity stays open.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finishWithResult();
        } else {
            getSupportFragmentManager().popBackStackImmediate();
        }
    }

    public void finishWithResult() {
        // The isFinishing guard keeps a second call from setting the result again while the first
        // finish is under way.
        if (!isFinishing()) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Returns PayState.requestCount to the caller under KEY_CLICK_PAY_BUTTON, together
            // with RESULT_OK.
            bundle.putInt("KEY_CLICK_PAY_BUTTON", PayState.requestCount);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    public boolean isFragmentVisible(String fragmentClassName) {
        if (AppUtils.isNullOrEmpty(fragmentClassName)) {
            return false;
        }
        // The fragment under that tag must be a BaseFragment, or the cast throws
        // ClassCastException.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(fragmentClassName);
        if (fragment != null) {
            return fragment.isVisible();
        } else {
            return false;
        }
    }

    public BaseFragment getTopFragment() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // Back-stack names equal the tags given in showFragmentInContainer and switchFragment,
            // so the top entry's name finds its fragment; a fragment shown without addToBack has
            // no entry and is never returned here.
            String topFragmentClassName = this.getSupportFragmentManager().getBackStackEntryAt(this.getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
            // If the top entry's fragment is hidden or missing, the result is null, which sends
            // onBackPressed to popOrFinish.
            if (isFragmentVisible(topFragmentClassName)) {
                return (BaseFragment) getSupportFragmentManager().findFragmentByTag(topFragmentClassName);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public boolean isPageDestroyed() {
        return destroyed;
    }

    @Override
    public void finish() {
        // Runs on every finish call, including those made by finishWithResult and popOrFinish.
        PayBaseInfoUtils.contextCheckEnabled = false;
        super.finish();
    }

    public void popCurrentFragment() {
        Fragment fragment = this.getTopFragment();
        // Both a visible top fragment and a remembered currentFragment are required; otherwise
        // nothing changes.
        if (fragment == null || currentFragment == null) return;
        try {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            if (fragment.isAdded()) {
                // Detaches the top fragment and reattaches currentFragment in a transaction
                // separate from the pop below; currentFragment itself is left unchanged.
                trans.detach(fragment).attach(currentFragment).commit();
            }
            this.getSupportFragmentManager().popBackStackImmediate();
        } catch (IllegalStateException e) {
            Logger2.logException(e);
        }
    }

    public void showFragment(BaseFragment fragment, boolean addToBack) {
        showFragmentInContainer(fragment, addToBack, IdRes.controlView);
    }

    public void showFragmentInContainer(BaseFragment fragment, boolean addToBack, int frameLayoutId) {
        if (fragment == null) return;
        // Recorded before committing, so it is set even when the first commit throws and the
        // fallback runs.
        currentFragment = fragment;
        try {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The tag is getClass().toString(), which has the form "class " followed by the full
            // class name rather than the bare name; any findFragmentByTag lookup must use this
            // same string.
            transaction.replace(frameLayoutId, fragment, fragment.getClass().toString());
            if (addToBack) {
                transaction.addToBackStack(fragment.getClass().toString());
            }
            transaction.commit();
        } catch (IllegalStateException e) {
            // commit throws IllegalStateException after onSaveInstanceState, so the same change is
            // retried allowing loss, into the same frameLayoutId.
            commitFragment(fragment, addToBack, frameLayoutId); // 状态已保存，改用allowLoss提交
            Logger2.logException(e);
        }
    }

    public void showLoading(String content) {
        // Dismissing first keeps the new dialog from stacking on one already showing; the old
        // reference is then overwritten.
        dismissDialogs();
        loadingDialog = AppDialog.create(this);
        loadingDialog.showLoading(content);
    }

    public void dismissDialogs() {
        if (this.loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (this.secondaryDialog != null && secondaryDialog.isShowing()) {
            secondaryDialog.dismiss();
        }
    }

    public void showTip(String content) {
        dismissDialogs();
        // Uses the transparent variant, unlike showLoading and showDialog.
        loadingDialog = AppDialog.createTransparent(this);
        loadingDialog.showLoadingMessage(content);
    }

    public void showDialog(String fileName, String message) {
        dismissDialogs();
        loadingDialog = AppDialog.create(this);
        loadingDialog.showLottie(message, fileName);
    }

    public void showDialogWithButton(String message, int loopCount, String message2, int loopCount2) {
        dismissDialogs();
        // For example, a loopCount2 of 3 creates secondaryDialog, while 0 or less creates
        // loadingDialog; both receive the same four arguments.
        if (loopCount2 > 0) {
            secondaryDialog = AppDialog.create(this);
            secondaryDialog.showProgress(message, loopCount, message2, loopCount2);
        } else {
            loadingDialog = AppDialog.create(this);
            loadingDialog.showProgress(message, loopCount, message2, loopCount2);
        }
    }

    public void showProgress() {
        // Only secondaryDialog is dismissed here, and a loadingDialog that is already showing is
        // kept, so repeated calls do not open another one.
        if (secondaryDialog != null && secondaryDialog.isShowing()) {
            secondaryDialog.dismiss();
        }
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = AppDialog.createTransparent(this);
            loadingDialog.showLoadingDefault();
        }
    }

    @Override
    public void onBackPressed() {
        // A visible top fragment handles back itself; without one, the activity pops or finishes.
        BaseFragment fragment = getTopFragment();
        if (fragment != null) {
            fragment.handleBack();
        } else {
            popOrFinish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // drop the saved fragment state so fragments are not restored
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        super.onCreate(savedInstanceState);
        IpGridRenderer.enabled = false;
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy, so the flag is already true while teardown runs; the dialogs
        // are dismissed after it.
        destroyed = true;
        super.onDestroy();
        dismissDialogs();
    }

    public void switchFragment(BaseFragment target) {
        if (target == null || currentFragment == null) return;
        try {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            // A target that is already added is left as is, so switching to it again changes
            // nothing; currentFragment still points at the now hidden fragment afterwards.
            if (!target.isAdded()) {
                // addToBackStack is called before commit, so the back-stack entry is part of the
                // committed transaction.
                trans.hide(currentFragment).add(IdRes.controlView, target, target.getClass().toString())
                        .addToBackStack(target.getClass().toString()).commit();
            }
        } catch (IllegalStateException e) {
            Logger2.logException(e);
        }
    }

    protected void clearBackStack() {
        final FragmentManager fragmentManager = this.getSupportFragmentManager();
        // The count is read once and each immediate pop removes one entry, so the loop empties the
        // stack as it stood when the method was called.
        final int entryCount = fragmentManager.getBackStackEntryCount();
        for (int i = 0; i < entryCount; i++) {
            fragmentManager.popBackStackImmediate();
        }
    }

    /**
     * 返回栈只剩一个时关闭页面，否则弹出栈顶
     */
    public void popOrFinish() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            // Unlike handleBack, this finishes without setting a result Intent.
            finish();
        } else {
            getSupportFragmentManager().popBackStackImmediate();
        }
    }
}
