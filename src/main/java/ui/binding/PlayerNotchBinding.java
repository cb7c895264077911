/*
 * Binds player_notch_layout, whose root is a PlayerNotchRelativeLayout holding a play button and a
 * content RelativeLayout. Both inflate forms end in bind, which must find d_play and
 * player_notch_content_layout below the root before it builds the binding.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.teldetix.video.view.PlayerNotchRelativeLayout;

import com.velreren.video.child.R;

/**
 * View binding for {@link LayoutIds#player_notch_layout}.
 */
public final class PlayerNotchBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final PlayerNotchRelativeLayout rootView;

  @NonNull
  public final Button playButton;

  @NonNull
  public final RelativeLayout contentLayout;

  private PlayerNotchBinding(@NonNull PlayerNotchRelativeLayout rootView,
      @NonNull Button playButton, @NonNull RelativeLayout contentLayout) {
    this.rootView = rootView;
    this.playButton = playButton;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public PlayerNotchRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerNotchBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent, so no container layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerNotchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params while addView does the attaching, so the returned root is the
    // notch layout; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.player_notch_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerNotchBinding bind(@NonNull View rootView) {
    // d_play is looked up first, then player_notch_content_layout; if both are missing, the
    // exception names d_play because the block stops at the first failure.
    int id;
    missingId: {
      id = R.id.d_play;
      Button playButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.player_notch_content_layout;
      RelativeLayout contentLayout = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The root is cast to PlayerNotchRelativeLayout, so getRoot exposes that type, and a root of
      // any other class throws ClassCastException.
      return new PlayerNotchBinding((PlayerNotchRelativeLayout) rootView, playButton,
          contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
