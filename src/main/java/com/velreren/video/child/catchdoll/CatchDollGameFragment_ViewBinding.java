/*
 * Fills CatchDollGameFragment's machine, background, intro icon and score fields from the inflated
 * root, and sends intro-icon clicks to the fragment's onClick. The constructor must run before the
 * fragment uses these fields, which is why the fragment guards them for null. unbind clears the
 * fields, removes the listener and throws if called twice.
 */
package com.velreren.video.child.catchdoll;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.CatchDollMachineView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import org.teldetix.video.view.ScoreTextView;

public class CatchDollGameFragment_ViewBinding implements Unbinder {
    private CatchDollGameFragment target;
    /**
     * Kept so unbind can remove the listener after nulling the fragment's iv_entity_intro field.
     */
    private View ivEntityIntroView;

    public CatchDollGameFragment_ViewBinding(CatchDollGameFragment target, View source) {
        this.target = target;
        target.dollMachine = Utils.findRequiredViewAsType(source, R.id.doll_machine, "field 'dollMachine'", CatchDollMachineView.class);
        target.toyGameBg = Utils.findRequiredViewAsType(source, R.id.toy_game_bg, "field 'toyGameBg'", FrescoImageView.class);
        View view = Utils.findRequiredView(source, R.id.iv_entity_intro, "field 'iv_entity_intro' and method 'onClick'");
        target.iv_entity_intro = Utils.castView(view, R.id.iv_entity_intro, "field 'iv_entity_intro'", ImageView.class);
        this.ivEntityIntroView = view;
        // Debounced clicks reach onClick, which acts only for the iv_entity_intro id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.layout_score = Utils.findRequiredViewAsType(source, R.id.layout_score, "field 'layout_score'", ScoreTextView.class);
    }

    @Override
    public void unbind() {
        CatchDollGameFragment target = this.target;
        if (target == null) {
            // A second unbind finds target already null and fails here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.dollMachine = null;
        target.toyGameBg = null;
        target.iv_entity_intro = null;
        target.layout_score = null;
        // Removing the listener drops the view's reference to the fragment through the anonymous
        // listener.
        this.ivEntityIntroView.setOnClickListener(null);
        this.ivEntityIntroView = null;
    }
}
