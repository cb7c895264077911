/*
 * Lists three named indicator styles: line, smile and gradient.
 */
package org.velreren.basecore.widget;

public enum TabStripIndicatorType {

    LINE, SMILE, GRADIENT

}
