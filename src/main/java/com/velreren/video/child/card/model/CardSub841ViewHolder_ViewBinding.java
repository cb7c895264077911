/*
 * Binds a CardSub841ViewHolder to its layout. It stores twenty-two views on the holder, split into
 * one group of views and a second group whose ids end in _has_data, plus a horizontal scroll view
 * and a linear layout. Three of those views also get a debounced click listener that calls the
 * holder's onClick, and no view gets a long-click listener. unbind runs once: it nulls all the
 * holder's fields, then removes the three click listeners and forgets those views; a second call
 * throws IllegalStateException.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.ObservableHorizontalScrollView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub841ViewHolder_ViewBinding implements Unbinder {
  /**
   * The bound holder. It is non-null until unbind clears it, and unbind uses that to reject a
   * second call.
   */
  private CardSub841ViewHolder target;

  /**
   * Kept for img_study_record_enter. This field and the next two keep the three clickable views so
   * that unbind can remove their listeners after the holder's own fields are already null.
   */
  private View view2131363879;

  private View view2131362608;

  private View view2131363880;

  /**
   * The listeners below capture the final target parameter. They keep the holder reachable from
   * the views until unbind clears them.
   */
  public CardSub841ViewHolder_ViewBinding(final CardSub841ViewHolder target, View source) {
    this.target = target;

    View view;
    // The view is found once. The same object is cast to ImageView for the holder field and also
    // receives the click listener, so the field and the click target are one view.
    view = ViewFinder.findRequiredView(source, R.id.img_study_record_enter, "field 'img_study_record_enter' and method 'onClick'");
    target.img_study_record_enter = ViewFinder.castView(view, R.id.img_study_record_enter, "field 'img_study_record_enter'", ImageView.class);
    view2131363879 = view;
    // Only a click listener is set. Accepted clicks go to the holder's onClick, and a rapid repeat
    // is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The container cl_recent_no_data is itself clickable. It is cast to ConstraintLayout for the
    // field and shares the holder's single onClick, so the View argument tells the holder which
    // view was touched.
    view = ViewFinder.findRequiredView(source, R.id.cl_recent_no_data, "field 'cl_recent_no_data' and method 'onClick'");
    target.cl_recent_no_data = ViewFinder.castView(view, R.id.cl_recent_no_data, "field 'cl_recent_no_data'", ConstraintLayout.class);
    view2131362608 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining views of this first group are bound without listeners, each requested as
    // FrescoImageView or FontTextView.
    target.img_knowledge_record_recent = ViewFinder.findRequiredViewAsType(source, R.id.img_knowledge_record_recent, "field 'img_knowledge_record_recent'", FrescoImageView.class);
    target.img_user_icon = ViewFinder.findRequiredViewAsType(source, R.id.img_user_icon, "field 'img_user_icon'", FrescoImageView.class);
    target.img_user_medal_wear = ViewFinder.findRequiredViewAsType(source, R.id.img_user_medal_wear, "field 'img_user_medal_wear'", FrescoImageView.class);
    target.tv_knowledge_user_name = ViewFinder.findRequiredViewAsType(source, R.id.tv_knowledge_user_name, "field 'tv_knowledge_user_name'", FontTextView.class);
    target.tv_today_value = ViewFinder.findRequiredViewAsType(source, R.id.tv_today_value, "field 'tv_today_value'", FontTextView.class);
    target.img_deer_icon = ViewFinder.findRequiredViewAsType(source, R.id.img_deer_icon, "field 'img_deer_icon'", FrescoImageView.class);
    target.tv_deer_dialog = ViewFinder.findRequiredViewAsType(source, R.id.tv_deer_dialog, "field 'tv_deer_dialog'", FontTextView.class);
    target.img_deer_dialog = ViewFinder.findRequiredViewAsType(source, R.id.img_deer_dialog, "field 'img_deer_dialog'", FrescoImageView.class);
    // The _has_data group mirrors the first group, view for view. Both groups are looked up on
    // every bind, and nothing in this binding chooses between them.
    target.cl_recent_has_data = ViewFinder.findRequiredViewAsType(source, R.id.cl_recent_has_data, "field 'cl_recent_has_data'", ConstraintLayout.class);
    target.img_knowledge_record_recent_has_data = ViewFinder.findRequiredViewAsType(source, R.id.img_knowledge_record_recent_has_data, "field 'img_knowledge_record_recent_has_data'", FrescoImageView.class);
    target.img_user_icon_has_data = ViewFinder.findRequiredViewAsType(source, R.id.img_user_icon_has_data, "field 'img_user_icon_has_data'", FrescoImageView.class);
    target.img_user_medal_wear_has_data = ViewFinder.findRequiredViewAsType(source, R.id.img_user_medal_wear_has_data, "field 'img_user_medal_wear_has_data'", FrescoImageView.class);
    target.tv_knowledge_user_name_has_data = ViewFinder.findRequiredViewAsType(source, R.id.tv_knowledge_user_name_has_data, "field 'tv_knowledge_user_name_has_data'", FontTextView.class);
    target.tv_today_value_has_data = ViewFinder.findRequiredViewAsType(source, R.id.tv_today_value_has_data, "field 'tv_today_value_has_data'", FontTextView.class);
    // The third and last clickable view. It follows the same single-lookup, cast-and-listen
    // pattern as img_study_record_enter.
    view = ViewFinder.findRequiredView(source, R.id.img_study_record_enter_has_data, "field 'img_study_record_enter_has_data' and method 'onClick'");
    target.img_study_record_enter_has_data = ViewFinder.castView(view, R.id.img_study_record_enter_has_data, "field 'img_study_record_enter_has_data'", ImageView.class);
    view2131363880 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.img_deer_icon_has_data = ViewFinder.findRequiredViewAsType(source, R.id.img_deer_icon_has_data, "field 'img_deer_icon_has_data'", FrescoImageView.class);
    target.img_deer_dialog_has_data = ViewFinder.findRequiredViewAsType(source, R.id.img_deer_dialog_has_data, "field 'img_deer_dialog_has_data'", FrescoImageView.class);
    target.tv_deer_dialog_has_data = ViewFinder.findRequiredViewAsType(source, R.id.tv_deer_dialog_has_data, "field 'tv_deer_dialog_has_data'", FontTextView.class);
    // The scroll view and the linear layout get no listener from this binding, so unbind only
    // nulls their holder fields.
    target.scroll_view = ViewFinder.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", ObservableHorizontalScrollView.class);
    target.ll_recent_study_record = ViewFinder.findRequiredViewAsType(source, R.id.ll_recent_study_record, "field 'll_recent_study_record'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Taking a local copy and clearing this.target first means any repeated unbind stops at the
    // check.
    CardSub841ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twenty-two holder fields are cleared, including the three clickable views. Those three
    // stay reachable through this object's own fields until the lines below.
    target.img_study_record_enter = null;
    target.cl_recent_no_data = null;
    target.img_knowledge_record_recent = null;
    target.img_user_icon = null;
    target.img_user_medal_wear = null;
    target.tv_knowledge_user_name = null;
    target.tv_today_value = null;
    target.img_deer_icon = null;
    target.tv_deer_dialog = null;
    target.img_deer_dialog = null;
    target.cl_recent_has_data = null;
    target.img_knowledge_record_recent_has_data = null;
    target.img_user_icon_has_data = null;
    target.img_user_medal_wear_has_data = null;
    target.tv_knowledge_user_name_has_data = null;
    target.tv_today_value_has_data = null;
    target.img_study_record_enter_has_data = null;
    target.img_deer_icon_has_data = null;
    target.img_deer_dialog_has_data = null;
    target.tv_deer_dialog_has_data = null;
    target.scroll_view = null;
    target.ll_recent_study_record = null;

    // Each click listener is removed before its field is nulled. This releases the listener's hold
    // on the holder while the view can still be reached.
    view2131363879.setOnClickListener(null);
    view2131363879 = null;
    view2131362608.setOnClickListener(null);
    view2131362608 = null;
    view2131363880.setOnClickListener(null);
    view2131363880 = null;
  }
}
