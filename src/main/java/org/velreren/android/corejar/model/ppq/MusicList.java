/*
 * Serializable music list with no fields beyond its fixed serialization version.
 */
package org.velreren.android.corejar.model.ppq;

import java.io.Serializable;

public class MusicList
  implements Serializable
{
  private static final long serialVersionUID = 5623733955712055801L;
}
