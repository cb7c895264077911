/*
 * Connects QidouAccountDetailedActivity's fields to views in its layout and sends clicks on the
 * back button and btn_top_up to the activity's onClick, in the class that ButterKnife.bind finds
 * by the activity's class name. Every lookup is required, so a missing id or wrong view type
 * throws during binding. unbind runs once: it nulls the fields and detaches both click listeners,
 * and a second call throws.
 */
package com.velreren.video.child.book.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.velreren.video.child.book.R;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.SetTabLayout;

public class QidouAccountDetailedActivity_ViewBinding implements Unbinder {

    private QidouAccountDetailedActivity target;

    /**
     * Both clickable views are kept so that unbind can detach their listeners.
     */
    private View viewTopBarBackButtonSet;
    private View viewBtnTopUp;


    public QidouAccountDetailedActivity_ViewBinding(final QidouAccountDetailedActivity target, View source) {
        this.target = target;

        View view;
        target.pagerAccount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pagerAccount, "field 'pagerAccount'", ViewPager.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.topBarBackButtonSet,
                "field 'topBarBackButtonSet' and method 'onClick'");
        target.topBarBackButtonSet = butterknife.internal.Utils.castView(
                view, R.id.topBarBackButtonSet, "field 'topBarBackButtonSet'", ImageView.class);
        viewTopBarBackButtonSet = view;
        // The debouncing listener ignores repeat clicks until it re-enables, so a double tap
        // triggers onClick once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.txtQidouAvailable = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtQidouAvailable, "field 'txtQidouAvailable'", TextView.class);
        target.qidouAccTabOne =  butterknife.internal.Utils.findRequiredViewAsType(source, R.id.qidouAccTabOne, "field 'qidouAccTabOne'", FontTextView.class);
        target.qidouAccTabs =  butterknife.internal.Utils.findRequiredViewAsType(source, R.id.qidouAccTabs, "field 'qidouAccTabs'", SetTabLayout.class);
        target.tv_title =  butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.rl_title =  butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
        target.ll_record = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'll_record'", LinearLayout.class);
        // btn_top_up has a click binding but no field, so only the view is looked up and kept.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_top_up, "method 'onClick'");
        viewBtnTopUp = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        QidouAccountDetailedActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is nulled before the fields so that a repeated unbind hits the check above.
        this.target = null;

        target.pagerAccount = null;
        target.topBarBackButtonSet = null;
        target.txtQidouAvailable = null;
        target.qidouAccTabOne = null;
        target.qidouAccTabs = null;
        target.tv_title = null;
        target.rl_title = null;
        target.ll_record = null;

        // Detaching the listeners drops the views' references to the activity through the
        // anonymous listeners.
        viewTopBarBackButtonSet.setOnClickListener(null);
        viewTopBarBackButtonSet = null;
        viewBtnTopUp.setOnClickListener(null);
        viewBtnTopUp = null;
    }
}
