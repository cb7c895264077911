/*
 * Serializable music-setting item with no fields beyond its fixed serialization version.
 */
package org.velreren.android.corejar.model.ppq;

import java.io.Serializable;

public class MusicSettingNetItem
  implements Serializable
{
  private static final long serialVersionUID = 7798756432055525592L;
}
