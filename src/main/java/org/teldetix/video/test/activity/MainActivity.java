/*
 * Bare activity that runs only the platform's default creation and sets no layout.
 */
package org.teldetix.video.test.activity;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }
}
