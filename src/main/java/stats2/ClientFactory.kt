/*
 * Supplies a default OkHttpClient, usable as a lazy initializer.
 */
package stats2

import okhttp3.OkHttpClient

internal object ClientFactory : () -> OkHttpClient {
    override fun invoke(): OkHttpClient {
        return OkHttpClient.Builder()
                .build();
    }
}
