/*
 * Binds a CardSub516ViewHolder to a view tree. It fills the holder's layout and text fields, then
 * gives a click listener to tv_choose_week, seven week-day views and three cover views, all of
 * which call the holder's onClick. The same week-day and cover views are then looked up a second
 * time and gathered into the arrays tv_days and iv_covers. Views that carry a listener are also
 * kept in this object's fields so unbind can detach them; unbind may be called only once.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.schedules.view.SchedulesSecWeekDayView;
import com.velreren.video.child.schedules.view.SchedulesWeekImgView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub516ViewHolder_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null means the bindings were already released.
     */
    private CardSub516ViewHolder target;
    /**
     * References kept solely for unbind. Each field holds the view assigned to it in the
     * constructor, whatever number its name carries.
     */
    private View view2131365214;
    private View view2131365215;
    private View view2131365216;
    private View view2131367326;
    private View view2131367978;
    private View view2131367979;
    private View view2131367980;
    private View view2131367981;
    private View view2131367982;
    private View view2131367983;
    private View view2131367984;

    /**
     * Every listener created here captures target, so the holder remains reachable from these
     * views until unbind runs.
     */
    public CardSub516ViewHolder_ViewBinding(final CardSub516ViewHolder target, View source) {
        this.target = target;
        target.ll_week_day = ViewFinder.findRequiredViewAsType(source, 2131364586, "field 'll_week_day'", LinearLayout.class);
        target.ll_week_cover = ViewFinder.findRequiredViewAsType(source, 2131364585, "field 'll_week_cover'", LinearLayout.class);
        // rl_schedules gets no listener in this binding, so it needs no field of its own here.
        target.rl_schedules = ViewFinder.findRequiredViewAsType(source, 2131366287, "field 'rl_schedules'", RelativeLayout.class);
        // Looked up once and then cast, because the same view is both a holder field and a click
        // source.
        View tvChooseWeek = ViewFinder.findRequiredView(source, 2131367326, "field 'tv_choose_week' and method 'onClick'");
        target.tv_choose_week = ViewFinder.castView(tvChooseWeek, 2131367326, "field 'tv_choose_week'", FontTextView.class);
        this.view2131367326 = tvChooseWeek;
        // The debouncing listener drops a click that follows another click on any bound view,
        // until the main thread re-enables clicks.
        tvChooseWeek.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Week-day views are bound only for clicks here. The tv_days array built at the end holds
        // these same views.
        View weekDay1 = ViewFinder.findRequiredView(source, 2131367345, "method 'onClick'");
        this.view2131367978 = weekDay1;
        weekDay1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View weekDay2 = ViewFinder.findRequiredView(source, 2131367346, "method 'onClick'");
        this.view2131367979 = weekDay2;
        weekDay2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View weekDay3 = ViewFinder.findRequiredView(source, 2131367347, "method 'onClick'");
        this.view2131367980 = weekDay3;
        weekDay3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View weekDay4 = ViewFinder.findRequiredView(source, 2131367348, "method 'onClick'");
        this.view2131367981 = weekDay4;
        weekDay4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View weekDay5 = ViewFinder.findRequiredView(source, 2131367349, "method 'onClick'");
        this.view2131367982 = weekDay5;
        weekDay5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View weekDay6 = ViewFinder.findRequiredView(source, 2131367350, "method 'onClick'");
        this.view2131367983 = weekDay6;
        weekDay6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View weekDay7 = ViewFinder.findRequiredView(source, 2131367351, "method 'onClick'");
        this.view2131367984 = weekDay7;
        weekDay7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Unlike in some other card bindings, the covers here get only a click listener; no
        // long-click handler is wired.
        View cover1 = ViewFinder.findRequiredView(source, 2131364045, "method 'onClick'");
        this.view2131365214 = cover1;
        cover1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View cover2 = ViewFinder.findRequiredView(source, 2131364046, "method 'onClick'");
        this.view2131365215 = cover2;
        cover2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View cover3 = ViewFinder.findRequiredView(source, 2131364047, "method 'onClick'");
        this.view2131365216 = cover3;
        cover3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // tv_days is an array in lookup order, so tv_days[0] is the view with id 2131367345 and
        // tv_days[6] is the one with 2131367351. Changing the order here changes which index each
        // day lands on.
        target.tv_days = ViewFinder.arrayOf(ViewFinder.findRequiredViewAsType(source, 2131367345, "field 'tv_days'", SchedulesSecWeekDayView.class), ViewFinder.findRequiredViewAsType(source, 2131367346, "field 'tv_days'", SchedulesSecWeekDayView.class), ViewFinder.findRequiredViewAsType(source, 2131367347, "field 'tv_days'", SchedulesSecWeekDayView.class), ViewFinder.findRequiredViewAsType(source, 2131367348, "field 'tv_days'", SchedulesSecWeekDayView.class), ViewFinder.findRequiredViewAsType(source, 2131367349, "field 'tv_days'", SchedulesSecWeekDayView.class), ViewFinder.findRequiredViewAsType(source, 2131367350, "field 'tv_days'", SchedulesSecWeekDayView.class), ViewFinder.findRequiredViewAsType(source, 2131367351, "field 'tv_days'", SchedulesSecWeekDayView.class));
        // iv_covers holds the three cover views in the order 2131364045, 2131364046, 2131364047,
        // matching cover1 to cover3 above.
        target.iv_covers = ViewFinder.arrayOf(ViewFinder.findRequiredViewAsType(source, 2131364045, "field 'iv_covers'", SchedulesWeekImgView.class), ViewFinder.findRequiredViewAsType(source, 2131364046, "field 'iv_covers'", SchedulesWeekImgView.class), ViewFinder.findRequiredViewAsType(source, 2131364047, "field 'iv_covers'", SchedulesWeekImgView.class));
    }

    @Override
    public void unbind() {
        // Held in a local so the holder can still be cleared after the field is nulled.
        CardSub516ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Setting this to null before anything else is what makes a second unbind throw.
        this.target = null;
        target.ll_week_day = null;
        target.ll_week_cover = null;
        target.rl_schedules = null;
        target.tv_choose_week = null;
        target.tv_days = null;
        target.iv_covers = null;
        // Each listener holds the captured target, so it is removed before the view reference is
        // dropped. Views that outlive the holder would otherwise keep it alive.
        this.view2131367326.setOnClickListener(null);
        this.view2131367326 = null;
        this.view2131367978.setOnClickListener(null);
        this.view2131367978 = null;
        this.view2131367979.setOnClickListener(null);
        this.view2131367979 = null;
        this.view2131367980.setOnClickListener(null);
        this.view2131367980 = null;
        this.view2131367981.setOnClickListener(null);
        this.view2131367981 = null;
        this.view2131367982.setOnClickListener(null);
        this.view2131367982 = null;
        this.view2131367983.setOnClickListener(null);
        this.view2131367983 = null;
        this.view2131367984.setOnClickListener(null);
        this.view2131367984 = null;
        this.view2131365214.setOnClickListener(null);
        this.view2131365214 = null;
        this.view2131365215.setOnClickListener(null);
        this.view2131365215 = null;
        this.view2131365216.setOnClickListener(null);
        this.view2131365216 = null;
    }
}
