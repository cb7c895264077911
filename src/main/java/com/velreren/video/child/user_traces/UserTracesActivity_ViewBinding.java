/*
 * Connects UserTracesActivity to its layout. The constructor finds each view by id in source,
 * casts it and assigns it to the matching field, failing if an id is missing or has the wrong
 * type. Only backBtn also gets a listener, a DebouncingOnClickListener that forwards to the
 * activity's onClick. unbind clears the fields and that listener.
 */
package com.velreren.video.child.user_traces;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class UserTracesActivity_ViewBinding implements Unbinder {
  private UserTracesActivity target;

  /**
   * Kept so unbind can remove the click listener after the activity's field has been nulled.
   */
  private View backBtnView;

  public UserTracesActivity_ViewBinding(final UserTracesActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onClick'");
    target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", ImageView.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.radioCartoon = Utils.findRequiredViewAsType(source, R.id.radio_cartoon, "field 'radioCartoon'", RadioButton.class);
    target.radioPbook = Utils.findRequiredViewAsType(source, R.id.radio_pbook, "field 'radioPbook'", RadioButton.class);
    target.radioAudio = Utils.findRequiredViewAsType(source, R.id.radio_audio, "field 'radioAudio'", RadioButton.class);
    target.radiogroupByType = Utils.findRequiredViewAsType(source, R.id.radiogroup_by_type, "field 'radiogroupByType'", RadioGroup.class);
    target.slide_down = Utils.findRequiredViewAsType(source, R.id.slide_down, "field 'slide_down'", ImageView.class);
  }

  @Override
  public void unbind() {
    UserTracesActivity target = this.target;
    // target doubles as the bound flag: it is nulled next, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.radioCartoon = null;
    target.radioPbook = null;
    target.radioAudio = null;
    target.radiogroupByType = null;
    target.slide_down = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
