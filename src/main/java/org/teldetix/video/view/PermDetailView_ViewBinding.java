/*
 * Binds four views of a PermDetailView: the description container, the description and title
 * texts, and a ShadowLayout. No listeners are set, so unbind only needs to null these fields.
 */
package org.teldetix.video.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class PermDetailView_ViewBinding implements Unbinder {
  private PermDetailView target;

  public PermDetailView_ViewBinding(PermDetailView target, View source) {
    this.target = target;

    target.ll_permission_desc = Utils.findRequiredViewAsType(source, R.id.ll_permission_desc, "field 'll_permission_desc'", LinearLayout.class);
    target.tv_p_desc = Utils.findRequiredViewAsType(source, R.id.tv_p_desc, "field 'tv_p_desc'", TextView.class);
    target.tv_p_title = Utils.findRequiredViewAsType(source, R.id.tv_p_title, "field 'tv_p_title'", TextView.class);
    // ShadowLayout is used without an import, so it resolves to a class in this same package.
    target.rl_shadow_layout = Utils.findRequiredViewAsType(source, R.id.rl_shadow_layout, "field 'rl_shadow_layout'", ShadowLayout.class);
  }

  @Override
  public void unbind() {
    PermDetailView target = this.target;
    // Throws on a second call, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_permission_desc = null;
    target.tv_p_desc = null;
    target.tv_p_title = null;
    target.rl_shadow_layout = null;
  }
}
