/*
 * Serializable topic record with an id, a title, and cover, detail, example and show-list URLs.
 */
package org.velreren.android.corejar.model.ppq;

import java.io.Serializable;

public class TopicInfo
  implements Serializable
{
  private static final long serialVersionUID = -2381274369854135875L;
  private String coverUrl;
  private String detailUrl;
  private String exampleUrl;
  private String id;
  private String showListUrl;
  private String title;

  @Override
  public String toString()
  {
    // Labels differ from field names: title prints as topicTitle and each URL gains a topic
    // prefix.
    return "TopicInfo [id=" + this.id + ", topicTitle=" + this.title + ", topicCoverUrl=" + this.coverUrl + ", topicDetailUrl=" + this.detailUrl + ", topicShowListUrl=" + this.showListUrl + ", topicExampleUrl=" + this.exampleUrl + "]";
  }
}
