/*
 * Serializable user-settings model with no fields beyond its fixed serialization version.
 */
package org.velreren.android.corejar.model.ppq;

import java.io.Serializable;

public class UserSettings
  implements Serializable
{
  private static final long serialVersionUID = -1784381157984462692L;
}
