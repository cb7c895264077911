/*
 * Looks up each view of a CatchDollDialog layout under the given root and stores it in the
 * dialog's fields, then sends clicks on the confirm and close views to the dialog's one onClick.
 * Butter Knife's required lookups throw if a view is missing or has another type, so a layout
 * change fails at binding time rather than later. unbind reverses the work and may succeed only
 * once per binding.
 */
package com.velreren.video.child.catchdoll;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CatchDollDialog_ViewBinding implements Unbinder {
    /**
     * Dialog being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private CatchDollDialog target;
    /**
     * Kept apart from the dialog's own field because unbind nulls that field first and still needs
     * the view to remove its listener.
     */
    private View confirmButtonView;
    private View closeBtnView;

    public CatchDollDialog_ViewBinding(CatchDollDialog target, View source) {
        this.target = target;
        target.dollGameResult = Utils.findRequiredViewAsType(source, R.id.doll_game_result, "field 'dollGameResult'", FontTextView.class);
        target.dollDetail = Utils.findRequiredViewAsType(source, R.id.doll_game_dispatch, "field 'dollDetail'", FontTextView.class);
        target.imgDollCatch = Utils.findRequiredViewAsType(source, R.id.img_gif_catch, "field 'imgDollCatch'", FrescoImageView.class);
        // Found as a plain View first because it both fills a field and gets a listener; the
        // description names both uses for the error message.
        View view = Utils.findRequiredView(source, R.id.confirm_button, "field 'confirmButton' and method 'onClick'");
        target.confirmButton = Utils.castView(view, R.id.confirm_button, "field 'confirmButton'", FontTextView.class);
        this.confirmButtonView = view;
        // The debouncing listener drops rapid repeat clicks; both clickable views end in the same
        // onClick, which must tell them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
        View view2 = Utils.findRequiredView(source, R.id.closeBtn, "field 'closeBtn' and method 'onClick'");
        target.closeBtn = Utils.castView(view2, R.id.closeBtn, "field 'closeBtn'", ImageView.class);
        this.closeBtnView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.anim_shining = Utils.findRequiredViewAsType(source, R.id.anim_shining, "field 'anim_shining'", FrescoImageView.class);
        target.dollGameDelivery = Utils.findRequiredViewAsType(source, R.id.doll_game_delivery, "field 'dollGameDelivery'", FontTextView.class);
        target.layoutGotToy = Utils.findRequiredViewAsType(source, R.id.layout_get_toy, "field 'layoutGotToy'", RelativeLayout.class);
        target.txtGotStars = Utils.findRequiredViewAsType(source, R.id.txt_got_stars, "field 'txtGotStars'", FontTextView.class);
        target.layoutGotStars = Utils.findRequiredViewAsType(source, R.id.layout_got_stars, "field 'layoutGotStars'", RelativeLayout.class);
        target.shareCommonView = Utils.findRequiredViewAsType(source, R.id.v_share_result, "field 'shareCommonView'", ShareCommonView.class);
    }

    @Override
    public void unbind() {
        CatchDollDialog target = this.target;
        // target is cleared just below, so a repeated call finds null and fails here instead of
        // touching released fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.dollGameResult = null;
        target.dollDetail = null;
        target.imgDollCatch = null;
        target.confirmButton = null;
        target.container = null;
        target.closeBtn = null;
        target.anim_shining = null;
        target.dollGameDelivery = null;
        target.layoutGotToy = null;
        target.txtGotStars = null;
        target.layoutGotStars = null;
        target.shareCommonView = null;
        // Removing the listeners drops the views' references to the anonymous listeners, which
        // hold the dialog.
        this.confirmButtonView.setOnClickListener(null);
        this.confirmButtonView = null;
        this.closeBtnView.setOnClickListener(null);
        this.closeBtnView = null;
    }
}
