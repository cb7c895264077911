/*
 * Binds a PuzzleThemeViewHolder to its theme image, title text and cloud icon. Only the theme
 * image forwards clicks to the holder's onClick. unbind nulls the three fields and removes that
 * listener, once only.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class PuzzleThemeViewHolder_ViewBinding implements Unbinder {
    private PuzzleThemeViewHolder target;
    private View themeImgView;

    public PuzzleThemeViewHolder_ViewBinding(final PuzzleThemeViewHolder target, View source) {
        this.target = target;
        // This View becomes coverImage and also carries the listener, so one lookup serves both.
        View themeImgView = ViewFinder.findRequiredView(source, 2131364179, "field 'iv_theme_img' and method 'onClick'");
        target.coverImage = ViewFinder.castView(themeImgView, 2131364179, "field 'iv_theme_img'", FrescoImageView.class);
        this.themeImgView = themeImgView;
        themeImgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The title and icon are looked up without listeners, so unbind only nulls them.
        target.titleText = ViewFinder.findRequiredViewAsType(source, 2131367623, "field 'tv_theme_title'", FontTextView.class);
        target.iconView = ViewFinder.findRequiredViewAsType(source, 2131364178, "field 'iv_theme_cloud'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        PuzzleThemeViewHolder target = this.target;
        if (target != null) {
            this.target = null;
            target.coverImage = null;
            target.titleText = null;
            target.iconView = null;
            // The listener holds the captured target, so it is removed before this reference is
            // dropped.
            this.themeImgView.setOnClickListener(null);
            this.themeImgView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
