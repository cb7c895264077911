/*
 * Base activity for the pay flow. onCreate registers it with PayRouter and binds router event
 * types 1 to 4 to handlers that open the risk-SMS, set-password or result fragments or start the
 * password-SMS activity; onDestroy unregisters it and closes dialogs. Fragments replace the
 * content of R.id.fragment_container and use the class string as both tag and back-stack name,
 * which getTopFragment relies on to find the visible page for back handling. Dark mode is forced
 * on at creation, reported to subclasses through onThemeChanged after onCreate, and followed on
 * configuration changes.
 */
package com.velreren.financesdk.forpay.base;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.bankcard.BankCardNavigator;

import pay.fragment.BasePayFragment;
import pay.fragment.PayRouter;
import pay.fragment.ResultCallback;

import app.pay.card.BankPayRiskSmsFragment;
import app.pay.card.PayResultFragment;
import app.pay.card.SetPayPasswordFragment;

import app.pay6.AccountPresenter;
import app.pay6.BankCardSmsPresenter;
import app.pay6.SetPwdPresenter;

import app.ui.theme.ThemeApplier;

import bankpay.BankCardApi;


import com.velreren.video.child.R;

import forpay.ui.CommonUtils;
import forpay.ui.PayInfoUtils;

import logging4.Logger2;

import ui.dialog.MessageDialog;

public class PayBaseActivity extends FragmentActivity {
    /**
     * Set true in onDestroy before super.onDestroy and exposed through isActivityDestroyed.
     */
    private boolean destroyed;
    protected MessageDialog loadingDialog;
    protected MessageDialog tipDialog;

    private boolean darkMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Drop saved fragment state so fragments are not restored
        if (null != savedInstanceState) {
            // This must happen before super.onCreate, which restores fragments from this bundle.
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        super.onCreate(savedInstanceState);
        PayRouter.getInstance().addActivity(this);
        registerCallbacks();

        // Dark mode is set on at every creation whatever the app's night setting;
        // onConfigurationChanged later compares against that setting and can turn it off.
        darkMode = true;
        ThemeApplier.setDarkMode(true);
    }

    @Override
    protected void onDestroy() {
        PayRouter.getInstance().removeActivity(this);
        destroyed = true;
        super.onDestroy();
        // Dialogs are closed after super.onDestroy, once the router entry is gone and destroyed is
        // set.
        dismissDialogs();
    }

