package org.velreren.android.corejar.model.ppq;

import java.io.Serializable;

/**
 * Identity is commentId alone, with two null ids counting as equal. hashCode follows the same
 * identity.
 */
public class CommentItem
  implements Serializable
{
  private static final long serialVersionUID = 801140815159053681L;
  private String commentId;

  @Override
  public boolean equals(Object paramObject)
  {
    if (this == paramObject)
      return true;
    if (paramObject == null)
      return false;
    if (getClass() != paramObject.getClass())
      return false;
    CommentItem localCommentItem = (CommentItem)paramObject;
    if (this.commentId == null)
      return localCommentItem.commentId == null;
    return this.commentId.equals(localCommentItem.commentId);
  }

  @Override
  public int hashCode()
  {
    return this.commentId == null ? 0 : this.commentId.hashCode();
  }
}
