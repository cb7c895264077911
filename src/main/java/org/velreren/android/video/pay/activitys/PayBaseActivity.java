/*
 * Base screen for the pay pages. It sets a layout with a title bar, a main container and a bottom
 * tips bar. It gives subclasses and callers helpers to swap fragments into the container, set the
 * title, show or hide a loading dialog and a bottom bar, and read the login cookie from the
 * passport module. showFragment uses the fragment's class string both as its tag and as its back
 * stack entry name, which is how getTopFragment finds the visible page again. The loading dialog
 * and the bottom bar are kept in fields and reused across calls, and resume and pause are reported
 * to the statistics controller.
 */
package org.velreren.android.video.pay.activitys;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.android.corejar.deliver.controller.IResearchStatisticsController;
import org.velreren.android.video.controllerlayer.utils.PayLogger;
import com.velreren.video.child.R;
import org.velreren.android.video.pay.payviews.PayBaseFragment;
import org.velreren.android.video.pay.views.MyLoadingDialog;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.icommunication.ICommunication;

public class PayBaseActivity extends FragmentActivity {

    /**
     * Bar found by the last showBottomBarIn call; it is reused while its id matches and no parent
     * view is passed, and hideBottomBar acts on it.
     */
    private View bottomBar;
    /**
     * Created lazily by showLoading and reused until dismissLoading dismisses it and drops the
     * reference, after which the next showLoading builds a new one.
     */
    private MyLoadingDialog loadingDialog;
    private int state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_base_activity);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the report in onPause so the statistics controller sees each foreground
        // period of this activity.
        IResearchStatisticsController.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IResearchStatisticsController.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Replaces whatever is in main_container with the given fragment. With keepHistory, the change
     * is pushed on the back stack under the fragment's class string, so Back restores the previous
     * page and getTopFragment can look the entry up by that name. A null fragment is ignored.
     */
    public void showFragment(PayBaseFragment fragment, boolean keepHistory) {
        if (null == fragment)
            return;

        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            PayLogger.log(this, "cur Fragment :: " + fragment.getPageName());
            transaction.replace(R.id.main_container, fragment, fragment.getClass().toString());
            if (keepHistory) {
                transaction.addToBackStack(fragment.getClass().toString());
            }
            transaction.commit();
        } catch (IllegalStateException e) {
            showFragmentAllowingStateLoss(fragment, keepHistory);
            e.printStackTrace();
        }
    }

    private void showFragmentAllowingStateLoss(PayBaseFragment fragment, boolean keepHistory) {
        if (null == fragment)
            return;
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            PayLogger.log(this, "cur Fragment :: " + fragment.getPageName());
            transaction.replace(R.id.main_container, fragment, fragment.getClass().toString());
            if (keepHistory) {
                transaction.addToBackStack(fragment.getClass().toString());
            }
            // Any failure here is only printed; unlike showFragment, there is no further attempt.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTitleResId(int resId) {
        // Ids of zero or below are skipped, leaving the current title unchanged.
        if (resId > 0) {
            ((TextView) findViewById(R.id.title_text)).setText(getResources().getString(
                    resId));
        }
    }

    /**
     * An empty tag returns false at once. A tag with no fragment gives null, and the resulting
     * exception, like a fragment that is not a PayBaseFragment, is caught and read as not visible.
     */
    public boolean isFragmentVisible(String tag) {
        if (StringUtils.isEmpty(tag)) {
            return false;
        }
        try {
            FragmentManager fm = getSupportFragmentManager();
            return ((PayBaseFragment) fm.findFragmentByTag(tag)).isVisible();
        } catch (Exception e) {
            return false;
        }

    }

    public PayBaseFragment getTopFragment() {
        // 判断是否是当前显示的Fragment的特殊处理
        try {
            // Only the newest back stack entry is checked; its name is the class string that
            // showFragment also used as the tag. The result is null when the stack is empty, the
            // top fragment is not visible, or a lookup fails.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                String tag = getSupportFragmentManager()
                        .getBackStackEntryAt(
                                getSupportFragmentManager().getBackStackEntryCount() - 1)
                        .getName();
                if (isFragmentVisible(tag))
                    return (PayBaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setTitleText(String text) {
        ((TextView) findViewById(R.id.title_text)).setText(text);
    }

    public View getBackButton() {
        // Null when the current layout has no title_back view.
        return findViewById(R.id.title_back);
    }

    public View getRightButton() {
        return findViewById(R.id.title_right);
    }

    /** The title bar's back button, which the pages hand their own back click. */
    public View getHeaderView() {
        return getBackButton();
    }

    /** The bar at the page's bottom, a RelativeLayout that pages anchor their pop-ups on. */
    public View getFooterView() {
        return findViewById(R.id.bottom_tips_layout);
    }

    public void setState(int state) {
        this.state = state;
    }

    public void closePage() {
        finish();
    }

    /**
     * Configures the cached dialog on every call, so no setting carries over from an earlier call.
     * A null or empty message becomes an empty string, and setLoadingMessage is then skipped. The
     * key listener receives canCancalByBack to decide what the Back key does. Exceptions from show
     * are printed and otherwise ignored.
     */
    public void showLoading(String message, int loadingStyle, boolean isDeterminate,
            boolean cancalable,
            boolean canCancalByBack) {
        if (StringUtils.isEmpty(message)) {
            message = "";
        }
        if (null == loadingDialog) {
            loadingDialog = new MyLoadingDialog(this);
        }
        loadingDialog.getWindow().setGravity(Gravity.CENTER);
        loadingDialog.setProgressStyle(loadingStyle);
        loadingDialog.setMessage(message);
        loadingDialog.setIndeterminate(isDeterminate);
        loadingDialog.setCancelable(cancalable);
        // Touches outside never close the dialog, whatever cancalable says.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnKeyListener(new LoadingKeyListener(this, canCancalByBack));
        if (!StringUtils.isEmpty(message)) {
            loadingDialog.setLoadingMessage(message);
        }
        try {
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissLoading() {
        // Does nothing when no dialog exists or it is already hidden, and in that case the cached
        // dialog is kept.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showSimpleLoading(String message) {
        // Small progress style, not cancelable, with false passed as the Back cancelling flag.
        showLoading(message, android.R.attr.progressBarStyleSmall, false, false, false);
    }

    public void showBottomBar(View.OnClickListener listener) {
        // The -1 id and null view select the default bottom_tips_layout in this activity's own
        // layout.
        showBottomBarIn(listener, -1, null);
    }

    public void showBottomBarIn(View.OnClickListener listener, int id, View view) {
        if (id == -1) {
            id = R.id.bottom_tips_layout;
        }
        // The bar is looked up again when none is cached, when a different id is asked for, or
        // whenever a parent view is given, because the cached bar may sit in another view tree.
        if (null == bottomBar || bottomBar.getId() != id || null != view) {
            if (null != view) {
                bottomBar = view.findViewById(id);
            } else {
                bottomBar = findViewById(id);
            }
        }
        if (bottomBar != null) {
            TextView textView = (TextView) bottomBar.findViewById(R.id.bottom_tips_text);
            // A non-null network info picks the load failed text; a null one picks the network
            // unavailable text.
            if (NetworkUtils.getNetworkInfo(this) != null) {
                textView.setText(getString(R.string.load_failed_tip));
            } else {
                textView.setText(getString(R.string.network_unavailable_tip));
            }
            bottomBar.setVisibility(View.VISIBLE);
            // The whole bar takes the click; a null listener removes any earlier one.
            bottomBar.setOnClickListener(listener);
        }
    }

    public void hideBottomBar() {
        if (null != bottomBar) {
            bottomBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onSetupComplete() {
        // default do nothing
    }

    public Bundle uriToBundle(final Uri data) {
        final Bundle bundle = new Bundle();
        // Stores the full uri string under the key urldata; a null uri throws here.
        bundle.putString("urldata", data.toString());
        return bundle;
    }

    protected void popAllFragments() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                fm.popBackStack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cookie_qencry value of the passport module's user info. It returns an empty
     * string when the first passport query gives false, when there is no login response, or when
     * the cookie is null.
     */
    public String getLoginCookie() {
        String cookie = "";
        ICommunication so = ModuleManager.getInstance().getPassportModule();

        Boolean isLogin = (Boolean) so.getDataFromModule(PassportExBean.obtain(100));
        if (isLogin) {
            UserInfo info = (UserInfo) so.getDataFromModule(PassportExBean.obtain(101));
            if (info.getLoginResponse() != null
                    && info.getLoginResponse().cookie_qencry != null) {
                cookie = info.getLoginResponse().cookie_qencry;
            }
        }
        return cookie;

    }

}
