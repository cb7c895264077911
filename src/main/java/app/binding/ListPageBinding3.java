/*
 * Binds the list_page_frame layout: a FrameLayout root plus twelve looked-up children of text,
 * image, linear, relative, refresh, list and frame types. inflate creates the tree and calls bind.
 * bind resolves the twelve ids in a fixed order and returns a holder whose fields never change, or
 * throws a NullPointerException naming the first missing id. The root is exposed twice, through
 * getRoot and as frameContainer.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public final class ListPageBinding3 implements androidx.viewbinding.ViewBinding {
  private final FrameLayout root;

  /**
   * Same object as root, because bind casts rootView once and passes it for both.
   */
  public final FrameLayout frameContainer;

  public final FontTextView titleText;

  /**
   * Found under R.id.left_image, while badgeImage is found under R.id.right_image;
   * ImageRecyclerBinding binds those same ids as imageLeft and imageRight.
   */
  public final ImageView iconImage;

  public final FrescoImageView posterImage;

  public final ImageView badgeImage;

  public final LinearLayout leftPanel;

  public final LinearLayout rightPanel;

  /**
   * refreshLayout and recyclerView are resolved separately by id; bind does not check how they are
   * nested.
   */
  public final SwipeRefreshLayout refreshLayout;

  public final RelativeLayout headerLayout;

  public final BaseRecyclerView recyclerView;

  /**
   * Required like every other field, so bind throws if the layout lacks empty_container.
   */
  public final FrameLayout emptyContainer;

  public final FontTextView subtitleText;

  public final FontTextView footerText;

  private ListPageBinding3(FrameLayout root, FrameLayout frameContainer, FontTextView titleText,
      ImageView iconImage, FrescoImageView posterImage, ImageView badgeImage,
      LinearLayout leftPanel, LinearLayout rightPanel, SwipeRefreshLayout refreshLayout,
      RelativeLayout headerLayout, BaseRecyclerView recyclerView, FrameLayout emptyContainer,
      FontTextView subtitleText, FontTextView footerText) {
    this.root = root;
    this.frameContainer = frameContainer;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.posterImage = posterImage;
    this.badgeImage = badgeImage;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.refreshLayout = refreshLayout;
    this.headerLayout = headerLayout;
    this.recyclerView = recyclerView;
    this.emptyContainer = emptyContainer;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
  }

  /**
   * No parent and no attachment; the caller adds the returned root where needed.
   */
  public static ListPageBinding3 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListPageBinding3 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_page_frame, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListPageBinding3 bind(View rootView) {
    // The root cast happens before any lookup, so a root that is not a FrameLayout throws
    // ClassCastException at once, ahead of the missing-view checks; the cast in the constructor
    // call repeats it on the same object.
    FrameLayout frameContainer = (FrameLayout) rootView;
    // id is reassigned before each lookup, so on failure it names the first absent view: with
    // title_text and left_image present but poster_image absent, the message carries the name of
    // R.id.poster_image.
    int id = R.id.title_text;
    FontTextView titleText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    if (titleText != null) {
      id = R.id.left_image;
      ImageView iconImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (iconImage != null) {
        id = R.id.poster_image;
        FrescoImageView posterImage = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (posterImage != null) {
          id = R.id.right_image;
          ImageView badgeImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
          if (badgeImage != null) {
            id = R.id.left_panel;
            LinearLayout leftPanel = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (leftPanel != null) {
              id = R.id.right_panel;
              LinearLayout rightPanel = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
              if (rightPanel != null) {
                id = R.id.refresh_layout;
                SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (refreshLayout != null) {
                  id = R.id.header_layout;
                  RelativeLayout headerLayout = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                  if (headerLayout != null) {
                    // recycler_view is also the id RecyclerRefreshBinding2 binds, so in both
                    // layouts it must resolve to a BaseRecyclerView for the cast to pass.
                    id = R.id.recycler_view;
                    BaseRecyclerView recyclerView = (BaseRecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (recyclerView != null) {
                      id = R.id.empty_container;
                      FrameLayout emptyContainer = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                      if (emptyContainer != null) {
                        id = R.id.subtitle_text;
                        FontTextView subtitleText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (subtitleText != null) {
                          id = R.id.footer_text;
                          FontTextView footerText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                          if (footerText != null) {
                            return new ListPageBinding3((FrameLayout) rootView, frameContainer, titleText, iconImage, posterImage, badgeImage, leftPanel, rightPanel, refreshLayout, headerLayout, recyclerView, emptyContainer, subtitleText, footerText);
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
    }
    // Only reached after a failed check; the unchecked NullPointerException needs no throws clause
    // at the call sites.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }
}
