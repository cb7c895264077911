/*
 * Hosts a Flutter view and registers the generated plugins. It then opens a feedback method
 * channel on that view, whose calls go to a FeedbackMethodCallHandler holding this activity.
 */
package com.iqiyi.qbb_flutter;

import android.os.Bundle;

import io.flutter.app.FlutterActivity;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.registry.GeneratedPluginRegistrant;

public class MainActivity extends FlutterActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    GeneratedPluginRegistrant.registerWith(this);
    // Runs after super.onCreate, because the channel binds to getFlutterView(), which that call
    // sets up.
    setupFeedbackChannel();
  }

  private void setupFeedbackChannel() {
    new MethodChannel(getFlutterView(), "iqiyi.qbb_flutter/feedback").setMethodCallHandler(
            new FeedbackMethodCallHandler(this));
  }

  /**
   * Answers the pending Flutter call with 1 and reads none of the other arguments.
   */
  final void replyFeedback(final int code, final String title, final String description,
                           final String feedbackId, final MethodChannel.Result result) {
    result.success(1);
  }
}
