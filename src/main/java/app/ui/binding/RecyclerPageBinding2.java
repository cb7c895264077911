/*
 * Binds a layout with a CoordinatorLayout root holding twenty required views: an app bar, two
 * editable flow layouts, image, linear, constraint, relative and plain views, a BaseRecyclerView
 * and seven FontTextViews. inflate creates the tree unattached through the inflater, adds it to
 * parent on request, and passes it to bind. bind resolves the twenty ids one after another in a
 * fixed order. The first missing id stops the sequence and is reported by resource name in a
 * NullPointerException; otherwise all twenty views go to the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.npad.view.EditableFlowLayout;
import com.velreren.video.child.view.FontTextView;

public final class RecyclerPageBinding2 implements ViewBinding {
  /**
   * Set from the same view passed to bind and returned by getRoot; it is an ancestor of every
   * public field below, since each was found by searching under it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The first id bind checks, so when several views are missing but this one is among them, this
   * is the one the exception reports.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final EditableFlowLayout flowLayout1;

  @NonNull
  public final EditableFlowLayout flowLayout2;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final ConstraintLayout constraintLayout1;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final BaseRecyclerView recyclerView;

  /**
   * Declared as plain View, so the lookup accepts any view class under this id and its cast cannot
   * fail.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final FontTextView textView1;

  @NonNull
  public final FontTextView textView2;

  @NonNull
  public final FontTextView textView3;

  @NonNull
  public final FontTextView textView4;

  @NonNull
  public final FontTextView textView5;

  @NonNull
  public final FontTextView textView6;

  @NonNull
  public final FontTextView textView7;

  /**
   * Private; bind is the only caller and passes the views in declaration order, so swapping two
   * same-typed arguments would silently swap the fields without any error.
   */
  private RecyclerPageBinding2(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull EditableFlowLayout flowLayout1, @NonNull EditableFlowLayout flowLayout2,
      @NonNull ImageView imageView1, @NonNull ImageView imageView2,
      @NonNull LinearLayout linearLayout1, @NonNull LinearLayout linearLayout2,
      @NonNull ConstraintLayout constraintLayout1, @NonNull ConstraintLayout constraintLayout2,
      @NonNull RelativeLayout relativeLayout, @NonNull BaseRecyclerView recyclerView,
      @NonNull View view1, @NonNull View view2, @NonNull FontTextView textView1,
      @NonNull FontTextView textView2, @NonNull FontTextView textView3,
      @NonNull FontTextView textView4, @NonNull FontTextView textView5,
      @NonNull FontTextView textView6, @NonNull FontTextView textView7) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.flowLayout1 = flowLayout1;
    this.flowLayout2 = flowLayout2;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.constraintLayout1 = constraintLayout1;
    this.constraintLayout2 = constraintLayout2;
    this.relativeLayout = relativeLayout;
    this.recyclerView = recyclerView;
    this.view1 = view1;
    this.view2 = view2;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerPageBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the layout root itself, which bind must
    // cast to CoordinatorLayout; attachment happens on the next lines and needs a non-null parent
    // when the flag is true.
    View root = inflater.inflate(2131559428, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerPageBinding2 bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups run in field order; for example, if both flowLayout2 and textView7 are missing,
      // the block stops at flowLayout2 and only that name appears in the message.
      id = 2131362114;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = 2131363822;
      EditableFlowLayout flowLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (flowLayout1 == null) {
        break missingId;
      }

      id = 2131363823;
      EditableFlowLayout flowLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (flowLayout2 == null) {
        break missingId;
      }

      id = 2131364429;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = 2131364430;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = 2131365359;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = 2131365455;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = 2131367785;
      ConstraintLayout constraintLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout1 == null) {
        break missingId;
      }

      id = 2131367790;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = 2131367843;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = 2131367991;
      // Only presence and type are checked here; no adapter or layout manager is set by this
      // binding, so callers configure the list after bind returns.
      BaseRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131369005;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = 2131369006;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = 2131369530;
      FontTextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = 2131369531;
      FontTextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = 2131369533;
      FontTextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = 2131369534;
      FontTextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = 2131369535;
      FontTextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = 2131369536;
      FontTextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = 2131369537;
      FontTextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned non-null; the root cast is the one step left
      // that can fail, with ClassCastException if the root is not a CoordinatorLayout.
      return new RecyclerPageBinding2((CoordinatorLayout) rootView, appBar, flowLayout1,
          flowLayout2, imageView1, imageView2, linearLayout1, linearLayout2, constraintLayout1,
          constraintLayout2, relativeLayout, recyclerView, view1, view2, textView1, textView2,
          textView3, textView4, textView5, textView6, textView7);
    }
    // id still holds the failed lookup's id because each assignment comes before its lookup;
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
