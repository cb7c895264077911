/*
 * Serializable user search entry holding only a checked flag that starts false.
 */
package org.velreren.android.corejar.model.ppq;

import java.io.Serializable;

public class SearchUser
  implements Serializable
{
  private static final long serialVersionUID = 6996891246780304633L;
  private boolean checked = false;
}
