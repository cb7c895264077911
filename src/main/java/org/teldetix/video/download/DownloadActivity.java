/*
 * A bare Activity subclass that adds no behaviour to the platform defaults.
 */
package org.teldetix.video.download;

import android.app.Activity;

public class DownloadActivity extends Activity {

}
