/*
 * Final class that declares no fields, methods or constructors.
 */
package org.teldetix.video.view.widget;

public final class WidgetUtils {
}