    /**
     * Runs after the subclass onCreate, so views set there (such as WBaseActivity's layout) exist
     * when onThemeChanged first fires with the forced dark mode.
     */
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onThemeChanged(darkMode);
    }

    /**
     * Empty hook for subclasses; called once after creation and again only when the night setting
     * actually changes.
     */
    protected void onThemeChanged(boolean darkMode) {
    }

    private void registerCallbacks() {
        registerFragmentCallback();
        registerWebCallback();
        registerCardCallback();
        registerVerifyCallback();
    }

    private void registerFragmentCallback() {
        // Event 1 opens the risk-SMS fragment with its presenter, animated and without a
        // back-stack entry.
        PayRouter.getInstance().registerListener(this, 1, new ResultCallback() {
            @Override
            public void onResult(Bundle bundle) {
                BankPayRiskSmsFragment fragment = new BankPayRiskSmsFragment();
                fragment.setArguments(bundle);
                new BankCardSmsPresenter(fragment);
                showFragment(fragment, false, true);
            }
        });

    }

    private void registerWebCallback() {
        // Event 2 starts the password-SMS activity with the same bundle instead of showing a
        // fragment.
        PayRouter.getInstance().registerListener(this, 2, new ResultCallback() {
            @Override
            public void onResult(Bundle bundle) {
                BankCardNavigator.startPwdSmsActivity(PayBaseActivity.this, bundle);
            }
        });
    }

    private void registerCardCallback() {
        // Event 3 puts the set-password fragment on the back stack, so back returns to the
        // previous page.
        PayRouter.getInstance().registerListener(this, 3, new ResultCallback() {
            @Override
            public void onResult(Bundle bundle) {
                SetPayPasswordFragment fragment = new SetPayPasswordFragment();
                fragment.setPresenter(new SetPwdPresenter(fragment));
                fragment.setArguments(bundle);
                showFragment(fragment, true, true);
            }
        });
    }

    private void registerVerifyCallback() {
        // Event 4 runs the fingerprint-pay check first; see verifyThenOpen.
        PayRouter.getInstance().registerListener(this, 4, new ResultCallback() {
            @Override
            public void onResult(Bundle bundle) {
                verifyThenOpen(bundle);
            }
        });
    }

    private void verifyThenOpen(final Bundle bundle) {
        // Step 0 from onProgress opens the result page; any other step, or onToggle(false),
        // dispatches event 9 with no bundle; onToggle(true) does nothing.
        BankCardApi.verifyFingerprintPay(new VerifyCallback() {
            @Override
            public void onProgress(int step) {
                if (step == 0) {
                    openPresenterFragment(bundle);
                    return;
                }

                PayRouter.getInstance().dispatch(PayBaseActivity.this, 9, null);
            }

            @Override
            public void onToggle(boolean v) {
                if (v) {
                    return;
                }

                PayRouter.getInstance().dispatch(PayBaseActivity.this, 9, null);
            }
        });
    }

    private void openPresenterFragment(Bundle bundle) {
        PayResultFragment fragment = new PayResultFragment();
        // The presenter gets both this activity and the fragment; the page is animated and put on
        // the back stack.
        fragment.setPresenter(new AccountPresenter(this, fragment));
        fragment.setArguments(bundle);
        showFragment(fragment, true, true);
    }

    public void popFragmentOrFinish() {
        try {
            // With one entry or none the activity closes instead of popping: e.g. count 3 pops to
            // 2, count 1 finishes; any exception from the fragment manager also finishes.
            if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                finish();
                return;
            }

            getSupportFragmentManager().popBackStack();
        } catch (Exception e) {
            finish();
        }
    }

    public boolean isFragmentVisible(String fragmentTag) {
        if (CommonUtils.isEmptyString(fragmentTag)) {
            return false;
        }
        try {
            // A missing tag gives null and a non-BasePayFragment fails the cast; both exceptions
            // are caught and read as not visible.
            return ((BasePayFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag)).isVisible();
        } catch (Exception e) {
            return false;
        }
    }

    public BasePayFragment getTopFragment() {
        try {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                // The back-stack entry name doubles as the fragment tag because
                // showFragmentInternal and replaceFragment use the class string for both.
                String topFragmentTag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
                if (isFragmentVisible(topFragmentTag)) {
                    return (BasePayFragment) getSupportFragmentManager().findFragmentByTag(topFragmentTag);
                }
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return null;
    }

    public void postEvent(int type, Bundle bundle) {
        PayRouter.getInstance().dispatch(this, type, bundle);
    }

    public void postEventAfterRemove(int type, Bundle bundle, String token) {
        // The token is set on the router before dispatch so it applies to this event.
        PayRouter.getInstance().setToken(token);
        PayRouter.getInstance().dispatch(this, type, bundle);
    }

    public boolean isActivityDestroyed() {
        return destroyed;
    }

    public void dismissDialogs() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (null != tipDialog && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    public void addFragment(BasePayFragment fragment, boolean addToBackStack) {
        showFragment(fragment, addToBackStack, true);
    }

    public void showFragment(BasePayFragment fragment, boolean addToBackStack, boolean animated) {
        showFragmentInternal(fragment, addToBackStack, animated, R.id.fragment_container);
    }

    public void showFragmentInternal(BasePayFragment fragment, boolean addToBackStack,
                                     boolean animated, int container) {
        if (fragment == null) {
            return;
        }
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (animated) {
                transaction.setCustomAnimations(R.anim.enter_anim, R.anim.exit_anim, R.anim.pop_enter_anim, R.anim.pop_exit_anim);
            }
            // getClass().toString() gives "class " plus the full name, so tags are unique per
            // class, not per instance; a second fragment of the same class shares the tag.
            transaction.replace(container, fragment, fragment.getClass().toString());
            if (addToBackStack) {
                transaction.addToBackStack(fragment.getClass().toString());
            }
            // commit throws IllegalStateException once the activity state is saved; that case is
            // retried below with commitAllowingStateLoss and without animations, and other
            // exceptions are not caught.
            transaction.commit();
        } catch (IllegalStateException e) {
            showFragmentAllowingLoss(fragment, addToBackStack, container);
            Logger2.logException(e);
        }
    }

    /**
     * Like showFragment for the pay pages of the older base (PayBaseFragment): the fragment
     * replaces the container's content, its class name is the tag and the back-stack name.
     */
    public void replaceFragment(Fragment fragment, boolean animated, boolean addToBackStack) {
        if (fragment == null) {
            return;
        }
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (animated) {
                transaction.setCustomAnimations(R.anim.enter_anim, R.anim.exit_anim, R.anim.pop_enter_anim, R.anim.pop_exit_anim);
            }
            transaction.replace(R.id.fragment_container, fragment, fragment.getClass().toString());
            if (addToBackStack) {
                transaction.addToBackStack(fragment.getClass().toString());
            }
            // Always commits allowing state loss, and any exception is only logged, so the
            // fragment may not appear with no error reaching the caller.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * Retry path for showFragmentInternal: a fresh transaction without animations whose change may
     * be lost if the state is later restored.
     */
    private void showFragmentAllowingLoss(BasePayFragment fragment, boolean addToBackStack, int container) {
        if (fragment == null) {
            return;
        }
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(container, fragment, fragment.getClass().toString());
            if (addToBackStack) {
                transaction.addToBackStack(fragment.getClass().toString());
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void showLoadingDialog() {
        // Any showing loading dialog is closed first, so only the newest one is held and
        // dismissDialogs can reach it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = MessageDialog.create(this);
        loadingDialog.showDefault();
    }

    @Override
    public void onBackPressed() {
        BasePayFragment fragment = getTopFragment();
        // A visible top fragment that wants to intercept back gets onLeave and nothing is popped.
        if (fragment != null && fragment.shouldInterceptBack()) {
            getTopFragment().onLeave();
            return;
        }
        popFragmentOrFinish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a real change in the night setting is passed on: e.g. stored true and app night
        // mode off sets false, updates ThemeApplier and calls onThemeChanged(false); a repeat with
        // the same value returns early.
        boolean newDarkMode = PayInfoUtils.isAppNightMode(this);
        if (darkMode == newDarkMode) {
            return;
        }

        darkMode = newDarkMode;
        ThemeApplier.setDarkMode(darkMode);
        onThemeChanged(darkMode);
    }
}
