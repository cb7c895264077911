/*
 * Binds an icon, a SmallRedEnvelopeView and a text view that sit under a caller-supplied parent.
 * inflate adds the layout's views into that parent and binds against the parent itself, so getRoot
 * returns the parent rather than a new view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.SmallRedEnvelopeView;

public final class RedEnvelopeBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final SmallRedEnvelopeView envelope;

  @NonNull
  public final FontTextView text;

  private RedEnvelopeBinding(@NonNull View rootView, @NonNull ImageView icon,
      @NonNull SmallRedEnvelopeView envelope, @NonNull FontTextView text) {
    this.rootView = rootView;
    this.icon = icon;
    this.envelope = envelope;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RedEnvelopeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front with an exception whose message is "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The return value is not used. With a non-null parent this overload attaches the new views,
    // and bind then searches the whole parent, where a view the parent already held under a
    // matching id could be found.
    inflater.inflate(2131560819, parent);
    return bind(parent);
  }

  @NonNull
  public static RedEnvelopeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    // Each failed lookup leaves id set to the id just tried. For example, a missing envelope
    // yields the envelope's resource name in the message.
    missingId: {
      id = 2131364166;
      ImageView icon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131367612;
      SmallRedEnvelopeView envelope = (SmallRedEnvelopeView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (envelope == null) {
        break missingId;
      }

      id = 2131369324;
      FontTextView text = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new RedEnvelopeBinding(rootView, icon, envelope, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
