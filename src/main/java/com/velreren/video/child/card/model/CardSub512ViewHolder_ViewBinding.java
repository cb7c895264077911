/*
 * Binds a CardSub512ViewHolder to a view tree. The constructor looks up each child by id and
 * stores the ones the holder needs in its fields. It routes clicks from twelve views to the
 * holder's onClick, and long clicks from the three cover views to onLongClick. Every view that
 * carries a listener is also kept in this object's own fields, so that unbind can detach the
 * listener later. unbind is meant to run once; afterwards the holder's view fields and these
 * references are null, and a second call throws IllegalStateException.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.schedules.view.SchedulesWeekDayView;
import com.velreren.video.child.schedules.view.SchedulesWeekImgView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub512ViewHolder_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value is what marks the bindings as
     * already released.
     */
    private CardSub512ViewHolder target;
    /**
     * There is one field per view that receives a listener, kept only so unbind can remove it.
     * Which view each field holds is set by the assignments in the constructor, not by the number
     * in its name.
     */
    private View view2131365214;
    private View view2131365215;
    private View view2131365216;
    private View view2131366870;
    private View view2131367466;
    private View view2131367978;
    private View view2131367979;
    private View view2131367980;
    private View view2131367981;
    private View view2131367982;
    private View view2131367983;
    private View view2131367984;

    /**
     * source must contain every id looked up below. The holder's fields are filled in as a side
     * effect. Each anonymous listener captures target, so the holder stays reachable from these
     * views until unbind removes the listeners.
     */
    public CardSub512ViewHolder_ViewBinding(final CardSub512ViewHolder target, View source) {
        this.target = target;
        target.infoLayout = ViewFinder.findRequiredViewAsType(source, 2131364586, "field 'll_week_day'", LinearLayout.class);
        target.bannerLayout = ViewFinder.findRequiredViewAsType(source, 2131364585, "field 'll_week_cover'", LinearLayout.class);
        // This view is both stored as rootLayout and given a click listener, so it is looked up
        // once with findRequiredView and then cast, instead of being looked up twice.
        View rlSchedules = ViewFinder.findRequiredView(source, 2131366287, "field 'rl_schedules' and method 'onClick'");
        target.rootLayout = ViewFinder.castView(rlSchedules, 2131366287, "field 'rl_schedules'", RelativeLayout.class);
        this.view2131366870 = rlSchedules;
        // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its
        // instances. After a click on any bound view, further clicks on any of them are ignored
        // until the posted re-enable runs on the main thread.
        rlSchedules.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every click in this binding goes to the same onClick, so the holder can tell the
                // sources apart only through the view v passed in.
                target.onClick(v);
            }
        });
        View tvMySchedules = ViewFinder.findRequiredView(source, 2131367466, "field 'tv_my_schedules' and method 'onClick'");
        target.titleText = ViewFinder.castView(tvMySchedules, 2131367466, "field 'tv_my_schedules'", FontTextView.class);
        this.view2131367466 = tvMySchedules;
        tvMySchedules.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.starContainer = ViewFinder.findRequiredViewAsType(source, 2131364516, "field 'll_my_schedules'", LinearLayout.class);
        target.bottomLeftView = ViewFinder.findRequiredView(source, 2131364201, "field 'iv_wheel1'");
        target.bottomRightView = ViewFinder.findRequiredView(source, 2131364202, "field 'iv_wheel2'");
        // The seven week-day views get listeners here and are looked up again by the same ids at
        // the end of the constructor for weekDayViews. Each list entry is therefore the same view
        // that carries this listener.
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
        // Cover views take both a click and a long click. Both listeners are set on the same view,
        // and unbind clears both.
        View cover1 = ViewFinder.findRequiredView(source, 2131364045, "method 'onClick' and method 'onLongClick'");
        this.view2131365214 = cover1;
        cover1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        cover1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The returned value goes back to Android. When onLongClick returns true, the long
                // press counts as consumed and no click is delivered on release; when it returns
                // false, the click listener above can still fire.
                return target.onLongClick(v);
            }
        });
        View cover2 = ViewFinder.findRequiredView(source, 2131364046, "method 'onClick' and method 'onLongClick'");
        this.view2131365215 = cover2;
        cover2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        cover2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        View cover3 = ViewFinder.findRequiredView(source, 2131364047, "method 'onClick' and method 'onLongClick'");
        this.view2131365216 = cover3;
        cover3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        cover3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        // List order follows the id order, so weekDayViews.get(0) is the view with id 2131367345
        // and get(6) is the one with 2131367351. Code that indexes this list by day depends on
        // that order.
        target.weekDayViews = ViewFinder.listOf(ViewFinder.findRequiredViewAsType(source, 2131367345, "field 'tv_days'", SchedulesWeekDayView.class), ViewFinder.findRequiredViewAsType(source, 2131367346, "field 'tv_days'", SchedulesWeekDayView.class), ViewFinder.findRequiredViewAsType(source, 2131367347, "field 'tv_days'", SchedulesWeekDayView.class), ViewFinder.findRequiredViewAsType(source, 2131367348, "field 'tv_days'", SchedulesWeekDayView.class), ViewFinder.findRequiredViewAsType(source, 2131367349, "field 'tv_days'", SchedulesWeekDayView.class), ViewFinder.findRequiredViewAsType(source, 2131367350, "field 'tv_days'", SchedulesWeekDayView.class), ViewFinder.findRequiredViewAsType(source, 2131367351, "field 'tv_days'", SchedulesWeekDayView.class));
        // Three entries in the order of the cover lookups above. Each is the same view that
        // carries the click and long-click listeners.
        target.weekImgViews = ViewFinder.listOf(ViewFinder.findRequiredViewAsType(source, 2131364045, "field 'iv_covers'", SchedulesWeekImgView.class), ViewFinder.findRequiredViewAsType(source, 2131364046, "field 'iv_covers'", SchedulesWeekImgView.class), ViewFinder.findRequiredViewAsType(source, 2131364047, "field 'iv_covers'", SchedulesWeekImgView.class));
    }

    @Override
    public void unbind() {
        // Copied to a local before the check so the holder's fields can still be cleared after
        // this.target is set to null.
        CardSub512ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling this first makes any later unbind call hit the check above and throw.
        this.target = null;
        // After this the holder must not touch any of these fields; they stay null until a new
        // binding is created.
        target.infoLayout = null;
        target.bannerLayout = null;
        target.rootLayout = null;
        target.titleText = null;
        target.starContainer = null;
        target.bottomLeftView = null;
        target.bottomRightView = null;
        target.weekDayViews = null;
        target.weekImgViews = null;
        // Each listener holds the captured target, so it is removed here. Otherwise a view that
        // outlives the holder would keep the holder in memory.
        this.view2131366870.setOnClickListener(null);
        this.view2131366870 = null;
        this.view2131367466.setOnClickListener(null);
        this.view2131367466 = null;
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
        // Covers were given two listeners, so both are reset before the reference is dropped.
        this.view2131365214.setOnClickListener(null);
        this.view2131365214.setOnLongClickListener(null);
        this.view2131365214 = null;
        this.view2131365215.setOnClickListener(null);
        this.view2131365215.setOnLongClickListener(null);
        this.view2131365215 = null;
        this.view2131365216.setOnClickListener(null);
        this.view2131365216.setOnLongClickListener(null);
        this.view2131365216 = null;
    }
}
