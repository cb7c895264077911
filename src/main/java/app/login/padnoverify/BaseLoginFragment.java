/*
 * Base class for login fragments hosted in a PBActivity. onAttach stores the host in hostActivity,
 * onCreateView hands view building to the subclass's createContentView, and the create, pause and
 * resume callbacks report to PageTraceHooks. The helper methods act on the host only when
 * hostActivity is set. finishLogin may first notify the client's new-user callback, then
 * finishActivity resets the shared AccountInfoHolder and closes the host. showInContainer places a
 * fragment into a container view of a DialogLoginActivity, or closes that activity when nothing
 * can be shown.
 */
package app.login.padnoverify;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.login2.AccountInfoHolder;
import app.monitor.PageTraceHooks;
import app.passport2.PassportBridge;

import com.iqiyi.pui.util.PBUIHelper;
import com.iqiyi.pui.util.PageTypeMapper;

import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.pad.DialogLoginActivity;

import passport.util.PBUtils;
import passport.util.PassportLog;

import psdk.view.PCheckBox;

public abstract class BaseLoginFragment extends Fragment {
    /**
     * Set only in onAttach, and only when the context is a PBActivity; otherwise it stays null,
     * which is why every helper below checks it first.
     */
    protected PBActivity hostActivity;

    public void finishLogin() {
        // The login source and purpose are read from AccountInfoHolder here, before finishActivity
        // resets it, so this call must come before finishActivity.
        if (PBUtils.isUnderTakeNewUser()) {
            PassportBridge.getConfigApi().getClientCallback().onNewUserLogin(hostActivity,
                    AccountInfoHolder
                    .getInstance().getLoginSource(), AccountInfoHolder.getInstance().getLoginPurpose());
        }
        finishActivity();
    }

    public abstract View createContentView(Bundle savedInstanceState);

    public void finishActivity() {
        // The shared account state is cleared even when there is no host to finish.
        AccountInfoHolder.getInstance().reset();

        if (hostActivity != null && !hostActivity.isFinishing()) {
            hostActivity.finish();
        }
    }

    protected PCheckBox getPassportCheckBox() {
        // Any host other than DialogLoginActivity yields null, so callers must handle a null
        // checkbox.
        if (hostActivity instanceof DialogLoginActivity) {
            return ((DialogLoginActivity) hostActivity).getProtocolCheckBox();
        }
        return null;
    }

    /**
     * Defaults to 0; subclasses override it, and getThemeLayoutId maps whatever value is returned
     * through PageTypeMapper.
     */
    protected int getLayoutResId() {
        return 0;
    }

    protected int getThemeLayoutId() {
        return PageTypeMapper.mapPageType(getLayoutResId());
    }

    public void showInContainer(DialogLoginActivity activity, String fragment, int id) {
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        // The view is looked up by id first, and the activity's own getContainer is the fallback
        // when the id is not in the layout.
        View view = activity.findViewById(id);

        if (view == null) {
            view = activity.getContainer(id);
        }
        try {
            if (view != null && view.getVisibility() == View.VISIBLE && !activity.isFinishing()) {
                // commitAllowingStateLoss lets the replace go through even after the activity has
                // saved its state, where a plain commit would throw.
                beginTransaction.replace(view.getId(), this, fragment);
                beginTransaction.commitAllowingStateLoss();
            } else {
                // When the fragment cannot be placed and the manager holds no fragments at all,
                // the activity is finished.
                if (supportFragmentManager.getFragments().size() <= 0) {
                    activity.finish();
                }
                PassportLog.logInfo("[Passport_SDK]", "fragment not show because view is null : " +
                        fragment);
            }
        } catch (Exception e) {
            // Same fallback on an exception, but only when the activity is not already finishing.
            if (supportFragmentManager.getFragments().size() <= 0 && !activity.isFinishing()) {
                activity.finish();
            }
            PassportLog.logInfo("[Passport_SDK]", " : fragment not show because catch exception :" +
                    " " + fragment);
        }
    }

    protected void showKeyboardFor(final EditText et) {
        if (et == null) {
            return;
        }
        // The keyboard request is posted to the view's message queue, so it runs after the current
        // UI work instead of inside it.
        et.post(new Runnable() {
            @Override
            public void run() {
                PBUIHelper.showKeyboard(et);
            }
        });
    }

    protected void showLoadingBar() {
        if (hostActivity != null) {
            hostActivity.showLoginLoadingBar(null);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PBActivity) {
            hostActivity = (PBActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The trace hook runs before super.onCreate.
        PageTraceHooks.onFragmentCreate(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // The inflater and container are ignored; the subclass builds and returns the whole view
        // itself.
        return createContentView(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pause hook runs after super.onPause.
        PageTraceHooks.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        // The resume hooks bracket super.onResume, one before and one after.
        PageTraceHooks.beforeFragmentResume(this);
        super.onResume();
        PageTraceHooks.afterFragmentResume(this);
    }

    protected void hideLoadingBar() {
        if (hostActivity != null) {
            hostActivity.dismissLoadingBar();
        }
    }

    public void onAfterLoginSuccess() {
        if (hostActivity != null) {
            // The post-login logic is delegated to the host; nothing happens when there is no
            // host.
            hostActivity.doLogicAfterLoginSuccess();
        }
    }
}
