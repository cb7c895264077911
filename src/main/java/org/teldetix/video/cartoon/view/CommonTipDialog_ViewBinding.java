/*
 * Binds CommonTipDialog's four views by id through ViewFinder and clears them on unbind. It sets
 * no listeners, because the dialog wires its own buttons in setupViews. A second unbind throws,
 * since target is already null.
 */
package org.teldetix.video.cartoon.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import binding.ViewFinder;

import l50.R;

public class CommonTipDialog_ViewBinding implements Unbinder {
    private CommonTipDialog target;

    public CommonTipDialog_ViewBinding(CommonTipDialog target, View source) {
        this.target = target;

        target.root_view = ViewFinder.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", LinearLayout.class);
        target.btn_close = ViewFinder.findRequiredViewAsType(source, R.id.btn_close, "field 'btn_close'", TextView.class);
        target.btn_buy = ViewFinder.findRequiredViewAsType(source, R.id.btn_buy, "field 'btn_buy'", TextView.class);
        target.tvTipContent = ViewFinder.findRequiredViewAsType(source, R.id.tv_tip_content, "field 'tvTipContent'", TextView.class);
    }

    @Override
    public void unbind() {
        CommonTipDialog bindTarget = this.target;
        if (bindTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // bindTexts tolerates these nulls afterwards, but setupViews does not.
        bindTarget.root_view = null;
        bindTarget.btn_close = null;
        bindTarget.btn_buy = null;
        bindTarget.tvTipContent = null;
    }
}
