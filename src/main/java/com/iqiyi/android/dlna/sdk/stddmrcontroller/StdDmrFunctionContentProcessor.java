/*
 * Parses a JSON command string and runs it against a DLNA renderer. isStdDmrCommand only checks
 * that the Flavor field is DLNA. processFunctionContent also reads the Content object, gets a
 * controller for the device from StdDmrControllerFactory, and maps Content.Action to a FUNCTION
 * constant. It then calls the matching controller method, first converting string arguments to a
 * media type, position or volume. Parse failures, unknown actions and missing arguments come back
 * as ActionResult codes instead of exceptions.
 */
package com.iqiyi.android.dlna.sdk.stddmrcontroller;

import com.iqiyi.android.dlna.sdk.controlpoint.MediaType;
import com.iqiyi.android.dlna.sdk.stddmrcontroller.data.ActionResult;
import com.iqiyi.android.dlna.sdk.stddmrcontroller.enums.FUNCTION;

import java.util.Vector;

import org.cybergarage.upnp.Device;
import org.json.JSONObject;

public class StdDmrFunctionContentProcessor {

    /**
     * Returns false for empty input, for text that is not a JSON object, and for a Flavor other
     * than DLNA in any letter case; a missing Flavor reads as an empty string and so also gives
     * false.
     */
    public static boolean isStdDmrCommand(String commandStr) {
        boolean result = true;
        if (Util.isEmpty(commandStr)) {
            return false;
        } else {
            try {
                final JSONObject jsonObject = new JSONObject(commandStr);
                String flavor = jsonObject.optString("Flavor");
                if ("DLNA".equalsIgnoreCase(flavor)) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Expects a JSON object with Flavor DLNA and a Content object that holds Action; for example,
     * {Flavor:DLNA, Content:{Action:PLAY}} calls play on the device's controller.
     */
    public static ActionResult processFunctionContent(final Device device, String functionContent) {
        // Default result, returned when the content is empty, is not valid JSON, has no Content
        // object or has a Flavor other than DLNA.
        ActionResult actionResult = new ActionResult(200015, "");
        if (!Util.isEmpty(functionContent)) {
            JSONObject jsonObject = null;
            try {
                final JSONObject commandJo = new JSONObject(functionContent);
                jsonObject = commandJo.getJSONObject("Content");
                if (jsonObject == null) {
                    return actionResult;
                }
                String flavor = commandJo.optString("Flavor");
                if (!"DLNA".equalsIgnoreCase(flavor)) {
                    return actionResult;
                }

            } catch (Exception e) {
                return actionResult;
            }

            // The factory is only consulted after parsing succeeds, so malformed input never
            // reaches it.
            StdDmrController stdDmrController = StdDmrControllerFactory.getStdDmrControllerByDevice(device);
            if (stdDmrController == null) {
                return new ActionResult(200000, "");
            }

            final String actionName = jsonObject.optString("Action");
            FUNCTION function;
            try {
                // valueOf needs an exact, case-sensitive constant name; a missing Action becomes
                // an empty string and also fails here, giving 200014 with the offending name.
                function = FUNCTION.valueOf(actionName);
            } catch (Exception e) {
                return new ActionResult(200014,
                        "Invalid function name:" + actionName);
            }

            switch (function) {
                case PUSHURL: {
                    Vector<String> argVec = FUNCTION.getArgumentValues(
                            FUNCTION.PUSHURL, jsonObject);
                    // A null vector from getArgumentValues becomes an invalid-arguments result,
                    // and the controller is not called.
                    if (argVec == null) {
                        return Util
                                .buildInvalidArgumentValuesResult("Push Url without Arguments.");
                    } else {
                        // The first two arguments go to the controller unchanged; the third is a
                        // media type name that is converted to a MediaType.
                        MediaType mediaType = Util.getMediaTypeByName(argVec.get(2));
                        return stdDmrController.pushUrl(argVec.get(0), argVec.get(1),
                                mediaType);
                    }
                }
                case PLAYMEDIA: {
                    Vector<String> argVec = FUNCTION.getArgumentValues(
                            FUNCTION.PLAYMEDIA, jsonObject);
                    if (argVec == null) {
                        return Util
                                .buildInvalidArgumentValuesResult("Play Media without Arguments.");
                    } else {
                        // Uses the same argument layout as PUSHURL but routes to playMedia.
                        MediaType mediaType = Util.getMediaTypeByName(argVec.get(2));
                        return stdDmrController.playMedia(argVec.get(0), argVec.get(1),
                                mediaType);
                    }
                }
                case PLAY: {
                    return stdDmrController.play();
                }
                case PAUSE: {
                    return stdDmrController.pause();
                }
                case STOP: {
                    return stdDmrController.stop();
                }
                case SEEK: {
                    Vector<String> argVec = FUNCTION.getArgumentValues(FUNCTION.SEEK,
                            jsonObject);
                    if (argVec == null) {
                        return Util.buildInvalidArgumentValuesResult("Seek without Arguments.");
                    } else {
                        String positionStr = argVec.get(0);
                        // Util converts the raw argument, and seek receives the converted string
                        // rather than the original text.
                        String position = Util.getPositionStringBySecondStr(positionStr);
                        return stdDmrController.seek(position);
                    }
                }
                case GETMEDIADURATION: {
                    return stdDmrController.getMediaDuration();
                }
                case GETMEDIAURI: {
                    return stdDmrController.getMediaUri();
                }
                case GETPOSITION: {
                    return stdDmrController.getPosition();
                }
                case GETTRANSPORTSTATE: {
                    return stdDmrController.getTransportState();
                }
                case SETVOLUME: {
                    Vector<String> argVec = FUNCTION.getArgumentValues(
                            FUNCTION.SETVOLUME, jsonObject);
                    if (argVec == null) {
                        return Util
                                .buildInvalidArgumentValuesResult("Set Volume without Arguments.");
                    } else {
                        // Util parses the volume text to an int before the controller call.
                        int volume = Util.getVolumeByStr(argVec.get(0));
                        return stdDmrController.setVolume(volume);
                    }
                }
                case GETVOLUME: {
                    return stdDmrController.getVolume();
                }
                default: {
                    // Reached by FUNCTION constants that have no case here, and reported with
                    // 200013 rather than 200014.
                    return new ActionResult(200013,
                            "Unknow function name:" + function.name());
                }

            }
        }
        // Only reached when functionContent is empty, because every path inside the non-empty
        // block returns.
        return actionResult;

    }

}
