/*
 * Wires a CardSub941ViewHolder to its user-info header, study-time counters and recent-study list.
 * The constructor assigns each looked-up view to the matching holder field. Five views also get a
 * debounced click listener forwarding to the holder's single onClick: the user icon, deer icon,
 * deer dialog text, study-record entry image and recent-more button. These five are kept in
 * private fields so unbind can detach their listeners after nulling every holder field.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.studyrecoard.NumberFlipView;
import com.velreren.video.child.view.AcgDrawableTextView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.ObservableHorizontalScrollView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub941ViewHolder_ViewBinding implements Unbinder {
  private CardSub941ViewHolder target;

  /**
   * Raw View references for the five clickable views, kept only so unbind can take their listeners
   * off again.
   */
  private View userIconView;

  private View deerIconView;

  private View deerDialogView;

  private View studyRecordEnterView;

  private View recentMoreView;

  /**
   * Views without a listener are fetched directly as their type. Each clickable one is fetched as
   * a plain View and then cast into its holder field with castView, so one object serves as both
   * field and listener target.
   */
  public CardSub941ViewHolder_ViewBinding(final CardSub941ViewHolder target, View source) {
    this.target = target;

    View view;
    target.cl_user_info = ViewFinder.findRequiredViewAsType(source, R.id.cl_user_info, "field 'cl_user_info'", ConstraintLayout.class);
    target.img_knowledge_user_info = ViewFinder.findRequiredViewAsType(source, R.id.img_knowledge_user_info, "field 'img_knowledge_user_info'", FrescoImageView.class);
    // The description string names both the field and the method this id serves, since the view is
    // bound to both.
    view = ViewFinder.findRequiredView(source, R.id.img_user_icon, "field 'img_user_icon' and method 'onClick'");
    target.img_user_icon = ViewFinder.castView(view, R.id.img_user_icon, "field 'img_user_icon'", FrescoImageView.class);
    userIconView = view;
    // Every clickable view routes to the same target.onClick, so the holder must tell the source
    // apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.img_user_medal_wear = ViewFinder.findRequiredViewAsType(source, R.id.img_user_medal_wear, "field 'img_user_medal_wear'", FrescoImageView.class);
    target.tv_knowledge_user_name = ViewFinder.findRequiredViewAsType(source, R.id.tv_knowledge_user_name, "field 'tv_knowledge_user_name'", FontTextView.class);
    view = ViewFinder.findRequiredView(source, R.id.img_deer_icon, "field 'img_deer_icon' and method 'onClick'");
    target.img_deer_icon = ViewFinder.castView(view, R.id.img_deer_icon, "field 'img_deer_icon'", FrescoImageView.class);
    deerIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The deer dialog text is clickable, while the img_deer_dialog image bound right after it gets
    // no listener.
    view = ViewFinder.findRequiredView(source, R.id.tv_deer_dialog, "field 'tv_deer_dialog' and method 'onClick'");
    target.tv_deer_dialog = ViewFinder.castView(view, R.id.tv_deer_dialog, "field 'tv_deer_dialog'", FontTextView.class);
    deerDialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.img_deer_dialog = ViewFinder.findRequiredViewAsType(source, R.id.img_deer_dialog, "field 'img_deer_dialog'", FrescoImageView.class);
    view = ViewFinder.findRequiredView(source, R.id.img_study_record_enter, "field 'img_study_record_enter' and method 'onClick'");
    target.img_study_record_enter = ViewFinder.castView(view, R.id.img_study_record_enter, "field 'img_study_record_enter'", ImageView.class);
    studyRecordEnterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The hours, minutes and days counters are NumberFlipView fields. Each is paired with
    // FontTextView unit or placeholder fields bound next to it, all as plain fields with no
    // listeners.
    target.number_total_hours = ViewFinder.findRequiredViewAsType(source, R.id.number_total_hours, "field 'number_total_hours'", NumberFlipView.class);
    target.text_total_hours_unit = ViewFinder.findRequiredViewAsType(source, R.id.text_total_hours_unit, "field 'text_total_hours_unit'", FontTextView.class);
    target.number_total_minutes = ViewFinder.findRequiredViewAsType(source, R.id.number_total_minutes, "field 'number_total_minutes'", NumberFlipView.class);
    target.tv_placeholder_hours = ViewFinder.findRequiredViewAsType(source, R.id.tv_placeholder_hours, "field 'tv_placeholder_hours'", FontTextView.class);
    target.tv_placeholder_minutes = ViewFinder.findRequiredViewAsType(source, R.id.tv_placeholder_minutes, "field 'tv_placeholder_minutes'", FontTextView.class);
    target.number_total_days = ViewFinder.findRequiredViewAsType(source, R.id.number_total_days, "field 'number_total_days'", NumberFlipView.class);
    target.tv_placeholder_days = ViewFinder.findRequiredViewAsType(source, R.id.tv_placeholder_days, "field 'tv_placeholder_days'", FontTextView.class);
    target.cl_recent_has_data = ViewFinder.findRequiredViewAsType(source, R.id.cl_recent_has_data, "field 'cl_recent_has_data'", ConstraintLayout.class);
    target.tv_knowledge_recent_study = ViewFinder.findRequiredViewAsType(source, R.id.tv_knowledge_recent_study, "field 'tv_knowledge_recent_study'", FontTextView.class);
    // btn_recent_more is the last clickable view; scroll_view and ll_recent_study_record after it
    // are bound only as fields.
    view = ViewFinder.findRequiredView(source, R.id.btn_recent_more, "field 'btn_recent_more' and method 'onClick'");
    target.btn_recent_more = ViewFinder.castView(view, R.id.btn_recent_more, "field 'btn_recent_more'", AcgDrawableTextView.class);
    recentMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.scroll_view = ViewFinder.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", ObservableHorizontalScrollView.class);
    target.ll_recent_study_record = ViewFinder.findRequiredViewAsType(source, R.id.ll_recent_study_record, "field 'll_recent_study_record'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CardSub941ViewHolder target = this.target;
    // A second unbind call throws here; clearing this.target first is what makes that check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 21 holder fields set in the constructor are nulled, so the holder stops referencing
    // views of a layout that may be discarded.
    target.cl_user_info = null;
    target.img_knowledge_user_info = null;
    target.img_user_icon = null;
    target.img_user_medal_wear = null;
    target.tv_knowledge_user_name = null;
    target.img_deer_icon = null;
    target.tv_deer_dialog = null;
    target.img_deer_dialog = null;
    target.img_study_record_enter = null;
    target.number_total_hours = null;
    target.text_total_hours_unit = null;
    target.number_total_minutes = null;
    target.tv_placeholder_hours = null;
    target.tv_placeholder_minutes = null;
    target.number_total_days = null;
    target.tv_placeholder_days = null;
    target.cl_recent_has_data = null;
    target.tv_knowledge_recent_study = null;
    target.btn_recent_more = null;
    target.scroll_view = null;
    target.ll_recent_study_record = null;

    // The listeners are anonymous classes that captured the holder; detaching them lets the views
    // be released without keeping the holder reachable.
    userIconView.setOnClickListener(null);
    userIconView = null;
    deerIconView.setOnClickListener(null);
    deerIconView = null;
    deerDialogView.setOnClickListener(null);
    deerDialogView = null;
    studyRecordEnterView.setOnClickListener(null);
    studyRecordEnterView = null;
    recentMoreView.setOnClickListener(null);
    recentMoreView = null;
  }
}
