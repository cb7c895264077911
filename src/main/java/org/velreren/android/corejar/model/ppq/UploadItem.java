/*
 * Records one upload task: local and server paths, file id, cover, title, tags, progress, start
 * position and a set of independent state flags such as uploading, paused, pending, suspended,
 * finished and failed. Identity rests on taskTime alone, which equals and hashCode both use, so
 * two items with the same task time match even when every other field differs. Each setter writes
 * one field, and none clears or checks any other flag.
 */
package org.velreren.android.corejar.model.ppq;

import java.io.Serializable;

public class UploadItem
  implements Serializable, Cloneable
{
  private static final long serialVersionUID = 2843510668345057669L;
  private String coverUrl;
  private String fileId;
  private boolean finished = false;
  private boolean hidden = false;
  private String localPath;
  /**
   * Defaults: openStatus is the string "1", shootMode is 1 and autoStart is true; the other
   * boolean flags start false.
   */
  private String openStatus = "1";
  private boolean paused = false;
  private boolean pending = false;
  private boolean pausedByUser = false;
  private long pausedTime = 0L;
  /**
   * selected is protected, so subclasses can read and change it directly; it has no accessor here.
   */
  protected boolean selected = false;
  private int shootMode = 1;
  private String shareUrl;
  private String sns;
  private long startPos;
  private String suspendTime;
  private boolean suspended = false;
  private long taskTime;
  private String thumbnailUrl;
  private String title;
  private double totalPercent;
  private String uriId;
  private boolean uploading = false;
  private int uploadStatus;
  private String userId;
  private boolean autoStart = true;

  private String coverPath;
  private String tags;
  private String remark;
  private boolean succeeded = false;

  private boolean deleted = false;
  private String serverPath;

  private boolean failed = false;

  private String storageKey;

  private long totalSize;

  @Override
  public boolean equals(Object o)
  {
    if (this == o)
      return true;
    if (o == null)
      return false;
    if (getClass() != o.getClass())
      return false;
    UploadItem other = (UploadItem)o;
    // Only taskTime is compared, and getClass must match exactly, so a subclass instance never
    // equals a plain UploadItem.
    return this.taskTime == other.taskTime;
  }

  public String getCoverPath()
  {
    return this.coverPath;
  }

  public String getCoverUrl()
  {
    return this.coverUrl;
  }

  public String getFileId()
  {
    return this.fileId;
  }

  public String getLocalPath()
  {
    return this.localPath;
  }

  public String getOpenStatus()
  {
    return this.openStatus;
  }

  public String getRemark()
  {
    return this.remark;
  }

  public String getServerPath()
  {
    return this.serverPath;
  }

  public String getShareUrl()
  {
    return this.shareUrl;
  }

  public long getStartPos()
  {
    return this.startPos;
  }

  public String getStorageKey()
  {
    return this.storageKey;
  }

  public String getSns()
  {
    return this.sns;
  }

  public String getTags()
  {
    return this.tags;
  }

  public long getTaskTime()
  {
    return this.taskTime;
  }

  public String getThumbnailUrl()
  {
    return this.thumbnailUrl;
  }

  public String getTitle()
  {
    return this.title;
  }

  public long getTotalSize()
  {
    return this.totalSize;
  }

  public double getTotalPercent()
  {
    return this.totalPercent;
  }

  public int getUploadStatus()
  {
    return this.uploadStatus;
  }

  public String getUserId()
  {
    return this.userId;
  }

  @Override
  public int hashCode()
  {
    // Folds the long into an int the way Long.hashCode does, plus 31; e.g. taskTime 5 gives 5 ^ 0
    // = 5, then 36, matching equals on taskTime.
    return 31 + (int)(this.taskTime ^ this.taskTime >>> 32);
  }

  public boolean isFinished()
  {
    return this.finished;
  }

  public boolean isPaused()
  {
    return this.paused;
  }

  public boolean isPausedByUser()
  {
    return this.pausedByUser;
  }

  public boolean isPending()
  {
    return this.pending;
  }

  public boolean isSucceeded()
  {
    return this.succeeded;
  }

  public boolean isSuspended()
  {
    return this.suspended;
  }

  public boolean isUploading()
  {
    return this.uploading;
  }

  public void setCoverUrl(String coverUrl)
  {
    this.coverUrl = coverUrl;
  }

  public void setDeleted(boolean deleted)
  {
    this.deleted = deleted;
  }

  public void setFileId(String fileId)
  {
    this.fileId = fileId;
  }

  public void setFinished(boolean finished)
  {
    this.finished = finished;
  }

  public void setHidden(boolean hidden)
  {
    this.hidden = hidden;
  }

  public void setLocalPath(String localPath)
  {
    this.localPath = localPath;
  }

  public void setPaused(boolean paused)
  {
    // Setting paused leaves uploading, pending and suspended as they were; callers keep the flags
    // consistent themselves.
    this.paused = paused;
  }

  public void setPausedByUser(boolean pausedByUser)
  {
    this.pausedByUser = pausedByUser;
  }

  public void setPausedTime(long pausedTime)
  {
    // Records the pause moment as given; nothing here compares it with taskTime or suspendTime.
    this.pausedTime = pausedTime;
  }

  public void setPending(boolean pending)
  {
    this.pending = pending;
  }

  public void setRemark(String remark)
  {
    this.remark = remark;
  }

  public void setSns(String sns)
  {
    this.sns = sns;
  }

  public void setStartPos(long startPos)
  {
    // No bound check; a negative or too-large position is kept as given.
    this.startPos = startPos;
  }

  public void setSucceeded(boolean succeeded)
  {
    this.succeeded = succeeded;
  }

  public void setSuspended(boolean suspended)
  {
    this.suspended = suspended;
  }

  public void setThumbnailUrl(String thumbnailUrl)
  {
    this.thumbnailUrl = thumbnailUrl;
  }

  public void setTotalPercent(double totalPercent)
  {
    // Any double is kept as given; nothing here limits its range.
    this.totalPercent = totalPercent;
  }

  public void setUploadStatus(int uploadStatus)
  {
    // uploadStatus is a raw int with no check against the boolean flags; both can be set
    // independently.
    this.uploadStatus = uploadStatus;
  }

  public void setUploading(boolean uploading)
  {
    this.uploading = uploading;
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    // The four booleans in parentheses are, in order, uploading, pausedByUser, pending and
    // suspended; e.g. "( true , false , false , false )" means only uploading is set.
    sb.append("[uriId = ").append(this.uriId).append("taskTime = ").append(this.taskTime).append(" openStatus = ").append(this.openStatus).append("suspendTime = ").append(this.suspendTime).append(" , shootMode = ").append(this.shootMode).append(" , totalPercent = ").append(this.totalPercent).append(" ( ").append(this.uploading).append(" , ").append(this.pausedByUser).append(" , ").append(this.pending).append(" , ").append(this.suspended).append(" )  , UploadStatus = ").append(this.uploadStatus).append(" , fileId = ").append(this.fileId).append(" , startPos = ").append(this.startPos).append(" , sns = ").append(this.sns).append(" , title = ").append(this.title).append("]");
    return sb.toString();
  }
}
