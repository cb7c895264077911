/*
 * Empty final class passed between the multi-view callbacks as their data argument.
 */
package app.multiview;

public final class MultiViewData {
}
