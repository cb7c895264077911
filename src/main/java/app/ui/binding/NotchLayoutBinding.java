/*
 * Binds a layout rooted at a NotchRelativeLayout, exposing text views, a recycler view, a scroll
 * view, a VipHeadView, a constraint container and a nested binding for an included sub-layout.
 * inflate inflates the layout and passes its root to bind. bind looks up each child by id in a
 * fixed order and throws, naming the resource, at the first one that is missing. The included
 * sub-layout is handled in two steps: its view is found like the others, then it is handed to that
 * sub-layout's own bind. The root is cast and the binding built only after all lookups succeed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class NotchLayoutBinding implements ViewBinding {
  /**
   * Typed as NotchRelativeLayout because bind casts the root to it at the end.
   */
  @NonNull
  private final org.teldetix.video.view.NotchRelativeLayout root;

  @NonNull
  public final com.velreren.video.child.view.FontTextView titleText;

  @NonNull
  public final com.velreren.video.child.baseview.BaseRecyclerView recyclerView;

  @NonNull
  public final androidx.core.widget.NestedScrollView scrollView;

  @NonNull
  public final com.velreren.video.child.view.FontTextView subtitleText;

  @NonNull
  public final com.velreren.video.child.view.VipHeadView vipHead;

  @NonNull
  public final com.velreren.video.child.view.FontTextView nameText;

  @NonNull
  public final com.velreren.video.child.view.FontTextView timeText;

  @NonNull
  public final com.velreren.video.child.view.FontTextView descText;

  /**
   * Not a view but the nested binding built from the included sub-layout's root view; that
   * sub-layout's views are reached through it.
   */
  @NonNull
  public final ui.binding.NotchToolbarBinding includedLayout;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout container;

  private NotchLayoutBinding(@NonNull org.teldetix.video.view.NotchRelativeLayout root,
      @NonNull com.velreren.video.child.view.FontTextView titleText,
      @NonNull com.velreren.video.child.baseview.BaseRecyclerView recyclerView,
      @NonNull androidx.core.widget.NestedScrollView scrollView,
      @NonNull com.velreren.video.child.view.FontTextView subtitleText,
      @NonNull com.velreren.video.child.view.VipHeadView vipHead,
      @NonNull com.velreren.video.child.view.FontTextView nameText,
      @NonNull com.velreren.video.child.view.FontTextView timeText,
      @NonNull com.velreren.video.child.view.FontTextView descText,
      @NonNull ui.binding.NotchToolbarBinding includedLayout,
      @NonNull androidx.constraintlayout.widget.ConstraintLayout container) {
    this.root = root;
    this.titleText = titleText;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.subtitleText = subtitleText;
    this.vipHead = vipHead;
    this.nameText = nameText;
    this.timeText = timeText;
    this.descText = descText;
    this.includedLayout = includedLayout;
    this.container = container;
  }

  @Override
  @NonNull
  public org.teldetix.video.view.NotchRelativeLayout getRoot() {
    return root;
  }

  /**
   * Only the three-argument form exists here, so callers must always choose a parent and whether
   * to attach.
   */
  @NonNull
  public static NotchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so it returns the layout root. When asked, the root is added
    // to parent afterwards, and parent then must not be null.
    View root = inflater.inflate(2131559438, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotchLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step assigns id first, so a break leaves the failing id in place for the message below.
    missingId: {
      id = 2131362362;
      // A lookup that finds a view of another type fails here with ClassCastException instead of
      // the missing-view exception.
      com.velreren.video.child.view.FontTextView titleText = (com.velreren.video.child.view.FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362861;
      com.velreren.video.child.baseview.BaseRecyclerView recyclerView = (com.velreren.video.child.baseview.BaseRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131363045;
      androidx.core.widget.NestedScrollView scrollView = (androidx.core.widget.NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131365522;
      com.velreren.video.child.view.FontTextView subtitleText = (com.velreren.video.child.view.FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131367935;
      com.velreren.video.child.view.VipHeadView vipHead = (com.velreren.video.child.view.VipHeadView) ViewBindings.findChildViewById(rootView, id);
      if (vipHead == null) {
        break missingId;
      }

      id = 2131368272;
      com.velreren.video.child.view.FontTextView nameText = (com.velreren.video.child.view.FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131368273;
      com.velreren.video.child.view.FontTextView timeText = (com.velreren.video.child.view.FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = 2131368274;
      com.velreren.video.child.view.FontTextView descText = (com.velreren.video.child.view.FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = 2131368284;
      // Looked up as a plain View because only its presence is checked here; the nested binding
      // takes it from there.
      View includedLayout = ViewBindings.findChildViewById(rootView, id);
      if (includedLayout == null) {
        break missingId;
      }
      // Runs before the container lookup. If this call throws, the exception leaves this method
      // directly and the container is never checked.
      ui.binding.NotchToolbarBinding binding_includedLayout = ui.binding.NotchToolbarBinding.bind(includedLayout);

      id = 2131369875;
      androidx.constraintlayout.widget.ConstraintLayout container = (androidx.constraintlayout.widget.ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root is cast only now, after every lookup, so a missing view is reported even when the
      // root type is also wrong.
      return new NotchLayoutBinding((org.teldetix.video.view.NotchRelativeLayout) rootView, titleText, recyclerView, scrollView, subtitleText, vipHead, nameText, timeText, descText, binding_includedLayout, container);
    }
    // Maps the failing id to its resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
