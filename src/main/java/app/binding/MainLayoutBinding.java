/*
 * Collects the views of the main_layout resource into one object that never changes. The
 * RelativeLayout root holds a title bar, tabs, a tag strip, scrolling detail and record sections,
 * a refresh wrapper, shadow panels and many text labels. Both inflate overloads build the tree and
 * delegate to bind, which walks the required IDs in a fixed order and throws NullPointerException
 * naming the first one absent. notchLayout is the single optional child and can never fail
 * binding. Every other field is non-null once an instance exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.NotchRelativeLayout;
import org.teldetix.video.view.ShadowContainerView;

import com.velreren.video.child.R;

/**
 * Instances come only from bind. Every public field is final, so a binding keeps pointing at the
 * same views for its whole lifetime.
 */
public final class MainLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * actionShadow and panelShadow share the ShadowContainerView type but come from distinct IDs,
   * action_shadow and panel_shadow.
   */
  @NonNull
  public final ShadowContainerView actionShadow;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final FrameLayout bannerContainer;

  /**
   * A view with the check_box ID that is not a CheckBox makes the typed assignment in bind throw
   * ClassCastException.
   */
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final FrameLayout contentContainer;

  /**
   * Null when the inflated tree has no notch_layout child; this is the one field callers must
   * null-check.
   */
  @Nullable
  public final NotchRelativeLayout notchLayout;

  @NonNull
  public final NestedScrollView detailScroll;

  @NonNull
  public final RelativeLayout detailLayout;

  /**
   * Typed as plain View, like titleDivider, so only the presence of detail_divider is checked, not
   * its class.
   */
  @NonNull
  public final View detailDivider;

  @NonNull
  public final LinearLayout detailList;

  @NonNull
  public final FrameLayout emptyContainer;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView helpImage;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final LinearLayout menuLayout;

  @NonNull
  public final ShadowContainerView panelShadow;

  /**
   * recordScroll and detailScroll are both NestedScrollView but bound by different IDs; each is
   * checked on its own.
   */
  @NonNull
  public final NestedScrollView recordScroll;

  @NonNull
  public final LinearLayout recordList;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout tabLayout;

  @NonNull
  public final LinearLayout tagLayout;

  @NonNull
  public final HorizontalScrollView tagScroll;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final View titleDivider;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView durationText;

  /**
   * hintText and labelText are FontTextView while the other text fields are plain TextView, so the
   * layout must declare those two with that class or binding throws ClassCastException.
   */
  @NonNull
  public final FontTextView hintText;

  @NonNull
  public final FontTextView labelText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView numberText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView titleText;

  /**
   * Private and called only from bind, which passes notchLayout possibly null and every other
   * argument non-null; the values are stored without further checks.
   */
  private MainLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ShadowContainerView actionShadow,
      @NonNull ImageView avatarImage, @NonNull FrameLayout bannerContainer, @NonNull CheckBox checkBox,
      @NonNull FrameLayout contentContainer, @Nullable NotchRelativeLayout notchLayout, @NonNull NestedScrollView detailScroll,
      @NonNull RelativeLayout detailLayout, @NonNull View detailDivider, @NonNull LinearLayout detailList,
      @NonNull FrameLayout emptyContainer, @NonNull ImageView backImage, @NonNull ImageView closeImage, @NonNull ImageView coverImage,
      @NonNull ImageView helpImage, @NonNull LinearLayout infoLayout, @NonNull LinearLayout itemLayout,
      @NonNull LinearLayout menuLayout, @NonNull ShadowContainerView panelShadow, @NonNull NestedScrollView recordScroll,
      @NonNull LinearLayout recordList, @NonNull SwipeRefreshLayout refreshLayout, @NonNull LinearLayout tabLayout,
      @NonNull LinearLayout tagLayout, @NonNull HorizontalScrollView tagScroll, @NonNull RelativeLayout titleBar,
      @NonNull View titleDivider, @NonNull TextView dateText, @NonNull TextView descText, @NonNull TextView durationText,
      @NonNull FontTextView hintText, @NonNull FontTextView labelText, @NonNull TextView nameText,
      @NonNull TextView numberText, @NonNull TextView statusText, @NonNull TextView tipText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.actionShadow = actionShadow;
    this.avatarImage = avatarImage;
    this.bannerContainer = bannerContainer;
    this.checkBox = checkBox;
    this.contentContainer = contentContainer;
    this.notchLayout = notchLayout;
    this.detailScroll = detailScroll;
    this.detailLayout = detailLayout;
    this.detailDivider = detailDivider;
    this.detailList = detailList;
    this.emptyContainer = emptyContainer;
    this.backImage = backImage;
    this.closeImage = closeImage;
    this.coverImage = coverImage;
    this.helpImage = helpImage;
    this.infoLayout = infoLayout;
    this.itemLayout = itemLayout;
    this.menuLayout = menuLayout;
    this.panelShadow = panelShadow;
    this.recordScroll = recordScroll;
    this.recordList = recordList;
    this.refreshLayout = refreshLayout;
    this.tabLayout = tabLayout;
    this.tagLayout = tagLayout;
    this.tagScroll = tagScroll;
    this.titleBar = titleBar;
    this.titleDivider = titleDivider;
    this.dateText = dateText;
    this.descText = descText;
    this.durationText = durationText;
    this.hintText = hintText;
    this.labelText = labelText;
    this.nameText = nameText;
    this.numberText = numberText;
    this.statusText = statusText;
    this.tipText = tipText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived LayoutParams and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root itself; a given
    // parent still supplies LayoutParams, and attaching is done below by addView.
    View root = inflater.inflate(R.layout.main_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainLayoutBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first one missing is reported by its ID.
    int id;
    // id is reassigned before each required lookup, so after any break it holds the failed ID.
    // Order matters when diagnosing: if both cover_image and tip_text are absent, the cover_image
    // check breaks first and the message names cover_image only.
    missingId: {
      id = R.id.action_shadow;
      ShadowContainerView actionShadow = ViewBindings.findChildViewById(rootView, id);
      if (actionShadow == null) {
        break missingId;
      }

      id = R.id.avatar_image;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.banner_container;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // Not required; may be null.
      NotchRelativeLayout notchLayout = ViewBindings.findChildViewById(rootView, R.id.notch_layout);

      // The optional lookup above left id at R.id.content_container, and this assignment
      // overwrites it before the next check, so an absent notch layout is never reported.
      id = R.id.detail_scroll;
      NestedScrollView detailScroll = ViewBindings.findChildViewById(rootView, id);
      if (detailScroll == null) {
        break missingId;
      }

      id = R.id.detail_layout;
      RelativeLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.detail_divider;
      View detailDivider = ViewBindings.findChildViewById(rootView, id);
      if (detailDivider == null) {
        break missingId;
      }

      id = R.id.detail_list;
      LinearLayout detailList = ViewBindings.findChildViewById(rootView, id);
      if (detailList == null) {
        break missingId;
      }

      id = R.id.empty_container;
      FrameLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }

      // back_image, close_image, cover_image and help_image are all ImageView. A null from any of
      // them stops binding at that point, and the IDs after it go unchecked.
      id = R.id.back_image;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.close_image;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.help_image;
      ImageView helpImage = ViewBindings.findChildViewById(rootView, id);
      if (helpImage == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.item_layout;
      LinearLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.menu_layout;
      LinearLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.panel_shadow;
      ShadowContainerView panelShadow = ViewBindings.findChildViewById(rootView, id);
      if (panelShadow == null) {
        break missingId;
      }

      id = R.id.record_scroll;
      NestedScrollView recordScroll = ViewBindings.findChildViewById(rootView, id);
      if (recordScroll == null) {
        break missingId;
      }

      id = R.id.record_list;
      LinearLayout recordList = ViewBindings.findChildViewById(rootView, id);
      if (recordList == null) {
        break missingId;
      }

      // findChildViewById searches the subtree beneath the root, so refresh_layout is found
      // however deeply it is nested; the root itself is not matched.
      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      LinearLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tag_layout;
      LinearLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      // tag_scroll is looked up after tag_layout, so when both are absent the error names
      // tag_layout.
      id = R.id.tag_scroll;
      HorizontalScrollView tagScroll = ViewBindings.findChildViewById(rootView, id);
      if (tagScroll == null) {
        break missingId;
      }

      id = R.id.title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.title_divider;
      View titleDivider = ViewBindings.findChildViewById(rootView, id);
      if (titleDivider == null) {
        break missingId;
      }

      // The text views are checked last, so a layout missing any container above fails before any
      // text ID is examined.
      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.desc_text;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.hint_text;
      FontTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.label_text;
      FontTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.number_text;
      TextView numberText = ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.tip_text;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      // title_text is the final required check; passing it means every required lookup returned a
      // view.
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after all lookups succeed, so a root of another
      // type throws ClassCastException rather than the missing-view NullPointerException.
      return new MainLayoutBinding((RelativeLayout) rootView, actionShadow, avatarImage, bannerContainer, checkBox, contentContainer, notchLayout, detailScroll, detailLayout, detailDivider, detailList, emptyContainer, backImage, closeImage, coverImage, helpImage, infoLayout, itemLayout, menuLayout, panelShadow, recordScroll, recordList, refreshLayout, tabLayout, tagLayout, tagScroll, titleBar, titleDivider, dateText, descText, durationText, hintText, labelText, nameText, numberText, statusText, tipText, titleText);
    }
    // Reached only through a break; getResourceName maps the int ID to its package:type/name
    // string, so the message names the missing view.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
