/*
 * Dismisses the intercept tip when its close icon is tapped, calling hideTip(false, false) only
 * when the presenter is set.
 */
package app.purchase2;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{
    final InterceptTipViewCreator creator;

    CloseClickListener(InterceptTipViewCreator caller) {
        this.creator = caller;
    }

    @Override
    public void onClick(View view)
    {
        if (this.creator.interceptor.presenter != null) {
            this.creator.interceptor.presenter.hideTip(false, false);
        }
    }
}
