/*
 * Binds CartoonPicShareDialog's message text and preview image and attaches click listeners to its
 * six buttons. Each button click passes through a debouncing listener to onViewClicked, which
 * tells the buttons apart by view id. Every lookup is required, so a layout without any of these
 * ids fails during construction with a message naming the field or method. unbind() detaches all
 * six listeners and clears the references, and it may be called only once.
 */
package org.teldetix.video.cartoon.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

public class CartoonPicShareDialog_ViewBinding implements Unbinder {
    private CartoonPicShareDialog target;

    /**
     * Kept only so that unbind() can remove the listeners from these views; the dialog has no
     * fields for the buttons.
     */
    private View sharePyqView;
    private View shareWxView;
    private View shareQqView;
    private View shareQzoneView;
    private View closeView;
    private View saveView;

    public CartoonPicShareDialog_ViewBinding(CartoonPicShareDialog target, View view) {
        this.target = target;

        View sharePyqViewTmp;
        View shareWxViewTmp;
        View shareQqViewTmp;
        View shareQzoneViewTmp;
        View closeViewTmp;
        View saveViewTmp;
        // The lookup checks for FontTextView as the type, so a view of another type under this id
        // fails the check.
        target.txtShareMsg = ViewFinder.findRequiredViewAsType(view, R.id.txt_share_msg, "field 'txtShareMsg'", FontTextView.class);
        target.iv_share_bitmap = ViewFinder.findRequiredViewAsType(view, R.id.iv_share_bitmap, "field 'iv_share_bitmap'", ImageView.class);
        // A plain lookup with no cast, because the dialog uses these buttons only as click
        // sources, not as fields.
        sharePyqViewTmp = ViewFinder.findRequiredView(view, R.id.share_pyq, "method 'onViewClicked'");
        this.sharePyqView = sharePyqViewTmp;
        // All six listeners forward to the same method; debouncing drops a second click that
        // arrives before the first has been handled.
        sharePyqViewTmp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        shareWxViewTmp = ViewFinder.findRequiredView(view, R.id.share_wx, "method 'onViewClicked'");
        this.shareWxView = shareWxViewTmp;
        shareWxViewTmp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        shareQqViewTmp = ViewFinder.findRequiredView(view, R.id.share_qq, "method 'onViewClicked'");
        this.shareQqView = shareQqViewTmp;
        shareQqViewTmp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        shareQzoneViewTmp = ViewFinder.findRequiredView(view, R.id.share_qzone, "method 'onViewClicked'");
        this.shareQzoneView = shareQzoneViewTmp;
        shareQzoneViewTmp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        closeViewTmp = ViewFinder.findRequiredView(view, R.id.share_close_btn, "method 'onViewClicked'");
        this.closeView = closeViewTmp;
        closeViewTmp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        saveViewTmp = ViewFinder.findRequiredView(view, R.id.share_save_btn, "method 'onViewClicked'");
        this.saveView = saveViewTmp;
        saveViewTmp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CartoonPicShareDialog target = this.target;
        // The target reference shows whether the bindings are still live, and a repeated unbind
        // throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the dialog's view fields so they no longer hold views from the detached layout.
        target.txtShareMsg = null;
        target.iv_share_bitmap = null;

        // Each listener is removed before its reference is dropped, so these views stop calling
        // onViewClicked on a released dialog.
        sharePyqView.setOnClickListener(null);
        sharePyqView = null;
        shareWxView.setOnClickListener(null);
        shareWxView = null;
        shareQqView.setOnClickListener(null);
        shareQqView = null;
        shareQzoneView.setOnClickListener(null);
        shareQzoneView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
