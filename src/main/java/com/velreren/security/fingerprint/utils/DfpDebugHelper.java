/*
 * Mirrors log messages into an on-screen TextView and accumulates detection messages into static
 * string fields. init must be given an Activity and a TextView before addMsg shows anything; until
 * then messages only reach the debug log. recordMsg sorts each message by its length or prefix
 * into the shared fields. sendToServer gathers those fields, together with build details, into a
 * parameter map.
 */
package com.velreren.security.fingerprint.utils;

import android.app.Activity;
import android.os.Build;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import keep.KeepAnnotation;

import java.util.HashMap;

@KeepAnnotation
public class DfpDebugHelper {
    public static boolean neverSend = true;
    public static String old_value = "";
    public static String new_value = "";
    public static String hook_java = "";
    public static String hook_native = "";
    public static String multi_file_open = "";
    public static String multi_black = "";
    public static DebugCallback iDebugCallback = null;
    public static TextView textView = null;
    public static Activity activity = null;

    public interface DebugCallback {
    }

    /**
     * Keeps both references in static fields until they are replaced, and makes the TextView
     * scrollable so appended lines can be scrolled into view.
     */
    public static void init(Activity thisActivity, TextView view) {
        activity = thisActivity;
        textView = view;
        view.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Always logs. The screen update is skipped when the helper has not been initialised or msg is
     * null.
     */
    public static void addMsg(final String msg) {
        FpDebugLog.log(msg);
        if (textView != null && activity != null && msg != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String msgContent = msg;
                        // Long messages are cut to 300 characters plus an ellipsis, e.g. a
                        // 450-character message shows its first 300 characters followed by ...
                        if (msgContent.length() > 300) {
                            msgContent = msg.substring(0, 300) + "...";
                        }
                        DfpDebugHelper.textView.append("\n" + msgContent + "\n");
                        // Scrolling is posted so it runs after the append has been laid out and
                        // the line count includes the new text.
                        DfpDebugHelper.textView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Scroll so that the last line stays visible
                                int offset = DfpDebugHelper.textView.getLineCount() * DfpDebugHelper.textView.getLineHeight();
                                // Scrolls only once the text is taller than the view, e.g. 20
                                // lines of 40 px in a 600 px view gives an offset of 800 and
                                // scrolls to 200.
                                if (offset > DfpDebugHelper.textView.getHeight()) {
                                    DfpDebugHelper.textView.scrollTo(0, offset - DfpDebugHelper.textView.getHeight());
                                }
                            }
                        });
                    } catch (Throwable th) {
                    }
                }
            });
        }
    }

    /**
     * Classification runs in two passes. The first chain picks at most one field by length or
     * prefix, then the prefix checks below can overwrite or extend fields again, so one message
     * may touch more than one field. A null msg throws, and the catch swallows it.
     */
    public static void recordMsg(String msg) {
        try {
            // Any 10-character message goes to old_value, whatever its content, before any prefix
            // is checked.
            if (msg.length() == 10) {
                old_value += msg;
            } else if (msg.startsWith("-1")) {
                new_value += msg;
            } else if (!msg.startsWith("fileIdLog-")) {
                if (msg.startsWith("multi_black-")) {
                    multi_black += msg.replace("multi_black-", "");
                } else if (msg.startsWith("hook_java-")) {
                    hook_java += msg.replace("hook_java-", "");
                } else if (msg.startsWith("hook_native-")) {
                    hook_native += msg.replace("hook_native-", "");
                }
            }
            if (msg.startsWith("get_hook_detect_info")) {
                // replace removes every occurrence of the marker, not only the leading one. The
                // result overwrites old_value and is shown on screen.
                String replace = msg.replace("get_hook_detect_info", "");
                old_value = replace;
                addMsg(replace);
            }
            if (msg.startsWith("get_new_hook_detect_info")) {
                String replace2 = msg.replace("get_new_hook_detect_info", "");
                // Overwrites multi_black, and the text is shown with a hook_info prefix.
                multi_black = replace2;
                addMsg("hook_info" + replace2);
            }
            if (msg.startsWith("get_new_multi_info")) {
                // Appends the whole message, marker included, to hook_java.
                String str = hook_java + msg;
                hook_java = str;
                addMsg(str);
            }
            if (msg.startsWith("get_debug_info")) {
                // Appends only the text after the marker to hook_native.
                String replace3 = hook_native + msg.replace("get_debug_info", "");
                hook_native = replace3;
                addMsg(replace3);
            }
            if (msg.startsWith("is root")) {
                addMsg(msg);
            }
        } catch (Throwable th) {
        }
    }

    /**
     * new_result is 1 when new_value holds more than two characters, e.g. -1x gives 1 and -1 gives
     * 0. It is stored as an Integer in the raw map, while the other entries are strings.
     */
    public static void sendToServer(String dfp, boolean oldRiskResult) {
        try {
            HashMap params = new HashMap<>();
            params.put("brand", Build.BRAND + "-" + Build.MODEL);
            params.put("release_version", Build.VERSION.RELEASE);
            params.put("dfp", dfp);
            params.put("old_result", oldRiskResult ? "1" : "0");
            params.put("emulatorutil", "0");
            params.put("old_value", old_value);
            params.put("new_value", new_value);
            params.put("new_result", new_value.length() > 2 ? 1 : 0);
            params.put("hook_java", hook_java);
            params.put("hook_native", hook_native);
            params.put("multi_black", multi_black);
            params.put("multi_file_open", multi_file_open);
            if (neverSend) {
                neverSend = false;
            }
        } catch (Throwable th) {
        }
    }
}
