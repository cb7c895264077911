/*
 * Serializable message record with only a read flag, false by default, and a timestamp starting at
 * 0.
 */
package org.velreren.android.corejar.model.ppq;

import java.io.Serializable;

public class MessageModel
  implements Serializable
{
  private static final long serialVersionUID = -4860640204381700772L;
  private boolean read = false;
  private long timestamp = 0L;
}
