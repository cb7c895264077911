/*
 * Serializable index-friend model with no fields beyond its fixed serialization version.
 */
package org.velreren.android.corejar.model.ppq;

import java.io.Serializable;

public class IndexFriendModel
  implements Serializable
{
  private static final long serialVersionUID = -1550164363503931142L;
}
