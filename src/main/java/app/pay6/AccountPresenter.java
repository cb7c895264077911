/*
 * Registers itself with the given view at construction and offers no click handling, since
 * getClickListener returns null.
 */
package app.pay6;

import android.app.Activity;
import android.view.View;

import bankcard.contract.SmsBasePresenter;
import bankcard.contract.SmsBaseView;

public class AccountPresenter implements SmsBaseView {
    private Activity activity;
    private SmsBasePresenter view;

    public AccountPresenter(Activity activity, SmsBasePresenter view) {
        this.activity = activity;
        this.view = view;
        // Both fields are assigned before this call, so the view receives a presenter whose state
        // is already set.
        view.setPresenter(this);
    }

    @Override
    public View.OnClickListener getClickListener() {
        return null;
    }

    @Override
    public boolean isActionEnabled() {
        // It handles no clicks, so there is no action to enable.
        return false;
    }
}
