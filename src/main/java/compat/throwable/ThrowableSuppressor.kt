/*
 * Routes suppressed-exception attachment: the platform addSuppressed is used when the reflectively
 * read SDK level is at least 19, and the inherited version is used otherwise.
 */
package compat.throwable

import app.range.ExceptionUtil

open class ThrowableSuppressor : ExceptionUtil() {

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    private fun isSdkAtLeast(sdk: Int): Boolean {
        // A missing or unreadable level returns true, so the platform call is used there too.
        val sdkInt = SdkIntHolder.sdkInt ?: return true
        return sdkInt >= sdk
    }

    private object SdkIntHolder {

        // Read reflectively so this also loads where android.os.Build is absent; non-positive values count as unknown.
        @JvmField
        val sdkInt: Int? = try {
            val c = Class.forName("android.os.Build\$VERSION")
            val f = c.getField("SDK_INT")
            f.get(null) as? Int
        } catch (e: Throwable) {
            null
        }?.takeIf { it > 0 }
    }
}
