/*
 * Binds the activity's cardContainer field to the CardView with id root_view found under the
 * source view, and unbind clears that field once. The description string passed to the finder
 * names mRootView.
 */
package org.teldetix.video.activity;

import android.view.View;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import binding.ViewFinder;

import com.velreren.video.child.R;

public class PlayerActivity_ViewBinding implements Unbinder {
  private PlayerActivity target;

  public PlayerActivity_ViewBinding(PlayerActivity target, View source) {
    this.target = target;

    target.cardContainer = ViewFinder.findRequiredView(source, R.id.root_view, "field 'mRootView'", CardView.class);
  }

  @Override
  public void unbind() {
    PlayerActivity target = this.target;
    // A second unbind call throws here, because the first call set this.target to null before
    // clearing the field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardContainer = null;
  }
}
