/*
 * Binds pps_divide_layout: a RelativeLayout root with a LinearLayout and a caption TextView.
 * inflate delegates to bind, which finds divide_layout and then caption, and throws naming the
 * first one that is absent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velreren.video.child.R;

/**
 * View binding for {@link LayoutIds#pps_divide_layout}.
 */
public final class RelativeTextBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound to divide_layout, although the field is named infoLayout.
   */
  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView captionText;

  private RelativeTextBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout infoLayout,
      @NonNull TextView captionText) {
    this.rootView = rootView;
    this.infoLayout = infoLayout;
    this.captionText = captionText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelativeTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params while addView does the attaching, so the returned root is the
    // layout; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.pps_divide_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelativeTextBinding bind(@NonNull View rootView) {
    // id keeps the ID of the lookup that failed, so the message after the block names
    // divide_layout if both views are missing.
    int id;
    missingId: {
      id = R.id.divide_layout;
      LinearLayout infoLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.caption;
      TextView captionText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout; otherwise
      // ClassCastException follows the successful lookups.
      return new RelativeTextBinding((RelativeLayout) rootView, infoLayout, captionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
