/*
 * Wires a UGCToolsView to the views in its layout. The constructor finds each required child of
 * source by id, casts it to the declared type and stores it in the matching target field. Seven of
 * these views also get a click listener built from this binding and the target. Those seven views
 * are also kept in this binding's own fields, because unbind nulls the target's fields before it
 * detaches the listeners. unbind may run only once; a second call throws.
 */
package com.velreren.video.child.shortvideo.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class UGCToolsView_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the binding as already
   * cleared.
   */
  private UGCToolsView target;

  /**
   * The clickable views are held here and not read back from the target, because unbind has
   * already nulled the target fields by the time it removes the listeners.
   */
  private View toolView;

  private View propClearView;

  private View beautyCancelView;

  private View beautyBabyView;

  private View beautyParentView;

  private View beautyCustomView;

  private View beautyCustomBackView;

  /**
   * Must run on the UI thread. If an id is absent from source, or a view has the wrong type, the
   * lookup fails with an exception that carries the quoted field description.
   */
  @UiThread
  public UGCToolsView_ViewBinding(final UGCToolsView target, View source) {
    this.target = target;

    View view;
    // A view with a click handler is fetched as a plain View first, so the same object can be cast
    // into the target field, kept for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.ugc_tool_view, "field 'ugc_tool_view' and method 'onClick'");
    target.ugc_tool_view = Utils.castView(view, R.id.ugc_tool_view, "field 'ugc_tool_view'", RelativeLayout.class);
    toolView = view;
    // The listener receives both the binding and the target, so clicks can reach the target
    // through it.
    view.setOnClickListener(new ToolViewClickListener(this, target));
    // Views without a click handler are found and cast in a single call.
    target.ugc_prop_layout = Utils.findRequiredViewAsType(source, R.id.ugc_prop_layout, "field 'ugc_prop_layout'", LinearLayout.class);
    target.ugc_prop_viewpager = Utils.findRequiredViewAsType(source, R.id.ugc_prop_viewpager, "field 'ugc_prop_viewpager'", ViewPager.class);
    target.ugc_prop_tablayout = Utils.findRequiredViewAsType(source, R.id.ugc_prop_tablayout, "field 'ugc_prop_tablayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.ugc_prop_clear, "field 'ugc_prop_clear' and method 'onClick'");
    target.ugc_prop_clear = Utils.castView(view, R.id.ugc_prop_clear, "field 'ugc_prop_clear'", ImageView.class);
    propClearView = view;
    view.setOnClickListener(new PropClearClickListener(this, target));
    target.ugc_filter_layout = Utils.findRequiredViewAsType(source, R.id.ugc_filter_layout, "field 'ugc_filter_layout'", RelativeLayout.class);
    target.ugc_filter_recyclerview = Utils.findRequiredViewAsType(source, R.id.ugc_filter_recyclerview, "field 'ugc_filter_recyclerview'", RecyclerView.class);
    target.ugc_beauty_layout = Utils.findRequiredViewAsType(source, R.id.ugc_beauty_layout, "field 'ugc_beauty_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ugc_beauty_cancel, "field 'ugc_beauty_cancel' and method 'onClick'");
    target.ugc_beauty_cancel = Utils.castView(view, R.id.ugc_beauty_cancel, "field 'ugc_beauty_cancel'", FrescoImageView.class);
    beautyCancelView = view;
    view.setOnClickListener(new BeautyCancelClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ugc_beauty_baby, "field 'ugc_beauty_baby' and method 'onClick'");
    target.ugc_beauty_baby = Utils.castView(view, R.id.ugc_beauty_baby, "field 'ugc_beauty_baby'", FrescoImageView.class);
    beautyBabyView = view;
    view.setOnClickListener(new BeautyBabyClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ugc_beauty_parent, "field 'ugc_beauty_parent' and method 'onClick'");
    target.ugc_beauty_parent = Utils.castView(view, R.id.ugc_beauty_parent, "field 'ugc_beauty_parent'", FrescoImageView.class);
    beautyParentView = view;
    view.setOnClickListener(new BeautyParentClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ugc_beauty_custom, "field 'ugc_beauty_custom' and method 'onClick'");
    target.ugc_beauty_custom = Utils.castView(view, R.id.ugc_beauty_custom, "field 'ugc_beauty_custom'", FrescoImageView.class);
    beautyCustomView = view;
    view.setOnClickListener(new BeautyCustomClickListener(this, target));
    target.ugc_beauty_custom_layout = Utils.findRequiredViewAsType(source, R.id.ugc_beauty_custom_layout, "field 'ugc_beauty_custom_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ugc_beauty_custom_back, "field 'ugc_beauty_custom_back' and method 'onClick'");
    target.ugc_beauty_custom_back = Utils.castView(view, R.id.ugc_beauty_custom_back, "field 'ugc_beauty_custom_back'", ImageView.class);
    beautyCustomBackView = view;
    view.setOnClickListener(new BeautyCustomBackClickListener(this, target));
    // The custom beauty seekbar and its list get no listener here, so their handling has to be
    // attached elsewhere.
    target.ugc_beauty_custom_seekbar = Utils.findRequiredViewAsType(source, R.id.ugc_beauty_custom_seekbar, "field 'ugc_beauty_custom_seekbar'", SeekBar.class);
    target.ugc_beauty_custom_recyclerview = Utils.findRequiredViewAsType(source, R.id.ugc_beauty_custom_recyclerview, "field 'ugc_beauty_custom_recyclerview'", RecyclerView.class);
    target.ugc_music_layout = Utils.findRequiredViewAsType(source, R.id.ugc_music_layout, "field 'ugc_music_layout'", RelativeLayout.class);
    target.ugc_music_recyclerview = Utils.findRequiredViewAsType(source, R.id.ugc_music_recyclerview, "field 'ugc_music_recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UGCToolsView target = this.target;
    // Guards against a second unbind; after the first call target is null and this throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a failure later in this method still leaves the binding
    // marked as unbound.
    this.target = null;

    target.ugc_tool_view = null;
    target.ugc_prop_layout = null;
    target.ugc_prop_viewpager = null;
    target.ugc_prop_tablayout = null;
    target.ugc_prop_clear = null;
    target.ugc_filter_layout = null;
    target.ugc_filter_recyclerview = null;
    target.ugc_beauty_layout = null;
    target.ugc_beauty_cancel = null;
    target.ugc_beauty_baby = null;
    target.ugc_beauty_parent = null;
    target.ugc_beauty_custom = null;
    target.ugc_beauty_custom_layout = null;
    target.ugc_beauty_custom_back = null;
    target.ugc_beauty_custom_seekbar = null;
    target.ugc_beauty_custom_recyclerview = null;
    target.ugc_music_layout = null;
    target.ugc_music_recyclerview = null;

    // Each listener is detached and its reference dropped, so the views stop calling into the old
    // target.
    toolView.setOnClickListener(null);
    toolView = null;
    propClearView.setOnClickListener(null);
    propClearView = null;
    beautyCancelView.setOnClickListener(null);
    beautyCancelView = null;
    beautyBabyView.setOnClickListener(null);
    beautyBabyView = null;
    beautyParentView.setOnClickListener(null);
    beautyParentView = null;
    beautyCustomView.setOnClickListener(null);
    beautyCustomView = null;
    beautyCustomBackView.setOnClickListener(null);
    beautyCustomBackView = null;
  }
}
