/*
 * Connects CardSub501ViewHolder to its views. It looks up each field, and the title bar and the
 * more label also serve as click sources, wired to the holder's onClick through debouncing
 * listeners. Those two views are kept so that unbind can detach them. unbind clears every field,
 * and calling it a second time throws IllegalStateException.
 */
package com.velreren.video.child.card.model;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.view.FontTextView;

public class CardSub501ViewHolder_ViewBinding implements Unbinder {
  private CardSub501ViewHolder target;

  private View viewMore;

  private View viewLayoutTitle;

  @UiThread
  public CardSub501ViewHolder_ViewBinding(final CardSub501ViewHolder target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if source lacks the id, so the layout must hold all eight views.
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", FontTextView.class);
    target.iv_title = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'iv_title'", FrescoImageView.class);
    // The title bar is fetched once as a plain view and then cast for the field, so one view
    // carries both the field and the listener.
    view = Utils.findRequiredView(source, R.id.layout_title, "field 'll_title' and method 'onClick'");
    target.ll_title = Utils.castView(view, R.id.layout_title, "field 'll_title'", RelativeLayout.class);
    viewLayoutTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tv_deadline = Utils.findRequiredViewAsType(source, R.id.tv_deadline, "field 'tv_deadline'", FontTextView.class);
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tv_more' and method 'onClick'");
    target.tv_more = Utils.castView(view, R.id.tv_more, "field 'tv_more'", FontTextView.class);
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // title_bg is bound as a plain View, so a view of any type with that id fits.
    target.title_bg = Utils.findRequiredView(source, R.id.title_bg, "field 'title_bg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CardSub501ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_list = null;
    target.tv_title = null;
    target.iv_title = null;
    target.ll_title = null;
    target.tv_deadline = null;
    target.tv_description = null;
    target.tv_more = null;
    target.title_bg = null;

    // Detaching both listeners stops clicks from reaching the released holder.
    viewLayoutTitle.setOnClickListener(null);
    viewLayoutTitle = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
  }
}
