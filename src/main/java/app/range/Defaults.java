/*
 * Exposes one shared ExceptionUtil, a ThrowableSuppressor created at class load.
 */
package app.range;

import compat.throwable.ThrowableSuppressor;

public final class Defaults {
    public static final ExceptionUtil instance = new ThrowableSuppressor();
}
