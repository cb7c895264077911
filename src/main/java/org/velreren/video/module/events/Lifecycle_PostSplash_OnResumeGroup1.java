package org.velreren.video.module.events;

import keep.KeepAnnotation;

/**
 * Lifecycle event of the post-splash activity, resumed, posted five seconds after the post-splash (main) activity is resumed, on the main thread; getActivity() gives that activity.
 */
@KeepAnnotation
public class Lifecycle_PostSplash_OnResumeGroup1 extends Lifecycle_Activity {
}
