/*
 * Declares no methods, so implementing it requires nothing.
 */
package org.velreren.basecore.widget.ui;

public interface ActivityResultCallback {
}
