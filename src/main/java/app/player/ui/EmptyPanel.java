/*
 * A panel with no views of its own that agrees to display for any CustomTips model, so only
 * BasePanel's positioning, sizing and padding act on its content.
 */
package app.player.ui;

import android.app.Activity;
import android.view.View;

import app.player.model.BaseTips;
import app.player.model.CustomTips;

public class EmptyPanel extends BasePanel<CustomTips, BaseTips.DefaultLayoutProvider> {

    public EmptyPanel(Activity activity, View contentView, View portraitView) {
        super(activity, contentView, portraitView);
    }

    @Override
    protected void initView(View rootView) {
        // do nothing
    }

    @Override
    protected boolean shouldDisplay(CustomTips model) {
        return true;
    }
}
