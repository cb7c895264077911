/*
 * Connects TaskViewHolder's fields and click handling to the views of its inflated layout, and
 * takes them apart again on unbind. The constructor looks up the title, then each of the four task
 * buttons, and attaches a per-button listener built from this binding and the holder. After that
 * it fills the five four-view lists in slot order. unbind must run at most once: it clears the
 * holder's fields and detaches the button listeners.
 */
package com.velreren.video.child.card.model;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

import org.teldetix.video.view.FontTextView;

public class TaskViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind, so unbind uses it to spot a second
     * call.
     */
    private TaskViewHolder target;

    /**
     * The four button views are kept so that unbind can remove the listeners the constructor
     * attached.
     */
    private View btnView1;
    private View btnView2;
    private View btnView3;
    private View btnView4;

    @UiThread
    public TaskViewHolder_ViewBinding(final TaskViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the ID is missing or the view has another type. The
        // quoted description is used in that error message.
        target.task_title_text = Utils.findRequiredViewAsType(source, R.id.task_title_text, "field 'task_title_text'", FontTextView.class);

        btnView1 = Utils.findRequiredView(source, R.id.task_content_btn_1, "method 'onClick'");

        // Each button gets its own listener class, and each listener holds both this binding and
        // the target holder.
        btnView1.setOnClickListener( new BtnClickListener1(this, target) );

        btnView2 = Utils.findRequiredView(source, R.id.task_content_btn_2, "method 'onClick'");
        btnView2.setOnClickListener( new BtnClickListener2(this, target) );

        btnView3 = Utils.findRequiredView(source, R.id.task_content_btn_3, "method 'onClick'");

        btnView3.setOnClickListener( new BtnClickListener3(this, target) );

        btnView4 = Utils.findRequiredView(source, R.id.task_content_btn_4, "method 'onClick'");
        btnView4.setOnClickListener( new BtnClickListener4(this, target) );

        // The same four button IDs are looked up again here to build the list bindCard indexes.
        // The empty descriptions only affect the error text if a lookup fails.
        target.btns = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.task_content_btn_1, "", FontTextView.class),
                Utils.findRequiredViewAsType(source, R.id.task_content_btn_2, "", FontTextView.class),
                Utils.findRequiredViewAsType(source, R.id.task_content_btn_3, "", FontTextView.class),
                Utils.findRequiredViewAsType(source, R.id.task_content_btn_4, "", FontTextView.class));
        // listFilteringNull would drop null entries, but required lookups throw before a null can
        // reach it. In practice each list keeps four entries.
        target.lls = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.task_content_ll_1, "field 'lls'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.task_content_ll_2, "field 'lls'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.task_content_ll_3, "field 'lls'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.task_content_ll_4, "field 'lls'", LinearLayout.class));
        target.texts = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.task_content_text_1, "field 'texts'", FontTextView.class),
                Utils.findRequiredViewAsType(source, R.id.task_content_text_2, "field 'texts'", FontTextView.class),
                Utils.findRequiredViewAsType(source, R.id.task_content_text_3, "field 'texts'", FontTextView.class),
                Utils.findRequiredViewAsType(source, R.id.task_content_text_4, "field 'texts'", FontTextView.class));
        target.stars = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.task_star_num_1, "field 'stars'", FontTextView.class),
                Utils.findRequiredViewAsType(source, R.id.task_star_num_2, "field 'stars'", FontTextView.class),
                Utils.findRequiredViewAsType(source, R.id.task_star_num_3, "field 'stars'", FontTextView.class),
                Utils.findRequiredViewAsType(source, R.id.task_star_num_4, "field 'stars'", FontTextView.class));
        // The placeholder images line up by index with lls, so updateStarSlots can swap the two
        // views in each slot.
        target.places = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.task_place_1, "field 'places'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.task_place_2, "field 'places'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.task_place_3, "field 'places'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.task_place_4, "field 'places'", ImageView.class));
    }

    /**
     * Subclasses overriding this must call through, as CallSuper marks.
     */
    @CallSuper
    @Override
    public void unbind() {
        TaskViewHolder target = this.target;
        // A second unbind fails fast here instead of dereferencing views that were already
        // released.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the fields, so the guard above catches any later call.
        this.target = null;

        target.task_title_text = null;
        target.btns = null;
        target.lls = null;
        target.texts = null;
        target.stars = null;
        target.places = null;
        // Detaching each listener breaks the link from the view back to this binding and the
        // holder.
        btnView1.setOnClickListener(null);
        btnView1 = null;
        btnView2.setOnClickListener(null);
        btnView2 = null;
        btnView3.setOnClickListener(null);
        btnView3 = null;
        btnView4.setOnClickListener(null);
        btnView4 = null;
    }
}
