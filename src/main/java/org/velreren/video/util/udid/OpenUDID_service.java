/*
 * Returns a new UdidBinder built around this service whenever the system binds it.
 */
package org.velreren.video.util.udid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class OpenUDID_service extends Service
{
  @Override
  public IBinder onBind(final Intent intent)
  {
    return new UdidBinder(this);
  }
}
