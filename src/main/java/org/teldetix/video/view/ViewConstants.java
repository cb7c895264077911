/*
 * Declares no members, and being final it cannot be extended.
 */
package org.teldetix.video.view;

public final class ViewConstants {}
