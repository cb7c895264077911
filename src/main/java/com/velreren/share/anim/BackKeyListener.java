package com.velreren.share.anim;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import app.util6.ToastUtils;

/**
 * The confirm button of the animation's debug panel: reads the six fields (ratio, tension,
 * friction, mass, count, duration) into the animator's values, used by every later start, and
 * closes the panel. A field that is not a number stops there and leaves the panel open.
 */
class BackKeyListener implements View.OnClickListener {

    private final EditText ratio;
    private final EditText tension;
    private final EditText friction;
    private final EditText mass;
    private final EditText count;
    private final EditText duration;
    private final Dialog dialog;

    BackKeyListener(EditText ratio, EditText tension, EditText friction, EditText mass, EditText count,
                    EditText duration, Dialog dialog) {
        this.ratio = ratio;
        this.tension = tension;
        this.friction = friction;
        this.mass = mass;
        this.count = count;
        this.duration = duration;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        double newRatio;
        int newTension;
        int newFriction;
        int newMass;
        int newCount;
        long newDuration;
        try {
            newRatio = Double.parseDouble(ratio.getText().toString());
            newTension = Integer.parseInt(tension.getText().toString());
            newFriction = Integer.parseInt(friction.getText().toString());
            newMass = Integer.parseInt(mass.getText().toString());
            newCount = Integer.parseInt(count.getText().toString());
            newDuration = Long.parseLong(duration.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
        SpringChainAnimator.chainRatio = newRatio;
        SpringChainAnimator.tension = newTension;
        SpringChainAnimator.friction = newFriction;
        SpringChainAnimator.mass = newMass;
        SpringChainAnimator.count = newCount;
        SpringChainAnimator.animDuration = newDuration;
        ToastUtils.showToast(v.getContext(), "设置成功");
        dialog.dismiss();
    }
}
