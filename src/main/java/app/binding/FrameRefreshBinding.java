/*
 * Holds typed references to the views of the frameRefresh layout, so callers use fields instead of
 * looking views up. Both inflate overloads inflate the layout detached, add it to the parent only
 * when asked, and pass the result to bind. bind casts the root to FrameLayout and looks up twelve
 * required children one at a time. It either builds the binding or throws an exception naming the
 * first ID it could not find. Every field is final and set once in the private constructor, so a
 * binding never changes after bind returns.
 */
package app.binding;

import com.velreren.video.child.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public final class FrameRefreshBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as rootLayout, because bind passes the one cast
   * root view for both constructor arguments.
   */
  private final FrameLayout rootView;

  /**
   * The root view as a public field, reachable without calling getRoot.
   */
  public final FrameLayout rootLayout;

  public final FontTextView text;

  public final ImageView image;

  public final FrescoImageView frescoImage;

  public final ImageView icon;

  public final LinearLayout linearLayout;

  public final LinearLayout secondLinearLayout;

  public final SwipeRefreshLayout swipeRefreshLayout;

  public final RelativeLayout relativeLayout;

  public final BaseRecyclerView recyclerView;

  public final FrameLayout frameLayout;

  public final FontTextView secondText;

  public final FontTextView thirdText;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private FrameRefreshBinding(FrameLayout rootView, FrameLayout rootLayout, FontTextView text, ImageView image, FrescoImageView frescoImage, ImageView icon, LinearLayout linearLayout, LinearLayout secondLinearLayout, SwipeRefreshLayout swipeRefreshLayout, RelativeLayout relativeLayout, BaseRecyclerView recyclerView, FrameLayout frameLayout, FontTextView secondText, FontTextView thirdText) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.text = text;
    this.image = image;
    this.frescoImage = frescoImage;
    this.icon = icon;
    this.linearLayout = linearLayout;
    this.secondLinearLayout = secondLinearLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.relativeLayout = relativeLayout;
    this.recyclerView = recyclerView;
    this.frameLayout = frameLayout;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  public static FrameRefreshBinding bind(View view) {
    String message;
    // This cast runs before any lookup, so a root that is not a FrameLayout fails with
    // ClassCastException before any child ID is checked.
    FrameLayout rootLayout = (FrameLayout)view;
    // id is reassigned on each lookup below, so when the chain falls through it holds the first ID
    // that came back null. For example, if text and image are found but frescoImage is not, id is
    // R.id.frameRefreshFrescoImage when the exception is built.
    int id = R.id.frameRefreshText;
    FontTextView text = (FontTextView)ViewBindings.findChildViewById(view, id);
    if (text != null) {
      ImageView image = (ImageView)ViewBindings.findChildViewById(view, id = R.id.frameRefreshImage);
      if (image != null) {
        FrescoImageView frescoImage = (FrescoImageView)ViewBindings.findChildViewById(view, id = R.id.frameRefreshFrescoImage);
        if (frescoImage != null) {
          ImageView icon = (ImageView)ViewBindings.findChildViewById(view, id = R.id.icon);
          if (icon != null) {
            LinearLayout linearLayout = (LinearLayout)ViewBindings.findChildViewById(view, id = R.id.frameRefreshLinearLayout);
            if (linearLayout != null) {
              LinearLayout secondLinearLayout = (LinearLayout)ViewBindings.findChildViewById(view, id = R.id.frameRefreshSecondLinearLayout);
              if (secondLinearLayout != null) {
                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)ViewBindings.findChildViewById(view, id = R.id.frameRefreshSwipeRefresh);
                if (swipeRefreshLayout != null) {
                  RelativeLayout relativeLayout = (RelativeLayout)ViewBindings.findChildViewById(view, id = R.id.frameRefreshRelativeLayout);
                  if (relativeLayout != null) {
                    BaseRecyclerView recyclerView = (BaseRecyclerView)ViewBindings.findChildViewById(view, id = R.id.frameRefreshRecycler);
                    if (recyclerView != null) {
                      FrameLayout frameLayout = (FrameLayout)ViewBindings.findChildViewById(view, id = R.id.frameRefreshFrameLayout);
                      if (frameLayout != null) {
                        FontTextView secondText = (FontTextView)ViewBindings.findChildViewById(view, id = R.id.frameRefreshSecondText);
                        if (secondText != null) {
                          FontTextView thirdText = (FontTextView)ViewBindings.findChildViewById(view, id = R.id.frameRefreshThirdText);
                          // The binding is built only when all twelve lookups succeed, with the
                          // root passed twice, as rootView and rootLayout.
                          if (thirdText != null)
                            return new FrameRefreshBinding(rootLayout, rootLayout, text, image, frescoImage, icon, linearLayout, secondLinearLayout, swipeRefreshLayout, relativeLayout, recyclerView, frameLayout, secondText, thirdText); 
                        } 
                      } 
                    } 
                  } 
                } 
              } 
            } 
          } 
        } 
      } 
    } 
    // Reached when any lookup returned null. getResourceName turns the remembered id into its
    // resource name, so the message names the missing view rather than a raw number.
    throw new NullPointerException(message = "Missing required view with ID: ".concat(message = view.getResources().getResourceName(id)));
  }

  public static FrameRefreshBinding inflate(LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is never attached.
    return inflate(inflater, null, false);
  }

  public static FrameRefreshBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so inflate returns the layout's own root rather than the parent,
    // which is the view bind needs; attaching is then done by hand. A true flag with a null parent
    // throws NullPointerException at addView.
    View view = inflater.inflate(R.layout.frameRefresh, parent, false);
    if (attachToParent)
      parent.addView(view); 
    return bind(view);
  }

  @Override
  public FrameLayout getRoot() {
    return this.rootView;
  }
}
