/*
 * Abstract BaseFragment whose resetData does nothing, so subclasses may skip overriding it.
 */
package com.velreren.video.child.fragment;

public abstract class DownloadBaseFragment extends BaseFragment
{
  public void resetData()
  {
  }
}
