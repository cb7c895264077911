/*
 * Binds PetAdoptDialogFragment's views by id into its fields and routes clicks on the adopt and
 * close buttons to its onClick through debouncing listeners. The constructor does every lookup,
 * failing if a required id is absent from the layout, and keeps the two clickable views so unbind
 * can detach their listeners. unbind nulls every field and throws if it is called a second time.
 */
package com.velreren.video.child.cocospet;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.video.child.R;

public class PetAdoptDialogFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null target marks the bindings as already released.
     */
    private PetAdoptDialogFragment target;
    /**
     * Held only so unbind can remove the click listener set on it.
     */
    private View petAdoptBtnView;
    private View petAdoptCloseView;

    public PetAdoptDialogFragment_ViewBinding(PetAdoptDialogFragment target, View source) {
        this.target = target;
        target.pet_blast = Utils.findRequiredViewAsType(source, R.id.pet_blast, "field 'pet_blast'", LottieAnimationView.class);
        target.pet_adopt = Utils.findRequiredViewAsType(source, R.id.pet_adopt, "field 'pet_adopt'", LottieAnimationView.class);
        View view = Utils.findRequiredView(source, R.id.pet_adopt_btn, "field 'pet_adopt_btn' and method 'onClick'");
        target.pet_adopt_btn = Utils.castView(view, R.id.pet_adopt_btn, "field 'pet_adopt_btn'", ImageView.class);
        this.petAdoptBtnView = view;
        // Both buttons forward to the same onClick, which branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.pet_adopt_close, "field 'pet_adopt_close' and method 'onClick'");
        target.pet_adopt_close = Utils.castView(view2, R.id.pet_adopt_close, "field 'pet_adopt_close'", ImageView.class);
        this.petAdoptCloseView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        PetAdoptDialogFragment target2 = this.target;
        if (target2 != null) {
            this.target = null;
            target2.pet_blast = null;
            target2.pet_adopt = null;
            target2.pet_adopt_btn = null;
            target2.pet_adopt_close = null;
            this.petAdoptBtnView.setOnClickListener(null);
            this.petAdoptBtnView = null;
            this.petAdoptCloseView.setOnClickListener(null);
            this.petAdoptCloseView = null;
            return;
        }
        // Reached when target was already nulled by an earlier unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
