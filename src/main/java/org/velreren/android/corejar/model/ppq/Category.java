/*
 * Serializable video category with an id, name, icon URL, video list and a visible flag that
 * starts true.
 */
package org.velreren.android.corejar.model.ppq;

import java.io.Serializable;
import java.util.List;

public class Category
  implements Serializable
{
  private static final long serialVersionUID = -4436185991168022555L;
  private String categoryId;
  private String iconUrl;
  private String name;
  private List<VideoModel> videoList;
  private boolean visible = true;

  @Override
  public String toString()
  {
    // The visible flag is not printed.
    return "VideoCategoryInfo [categoryId=" + this.categoryId + ", name=" + this.name + ", iconUrl=" + this.iconUrl + ", videoList=" + this.videoList + "]";
  }
}
