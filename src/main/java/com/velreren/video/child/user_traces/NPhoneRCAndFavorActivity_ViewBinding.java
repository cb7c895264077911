/*
 * Connects the phone favorites/record activity to its layout. Each view is looked up in source and
 * cast to its field's type. Three views (delete-all, edit, back) forward debounced clicks to the
 * activity's single onClick, which must tell them apart by view id. Those three raw views are also
 * kept here, so unbind can detach their listeners after it nulls the thirteen target fields.
 * Binding must follow layout inflation, and unbind may run only once; a second call throws because
 * target is already null.
 */
package com.velreren.video.child.user_traces;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.view.NPhoneTabView;
import org.teldetix.video.view.NpadEmptyView;

public class NPhoneRCAndFavorActivity_ViewBinding implements Unbinder {
  private NPhoneRCAndFavorActivity target;

  private View traceDeleteAllView;

  private View traceEditBtnView;

  private View backIconView;

  public NPhoneRCAndFavorActivity_ViewBinding(final NPhoneRCAndFavorActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // requested class. A layout change that drops or retypes one of these views therefore fails
    // here, at bind time.
    target.video_rv = Utils.findRequiredViewAsType(source, R.id.video_rv, "field 'video_rv'", RecyclerView.class);
    target.audio_rv = Utils.findRequiredViewAsType(source, R.id.audio_rv, "field 'audio_rv'", RecyclerView.class);
    target.knowledge_rv = Utils.findRequiredViewAsType(source, R.id.knowledge_rv, "field 'knowledge_rv'", RecyclerView.class);
    // For clickable views the lookup and the cast are split, because the untyped View is needed
    // again for the listener and for unbind.
    view = Utils.findRequiredView(source, R.id.trace_delete_all, "field 'traceDeleteAll' and method 'onClick'");
    target.traceDeleteAll = Utils.castView(view, R.id.trace_delete_all, "field 'traceDeleteAll'", FrescoImageView.class);
    traceDeleteAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This view is looked up by a raw numeric id, not an R field. The number must still match the
    // view's id in the inflated layout, or binding throws.
    target.pageTitle = Utils.findRequiredViewAsType(source, 2131367489, "field 'pageTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.trace_edit_btn, "field 'traceEditBtn' and method 'onClick'");
    target.traceEditBtn = Utils.castView(view, R.id.trace_edit_btn, "field 'traceEditBtn'", FrescoImageView.class);
    traceEditBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.networkError = Utils.findRequiredViewAsType(source, R.id.networkError, "field 'networkError'", NpadEmptyView.class);
    target.networkErrorContainer = Utils.findRequiredViewAsType(source, R.id.networkError_container, "field 'networkErrorContainer'", RelativeLayout.class);
    target.top_bg = Utils.findRequiredViewAsType(source, R.id.top_bg, "field 'top_bg'", FrescoImageView.class);
    view = Utils.findRequiredView(source, R.id.back_icon, "field 'backIcon' and method 'onClick'");
    target.backIcon = Utils.castView(view, R.id.back_icon, "field 'backIcon'", FrescoImageView.class);
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.topRoot = Utils.findRequiredViewAsType(source, R.id.top_root, "field 'topRoot'", RelativeLayout.class);
    target.tabView = Utils.findRequiredViewAsType(source, R.id.tab_view, "field 'tabView'", NPhoneTabView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // target is copied to a local and this.target is cleared first. A repeated unbind then stops
    // at the null check instead of touching the fields again.
    NPhoneRCAndFavorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.video_rv = null;
    target.audio_rv = null;
    target.knowledge_rv = null;
    target.traceDeleteAll = null;
    target.pageTitle = null;
    target.traceEditBtn = null;
    target.networkError = null;
    target.networkErrorContainer = null;
    target.top_bg = null;
    target.backIcon = null;
    target.topRoot = null;
    target.tabView = null;
    target.rootView = null;

    // The saved views are used because the matching target fields were nulled just above. Removing
    // each listener drops the reference to target that the anonymous listener holds.
    traceDeleteAllView.setOnClickListener(null);
    traceDeleteAllView = null;
    traceEditBtnView.setOnClickListener(null);
    traceEditBtnView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
