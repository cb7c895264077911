/*
 * Declares what a panel host provides: fragment creation by name and key, per-index colour and
 * size lookups, the current index, and delivery and display of data.
 */
package panel;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public interface PanelHost {
  Fragment createFragment(String name, PanelKey key, Bundle data);

  int getColorForIndex(int index);

  int getSizeForIndex(int index);

  Integer getCurrentIndex();

  void onDataReceived(Object data);

  void show(Object showData);
}
