/*
 * Builds a separate full-size FrameLayout holding a GL surface view for rendering, exposed through
 * public fields, and tears it down on request. The constructor creates the container and the view.
 * Unitialize releases the view through its type-specific teardown, detaches it and clears the
 * references.
 */
package com.norvabex.player.mctoplayer;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norvabex.player.nativemediaplayer.MctoChoreographerSurfaceView;
import com.norvabex.player.nativemediaplayer.MctoPlayerGLSurfaceView;

public class PumaLayout extends FrameLayout {
  public FrameLayout frameLayout_;

  public SurfaceView dm_view_;
  public SurfaceHolder video_view_;

  public PumaLayout(Context context) {
    super(context);
    frameLayout_ = new FrameLayout(context);
    frameLayout_.setLayoutParams(
        new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    ctx_ = context;
    video_view_ = null;
    dm_view_ = null;

    // Initialize must run after ctx_ is set, because it builds the view from that context.
    Initialize();
  }

  private Context ctx_;

  private void Initialize() {
    dm_view_ = new MctoPlayerGLSurfaceView(ctx_);
    if (dm_view_ instanceof MctoPlayerGLSurfaceView) {
      ((MctoPlayerGLSurfaceView) dm_view_).Inititalize();
    }
    dm_view_.setLayoutParams(
        new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    frameLayout_.addView(dm_view_);
  }

  public void Unitialize() {
    if (dm_view_ instanceof MctoChoreographerSurfaceView) {
      ((MctoChoreographerSurfaceView) dm_view_).Unitialize();
    } else if (dm_view_ instanceof MctoPlayerGLSurfaceView) {
      ((MctoPlayerGLSurfaceView) dm_view_).Unitialize();
    }

    // Afterwards both view fields are null and the container holds no surface view.
    frameLayout_.removeView(dm_view_);
    dm_view_ = null;
    video_view_ = null;
  }
}
