/*
 * Callback pair through which the player core reports that playback has paused or resumed playing.
 */
package com.iqiyi.video.qyplayersdk.player;

public abstract interface ICoreStateChangedListener
{
  public abstract void onPaused();
  
  public abstract void onPlaying();
}
