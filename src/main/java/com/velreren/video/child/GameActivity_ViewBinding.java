/*
 * Binds GameActivity's annotated fields to views found in the source layout. Clicks on the back
 * image and the shop button are sent to GameActivity.onClick through debounced listeners. The
 * constructor does every lookup and fails if a required view is missing or has the wrong type.
 * unbind reverses this by nulling the fields and clearing both listeners, and a second unbind
 * throws.
 */
package com.velreren.video.child;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.view.ScoreTextView;

public class GameActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses it to detect a repeated call.
     */
    private GameActivity target;

    /**
     * Kept so that unbind can remove the listener installed on this view.
     */
    private View backImgView;
    private View shopView;

    public GameActivity_ViewBinding(final GameActivity target, View source) {
        this.target = target;

        // Reused for both click targets. Each lookup names the handler method in its description,
        // so a failure reports which binding is missing.
        View view;
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.englearn_root, "field 'mRoot'", RelativeLayout.class);
        target.mEntranceRlv = Utils.findRequiredViewAsType(source, R.id.englearn_page_rlv, "field 'mEntranceRlv'", RecyclerView.class);
        target.mEntranceDetailRlv = Utils.findRequiredViewAsType(source, R.id.englearn_checkpt_page_rlv, "field 'mEntranceDetailRlv'", RecyclerView.class);
        target.mGameRlv = Utils.findRequiredViewAsType(source, R.id.englearn_game_page_rlv, "field 'mGameRlv'", RecyclerView.class);
        target.mLogoImg = Utils.findRequiredViewAsType(source, R.id.englearn_page_logo, "field 'mLogoImg'", FrescoImageView.class);
        target.btn_score = Utils.findRequiredViewAsType(source, R.id.englearn_page_score, "field 'btn_score'", ScoreTextView.class);

        view = Utils.findRequiredView(source, R.id.englearn_page_backimg, "method 'onClick'");
        backImgView = view;
        // DebouncingOnClickListener filters rapid repeat taps, so a burst of taps reaches onClick
        // as one click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_shop, "method 'onClick'");
        shopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

    }

    @Override
    public void unbind() {
        GameActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later unbind call hits the guard above.
        this.target = null;
        target.mRoot = null;
        target.mEntranceRlv = null;
        target.mEntranceDetailRlv = null;
        target.mGameRlv = null;
        target.mLogoImg = null;
        target.btn_score = null;

        // Detaching the listeners stops them from calling onClick after the fields have been
        // nulled.
        backImgView.setOnClickListener(null);
        backImgView = null;

        shopView.setOnClickListener(null);
        shopView = null;
    }
}
