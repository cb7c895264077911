/*
 * Binds a CardSub514ViewHolder to its view tree. Seven holder fields are filled from lookups in
 * source, and two of those views, tv_class_title and btn_login, forward clicks to the holder's
 * onClick. unbind clears the fields, removes both listeners and throws if called a second time.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub514ViewHolder_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is the signal that makes a repeated unbind throw.
     */
    private CardSub514ViewHolder target;
    private View view2131365807;
    private View view2131367329;

    public CardSub514ViewHolder_ViewBinding(final CardSub514ViewHolder target, View source) {
        this.target = target;
        target.courseList = ViewFinder.findRequiredViewAsType(source, 2131364441, "field 'list_view'", ListView.class);
        View tvClassTitle = ViewFinder.findRequiredView(source, 2131367329, "field 'tv_class_title' and method 'onClick'");
        target.chooseText = ViewFinder.castView(tvClassTitle, 2131367329, "field 'tv_class_title'", FontTextView.class);
        this.view2131367329 = tvClassTitle;
        tvClassTitle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.contentLayout = ViewFinder.findRequiredViewAsType(source, 2131366207, "field 'rl_card_514'", RelativeLayout.class);
        target.emptyLayout = ViewFinder.findRequiredViewAsType(source, 2131364484, "field 'empty'", LinearLayout.class);
        target.emptyText = ViewFinder.findRequiredViewAsType(source, 2131367643, "field 'tv_topic'", FontTextView.class);
        // This id comes from the imported R class rather than a literal. The view is stored as
        // reportButton and also kept here so unbind can remove its listener.
        View btnLogin = ViewFinder.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClick'");
        target.reportButton = ViewFinder.castView(btnLogin, R.id.btn_login, "field 'btn_login'", FontTextView.class);
        this.view2131365807 = btnLogin;
        btnLogin.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both clickable views reach the same onClick, so the holder distinguishes them
                // only by v.
                target.onClick(v);
            }
        });
        target.hintText = ViewFinder.findRequiredViewAsType(source, 2131367386, "field 'tv_fight'", FontTextView.class);
    }

    @Override
    public void unbind() {
        CardSub514ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling this right after the check means any later unbind throws instead of clearing
        // twice.
        this.target = null;
        target.courseList = null;
        target.chooseText = null;
        target.contentLayout = null;
        target.emptyLayout = null;
        target.emptyText = null;
        target.reportButton = null;
        target.hintText = null;
        // Removing the listeners drops the references they hold to the holder through the captured
        // target.
        this.view2131367329.setOnClickListener(null);
        this.view2131367329 = null;
        this.view2131365807.setOnClickListener(null);
        this.view2131365807 = null;
    }
}
