package com.iqiyi.qbb_flutter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Opens the Flutter page (this package's MainActivity) from the launch screen's button.
 */
class LaunchFlutterClickListener implements View.OnClickListener {

  private final Activity activity;

  LaunchFlutterClickListener(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // named by class name: the Flutter page is built with the Flutter module, not with this screen
    Intent intent = new Intent();
    intent.setClassName(activity, "com.iqiyi.qbb_flutter.MainActivity");
    activity.startActivity(intent);
  }
}
