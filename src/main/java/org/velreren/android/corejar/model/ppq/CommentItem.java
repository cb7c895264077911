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
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    CommentItem other = (CommentItem)obj;
    if (this.commentId == null)
      return other.commentId == null;
    return this.commentId.equals(other.commentId);
  }

  @Override
  public int hashCode()
  {
    return this.commentId == null ? 0 : this.commentId.hashCode();
  }
}
