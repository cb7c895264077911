/*
 * Declares an empty public class with no fields or methods.
 */
package org.teldetix.video.feedprecache;

public class PlayerPreloadReport {
}
