// Stand-in for the UPnP stack's action (the casting engine's UPnP library is not served here):
// it keeps its argument values; with no engine a post never reaches a device and fails.
package org.cybergarage.upnp;

import com.iqiyi.android.dlna.sdk.stddmrcontroller.data.ActionResult;

import java.util.HashMap;
import java.util.Map;

public class Action {
    private final Map<String, String> argumentValues = new HashMap<>();

    public void setArgumentValue(String name, String value) {
        argumentValues.put(name, value);
    }

    public String getArgumentValue(String name) {
        return argumentValues.get(name);
    }

    /** Sends the action to its device; false, as no UPnP stack runs here. */
    public boolean postControlAction() {
        return false;
    }

    /** Why the last post failed. */
    public ActionResult getFailedResult() {
        return new ActionResult(400000, "No UPnP stack.");
    }
}
