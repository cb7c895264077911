/*
 * Container view for the player core. Each constructor inflates a layout, looked up by name
 * through ResourceTool, using the PlayerFacade singleton's inflater, and attaches it directly to
 * this view.
 */
package org.teldetix.video.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import org.teldetix.video.facede.PlayerFacade;
import org.teldetix.video.resource.ResourceTool;

public class QIYIVideoView extends RelativeLayout
{
  public QIYIVideoView(Context paramContext)
  {
    super(paramContext);
    PlayerFacade.getInstance().getLayoutInflater().inflate(ResourceTool.getLayoutId("qiyi_sdk_player_core_ly"), this, true);
  }

  public QIYIVideoView(Context paramContext, AttributeSet paramAttributeSet)
  {
    // Delegates to the three-argument constructor with default style 0, so inflation happens once.
    this(paramContext, paramAttributeSet, 0);
  }

  public QIYIVideoView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    PlayerFacade.getInstance().getLayoutInflater().inflate(ResourceTool.getLayoutId("qiyi_sdk_player_core_ly"), this, true);
  }
}
