/*
 * Holds one action and its untyped arguments: two ints, two strings, two booleans and an arbitrary
 * object. All are nullable and null by default, so callers set only the fields an action uses.
 */
package org.velreren.video.module.player.exbean

import keep.KeepAnnotation

@KeepAnnotation
data class HalfPlayActionData(var action: Int? = null,
                              var arg1: Int? = null,
                              var arg2: Int? = null,
                              var arg3: String? = null,
                              var arg4: String? = null,
                              var arg5: Boolean? = null,
                              var arg6: Boolean? = null,
                              var obj: Any? = null)
