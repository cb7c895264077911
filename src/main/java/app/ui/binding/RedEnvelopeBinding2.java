/*
 * Wraps one required SmallRedEnvelopeView that is inflated directly into a caller's parent.
 * inflate adds the children to that parent and then binds against it, so the parent itself becomes
 * the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.teldetix.video.view.SmallRedEnvelopeView;

public final class RedEnvelopeBinding2 implements ViewBinding {

  private final View rootView;

  public final SmallRedEnvelopeView envelopeView;

  private RedEnvelopeBinding2(
      View rootView,
      SmallRedEnvelopeView envelopeView
  ) {
    this.rootView = rootView;
    this.envelopeView = envelopeView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static RedEnvelopeBinding2 bind(View rootView) {
    int id;
    id = 2131367612;
    SmallRedEnvelopeView envelopeView = (SmallRedEnvelopeView) ViewBindings.findChildViewById(rootView, id);
    // With a single required child the check is flat: a null lookup turns straight into a
    // NullPointerException carrying the id's resource name.
    if (envelopeView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new RedEnvelopeBinding2(rootView, envelopeView);
  }

  /**
   * parent must be non-null: it receives the inflated views, and bind then searches it and returns
   * it as the root.
   */
  public static RedEnvelopeBinding2 inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) throw new NullPointerException("parent");
    inflater.inflate(2131559980, parent);
    return bind(parent);
  }
}
