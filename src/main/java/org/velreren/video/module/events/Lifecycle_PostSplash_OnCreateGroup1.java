package org.velreren.video.module.events;

import keep.KeepAnnotation;

/**
 * Lifecycle event of the post-splash activity, created, posted five seconds after the post-splash (main) activity is created, on the main thread; getActivity() gives that activity.
 */
@KeepAnnotation
public class Lifecycle_PostSplash_OnCreateGroup1 extends Lifecycle_Activity {
}
