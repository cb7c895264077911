/*
 * Connects a DanmuVIPDialog to its inflated views. The constructor looks up each required view and
 * stores it in the dialog's fields. It also sends taps on the purchase button and the close view
 * to the dialog's onClick, which tells them apart by id. Both clickable views are kept here so
 * that unbind can remove their listeners, and unbind may succeed only once.
 */
package org.teldetix.video.cartoon.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public class DanmuVIPDialog_ViewBinding implements Unbinder {

    private DanmuVIPDialog target;

    private View btnVipView;
    private View closeView;


    public DanmuVIPDialog_ViewBinding(final DanmuVIPDialog target, View source) {
        this.target = target;

        target.rv_list = binding.ViewFinder.findRequiredViewAs(source, R.id.rv_list,
            "field 'rv_list'", RecyclerView.class);

        target.tv_title1 = binding.ViewFinder.findRequiredViewAs(source, R.id.tv_t_1,
            "field 'tv_title1'", FontTextView.class);

        target.tv_title2 = binding.ViewFinder.findRequiredViewAs(source, R.id.tv_t_2,
            "field 'tv_title2'", FontTextView.class);

        target.tv_title3 = binding.ViewFinder.findRequiredViewAs(source, R.id.tv_t_3,
            "field 'tv_title3'", FontTextView.class);

        target.img_vip = binding.ViewFinder.findRequiredViewAs(source, R.id.img_vip,
            "field 'img_vip'", FrescoImageView.class);

        // The purchase button is both a field and a click source, so it is looked up once and then
        // cast. The close view has no field on the dialog and lives only in closeView.
        View view;
        view = binding.ViewFinder.findRequiredView(source,
            R.id.btn_vip,
            "field 'btn_vip' and method 'onClick'");
        target.btn_vip = binding.ViewFinder.castView(view, R.id.btn_vip,
            "field 'btn_vip'", FontTextView.class);
        btnVipView = view;
        // The debouncing listener drops a tap that comes right after another, so a quick double
        // tap does not run the purchase flow twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = binding.ViewFinder.findRequiredView(source,
            R.id.boot_vip_close,
            "method 'onClick'");
        closeView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target first makes a second unbind throw. After unbind the dialog's view fields
        // are null, so dialog methods that touch them must not run.
        DanmuVIPDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.rv_list = null;
            target.tv_title1 = null;
            target.tv_title2 = null;
            target.tv_title3 = null;
            target.img_vip = null;
            target.btn_vip = null;
            btnVipView.setOnClickListener(null);
            btnVipView = null;
            closeView.setOnClickListener(null);
            closeView = null;
        }
    }
}
