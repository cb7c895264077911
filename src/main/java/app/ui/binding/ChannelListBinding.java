/*
 * Binds a RelativeLayout-rooted list layout holding an icon, a LinearLayout container, a footer, a
 * list view and three text views. bind looks up seven children in sequence and fails on the first
 * missing one. headerLayout is never looked up: it receives the root view itself, so it and root
 * point to the same object. Only the three-argument inflate exists; it inflates unattached,
 * optionally adds the view to the parent, and hands the tree to bind.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.view.FontTextView;

public final class ChannelListBinding
  implements ViewBinding
{
  @NonNull
  public final ImageView iconView;
  @NonNull
  public final RelativeLayout footerLayout;
  @NonNull
  public final RelativeLayout headerLayout;
  @NonNull
  public final LinearLayout listContainer;
  @NonNull
  private final RelativeLayout root;
  @NonNull
  public final BaseRecyclerView recyclerView;
  @NonNull
  public final FontTextView subtitleText;
  @NonNull
  public final FontTextView titleText;
  @NonNull
  public final FontTextView countText;
  
  private ChannelListBinding(@NonNull RelativeLayout root, @NonNull ImageView iconView, @NonNull LinearLayout listContainer, @NonNull RelativeLayout headerLayout, @NonNull RelativeLayout footerLayout, @NonNull BaseRecyclerView recyclerView, @NonNull FontTextView titleText, @NonNull FontTextView subtitleText, @NonNull FontTextView countText)
  {
    this.root = root;
    this.iconView = iconView;
    this.listContainer = listContainer;
    this.headerLayout = headerLayout;
    this.footerLayout = footerLayout;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.countText = countText;
  }
  
  @NonNull
  public static ChannelListBinding bind(@NonNull View view)
  {
    int i = 2131364811;
    ImageView iconView = (ImageView)ViewBindings.findChildViewById(view, 2131364811);
    if (iconView != null)
    {
      i = 2131365372;
      LinearLayout listContainer = (LinearLayout)ViewBindings.findChildViewById(view, 2131365372);
      if (listContainer != null)
      {
        // The cast comes after the first two lookups, so a view that is not a RelativeLayout but
        // has those two children throws ClassCastException here instead of the missing-view error.
        RelativeLayout root = (RelativeLayout)view;
        i = 2131367855;
        RelativeLayout footerLayout = (RelativeLayout)ViewBindings.findChildViewById(view, 2131367855);
        if (footerLayout != null)
        {
          i = 2131367968;
          BaseRecyclerView recyclerView = (BaseRecyclerView)ViewBindings.findChildViewById(view, 2131367968);
          if (recyclerView != null)
          {
            i = 2131369172;
            FontTextView titleText = (FontTextView)ViewBindings.findChildViewById(view, 2131369172);
            if (titleText != null)
            {
              i = 2131369283;
              FontTextView subtitleText = (FontTextView)ViewBindings.findChildViewById(view, 2131369283);
              if (subtitleText != null)
              {
                i = 2131369399;
                FontTextView countText = (FontTextView)ViewBindings.findChildViewById(view, 2131369399);
                if (countText != null) {
                  // root is passed twice, once as the binding root and once as headerLayout, so
                  // changes made through either field act on the same view.
                  return new ChannelListBinding(root, iconView, listContainer, root, footerLayout, recyclerView, titleText, subtitleText, countText);
                }
              }
            }
          }
        }
      }
    }
    // i names the lookup that failed; for example, if only the title text is absent, i holds the
    // ID set just before that lookup and the message shows its resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
  }
  
  @NonNull
  public static ChannelListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
  {
    // attachToParent true requires a non-null parent, since addView is called on it; with false
    // the parent only supplies layout params to the inflater.
    View view = inflater.inflate(2131559169, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
  
  @Override
  @NonNull
  public RelativeLayout getRoot()
  {
    return this.root;
  }
}
