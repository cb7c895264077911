/*
 * Wraps one album fetch as a job for the player job manager. The constructor captures the
 * requester, handler, callback, request parameters and flag, and onRun later forwards them all in
 * a single getAlbum call. The job returns null and its post-execution hook is empty, so results
 * reach callers only through the callback and handler given to getAlbum.
 */
package org.teldetix.video.request;

import android.os.Handler;

import org.teldetix.video.jobmanager.PlayerJob;
import org.teldetix.video.playlogic.AlbumRequestCallback;
import logging.AppLogger;
import org.velreren.android.corejar.debug.DebugConfig;

public class AlbumRequestJob extends PlayerJob
{
  private static final String TAG = "AlbumRequestJob";
  private final transient AlbumRequester mAlbumRequestLight;
  private final transient AlbumRequestCallback mCallbackForRequestAlbum;
  private final transient Handler mHandler;
  private final boolean mIfIgnory;
  private final transient RequestParams mRequestParm;

  public AlbumRequestJob(int paramInt, AlbumRequester paramAlbumRequester, Handler paramHandler, AlbumRequestCallback paramCallback, RequestParams paramRequestParams, boolean paramBoolean)
  {
    super(paramInt);
    this.mAlbumRequestLight = paramAlbumRequester;
    this.mHandler = paramHandler;
    this.mCallbackForRequestAlbum = paramCallback;
    this.mRequestParm = paramRequestParams;
    this.mIfIgnory = paramBoolean;
  }

  @Override
  public Object onRun(Object... paramArrayOfObject)
    throws Throwable
  {
    if (DebugConfig.isDebug)
      AppLogger.log("AlbumRequestJob", "begin perfom albumReuestLight.getAlbum()");
    // A null requester skips the fetch silently, and the parameter object is read only when a
    // requester exists.
    if (this.mAlbumRequestLight != null)
      this.mAlbumRequestLight.getAlbum(this.mHandler, this.mCallbackForRequestAlbum, this.mRequestParm.getAlbumId(), this.mRequestParm.getTvId(), this.mRequestParm.getChannelId(), this.mIfIgnory, this.mRequestParm.getExtraParams());
    return null;
  }

  @Override
  public void onPostExecutor(Object paramObject)
  {
  }
}
