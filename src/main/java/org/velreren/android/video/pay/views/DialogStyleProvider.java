package org.velreren.android.video.pay.views;

/**
 * What a PayDialogFragment shows: its items, whether the header has a close button and an extra
 * item, its buttons (0, 1: positive only, 2) and the style of each text view by its index
 * (items from 0; positive button -1, negative -2, extra item -4).
 */
public interface DialogStyleProvider {

    int getItemCount();

    boolean isShowClose();

    boolean isShowExtraItem();

    int getButtonCount();

    TextViewStyle getTextViewStyle(int index);
}
