/*
 * Binds a NotchRelativeLayout-rooted screen with a scroll view, a list, a header view, a
 * constraint layout, five text views and an included title section. bind looks up ten children in
 * a fixed order. When the included section's view is found, it is handed to NotchTitleBinding.bind
 * and the nested binding is stored in place of the raw view. Any missing child stops the chain
 * with an exception naming it, and the single inflate overload also ends in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.VipHeadView;

import org.teldetix.video.view.NotchRelativeLayout;
import uibinding.NotchTitleBinding;

public final class VipHomeBinding
  implements ViewBinding
{
  @NonNull
  public final ConstraintLayout constraintLayout;
  /**
   * Holds the binding for the included section rather than its root view, so callers reach that
   * section's children through this object.
   */
  @NonNull
  public final NotchTitleBinding includedBinding;
  @NonNull
  public final BaseRecyclerView recyclerView;
  @NonNull
  public final NestedScrollView scrollView;
  @NonNull
  private final NotchRelativeLayout root;
  @NonNull
  public final FontTextView nameText;
  @NonNull
  public final FontTextView priceText;
  @NonNull
  public final FontTextView subtitleText;
  @NonNull
  public final FontTextView tipText;
  @NonNull
  public final FontTextView titleText;
  @NonNull
  public final VipHeadView vipHead;
  
  private VipHomeBinding(@NonNull NotchRelativeLayout root, @NonNull FontTextView titleText, @NonNull BaseRecyclerView recyclerView, @NonNull NestedScrollView scrollView, @NonNull FontTextView subtitleText, @NonNull VipHeadView vipHead, @NonNull FontTextView nameText, @NonNull FontTextView tipText, @NonNull FontTextView priceText, @NonNull NotchTitleBinding includedBinding, @NonNull ConstraintLayout constraintLayout)
  {
    this.root = root;
    this.titleText = titleText;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.subtitleText = subtitleText;
    this.vipHead = vipHead;
    this.nameText = nameText;
    this.tipText = tipText;
    this.priceText = priceText;
    this.includedBinding = includedBinding;
    this.constraintLayout = constraintLayout;
  }
  
  @NonNull
  public static VipHomeBinding bind(@NonNull View view)
  {
    int i = 2131362362;
    FontTextView titleText = (FontTextView)ViewBindings.findChildViewById(view, 2131362362);
    if (titleText != null)
    {
      i = 2131362861;
      BaseRecyclerView recyclerView = (BaseRecyclerView)ViewBindings.findChildViewById(view, 2131362861);
      if (recyclerView != null)
      {
        i = 2131363045;
        NestedScrollView scrollView = (NestedScrollView)ViewBindings.findChildViewById(view, 2131363045);
        if (scrollView != null)
        {
          i = 2131365522;
          FontTextView subtitleText = (FontTextView)ViewBindings.findChildViewById(view, 2131365522);
          if (subtitleText != null)
          {
            i = 2131367935;
            VipHeadView vipHead = (VipHeadView)ViewBindings.findChildViewById(view, 2131367935);
            if (vipHead != null)
            {
              i = 2131368272;
              FontTextView nameText = (FontTextView)ViewBindings.findChildViewById(view, 2131368272);
              if (nameText != null)
              {
                i = 2131368273;
                FontTextView tipText = (FontTextView)ViewBindings.findChildViewById(view, 2131368273);
                if (tipText != null)
                {
                  i = 2131368274;
                  FontTextView priceText = (FontTextView)ViewBindings.findChildViewById(view, 2131368274);
                  if (priceText != null)
                  {
                    i = 2131368284;
                    // Looked up as a plain View and not cast here; turning it into a binding is
                    // left to the nested bind call below.
                    View titleLayout = ViewBindings.findChildViewById(view, 2131368284);
                    if (titleLayout != null)
                    {
                      // The nested bind runs before the constraint layout lookup, so an exception
                      // it throws leaves this method at once and the message at the end is never
                      // built.
                      NotchTitleBinding includedBinding = NotchTitleBinding.bind(titleLayout);
                      i = 2131369875;
                      ConstraintLayout constraintLayout = (ConstraintLayout)ViewBindings.findChildViewById(view, 2131369875);
                      if (constraintLayout != null) {
                        return new VipHomeBinding((NotchRelativeLayout)view, titleText, recyclerView, scrollView, subtitleText, vipHead, nameText, tipText, priceText, includedBinding, constraintLayout);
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
    // i is last set before the constraint layout lookup, so a missing included section reports its
    // own ID while a missing constraint layout reports the later one.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
  }
  
  @NonNull
  public static VipHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
  {
    // A null parent is accepted only with attachToParent false, since addView is called on the
    // parent otherwise.
    View view = inflater.inflate(2131559437, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
  
  @Override
  @NonNull
  public NotchRelativeLayout getRoot()
  {
    // Returns the view passed to bind, already cast to NotchRelativeLayout there.
    return this.root;
  }
}
