/*
 * Binds the title TextView of an EduV2PlayerAboveViewMgr from a source view and clears it on
 * unbind. The layout must contain R.id.title, and unbind throws if called a second time.
 */
package org.teldetix.video.cartoon.eduv2.uimgr;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class EduV2PlayerAboveViewMgr_ViewBinding implements Unbinder {
  private EduV2PlayerAboveViewMgr target;

  public EduV2PlayerAboveViewMgr_ViewBinding(EduV2PlayerAboveViewMgr target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    EduV2PlayerAboveViewMgr target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
