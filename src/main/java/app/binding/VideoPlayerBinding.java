package app.binding;

import com.velreren.video.child.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.cartoon.view.seekbar.ShortVideoSeekBar;

/**
 * Binding of the draft video preview page: the video and its container, the seek bar with the
 * time text, the play/pause icons, and the author card (avatar, name, date) that publishes.
 */
public final class VideoPlayerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View playerContainer;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final ShortVideoSeekBar seekBar;

  @NonNull
  public final TextView totalTimeText;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final ImageView pauseIcon;

  @NonNull
  public final View cardLayout;

  @NonNull
  public final FrescoImageView coverImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView currentTimeText;

  private VideoPlayerBinding(@NonNull View rootView, @NonNull View playerContainer,
      @NonNull VideoView videoView, @NonNull ShortVideoSeekBar seekBar,
      @NonNull TextView totalTimeText, @NonNull ImageView playIcon, @NonNull ImageView pauseIcon,
      @NonNull View cardLayout, @NonNull FrescoImageView coverImage, @NonNull TextView titleText,
      @NonNull TextView currentTimeText) {
    this.rootView = rootView;
    this.playerContainer = playerContainer;
    this.videoView = videoView;
    this.seekBar = seekBar;
    this.totalTimeText = totalTimeText;
    this.playIcon = playIcon;
    this.pauseIcon = pauseIcon;
    this.cardLayout = cardLayout;
    this.coverImage = coverImage;
    this.titleText = titleText;
    this.currentTimeText = currentTimeText;
  }

  @NonNull
  public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mivo_via_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every view is required; the first one missing aborts binding with its id in the message.
   */
  @NonNull
  public static VideoPlayerBinding bind(@NonNull View view) {
    int id;
    missing: {
      id = R.id.mvp_player_container;
      View playerContainer = ViewBindings.findChildViewById(view, id);
      if (playerContainer == null) break missing;
      id = R.id.mvp_video_view;
      VideoView videoView = ViewBindings.findChildViewById(view, id);
      if (videoView == null) break missing;
      id = R.id.mvp_seek_bar;
      ShortVideoSeekBar seekBar = ViewBindings.findChildViewById(view, id);
      if (seekBar == null) break missing;
      id = R.id.mvp_total_time_text;
      TextView totalTimeText = ViewBindings.findChildViewById(view, id);
      if (totalTimeText == null) break missing;
      id = R.id.mvp_play_icon;
      ImageView playIcon = ViewBindings.findChildViewById(view, id);
      if (playIcon == null) break missing;
      id = R.id.mvp_pause_icon;
      ImageView pauseIcon = ViewBindings.findChildViewById(view, id);
      if (pauseIcon == null) break missing;
      id = R.id.mvp_card_layout;
      View cardLayout = ViewBindings.findChildViewById(view, id);
      if (cardLayout == null) break missing;
      id = R.id.mvp_cover_image;
      FrescoImageView coverImage = ViewBindings.findChildViewById(view, id);
      if (coverImage == null) break missing;
      id = R.id.mvp_title_text;
      TextView titleText = ViewBindings.findChildViewById(view, id);
      if (titleText == null) break missing;
      id = R.id.mvp_current_time_text;
      TextView currentTimeText = ViewBindings.findChildViewById(view, id);
      if (currentTimeText == null) break missing;
      return new VideoPlayerBinding(view, playerContainer, videoView, seekBar, totalTimeText,
          playIcon, pauseIcon, cardLayout, coverImage, titleText, currentTimeText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
