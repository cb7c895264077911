/*
 * Serializable model holding only an id string, null until set.
 */
package org.velreren.android.corejar.model.ppq;

import java.io.Serializable;

public class SquareModel
  implements Serializable
{
  private static final long serialVersionUID = 6663480062514370658L;
  private String id = null;
}
