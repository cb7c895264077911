/*
 * Before login goes on, a page built on this base can ask a multi-account controller for an
 * account list and offer a dialog for it. startLogin shows a loading bar and creates the
 * controller with this page as its listener. onAccountListLoaded then either calls the subclass's
 * proceedLogin at once or shows the dialog, whose dismiss listener calls proceedLogin. The one
 * controller is shared with the dialog and the handler, and is released in onDestroy.
 */
package account.login.ui;

import android.view.View;

import org.velreren.android.video.ui.account.R;

import uipage.BasePage;
import passport.multiaccount.MultiAccountActions;
import passport.multiaccount.MultiAccountController;
import passport.multiaccount.MultiAccountListener;
import passport.multiaccount.MultiAccountResult;
import passport.util.PBUtils;
import ui.multiaccount.MultiAccountDialog;
import ui.multiaccount.MultiAccountHandler;

// Base page that may offer a multi-account dialog before login goes on
public abstract class LoginPageBase extends BasePage implements MultiAccountListener {
    private MultiAccountDialog multiAccountDialog;
    private MultiAccountHandler multiAccountTracker;
    private MultiAccountActions presenter;

    protected void startLogin() {
        activity.showLoginLoadingBar(this.getString(R.string.psdk_loading_wait));
        presenter = new MultiAccountController(this);
        presenter.unregisterCallback();
    }

    @Override
    public void onVerifyRequired(String token, String phone, String nickname) {
        multiAccountTracker.onSwitchReturn(token, phone, nickname);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onAccountListLoaded(MultiAccountResult result) {
        // Results that arrive after the activity has died are ignored without touching the UI.
        if (!PBUtils.isActivityAlive(activity)) return;
        activity.dismissLoadingBar();
        // A null or failed result skips the dialog and continues login directly.
        if (result == null || !result.success) {
            proceedLogin();
            return;
        }
        multiAccountDialog = new MultiAccountDialog();
        multiAccountDialog.setDismissListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceedLogin();
            }
        });
        multiAccountDialog.setData(presenter, result);
        multiAccountDialog.show(activity.getSupportFragmentManager(), "multiAccount");
        multiAccountTracker = new MultiAccountHandler(activity, presenter, getRpage());
    }

    protected abstract void proceedLogin();
}
