/*
 * Connects CategoryTagView's view fields to the views found by id in source, and clears them again
 * in unbind. findRequiredView and findRequiredViewAsType throw when an id is missing or the view
 * has the wrong type, naming the field in the message.
 */
package com.velreren.video.child.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.norvabex.cupid.R;

public class CategoryTagView_ViewBinding implements Unbinder {
  private CategoryTagView target;

  public CategoryTagView_ViewBinding(CategoryTagView target, View source) {
    this.target = target;

    target.root_view = Utils.findRequiredView(source, R.id.root, "field 'root_view'");
    target.tab_category_choice = Utils.findRequiredViewAsType(source, R.id.tab_category_choice, "field 'tab_category_choice'", TabLayout.class);
    target.tab_charge_choice = Utils.findRequiredViewAsType(source, R.id.tab_charge_choice, "field 'tab_charge_choice'", TabLayout.class);
    target.tab_eng_tag = Utils.findRequiredViewAsType(source, R.id.tab_eng_tag, "field 'tab_eng_tag'", TabLayout.class);
    target.tab_age_choice = Utils.findRequiredViewAsType(source, R.id.tab_age_choice, "field 'tab_age_choice'", TabLayout.class);
  }

  @Override
  public void unbind() {
    CategoryTagView target = this.target;
    // unbind works only once: it drops target first, so a second call throws instead of touching
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root_view = null;
    target.tab_category_choice = null;
    target.tab_charge_choice = null;
    target.tab_eng_tag = null;
    target.tab_age_choice = null;
  }
}
