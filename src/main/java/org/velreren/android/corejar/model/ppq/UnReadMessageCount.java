/*
 * Serializable unread-count model with no fields beyond its fixed serialization version.
 */
package org.velreren.android.corejar.model.ppq;

import java.io.Serializable;

public class UnReadMessageCount
  implements Serializable
{
  private static final long serialVersionUID = 5291397546908102272L;
}
