/*
 * Connects MessageImplTalvaDexHintUI to its layout. The eye switch is stored into mSwitchEn and
 * sends its clicks to onClick through a debouncing listener, while the switch group and hint text
 * are only stored into fields. unbind clears all three fields and the listener and throws on a
 * second call.
 */
package org.teldetix.video.cartoon.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.view.FontTextView;

import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class MessageImplTalvaDexHintUI_ViewBinding implements Unbinder {
  private MessageImplTalvaDexHintUI target;

  private View viewSwitchEn;

  public MessageImplTalvaDexHintUI_ViewBinding(final MessageImplTalvaDexHintUI target,
      View source) {
    this.target = target;

    View view;
    // The same view serves as a field and a click source, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.eye_switch_en, "field 'mSwitchEn' and method 'onClick'");
    target.mSwitchEn = Utils.castView(view, R.id.eye_switch_en, "field 'mSwitchEn'", FontTextView.class);
    viewSwitchEn = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views are only assigned to fields; no click handling is attached.
    target.mSwitchGroup = Utils.findRequiredViewAsType(source, R.id.eye_switch_group, "field 'mSwitchGroup'", LinearLayout.class);
    target.fv_hint_desc = Utils.findRequiredViewAsType(source, R.id.eye_hint_desc, "field 'fv_hint_desc'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageImplTalvaDexHintUI target = this.target;
    // target doubles as the already-unbound marker, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitchEn = null;
    target.mSwitchGroup = null;
    target.fv_hint_desc = null;

    viewSwitchEn.setOnClickListener(null);
    viewSwitchEn = null;
  }
}
