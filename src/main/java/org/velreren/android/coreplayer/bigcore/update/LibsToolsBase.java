package org.velreren.android.coreplayer.bigcore.update;

/**
 * Common base of the player kernel library helpers (Tools, PlayKernelLibrarysMapping).
 */
public abstract class LibsToolsBase {
}
