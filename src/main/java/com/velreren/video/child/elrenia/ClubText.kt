/*
 * Extension that removes every "\n" from a string and leaves any "\r" in place.
 */
package com.velreren.video.child.elrenia

fun String.removeNewlines(): String = replace("\n", "")
