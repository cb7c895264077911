/*
 * Binds the lottieList layout: a RelativeLayout root holding FontTextViews, a LottieAnimationView
 * and a PtrSimpleRecyclerView. inflate inflates the layout detached, adds it to the parent only
 * when asked and passes it to bind. bind checks seven children in order and throws an exception
 * naming the first missing ID. No one-argument inflate exists, so callers always pass a parent and
 * an attach flag.
 */
package app.binding;

import com.velreren.video.child.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.video.child.view.FontTextView;

import org.velreren.basecore.widget.ptr.widget.PtrSimpleRecyclerView;

public final class LottieListBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final FontTextView text;

  public final LinearLayout linearLayout;

  public final FontTextView secondText;

  public final RelativeLayout relativeLayout;

  public final LottieAnimationView animationView;

  public final FontTextView thirdText;

  /**
   * Same object as rootView; bind passes the one cast root for both.
   */
  public final RelativeLayout rootLayout;

  public final PtrSimpleRecyclerView recyclerView;

  private LottieListBinding(RelativeLayout rootView, FontTextView text, LinearLayout linearLayout, FontTextView secondText, RelativeLayout relativeLayout, LottieAnimationView animationView, FontTextView thirdText, RelativeLayout rootLayout, PtrSimpleRecyclerView recyclerView) {
    this.rootView = rootView;
    this.text = text;
    this.linearLayout = linearLayout;
    this.secondText = secondText;
    this.relativeLayout = relativeLayout;
    this.animationView = animationView;
    this.thirdText = thirdText;
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
  }

  public static LottieListBinding bind(View view) {
    String message;
    int id = R.id.lottieListText;
    FontTextView text = (FontTextView)ViewBindings.findChildViewById(view, id);
    if (text != null) {
      LinearLayout linearLayout = (LinearLayout)ViewBindings.findChildViewById(view, id = R.id.lottieListLinearLayout);
      if (linearLayout != null) {
        FontTextView secondText = (FontTextView)ViewBindings.findChildViewById(view, id = R.id.lottieListSecondText);
        if (secondText != null) {
          RelativeLayout relativeLayout = (RelativeLayout)ViewBindings.findChildViewById(view, id = R.id.lottieListRelativeLayout);
          if (relativeLayout != null) {
            LottieAnimationView animationView = (LottieAnimationView)ViewBindings.findChildViewById(view, id = R.id.lottieListAnimation);
            if (animationView != null) {
              FontTextView thirdText = (FontTextView)ViewBindings.findChildViewById(view, id = R.id.lottieListThirdText);
              if (thirdText != null) {
                // The root is cast only after six children are found. If a child is missing
                // earlier, the NullPointerException below is thrown rather than a
                // ClassCastException for a wrong root type.
                RelativeLayout rootLayout = (RelativeLayout)view;
                PtrSimpleRecyclerView recyclerView = (PtrSimpleRecyclerView)ViewBindings.findChildViewById(view, id = R.id.lottieListRecycler);
                if (recyclerView != null)
                  return new LottieListBinding(rootLayout, text, linearLayout, secondText, relativeLayout, animationView, thirdText, rootLayout, recyclerView); 
              } 
            } 
          } 
        } 
      } 
    } 
    throw new NullPointerException(message = "Missing required view with ID: ".concat(message = view.getResources().getResourceName(id)));
  }

  public static LottieListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give the root layout params that
    // suit parent, while still returning the layout's own root for bind.
    View view = inflater.inflate(R.layout.lottieList, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent)
      parent.addView(view); 
    return bind(view);
  }

  @Override
  public RelativeLayout getRoot() {
    return this.rootView;
  }
}
