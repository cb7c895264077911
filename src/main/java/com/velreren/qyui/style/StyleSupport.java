/*
 * Declares an empty final subclass of Callback2 that adds no members.
 */
package com.velreren.qyui.style;

import stylebase.Callback2;

public final class StyleSupport extends Callback2 {
}
