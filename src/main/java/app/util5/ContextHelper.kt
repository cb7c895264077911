package app.util5

import android.app.Application
import android.content.Context

/**
 * The application context of the stats SDK. Once init has run, every lookup answers the
 * application given to it; before that, the application context of the context passed in.
 */
object ContextHelper {

    @Volatile
    private var application: Application? = null

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }

    @JvmStatic
    fun getAppContext(context: Context): Context {
        return application ?: context.applicationContext ?: context
    }
}
