package com.velreren.share.anim;

import android.view.View;
import android.widget.EditText;

/**
 * The reset button of the animation's debug panel: sets the animator's values back to the reset
 * set (ratio 1, tension 55, friction 6, mass 85, count 9, duration 250 ms, the same reset as the
 * share panel's bounce animator) and shows them in the six fields.
 */
class CloseImgListener implements View.OnClickListener {

    private final EditText ratio;
    private final EditText tension;
    private final EditText friction;
    private final EditText mass;
    private final EditText count;
    private final EditText duration;

    CloseImgListener(EditText ratio, EditText tension, EditText friction, EditText mass, EditText count,
                     EditText duration) {
        this.ratio = ratio;
        this.tension = tension;
        this.friction = friction;
        this.mass = mass;
        this.count = count;
        this.duration = duration;
    }

    @Override
    public void onClick(View v) {
        SpringChainAnimator.chainRatio = 1;
        SpringChainAnimator.tension = 55;
        SpringChainAnimator.friction = 6;
        SpringChainAnimator.mass = 85;
        SpringChainAnimator.count = 9;
        SpringChainAnimator.animDuration = 250;
        ratio.setText(String.valueOf(SpringChainAnimator.chainRatio));
        tension.setText(String.valueOf(SpringChainAnimator.tension));
        friction.setText(String.valueOf(SpringChainAnimator.friction));
        mass.setText(String.valueOf(SpringChainAnimator.mass));
        count.setText(String.valueOf(SpringChainAnimator.count));
        duration.setText(String.valueOf(SpringChainAnimator.animDuration));
    }
}
