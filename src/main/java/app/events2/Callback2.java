/*
 * Callback that receives a BaseNexusConnection through its one method, onEvent.
 */
package app.events2;

import com.iqiyi.nexus.BaseNexusConnection;

public interface Callback2 {
    void onEvent(BaseNexusConnection connection);
}
