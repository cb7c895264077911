/*
 * Executes one ActionContent against a device by resolving the ACTION's service tag and action tag
 * on the device, copying required argument values into the UPnP Action and posting it. Each failed
 * precondition returns an ActionResult with its own numeric code and message, in a fixed order:
 * device, action data, service tag, service, action, then arguments. After posting, the result is
 * the device's failure result, a shared success constant, or ACTION.checkResult applied to the
 * returned argument value.
 */
package com.iqiyi.android.dlna.sdk.stddmrcontroller;

import com.iqiyi.android.dlna.sdk.stddmrcontroller.data.ActionContent;
import com.iqiyi.android.dlna.sdk.stddmrcontroller.data.ActionResult;
import com.iqiyi.android.dlna.sdk.stddmrcontroller.enums.ACTION;
import com.iqiyi.android.dlna.sdk.stddmrcontroller.enums.ACTION_ARGUMENT;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.Service;

public class StdDmrActionProcessor {
    private StdDmrActionProcessor() {
    }
    protected static ActionResult doAction(Device targetDeivce, ActionContent actionData) {
        // The device check runs first, so a null device produces the first message rather than a
        // NullPointerException from getService.
        if (!Util.isStdDmrDevice(targetDeivce)) {
            return new ActionResult(200000, null == targetDeivce ? "targetDeivce is null." : "targetDeivce is not StdDmrDevice.");
        }
        if (null == actionData || null == actionData.getAction()) {
            return new ActionResult(500003, null == actionData ? "actionData is null." : "actionData.getAction() is null.");
        }
        ACTION action = actionData.getAction();
        String serviceTag = action.getServiceTag();
        if (Util.isEmpty(serviceTag)) {
            return new ActionResult(500002, "serviceTag is null.");
        }
        // The service is looked up by the tag carried by the ACTION enum, so the device
        // description must expose a service under that tag.
        Service service = targetDeivce.getService(serviceTag);
        if (null == service) {
            return new ActionResult(400004, "Service unavailable:" + action.getServiceTag());
        }
        Action act = service.getAction(action.getActionTag());
        if (null == act) {
            return new ActionResult(400005, "Service action:" + action.getActionTag());
        }
        //resetArguments
        HashSet<ACTION_ARGUMENT> needArguments = action.getArguments();
        // Actions with no required arguments skip this block and are posted with whatever values
        // the Action already holds.
        if (null != needArguments && !needArguments.isEmpty()) {
            Hashtable<ACTION_ARGUMENT, String> values = actionData.getArgumentValues();
            // A required argument set with a null or empty value table fails before any value is
            // copied.
            if (null == values || values.isEmpty()) {
                return new ActionResult(500012, "Need Argument Values but None.");
            }
            Iterator<ACTION_ARGUMENT> itr = needArguments.iterator();
            while (itr.hasNext()) {
                ACTION_ARGUMENT needArgument = itr.next();
                // Values are checked in set iteration order. A missing key returns immediately
                // after the earlier arguments have already been written to act, and each argument
                // name passed to the device is the enum constant's name.
                if (!values.containsKey(needArgument)) {
                    return new ActionResult(500012, "Missing Argument:" + needArgument.name());
                }
                String value = values.get(needArgument);
                act.setArgumentValue(needArgument.name(), value);
            }
        }
        // The device's own failure result is returned when posting fails, so its code comes from
        // the UPnP layer rather than the codes above.
        if (!act.postControlAction()) {
            return act.getFailedResult();
        } else if (null == action.getReturnArgument()) {
            return Util.ACTION_RESULT_SUCCESS;
        } else {
            // The return argument is read by its enum name from the posted action, and
            // ACTION.checkResult turns that value into the ActionResult.
            return ACTION.checkResult(action, act.getArgumentValue(action.getReturnArgument().name()));
        }
    }
}
