package org.velreren.android.corejar.model.ppq;

import java.io.Serializable;

/**
 * Upload task state. Identity rests only on taskTime, so two items with the same taskTime are
 * equal whatever their other fields hold.
 */
public class UploadItem
  implements Serializable, Cloneable
{
  private static final long serialVersionUID = 2843510668345057669L;
  private String coverUrl;
  private String fileId;
  private boolean finished = false;
  private boolean hidden = false;
  private String localPath;
  private String openStatus = "1";
  private boolean paused = false;
  private boolean pending = false;
  private boolean pausedByUser = false;
  private long pausedTime = 0L;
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

  /**
   * Only taskTime is compared; path, status and progress flags are ignored.
   */
  @Override
  public boolean equals(Object paramObject)
  {
    if (this == paramObject)
      return true;
    if (paramObject == null)
      return false;
    if (getClass() != paramObject.getClass())
      return false;
    UploadItem localUploadItem = (UploadItem)paramObject;
    return this.taskTime == localUploadItem.taskTime;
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

  /**
   * Consistent with equals because it uses only taskTime. The long is folded to an int, e.g.
   * 0x100000001 gives 31 + 0 = 31.
   */
  @Override
  public int hashCode()
  {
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

  public void setCoverUrl(String paramString)
  {
    this.coverUrl = paramString;
  }

  public void setDeleted(boolean paramBoolean)
  {
    this.deleted = paramBoolean;
  }

  public void setFileId(String paramString)
  {
    this.fileId = paramString;
  }

  public void setFinished(boolean paramBoolean)
  {
    this.finished = paramBoolean;
  }

  public void setHidden(boolean paramBoolean)
  {
    this.hidden = paramBoolean;
  }

  public void setLocalPath(String paramString)
  {
    this.localPath = paramString;
  }

  public void setPaused(boolean paramBoolean)
  {
    this.paused = paramBoolean;
  }

  public void setPausedByUser(boolean paramBoolean)
  {
    this.pausedByUser = paramBoolean;
  }

  public void setPausedTime(long paramLong)
  {
    this.pausedTime = paramLong;
  }

  public void setPending(boolean paramBoolean)
  {
    this.pending = paramBoolean;
  }

  public void setRemark(String paramString)
  {
    this.remark = paramString;
  }

  public void setSns(String paramString)
  {
    this.sns = paramString;
  }

  public void setStartPos(long paramLong)
  {
    this.startPos = paramLong;
  }

  public void setSucceeded(boolean paramBoolean)
  {
    this.succeeded = paramBoolean;
  }

  public void setSuspended(boolean paramBoolean)
  {
    this.suspended = paramBoolean;
  }

  public void setThumbnailUrl(String paramString)
  {
    this.thumbnailUrl = paramString;
  }

  public void setTotalPercent(double paramDouble)
  {
    this.totalPercent = paramDouble;
  }

  public void setUploadStatus(int paramInt)
  {
    this.uploadStatus = paramInt;
  }

  public void setUploading(boolean paramBoolean)
  {
    this.uploading = paramBoolean;
  }

  /**
   * The flags in parentheses print in the order uploading, pausedByUser, pending, suspended.
   * Several labels have no separator before them.
   */
  @Override
  public String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("[uriId = ").append(this.uriId).append("taskTime = ").append(this.taskTime).append(" openStatus = ").append(this.openStatus).append("suspendTime = ").append(this.suspendTime).append(" , shootMode = ").append(this.shootMode).append(" , totalPercent = ").append(this.totalPercent).append(" ( ").append(this.uploading).append(" , ").append(this.pausedByUser).append(" , ").append(this.pending).append(" , ").append(this.suspended).append(" )  , UploadStatus = ").append(this.uploadStatus).append(" , fileId = ").append(this.fileId).append(" , startPos = ").append(this.startPos).append(" , sns = ").append(this.sns).append(" , title = ").append(this.title).append("]");
    return localStringBuilder.toString();
  }
}
