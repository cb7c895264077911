/*
 * Declares a nested enum naming two view kinds, meta and button.
 */
package org.velreren.basecard.common.widget.textview;

public interface ICombinedTextView {
    enum IconTextViewType {META_VIEW, BUTTON_VIEW}
}
