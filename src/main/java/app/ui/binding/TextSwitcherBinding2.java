/*
 * Binds views that a layout adds straight into a caller-supplied parent. inflate attaches the
 * layout's content to parent and then binds with parent as the root. bind finds the title, an info
 * row, a text switcher, a count text and a container by id. It returns the binding only when all
 * five exist and otherwise throws with the first missing resource name. The root is kept as a
 * plain View, so bind needs no cast of it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;

import androidx.annotation.NonNull;

import com.velreren.video.child.view.FontTextView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class TextSwitcherBinding2 implements ViewBinding {
  /**
   * The parent the layout was inflated into, or whatever view was passed to bind.
   */
  @NonNull
  private final View root;

  @NonNull
  public final FontTextView titleText;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextSwitcher textSwitcher;

  @NonNull
  public final FontTextView countText;

  @NonNull
  public final RelativeLayout container;

  private TextSwitcherBinding2(@NonNull View root, @NonNull FontTextView titleText,
      @NonNull LinearLayout infoLayout, @NonNull TextSwitcher textSwitcher,
      @NonNull FontTextView countText, @NonNull RelativeLayout container) {
    this.root = root;
    this.titleText = titleText;
    this.infoLayout = infoLayout;
    this.textSwitcher = textSwitcher;
    this.countText = countText;
    this.container = container;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * Unlike the other inflate forms in this package, parent is mandatory here and the layout is
   * always attached to it.
   */
  @NonNull
  public static TextSwitcherBinding2 inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // With a null parent the two-argument inflate would not attach anything, so this check stops
    // that case before any inflating happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent because parent is non-null. Its return value is
    // unused because bind searches parent itself.
    inflater.inflate(2131559749, parent);
    // Parent becomes the binding's root, so the lookups run over the children just added to it.
    return bind(parent);
  }

  @NonNull
  public static TextSwitcherBinding2 bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id names the current lookup, so on a break it identifies the missing view for the message.
    missingId: {
      id = 2131368456;
      FontTextView titleText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131368457;
      LinearLayout infoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = 2131368859;
      TextSwitcher textSwitcher = (TextSwitcher) ViewBindings.findChildViewById(rootView, id);
      if (textSwitcher == null) {
        break missingId;
      }

      id = 2131368994;
      FontTextView countText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = 2131369065;
      RelativeLayout container = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any view type is accepted as the root.
      return new TextSwitcherBinding2(rootView, titleText, infoLayout, textSwitcher, countText, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
