package com.iqiyi.qbb_flutter;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The feedback channel's handler on the Flutter page: a "replyFeedback" call (code, title,
 * description and feedbackId arguments) is answered by the page; any other call is not
 * implemented.
 */
class FeedbackMethodCallHandler implements MethodChannel.MethodCallHandler {

    private final MainActivity activity;

    FeedbackMethodCallHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call != null && "replyFeedback".equals(call.method)) {
            Integer code = call.argument("code");
            activity.replyFeedback(code == null ? 0 : code, call.<String>argument("title"),
                    call.<String>argument("description"), call.<String>argument("feedbackId"), result);
        } else {
            result.notImplemented();
        }
    }
}
