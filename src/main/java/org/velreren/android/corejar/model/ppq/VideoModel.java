package org.velreren.android.corejar.model.ppq;

import java.io.Serializable;

/**
 * Identity is videoId alone, with two null ids counting as equal. hashCode follows videoId, so
 * equal objects hash alike.
 */
public class VideoModel
  implements Serializable
{
  private static final long serialVersionUID = 5056051201855323961L;
  private long duration = 0L;
  private boolean downloaded = false;
  private int position = 0;
  protected boolean selected = false;
  private int status = 0;
  private String videoId;

  @Override
  public boolean equals(Object paramObject)
  {
    if (this == paramObject)
      return true;
    if (paramObject == null)
      return false;
    if (getClass() != paramObject.getClass())
      return false;
    VideoModel localVideoModel = (VideoModel)paramObject;
    if (this.videoId == null)
      return localVideoModel.videoId == null;
    return this.videoId.equals(localVideoModel.videoId);
  }

  @Override
  public int hashCode()
  {
    return this.videoId == null ? 0 : this.videoId.hashCode();
  }
}
