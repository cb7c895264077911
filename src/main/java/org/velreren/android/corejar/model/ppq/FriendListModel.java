/*
 * Serializable friend-list model with no fields beyond its fixed serialization version.
 */
package org.velreren.android.corejar.model.ppq;

import java.io.Serializable;

public class FriendListModel
  implements Serializable
{
  private static final long serialVersionUID = 3757328650852886338L;
}
