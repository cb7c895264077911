/*
 * Binds a card holder's recycler view and three episode text fields, all required, plus an
 * optional favourite text view whose clicks go to the holder's handleClick. The constructor stores
 * both the holder and the favourite view. unbind clears the five fields, detaches the listener
 * through the stored view and then forgets it, and throws on a second call.
 */
package org.teldetix.video.cartoon.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

public class CardSub511ViewHolder_ViewBinding implements Unbinder {
  private CardSub511ViewHolder target;

  /**
   * The view carrying the click listener, or null when the layout has no
   * txt_audio_album_favourite. unbind uses this instead of the holder field, which it has already
   * nulled by then.
   */
  private View favouriteView;

  public CardSub511ViewHolder_ViewBinding(final CardSub511ViewHolder target, View source) {
    this.target = target;

    // Holds only the result of the optional lookup; the required lookups assign straight to the
    // holder.
    View view;
    target.mBRecyleView = ViewFinder.findRequiredView(source, R.id.recycle_view, "field 'mBRecyleView'", RecyclerView.class);
    target.txt_episode_name = ViewFinder.findRequiredView(source, R.id.txt_episode_name, "field 'txt_episode_name'", FontTextView.class);
    target.txt_episode_hits = ViewFinder.findRequiredView(source, R.id.txt_episode_hits, "field 'txt_episode_hits'", FontTextView.class);
    target.txt_episode_count = ViewFinder.findRequiredView(source, R.id.txt_episode_count, "field 'txt_episode_count'", FontTextView.class);
    // The lookup is optional, so the listener is attached only when the view is present.
    view = ViewFinder.findOptionalView(source, R.id.txt_audio_album_favourite, "field 'txt_audio_album_favourite' and method 'handleClick'");
    target.txt_audio_album_favourite = ViewFinder.castView(view, R.id.txt_audio_album_favourite, "field 'txt_audio_album_favourite'", FontTextView.class);
    favouriteView = view;
    if (view != null) view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Forwards the clicked view, which is the favourite view the listener was set on, to the
        // holder.
        target.handleClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CardSub511ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBRecyleView = null;
    target.txt_episode_name = null;
    target.txt_episode_hits = null;
    target.txt_episode_count = null;
    target.txt_audio_album_favourite = null;

    if (favouriteView != null) favouriteView.setOnClickListener(null);
    favouriteView = null;
  }
}
