/*
 * Binds a relative-layout root holding a button, an icon, a RadioGroup with two RadioButtons, a
 * NotchRelativeLayout, a BaseRecyclerView, a banner FrescoImageView and a title. Two inflate
 * overloads lead to bind: the one-argument form inflates with no parent, and the three-argument
 * form can attach the new root to a parent. bind requires all nine children and throws on the
 * first one missing, so a caller never receives a binding with unset fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.NotchRelativeLayout;

public final class RadioTabBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final NotchRelativeLayout notchLayout;

  @NonNull
  public final BaseRecyclerView recyclerView;

  @NonNull
  public final RadioButton radioOne;

  @NonNull
  public final RadioButton radioTwo;

  @NonNull
  public final FrescoImageView bannerImage;

  @NonNull
  public final FontTextView title;

  private RadioTabBinding(@NonNull RelativeLayout rootView, @NonNull Button button,
      @NonNull ImageView icon, @NonNull RadioGroup radioGroup,
      @NonNull NotchRelativeLayout notchLayout, @NonNull BaseRecyclerView recyclerView,
      @NonNull RadioButton radioOne, @NonNull RadioButton radioTwo,
      @NonNull FrescoImageView bannerImage, @NonNull FontTextView title) {
    this.rootView = rootView;
    this.button = button;
    this.icon = icon;
    this.radioGroup = radioGroup;
    this.notchLayout = notchLayout;
    this.recyclerView = recyclerView;
    this.radioOne = radioOne;
    this.radioTwo = radioTwo;
    this.bannerImage = bannerImage;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioTabBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root receives no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadioTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the root is added, if at all, by addView below. A true
    // attachToParent with a null parent fails at that call.
    View root = inflater.inflate(2131558591, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioTabBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    // id is reassigned before each lookup, so when the block is left by break it holds the id just
    // searched, and the exception names that view.
    missingId: {
      id = 2131362561;
      Button button = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131364994;
      ImageView icon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131367687;
      RadioGroup radioGroup = (RadioGroup) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = 2131367855;
      NotchRelativeLayout notchLayout = (NotchRelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (notchLayout == null) {
        break missingId;
      }

      // Uses the same view id as ProfileBinding's recyclerView lookup, cast here to
      // BaseRecyclerView.
      id = 2131367968;
      BaseRecyclerView recyclerView = (BaseRecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131368726;
      RadioButton radioOne = (RadioButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (radioOne == null) {
        break missingId;
      }

      id = 2131368733;
      RadioButton radioTwo = (RadioButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (radioTwo == null) {
        break missingId;
      }

      // Only this id is taken from the imported R class rather than written as a number. It is
      // looked up the same way as the others.
      id = R.id.top_bg;
      FrescoImageView bannerImage = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = 2131369381;
      FontTextView title = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast is done last, so a root of another type throws ClassCastException only after
      // every child is found.
      return new RadioTabBinding((RelativeLayout) rootView, button, icon, radioGroup, notchLayout,
          recyclerView, radioOne, radioTwo, bannerImage, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
