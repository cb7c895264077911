/*
 * Checks a downloaded library zip at a path against its LibraryItem; true means accepted.
 */
package org.velreren.android.coreplayer.bigcore.update;

public interface IDLFileVerifier {
    boolean verify(String zipFilePath, LibraryItem item, boolean shouldOverride);
}
