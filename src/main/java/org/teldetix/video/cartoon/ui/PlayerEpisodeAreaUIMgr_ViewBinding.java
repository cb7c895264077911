/*
 * Binds the episode area's views into a PlayerEpisodeAreaUIMgr's fields by resource id: the
 * recycler view, role layout, quick navigation view, floating ad image and red envelope view. Only
 * the floating ad image gets a click listener, which forwards debounced clicks to the target's
 * onClick. The constructor does all binding; unbind nulls the fields, removes that one listener
 * and may run only once.
 */
package org.teldetix.video.cartoon.ui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.cartoon.view.QuickNavigateView;
import org.teldetix.video.view.SmallRedEnvelopeView;

import resources.R;

public class PlayerEpisodeAreaUIMgr_ViewBinding implements Unbinder {
    private PlayerEpisodeAreaUIMgr target;

    /**
     * Holds the floating ad view only so unbind can remove its listener after the injected field
     * is nulled.
     */
    private View adsFloatView;

    public PlayerEpisodeAreaUIMgr_ViewBinding(final PlayerEpisodeAreaUIMgr target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mRoleLayout = Utils.findRequiredViewAsType(source, R.id.role_layout, "field 'mRoleLayout'", RelativeLayout.class);
        target.quick_search_view = Utils.findRequiredViewAsType(source, R.id.quick_search_view, "field 'quick_search_view'", QuickNavigateView.class);
        View view;
        // Looked up untyped because it is both the ads_float_img field and the click source; the
        // cast that follows checks that it is a FrescoImageView.
        view = Utils.findRequiredView(source, R.id.ads_float_img, "field 'ads_float_img' and method 'onClick'");
        target.ads_float_img = Utils.castView(view, R.id.ads_float_img, "field 'ads_float_img'", FrescoImageView.class);
        adsFloatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.red_envelope_view = Utils.findRequiredViewAsType(source, R.id.red_envelope_view, "field 'red_envelope_view'", SmallRedEnvelopeView.class);
    }

    @Override
    public void unbind() {
        PlayerEpisodeAreaUIMgr target = this.target;
        // A null target means unbind already ran, so a repeat call throws rather than touching
        // views a second time.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
        target.mRoleLayout = null;
        target.quick_search_view = null;
        target.ads_float_img = null;
        target.red_envelope_view = null;

        // Removing the listener drops the anonymous class's reference to the target.
        adsFloatView.setOnClickListener(null);
        adsFloatView = null;
    }
}
