/*
 * Builds a profile-style holder from a relative-layout root with fourteen required children,
 * including a VipHeadView, two FrescoImageView images, a RecyclerView and several FontTextView
 * labels. inflate creates the layout detached, adds it to the parent only on request, and hands
 * the new root to bind. bind looks up each child by id in a fixed order and casts it to its
 * declared type. It either returns a binding with every field set or throws naming the first
 * absent id. All fields are final and assigned once, so the binding stays tied to the view tree it
 * was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.VipHeadView;

public final class ProfileBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Same object as the view passed to bind, held as a RelativeLayout; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontTextView label;

  @NonNull
  public final LinearLayout linearTop;

  @NonNull
  public final FontTextView textFirst;

  @NonNull
  public final VipHeadView headView;

  @NonNull
  public final FrescoImageView image;

  @NonNull
  public final RelativeLayout panelTop;

  @NonNull
  public final LinearLayout linearBottom;

  @NonNull
  public final RelativeLayout panelBottom;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FontTextView textA;

  @NonNull
  public final FontTextView textB;

  @NonNull
  public final FontTextView textC;

  @NonNull
  public final FontTextView textD;

  /**
   * Found by the same view id that VipHeadBinding uses for its image field.
   */
  @NonNull
  public final FrescoImageView avatar;

  private ProfileBinding(@NonNull RelativeLayout rootView, @NonNull FontTextView label,
      @NonNull LinearLayout linearTop, @NonNull FontTextView textFirst,
      @NonNull VipHeadView headView, @NonNull FrescoImageView image,
      @NonNull RelativeLayout panelTop, @NonNull LinearLayout linearBottom,
      @NonNull RelativeLayout panelBottom, @NonNull RecyclerView recyclerView,
      @NonNull FontTextView textA, @NonNull FontTextView textB, @NonNull FontTextView textC,
      @NonNull FontTextView textD, @NonNull FrescoImageView avatar) {
    this.rootView = rootView;
    this.label = label;
    this.linearTop = linearTop;
    this.textFirst = textFirst;
    this.headView = headView;
    this.image = image;
    this.panelTop = panelTop;
    this.linearBottom = linearBottom;
    this.panelBottom = panelBottom;
    this.recyclerView = recyclerView;
    this.textA = textA;
    this.textB = textB;
    this.textC = textC;
    this.textD = textD;
    this.avatar = avatar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout params for the
    // new root, while adding it is left to the branch below. With a null parent the root gets no
    // params from a container.
    View root = inflater.inflate(2131559446, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    // Each id is stored before its lookup, so after a break id names the view that was not found.
    // For example, if label and linearTop are found but textFirst is not, the exception reports
    // textFirst's id and no later lookups run.
    missingId: {
      id = 2131362855;
      // A view found under the id but of another class makes the cast throw ClassCastException
      // rather than take the missing-view path.
      FontTextView label = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = 2131362858;
      LinearLayout linearTop = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (linearTop == null) {
        break missingId;
      }

      id = 2131362859;
      FontTextView textFirst = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textFirst == null) {
        break missingId;
      }

      id = 2131362863;
      VipHeadView headView = (VipHeadView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (headView == null) {
        break missingId;
      }

      id = 2131363931;
      FrescoImageView image = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = 2131365346;
      RelativeLayout panelTop = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (panelTop == null) {
        break missingId;
      }

      id = 2131365944;
      LinearLayout linearBottom = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (linearBottom == null) {
        break missingId;
      }

      id = 2131367768;
      RelativeLayout panelBottom = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (panelBottom == null) {
        break missingId;
      }

      id = 2131367968;
      RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131369196;
      FontTextView textA = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textA == null) {
        break missingId;
      }

      id = 2131369197;
      FontTextView textB = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textB == null) {
        break missingId;
      }

      id = 2131369237;
      FontTextView textC = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textC == null) {
        break missingId;
      }

      id = 2131369604;
      FontTextView textD = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textD == null) {
        break missingId;
      }

      id = 2131370118;
      FrescoImageView avatar = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // The root cast runs only after all fourteen lookups succeed, so a root that is not a
      // RelativeLayout surfaces as ClassCastException at this point.
      return new ProfileBinding((RelativeLayout) rootView, label, linearTop, textFirst, headView,
          image, panelTop, linearBottom, panelBottom, recyclerView, textA, textB, textC, textD,
          avatar);
    }
    // Resolves the numeric id to its resource name for the message. An id with no name makes
    // getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
