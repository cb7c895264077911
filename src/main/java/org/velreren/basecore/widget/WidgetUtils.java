/*
 * Has no members, and being final it cannot be subclassed.
 */
package org.velreren.basecore.widget;

public final class WidgetUtils
{
}
