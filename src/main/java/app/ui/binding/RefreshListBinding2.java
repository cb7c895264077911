/*
 * Binds a RelativeLayout-rooted list screen: a toolbar, seven FontTextViews, a SwipeRefreshLayout,
 * a BaseRecyclerView, an EmptyView and a content panel. inflate produces the tree without
 * attaching it, optionally attaches it, and delegates to bind, which looks up twelve children by
 * id in a fixed order. The first absent child ends the lookups with a NullPointerException
 * carrying that id's resource name, so bind never returns a partly filled binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvabex.cupid.R;
import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.EmptyView;

public final class RefreshListBinding2 implements ViewBinding {
  private final RelativeLayout rootView;

  public final FontTextView firstText;

  public final FontTextView secondText;

  public final FontTextView thirdText;

  public final FontTextView fourthText;

  public final BaseRecyclerView recyclerView;

  public final FontTextView headerText;

  public final EmptyView emptyView;

  public final RelativeLayout contentPanel;

  public final FontTextView footerText;

  /**
   * The refresh layout and the list are looked up independently. bind does not check that
   * recyclerView sits inside refreshLayout, only that each id exists somewhere under the root.
   */
  public final SwipeRefreshLayout refreshLayout;

  public final FontTextView titleText;

  public final RelativeLayout toolbar;

  private RefreshListBinding2(RelativeLayout rootView, FontTextView firstText,
      FontTextView secondText, FontTextView thirdText,
      FontTextView fourthText, BaseRecyclerView recyclerView,
      FontTextView headerText, EmptyView emptyView,
      RelativeLayout contentPanel, FontTextView footerText,
      SwipeRefreshLayout refreshLayout, FontTextView titleText,
      RelativeLayout toolbar) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.recyclerView = recyclerView;
    this.headerText = headerText;
    this.emptyView = emptyView;
    this.contentPanel = contentPanel;
    this.footerText = footerText;
    this.refreshLayout = refreshLayout;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static RefreshListBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attach set to false so that inflate returns the layout's own
    // RelativeLayout. With true, inflate would return the parent, and the cast in bind would be
    // applied to the wrong view.
    View root = inflater.inflate(2131559415, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RefreshListBinding2 bind(View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Several numeric ids here are the same values that ViewPageBinding looks up under different
      // field names; this one is titleText there. The two layouts therefore share those id
      // resources.
      id = 2131362550;
      FontTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131362555;
      FontTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131362556;
      FontTextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = 2131362607;
      FontTextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = 2131362852;
      BaseRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131365748;
      FontTextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = 2131365943;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = 2131365945;
      RelativeLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = 2131366045;
      FontTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131368696;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // R.id.title comes from an imported R class, unlike the numeric ids around it. The value is
      // still an int and follows the same null check.
      id = R.id.title;
      FontTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131369077;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reaching this line means all twelve children were found, so every public field is
      // non-null. The root is cast last, so a root that is not a RelativeLayout fails only after
      // the searches.
      return new RefreshListBinding2((RelativeLayout) rootView, firstText, secondText, thirdText,
          fourthText, recyclerView, headerText, emptyView, contentPanel, footerText, refreshLayout,
          titleText, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
