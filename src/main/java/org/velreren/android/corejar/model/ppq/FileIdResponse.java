/*
 * Serializable file-id response with no fields beyond its fixed serialization version.
 */
package org.velreren.android.corejar.model.ppq;

import java.io.Serializable;

public class FileIdResponse
  implements Serializable
{
  private static final long serialVersionUID = -9081558116928557856L;
}
