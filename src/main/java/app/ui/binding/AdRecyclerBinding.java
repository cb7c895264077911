/*
 * Holds typed references to the back button, frame container and list view of one layout whose
 * root is a RelativeLayout. The inflate overloads build the view tree and hand it to bind. bind
 * looks up each child by ID in a fixed order and either returns a new binding or throws naming the
 * first missing ID. Callers then reach the children through the public fields and the root through
 * getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;

public final class AdRecyclerBinding
  implements ViewBinding
{
  @NonNull
  public final ImageView backButton;
  @NonNull
  private final RelativeLayout root;
  @NonNull
  public final FrameLayout container;
  @NonNull
  public final RecyclerView recyclerView;
  
  private AdRecyclerBinding(@NonNull RelativeLayout root, @NonNull ImageView backButton, @NonNull FrameLayout container, @NonNull RecyclerView recyclerView)
  {
    this.root = root;
    this.backButton = backButton;
    this.container = container;
    this.recyclerView = recyclerView;
  }
  
  @NonNull
  public static AdRecyclerBinding bind(@NonNull View view)
  {
    // i always holds the ID being looked up, so the exception at the end names whichever lookup
    // failed first; for example, if the back button is found but the container is not, i still
    // holds the container ID.
    int i = R.id.back;
    ImageView backButton = (ImageView)ViewBindings.findChildViewById(view, R.id.back);
    if (backButton != null)
    {
      i = 2131363668;
      FrameLayout container = (FrameLayout)ViewBindings.findChildViewById(view, 2131363668);
      if (container != null)
      {
        i = R.id.recyclerview;
        RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(view, R.id.recyclerview);
        if (recyclerView != null) {
          // The root cast needs the bound view to be a RelativeLayout; a view of any other type
          // gets past all three lookups and then throws ClassCastException.
          return new AdRecyclerBinding((RelativeLayout)view, backButton, container, recyclerView);
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
  }
  
  @NonNull
  public static AdRecyclerBinding inflate(@NonNull LayoutInflater inflater)
  {
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static AdRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
  {
    View view = inflater.inflate(2131560760, parent, false);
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
