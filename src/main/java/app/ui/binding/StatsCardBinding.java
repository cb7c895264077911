/*
 * Binds a card with a LinearLayout root holding three image views and two text views. Both inflate
 * overloads end in bind, the one-argument form passing no parent and no attach. bind first casts
 * the root to use as container, then finds the five children in order, throwing
 * NullPointerException at the first absent ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public final class StatsCardBinding implements ViewBinding {
  private final LinearLayout root;

  public final LinearLayout container;

  public final FrescoImageView avatar;

  public final FrescoImageView badge;

  public final FrescoImageView icon;

  public final TextView nameText;

  public final TextView valueText;

  private StatsCardBinding(LinearLayout root, LinearLayout container, FrescoImageView avatar,
      FrescoImageView badge, FrescoImageView icon, TextView nameText, TextView valueText) {
    this.root = root;
    this.container = container;
    this.avatar = avatar;
    this.badge = badge;
    this.icon = icon;
    this.nameText = nameText;
    this.valueText = valueText;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static StatsCardBinding inflate(LayoutInflater inflater) {
    // With no parent, the inflater has no parent from which to build layout params, and the result
    // is not attached anywhere.
    return inflate(inflater, null, false);
  }

  public static StatsCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(2131558432, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static StatsCardBinding bind(View rootView) {
    // The cast comes before any lookup, so a root that is not a LinearLayout throws
    // ClassCastException even if children are missing, and container is the same object as root.
    LinearLayout container = (LinearLayout) rootView;
    FrescoImageView avatar = ViewBindings.findChildViewById(rootView, R.id.avatar);
    if (avatar == null) {
      String missingId = rootView.getResources().getResourceName(R.id.avatar);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // badge is bound to the level ID and nameText to tv_alias; the field names differ from the
    // IDs, so match the IDs when editing the layout.
    FrescoImageView badge = ViewBindings.findChildViewById(rootView, R.id.level);
    if (badge == null) {
      String missingId = rootView.getResources().getResourceName(R.id.level);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    FrescoImageView icon = ViewBindings.findChildViewById(rootView, R.id.card_icon);
    if (icon == null) {
      String missingId = rootView.getResources().getResourceName(R.id.card_icon);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    TextView nameText = ViewBindings.findChildViewById(rootView, R.id.tv_alias);
    if (nameText == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tv_alias);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    TextView valueText = ViewBindings.findChildViewById(rootView, R.id.tv_value);
    if (valueText == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tv_value);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // rootView is cast again for root; the earlier cast for container guarantees this one
    // succeeds.
    return new StatsCardBinding((LinearLayout) rootView, container, avatar, badge, icon, nameText,
        valueText);
  }
}
