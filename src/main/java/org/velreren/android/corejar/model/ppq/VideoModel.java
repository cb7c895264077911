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
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    VideoModel other = (VideoModel)obj;
    if (this.videoId == null)
      return other.videoId == null;
    return this.videoId.equals(other.videoId);
  }

  @Override
  public int hashCode()
  {
    return this.videoId == null ? 0 : this.videoId.hashCode();
  }
}
