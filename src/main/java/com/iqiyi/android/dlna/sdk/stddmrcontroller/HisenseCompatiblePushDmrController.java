/*
 * Controller variant used for devices that Util.isHisenseDmrDevice accepts. It inherits the
 * stop-and-wait pushUrl from CompatiblePushDmrController and overrides seek and getMediaDuration.
 * seek checks function availability and the position format, then sends a single SEEK built from
 * the relative-time argument values. getMediaDuration sends GETMEDIADURATION with default
 * arguments. Each override returns an unavailable-function result before touching the device when
 * the function is missing.
 */
package com.iqiyi.android.dlna.sdk.stddmrcontroller;

import com.iqiyi.android.dlna.sdk.stddmrcontroller.data.ActionContent;
import com.iqiyi.android.dlna.sdk.stddmrcontroller.data.ActionResult;
import com.iqiyi.android.dlna.sdk.stddmrcontroller.enums.ACTION;
import com.iqiyi.android.dlna.sdk.stddmrcontroller.enums.FUNCTION;

import org.cybergarage.upnp.Device;

public class HisenseCompatiblePushDmrController extends CompatiblePushDmrController {

    @Override
    protected void checkAviliableFunctions(Device d) {
        // Delegates unchanged to the base availability check.
        super.checkAviliableFunctions(d);
    }

    protected HisenseCompatiblePushDmrController(Device targetDmrD) {
        super(targetDmrD);

    }

    @Override
    protected boolean isSuitableDevice(Device d) {
        return Util.isHisenseDmrDevice(d);
    }

    @Override
    public ActionResult seek(String pos) {
        FUNCTION fun = FUNCTION.SEEK;
        if (!isFunctionAvailable(fun)) {
            return Util.buildUnavailableFunctionResult(fun);
        }
        if (!Util.isValidPositionStr(pos)) {
            return Util.buildInvalidArgumentResult(pos + " is not Position String.");
        }
        // The relative-time form is the only one sent; if the device rejects it, that failure is
        // returned as is.
        ActionContent actionData = new ActionContent(ACTION.SEEK, Util.getSeekRELArgumentValues(pos));
        return StdDmrActionProcessor.doAction(mTargetDmrDevice, actionData);
    }

    @Override
    public ActionResult getMediaDuration() {
        FUNCTION fun = FUNCTION.GETMEDIADURATION;
        if (!isFunctionAvailable(fun)) {
            return Util.buildUnavailableFunctionResult(fun);
        }
        ActionContent actionData = new ActionContent(ACTION.GETMEDIADURATION, Util.getDefaultArgumentValues());
        return StdDmrActionProcessor.doAction(mTargetDmrDevice, actionData);
    }
}
