package org.velreren.video.module.events;

import keep.KeepAnnotation;

/**
 * Lifecycle event of the post-splash activity, created, posted off the main thread once the post-splash (main) activity is created; getActivity() gives that activity.
 */
@KeepAnnotation
public class Lifecycle_PostSplash_OnCreateGroup3_Async extends Lifecycle_Activity {
}
