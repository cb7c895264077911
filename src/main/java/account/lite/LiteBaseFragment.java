/*
 * Base for the pages shown inside LiteAccountActivity. onAttach captures the host activity and its
 * third-party login presenter, onCreate registers the page as the activity's current one, and
 * onCreateView hands off to the subclass's onCreateContentView. showInActivity places the page
 * into the activity's container through a fragment transaction, and finishes the activity when
 * nothing can be shown. Subclasses supply handleBack and the content view, and may override the
 * default hooks for page action, protocol checkbox and login layout. finishPage and onLoginSuccess
 * hand control back to the activity.
 */
package account.lite;

import android.content.Context;
import android.os.Bundle;
import android.transition.Fade;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.login2.AccountInfoHolder;
import app.monitor.PageTraceHooks;
import app.pingback6.LoginPingback;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyLoginLauncher;
import com.iqiyi.pui.util.PageTypeMapper;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import passport.util.PassportLog;

import psdk.view.PCheckBox;
import psdk.view.PLL;

public abstract class LiteBaseFragment extends Fragment {
    /**
     * Set only in onAttach, and only when the context is a LiteAccountActivity; onCreate calls it
     * without a null check, so the page must be attached to that activity.
     */
    protected LiteAccountActivity activity;

    protected ThirdPartyLoginLauncher thirdPartyLogin;

    /**
     * Clears the shared AccountInfoHolder state before closing the host, and skips finish when the
     * activity is already finishing.
     */
    public void finishPage() {
        AccountInfoHolder.getInstance().reset();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    protected PCheckBox getProtocolCheckBox() {
        return null;
    }

    protected int getPageAction() {
        return 0;
    }

    protected PLL getLoginLayout() {
        return null;
    }

    /**
     * Derived from getPageAction, so a subclass that overrides the page action changes the
     * verification-code action too.
     */
    protected int getVcodeAction() {
        return PageTypeMapper.mapPageType(getPageAction());
    }

    /**
     * Calls saveProtocolState only while the holder reports the protocol state as not yet saved.
     */
    protected void saveProtocolIfNeeded() {
        if (!AccountInfoHolder.getInstance().isProtocolSaved()) {
            saveProtocolState();
        }
    }

    public void onClickBackKey() {
        handleBack();
        // The cancel label joins the method name and the page action; for example, action 0 gives
        // onClickBackKey0.
        LoginPingback.sendLoginCancelPingback("onClickBackKey" + getPageAction());
    }

    public void onResumeHook() {
    }

    public void showInActivity(LiteAccountActivity activity, String tag) {
        // When the activity needs a frame change for this tag, the current page's exit transition
        // is cleared and this page gets no fade. Otherwise the page fades in (Fade.IN) over 150 ms
        // after a 50 ms delay and fades out (Fade.OUT) over 150 ms.
        if (activity.isNeedChangeFrame(tag)) {
            if (activity.getCurentLiteDialog() != null) {
                activity.getCurentLiteDialog().setExitTransition(null);
            }
        } else {
            Transition enterAnim = new Fade(1);
            Transition exitAnim = new Fade(2);

            enterAnim.setDuration(150L);
            enterAnim.setStartDelay(50L);
            exitAnim.setDuration(150L);

            setEnterTransition(enterAnim);
            setExitTransition(exitAnim);
        }

        FragmentManager manager = activity.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
        // The named container is preferred; getContainView is the fallback when the layout lacks
        // it.
        View container = activity.findViewById(R.id.psdk_container);
        if (container == null) {
            container = activity.getContainView();
        }

        try {
            // The page is committed only into a visible container of an activity that is not
            // finishing, and changeFrame then records the tag.
            if (container != null && container.getVisibility() == View.VISIBLE && !activity.isFinishing()) {
                transaction.replace(container.getId(), this, tag);
                transaction.commit();
                activity.changeFrame(tag);
            } else {
                // With no fragment left to show, the activity would stay empty, so it is finished.
                if (manager.getFragments().size() <= 0) {
                    activity.finish();
                }
                PassportLog.logInfo("[Passport_SDK]", "fragment not show because view is null : " + tag);
            }
        } catch (Exception e) {
            // A failing replace or commit is reported with the login source. The activity is
            // finished only if it holds no fragment and is not already finishing.
            if (manager.getFragments().size() <= 0 && !activity.isFinishing()) {
                activity.finish();
            }
            activity.sendLoadPageException(e, LoginFlow.getInstance().getLoginSource(), "2");
            PassportLog.logInfo("[Passport_SDK]", " : fragment not show because catch exception : " + tag);
            PassportLog.logInfo("[Passport_SDK]", " : exception : " + e);
        }
    }

    public void onPageHide() {
    }

    public String getRpage() {
        return "";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LiteAccountActivity) {
            activity = (LiteAccountActivity) context;
            thirdPartyLogin = activity.getThirdLoginPresenter();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Page trace hooks bracket the lifecycle: created before super.onCreate, paused after
        // super.onPause, and started before and resumed after super.onResume.
        PageTraceHooks.onPageCreated(this);
        super.onCreate(savedInstanceState);
        // Registers this page as the activity's current one, which showInActivity later reads
        // through getCurentLiteDialog to clear its exit transition.
        activity.setCurentLiteDialog(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateContentView(savedInstanceState);
    }

    protected abstract View onCreateContentView(Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTraceHooks.onPagePaused(this);
    }

    @Override
    public void onResume() {
        PageTraceHooks.onPageStarted(this);
        super.onResume();
        PageTraceHooks.onPageResumed(this);
    }

    protected void saveProtocolState() {
        // Copies the checkbox state into LoginManager; a page without a checkbox (the default
        // null) stores nothing.
        if (getProtocolCheckBox() != null) {
            com.iqiyi.passportsdk.login.LoginManager.getInstance().setProtocolChecked(getProtocolCheckBox().isChecked());
        }
    }

    protected abstract void handleBack();

    /**
     * Returns the view unchanged by default; subclasses may wrap the view produced by
     * onCreateContentView.
     */
    protected View wrapContentView(View contentView) {
        return contentView;
    }

    public void onLoginSuccess() {
        // Post-login logic runs in the activity; nothing happens when the page is not attached to
        // one.
        if (activity != null) {
            activity.doLogicAfterLoginSuccess();
        }
    }
}
