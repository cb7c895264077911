/*
 * Shows one button that fills the screen. Its clicks go to a LaunchFlutterClickListener that is
 * built with this activity.
 */
package com.iqiyi.qbb_flutter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class LaunchActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Button launchButton = new Button(this);
    launchButton.setText("launch flutter page");
    launchButton.setOnClickListener(new LaunchFlutterClickListener(this));

    setContentView(launchButton);
  }
}
