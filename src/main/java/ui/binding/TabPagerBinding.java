/*
 * Binds favor_nested_view by finding a TabLayout and a ViewPager under a given root. include
 * inflates the layout into the caller's parent and binds that parent, so getRoot returns the
 * parent. bind itself accepts any view and makes that view the root.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.velreren.video.child.R;

/**
 * View binding for {@link LayoutIds#favor_nested_view}.
 */
public final class TabPagerBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  private TabPagerBinding(@NonNull View rootView, @NonNull TabLayout tabLayout,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TabPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The TabLayout is searched first; if both IDs are absent, the message names
      // myfavor_tablayout_id.
      id = R.id.myfavor_tablayout_id;
      TabLayout tabLayout = (TabLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.favor_viewpager_id;
      ViewPager viewPager = (ViewPager) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new TabPagerBinding(rootView, tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TabPagerBinding include(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails with a named exception before inflation, since parent is both the attach target and
    // the root that is searched.
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // The two-argument inflate attaches the new views to parent, so both children are found under
    // parent.
    inflater.inflate(R.layout.favor_nested_view, parent);
    return bind(parent);
  }
}
