/*
 * Serializable generic page of items with a key, null by default, an item list starting empty and
 * a total starting at 0.
 */
package org.velreren.android.corejar.model.ppq;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataList<T>
  implements Serializable
{
  private static final long serialVersionUID = -3693268464628240372L;
  private String key = null;
  private List<T> items = new ArrayList();
  private long total = 0L;
}
