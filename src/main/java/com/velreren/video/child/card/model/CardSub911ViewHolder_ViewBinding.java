/*
 * Connects a CardSub911ViewHolder to its layout and its input. The constructor stores header views
 * on the holder, and gives two of them, the info layout and the tag view, a debounced click
 * listener that forwards to target.onClick. Six item views then each get both a click and a
 * long-click listener, forwarding to target.onClick and target.onLongClick. Those six are looked
 * up again as PhoneBItemView to form the holder's itemViews list. unbind() runs at most once,
 * nulls nine holder fields and removes each listener it added.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.AcgTagView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.widget.PhoneBItemView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub911ViewHolder_ViewBinding implements Unbinder {
  private CardSub911ViewHolder target;

  /**
   * view1 and view2 hold the two header views that have click listeners only; view3 to view8 hold
   * the six item views that have both kinds.
   */
  private View view1;

  private View view2;

  private View view3;

  private View view4;

  private View view5;

  private View view6;

  private View view7;

  private View view8;

  public CardSub911ViewHolder_ViewBinding(final CardSub911ViewHolder target, View source) {
    this.target = target;

    View view;
    target.bgLayout = ViewFinder.findRequiredViewAsType(source, 2131363659, "field 'container'", RelativeLayout.class);
    // This lookup uses the symbolic card_background id from the R class instead of a numeric
    // literal.
    target.backgroundImage = ViewFinder.findRequiredViewAsType(source, R.id.card_background, "field 'backGroundImg'", FrescoImageView.class);
    // One lookup serves both the typed tagsLayout field and its click listener.
    view = ViewFinder.findRequiredView(source, 2131364461, "field 'll_card_ip_info' and method 'onClick'");
    target.tagsLayout = ViewFinder.castView(view, 2131364461, "field 'll_card_ip_info'", LinearLayout.class);
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The title, count and cover views are only stored; none of them gets a listener here.
    target.titleText = ViewFinder.findRequiredViewAsType(source, 2131367420, "field 'tv_ip_title'", FontTextView.class);
    target.countText = ViewFinder.findRequiredViewAsType(source, 2131367421, "field 'tv_ip_total_num'", FontTextView.class);
    target.coverImage = ViewFinder.findRequiredViewAsType(source, 2131363823, "field 'img_ip_icon'", FrescoImageView.class);
    // tagView is also clickable; its clicks reach the same target.onClick as every other clickable
    // view in this card.
    view = ViewFinder.findRequiredView(source, 2131367012, "field 'tagToAll' and method 'onClick'");
    target.tagView = ViewFinder.castView(view, 2131367012, "field 'tagToAll'", AcgTagView.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The item views looked up next are found by id under source, like every other view, not
    // through itemsContainer.
    target.itemsContainer = ViewFinder.findRequiredViewAsType(source, 2131366191, "field 'albumContainer'", RelativeLayout.class);
    // From here on, each of the six items gets the same pair of listeners; only the id and the
    // viewN slot differ.
    view = ViewFinder.findRequiredView(source, 2131362001, "method 'onClick' and method 'onLongClick'");
    view3 = view;
    // The debouncing listener filters a tap that follows an earlier click too closely, then calls
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The boolean from target.onLongClick goes back to Android; true consumes the press, so no
    // click is performed after it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clickedView) {
        return target.onLongClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131362005, "method 'onClick' and method 'onLongClick'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clickedView) {
        return target.onLongClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131362007, "method 'onClick' and method 'onLongClick'");
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clickedView) {
        return target.onLongClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131362008, "method 'onClick' and method 'onLongClick'");
    view6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clickedView) {
        return target.onLongClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131362009, "method 'onClick' and method 'onLongClick'");
    view7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clickedView) {
        return target.onLongClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, 2131362011, "method 'onClick' and method 'onLongClick'");
    view8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clickedView) {
        return target.onLongClick(clickedView);
      }
    });
    // itemViews follows argument order: of its six entries, index 0 is the view with id 2131362001
    // and index 5 is the view with id 2131362011. The item views have no typed fields of their
    // own.
    target.itemViews = ViewFinder.listOf(
        ViewFinder.findRequiredViewAsType(source, 2131362001, "field 'mAlbumViewList'", PhoneBItemView.class), 
        ViewFinder.findRequiredViewAsType(source, 2131362005, "field 'mAlbumViewList'", PhoneBItemView.class), 
        ViewFinder.findRequiredViewAsType(source, 2131362007, "field 'mAlbumViewList'", PhoneBItemView.class), 
        ViewFinder.findRequiredViewAsType(source, 2131362008, "field 'mAlbumViewList'", PhoneBItemView.class), 
        ViewFinder.findRequiredViewAsType(source, 2131362009, "field 'mAlbumViewList'", PhoneBItemView.class), 
        ViewFinder.findRequiredViewAsType(source, 2131362011, "field 'mAlbumViewList'", PhoneBItemView.class));
  }

  @Override
  public void unbind() {
    CardSub911ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later unbind() call hits the check above and throws.
    this.target = null;

    target.bgLayout = null;
    target.backgroundImage = null;
    target.tagsLayout = null;
    target.titleText = null;
    target.countText = null;
    target.coverImage = null;
    target.tagView = null;
    target.itemsContainer = null;
    target.itemViews = null;

    // view1 and view2 had only click listeners, so only those are removed; long-click removal
    // starts at view3.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    // Removing both listeners drops the anonymous objects that capture target, so the views no
    // longer keep the holder reachable.
    view3.setOnClickListener(null);
    view3.setOnLongClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4.setOnLongClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5.setOnLongClickListener(null);
    view5 = null;
    view6.setOnClickListener(null);
    view6.setOnLongClickListener(null);
    view6 = null;
    view7.setOnClickListener(null);
    view7.setOnLongClickListener(null);
    view7 = null;
    view8.setOnClickListener(null);
    view8.setOnLongClickListener(null);
    view8 = null;
  }
}
