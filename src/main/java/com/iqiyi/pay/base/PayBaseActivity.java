/*
 * Hosts pay screens as support fragments in one container and provides the chrome around them:
 * title and action text, a network-error tip, two kinds of modal loading dialog and an SSL error
 * prompt. switchFragment replaces the container's fragment and uses the fragment's class string as
 * both its tag and its back-stack name, and getTopFragment relies on that pairing to look the
 * current page back up. Back presses go first to that top fragment, then to popFragmentOrFinish.
 * The destroyed flag and the dialog fields are state that PayBaseFragment reads or drives through
 * its delegating methods.
 */
package com.iqiyi.pay.base;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.widget.TextView;
import android.app.AlertDialog;
import com.iqiyi.basepay.log.ErrorLogger;
import app.util6.ToastUtils;
import com.iqiyi.basepay.util.BaseCoreUtil;
import org.velreren.android.video.pay.R;

public class PayBaseActivity extends FragmentActivity {
    private com.iqiyi.basepay.view.ColorLoadingDialog dialog;
    private com.iqiyi.basepay.dialog.WaitingDialog loadingDialog;
    public String pageTag;
    private View tipView;
    private TextView tipText;
    private boolean destroyed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Removing the support library's saved fragment state means the framework restores no
        // fragments after recreation, so pages are rebuilt rather than restored into the
        // container.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        super.onCreate(savedInstanceState);
        initStatistics();
    }

    private void applyExitAnimation() {
        overridePendingTransition(R.anim.finish_enter, R.anim.finish_exit);
    }

    private void initStatistics() {
        com.iqiyi.basepay.stats.PayStatistics.Options builder = new com.iqiyi.basepay.stats.PayStatistics.Options();
        builder.set(2, 9);
        com.iqiyi.basepay.stats.PayStatistics.getInstance().apply(this, builder);
    }

    @Override
    public void finish() {
        super.finish();
        // The transition override is applied right after finish so that it sets this activity's
        // closing animation.
        applyExitAnimation();
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so anything that checks isActivityDestroyed during teardown,
        // including the dialog dismissal below, already sees true.
        destroyed = true;
        super.onDestroy();
        dismissDialogs();
    }

    public boolean isActivityDestroyed() {
        return destroyed;
    }

    @Override
    public void onBackPressed() {
        // The top fragment gets the first chance: if it reports canHandleBack it takes the press,
        // otherwise the back stack is popped or the activity finishes.
        if (getTopFragment() != null && getTopFragment().canHandleBack()) {
            getTopFragment().handleBack();
        } else {
            popFragmentOrFinish();
        }
    }

    /**
     * Returns null when the back stack is empty, when the named fragment is not visible, or when
     * the lookup or cast throws, which the catch logs.
     */
    public PayBaseFragment getTopFragment() {
        try {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                FragmentManager.BackStackEntry stackEntry = getSupportFragmentManager()
                        .getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1);
                // The entry name equals the fragment tag because switchFragment passes the same
                // class string to replace and addToBackStack.
                String entryTag = stackEntry.getName();
                if (isFragmentVisible(entryTag)) {
                    Fragment topFrament = getSupportFragmentManager().findFragmentByTag(entryTag);
                    return (PayBaseFragment) topFrament;
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return null;
    }

    public Bundle uriToBundle(Uri uri) {
        Bundle bundle = new Bundle();
        // Stored under the urldata key that PayBaseFragment.getUriFromBundle and getUrlData read
        // back.
        bundle.putString("urldata", uri.toString());
        return bundle;
    }

    public void setActionTextRes(@StringRes int res, View.OnClickListener listener) {
        setActionText(getString(res), listener);
    }

    public TextView getActionView() {
        return (TextView) findViewById(R.id.action_text);
    }

    public void setActionText(CharSequence text, View.OnClickListener listener) {
        TextView tv = getActionView();
        if (tv != null) {
            // Empty or null text hides the action view; the click listener is only replaced when
            // the view is shown.
            if (TextUtils.isEmpty(text)) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                tv.setText(text);
                tv.setOnClickListener(listener);
            }
        }
    }

    public void showLoadingDialog(String msg, int loadingColor, int background, int textColor, boolean isTransparent) {
        // The previous dialog is dismissed before its reference is dropped.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new com.iqiyi.basepay.view.ColorLoadingDialog(this, msg, loadingColor, background, textColor);
        // The key listener is built with this activity and the transparency flag, which is only
        // passed through here.
        dialog.setOnKeyListener(new LoadingDialogKeyListener(this, isTransparent));
        try {
            dialog.show();
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    public void showDefaultWaitingDialog() {
        showWaitingDialog(null);
    }

    public void dismissDialogs() {
        // Each dialog is dismissed in its own try block so that a failure on the first still lets
        // the second be dismissed; a reference is cleared only when that dialog was showing.
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    public void showNetworkTip(View.OnClickListener networkErrorLabelCallback) {
        showNetworkTip(networkErrorLabelCallback, -1, null);
    }

    public void showNetworkTip(View.OnClickListener networkErrorLabelCallback, int layoutId, View root) {
        // -1 selects the default R.id.network_tip view.
        if (layoutId == -1) {
            layoutId = R.id.network_tip;
        }
        // The cached tip is reused only when it has the requested id and no root is given; a root
        // always forces a fresh lookup inside that root.
        if (tipView == null || tipView.getId() != layoutId || root != null) {
            if (root != null) {
                tipView = root.findViewById(layoutId);
            } else {
                tipView = findViewById(layoutId);
            }
        }
        if (tipView != null) {
            tipText = (TextView) tipView.findViewById(R.id.network_tip_text);
            // The message depends on connectivity: with no network it shows the unavailable text,
            // otherwise the retry text.
            if (!BaseCoreUtil.isNetAvailable(this)) {
                tipText.setText(getString(R.string.network_unavailable));
            } else {
                tipText.setText(getString(R.string.network_error_retry));
            }
            tipView.setVisibility(View.VISIBLE);
            tipView.setOnClickListener(networkErrorLabelCallback);
        }
    }

    public void hideNetworkTip() {
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
        }
    }

    public void switchFragment(final PayBaseFragment frag, boolean pushBackStack) {
        switchFragment(frag, pushBackStack, true);
    }

    public void switchFragment(final PayBaseFragment frag, boolean pushBackStack, boolean enableAnim) {
        try {
            if (frag != null) {
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                ToastUtils.show(this, "cur Fragment :: " + frag.getPageName());
                if (enableAnim) {
                    trans.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                            R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);
                }
                // Tag and back-stack name are both the class's toString, the word class followed
                // by the fully qualified name, so every instance of one fragment class gets the
                // same tag.
                trans.replace(R.id.fragment_container, frag, frag.getClass().toString());
                if (pushBackStack) {
                    trans.addToBackStack(frag.getClass().toString());
                }
                trans.commit();
            }
        } catch (IllegalStateException e) {
            // An IllegalStateException, such as a commit after the state has been saved, falls
            // back to showFragmentSafely, which repeats the transaction without animations using
            // commitAllowingStateLoss.
            showFragmentSafely(frag, pushBackStack);
            ErrorLogger.logException(e);
        }
    }

    private void showFragmentSafely(final PayBaseFragment frag, boolean pushBackStack) {
        try {
            if (frag != null) {
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();

                ToastUtils.show(this, "cur Fragment :: " + frag.getPageName());

                trans.replace(R.id.fragment_container, frag, frag.getClass().toString());
                if (pushBackStack) {
                    trans.addToBackStack(frag.getClass().toString());
                }
                // Allowing state loss lets the commit go through after onSaveInstanceState; the
                // change can be lost if the activity is then recreated.
                trans.commitAllowingStateLoss();

            }
        } catch (Exception e) {
            ErrorLogger.logException(e);

        }
    }

    public boolean isFragmentVisible(String tag) {
        boolean isVisible = false;
        if (!BaseCoreUtil.isEmpty(tag)) {
            try {
                PayBaseFragment brother = (PayBaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
                isVisible = brother.isVisible();
            } catch (Exception e) {
                // a missing or foreign fragment counts as not visible
            }
        }
        return isVisible;
    }

    public void setTitle(String title) {
        TextView tv = (TextView) findViewById(R.id.title_text);
        if (tv != null) {
            tv.setText(title);
        }
    }

    public void showWaitingDialog(String msg) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // Null or empty text falls back to the loading string, which is how
        // showDefaultWaitingDialog gets its message.
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.loading);
        }
        loadingDialog = new com.iqiyi.basepay.dialog.WaitingDialog(this, msg);
        loadingDialog.setOnKeyListener(new WaitingDialogKeyListener(this));
        try {
            loadingDialog.show();
        } catch (Exception e) {
            ErrorLogger.logException(e);

        }
    }

    public void setPageTag(String tag) {
        pageTag = tag;
    }

    protected void clearBackStack() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
                fragmentManager.popBackStack();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    public void popFragmentOrFinish() {
        try {
            // With exactly one entry left, popping would leave an empty container, so the activity
            // finishes instead; for example, 3 entries pop to 2, while 1 entry finishes. Any
            // exception from the manager also finishes.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                finish();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        } catch (Exception e) {
            finish();
        }
    }

    public void showSslErrorDialog(Context appContext, final SslErrorHandler handler) {
        // The dialog is built on the context passed in, not on this activity; both buttons and key
        // events go to listeners that hold this activity and the SSL handler.
        AlertDialog.Builder ld = new AlertDialog.Builder(appContext);
        ld.setTitle(getString(R.string.ssl_error_title));
        ld.setMessage(getString(R.string.ssl_error_message));
        ld.setPositiveButton(getString(R.string.ssl_error_continue), new BackKeyListener(this, handler));
        ld.setNegativeButton(getString(R.string.ssl_error_cancel), new SslCancelListener(this, handler));
        ld.setOnKeyListener(new SslDialogKeyListener(this, handler));
        ld.create().show();
    }

    public String getPageTag() {
        return pageTag;
    }

    public void clearPageTag() {
        pageTag = null;
    }
}
