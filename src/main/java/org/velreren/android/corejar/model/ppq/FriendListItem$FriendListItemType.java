/*
 * Kinds of friend-list rows, each carrying an int code equal to its declaration position, 0
 * through 4.
 */
package org.velreren.android.corejar.model.ppq;

public enum FriendListItem$FriendListItemType
{
  TYPE_NEW_FRIENDS(0),
  TYPE_INDEX(1),
  TYPE_FRIEND_INFO(2),
  TYPE_ADD_FROMCONTECT(3),
  TYPE_EMPTY(4);

  public final int code;

  private FriendListItem$FriendListItemType(int code)
  {
    this.code = code;
  }
}
