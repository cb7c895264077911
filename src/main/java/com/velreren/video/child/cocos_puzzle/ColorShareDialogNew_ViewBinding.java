/*
 * Binds the share dialog's four view fields and attaches debouncing click listeners to five views,
 * all forwarding to ColorShareDialogNew.onClick. Only fv_color_square is both a field and
 * clickable. Share, save, close and homepage are held solely in this binding's fields so unbind
 * can detach them. The ids match the dialog's @BindView values and the cases of its onClick
 * switch, so changing one means changing the others. unbind clears the dialog's fields, removes
 * the five listeners and throws if called twice.
 */
package com.velreren.video.child.cocos_puzzle;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.catchdoll.ShareCommonView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class ColorShareDialogNew_ViewBinding implements Unbinder {
    private ColorShareDialogNew target;
    private View viewHomepage;
    private View viewSave;
    private View viewColorSquare;
    private View viewClose;
    private View viewShare;

    public ColorShareDialogNew_ViewBinding(final ColorShareDialogNew target, View source) {
        this.target = target;
        // A lookup throws if the id is absent or the view's type differs from the requested class;
        // the quoted label is only used in that message.
        target.rela_content = Utils.findRequiredViewAsType(source, 2131366111, "field 'rela_content'", RelativeLayout.class);
        target.img_share_content = Utils.findRequiredViewAsType(source, 2131363874, "field 'img_share_content'", ImageView.class);
        target.shareCommonView = Utils.findRequiredViewAsType(source, 2131366421, "field 'shareCommonView'", ShareCommonView.class);
        // Looked up untyped first so the same reference is cast to FontTextView for the field and
        // also receives the listener.
        View view = Utils.findRequiredView(source, 2131363449, "field 'fv_color_square' and method 'onClick'");
        target.fv_color_square = Utils.castView(view, 2131363449, "field 'fv_color_square'", FontTextView.class);
        this.viewColorSquare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These views are found only to receive a listener; a missing id still throws here, as it
        // does for the fields.
        this.viewShare = Utils.findRequiredView(source, 2131364142, "method 'onClick'");
        this.viewShare.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        this.viewSave = Utils.findRequiredView(source, 2131363448, "method 'onClick'");
        this.viewSave.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Close uses the R.id constant rather than a literal, and the onClick case label uses the
        // same constant.
        this.viewClose = Utils.findRequiredView(source, R.id.iv_close_btn, "method 'onClick'");
        this.viewClose.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        this.viewHomepage = Utils.findRequiredView(source, 2131367297, "method 'onClick'");
        this.viewHomepage.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ColorShareDialogNew target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the target first makes a second unbind fail the check above.
        this.target = null;
        target.rela_content = null;
        target.img_share_content = null;
        target.shareCommonView = null;
        target.fv_color_square = null;
        // Each listener is cleared through the binding's own reference, and that reference is then
        // dropped.
        this.viewColorSquare.setOnClickListener(null);
        this.viewColorSquare = null;
        this.viewShare.setOnClickListener(null);
        this.viewShare = null;
        this.viewSave.setOnClickListener(null);
        this.viewSave = null;
        this.viewClose.setOnClickListener(null);
        this.viewClose = null;
        this.viewHomepage.setOnClickListener(null);
        this.viewHomepage = null;
    }
}
