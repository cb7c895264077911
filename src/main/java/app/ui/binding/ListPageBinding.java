/*
 * Binds a list page whose RelativeLayout root holds a back button, a recycler list, a title and a
 * notch-aware layout. The one-argument inflate delegates with no parent and no attach, so the view
 * comes back detached; the three-argument form hands the inflated view to bind, which resolves
 * each child in order and throws on the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.NotchRelativeLayout;

public final class ListPageBinding implements ViewBinding {
  private final RelativeLayout root;

  public final FrescoImageView backButton;

  public final BaseRecyclerView contentList;

  public final FontTextView titleText;

  public final NotchRelativeLayout notchLayout;

  private ListPageBinding(RelativeLayout root, FrescoImageView backButton,
      BaseRecyclerView contentList, FontTextView titleText, NotchRelativeLayout notchLayout) {
    this.root = root;
    this.backButton = backButton;
    this.contentList = contentList;
    this.titleText = titleText;
    this.notchLayout = notchLayout;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  public static ListPageBinding inflate(LayoutInflater inflater) {
    // A null parent means the inflater has no parent from which to build layout params for the
    // root element; the caller receives a view and attaches it itself.
    return inflate(inflater, null, false);
  }

  public static ListPageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(2131558532, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListPageBinding bind(View rootView) {
    FrescoImageView backButton = ViewBindings.findChildViewById(rootView, R.id.btn_back);
    if (backButton == null) {
      String missingId = rootView.getResources().getResourceName(R.id.btn_back);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Unlike the other IDs here, content_list is read from a second R class, so the integer
    // searched for is whatever that class defines.
    BaseRecyclerView contentList = ViewBindings.findChildViewById(rootView, com.norvabex.cupid.R.id.content_list);
    if (contentList == null) {
      String missingId = rootView.getResources().getResourceName(com.norvabex.cupid.R.id.content_list);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    FontTextView titleText = ViewBindings.findChildViewById(rootView, R.id.page_title);
    if (titleText == null) {
      String missingId = rootView.getResources().getResourceName(R.id.page_title);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    NotchRelativeLayout notchLayout = ViewBindings.findChildViewById(rootView, R.id.notch_layout);
    if (notchLayout == null) {
      String missingId = rootView.getResources().getResourceName(R.id.notch_layout);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root cast to RelativeLayout happens last, after all four children are found, so a
    // missing child is reported before a wrong root type.
    return new ListPageBinding((RelativeLayout) rootView, backButton, contentList, titleText,
        notchLayout);
  }
}
