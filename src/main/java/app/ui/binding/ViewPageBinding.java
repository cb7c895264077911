/*
 * Binds a large RelativeLayout-rooted page to twenty-three typed child views: a back button,
 * eleven FontTextViews, a ScoreTextView, a BaseRecyclerView, a plain RecyclerView, a
 * HorizontalScrollView, an EmptyView and six nested layouts. The inflate overloads create the tree
 * without attaching it, optionally attach it, and hand it to bind. bind resolves every id in a
 * fixed order, mixing numeric ids with ids from two R classes. It throws a NullPointerException
 * naming the first id it cannot find, so a binding is created only when all twenty-three views are
 * present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.EmptyView;
import org.teldetix.video.view.ScoreTextView;

public final class ViewPageBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView backButton;

  public final FontTextView titleText;

  public final FontTextView descriptionText;

  public final FontTextView ratingText;

  public final ScoreTextView scoreView;

  public final FontTextView subtitleText;

  /**
   * recyclerView and gridRecyclerView have different declared types, BaseRecyclerView and the
   * plain androidx RecyclerView. They are distinct views found under different ids.
   */
  public final BaseRecyclerView recyclerView;

  public final FontTextView firstText;

  public final FontTextView secondText;

  public final LinearLayout contentLayout;

  public final FontTextView thirdText;

  public final RelativeLayout headerLayout;

  public final RelativeLayout bodyLayout;

  public final FontTextView footerText;

  /**
   * Both toolbar and overlayLayout are RelativeLayouts, but they come from different ids.
   * overlayLayout uses the same id value that RefreshListBinding2 exposes as its toolbar field, so
   * the field names do not match across the two bindings.
   */
  public final RelativeLayout toolbar;

  public final FontTextView hintText;

  public final EmptyView emptyView;

  public final RelativeLayout panelLayout;

  public final FontTextView sectionText;

  public final RecyclerView gridRecyclerView;

  public final HorizontalScrollView horizontalScroll;

  public final FontTextView captionText;

  public final RelativeLayout overlayLayout;

  private ViewPageBinding(RelativeLayout rootView, ImageView backButton,
      FontTextView titleText, FontTextView descriptionText,
      FontTextView ratingText, ScoreTextView scoreView,
      FontTextView subtitleText, BaseRecyclerView recyclerView,
      FontTextView firstText, FontTextView secondText,
      LinearLayout contentLayout, FontTextView thirdText,
      RelativeLayout headerLayout, RelativeLayout bodyLayout,
      FontTextView footerText, RelativeLayout toolbar,
      FontTextView hintText, EmptyView emptyView,
      RelativeLayout panelLayout, FontTextView sectionText,
      RecyclerView gridRecyclerView, HorizontalScrollView horizontalScroll,
      FontTextView captionText, RelativeLayout overlayLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.ratingText = ratingText;
    this.scoreView = scoreView;
    this.subtitleText = subtitleText;
    this.recyclerView = recyclerView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.contentLayout = contentLayout;
    this.thirdText = thirdText;
    this.headerLayout = headerLayout;
    this.bodyLayout = bodyLayout;
    this.footerText = footerText;
    this.toolbar = toolbar;
    this.hintText = hintText;
    this.emptyView = emptyView;
    this.panelLayout = panelLayout;
    this.sectionText = sectionText;
    this.gridRecyclerView = gridRecyclerView;
    this.horizontalScroll = horizontalScroll;
    this.captionText = captionText;
    this.overlayLayout = overlayLayout;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Overload for callers without a parent: the root is inflated with no parent layout params and
   * is left unattached.
   */
  public static ViewPageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewPageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false here matters even when attaching. inflate then returns the layout's own root,
    // which bind casts to RelativeLayout, whereas true would return the parent.
    View root = inflater.inflate(2131558470, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewPageBinding bind(View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.btn_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // This and the next two ids, plus several later ones, are the same values
      // RefreshListBinding2 looks up under other field names; for example, titleText here is
      // firstText there.
      id = 2131362550;
      FontTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362555;
      FontTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = 2131362556;
      FontTextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = 2131362600;
      ScoreTextView scoreView = ViewBindings.findChildViewById(rootView, id);
      if (scoreView == null) {
        break missingId;
      }

      id = 2131362607;
      FontTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131362852;
      BaseRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131363491;
      FontTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131363508;
      FontTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131365203;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131365748;
      FontTextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = 2131365871;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131365872;
      RelativeLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = 2131365873;
      FontTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131365875;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131365877;
      FontTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131365943;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = 2131365945;
      RelativeLayout panelLayout = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout == null) {
        break missingId;
      }

      id = 2131366045;
      FontTextView sectionText = ViewBindings.findChildViewById(rootView, id);
      if (sectionText == null) {
        break missingId;
      }

      id = 2131367979;
      RecyclerView gridRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (gridRecyclerView == null) {
        break missingId;
      }

      id = 2131368084;
      HorizontalScrollView horizontalScroll = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScroll == null) {
        break missingId;
      }

      // The simple name R is already taken by the import used for btn_back. This second R class
      // must therefore be written fully qualified; both resolve to plain ints at run time.
      id = com.norvabex.cupid.R.id.title;
      FontTextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = 2131369077;
      RelativeLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      // All twenty-three lookups succeeded to reach here, so each public field is non-null. The
      // root is cast only now, so a root that is not a RelativeLayout fails after the searches.
      return new ViewPageBinding((RelativeLayout) rootView, backButton, titleText, descriptionText,
          ratingText, scoreView, subtitleText, recyclerView, firstText, secondText, contentLayout,
          thirdText, headerLayout, bodyLayout, footerText, toolbar, hintText, emptyView, panelLayout,
          sectionText, gridRecyclerView, horizontalScroll, captionText, overlayLayout);
    }
    // Only the first missing id is reported. For example, if both btn_back and title are absent,
    // the message names btn_back's resource, because its check runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
