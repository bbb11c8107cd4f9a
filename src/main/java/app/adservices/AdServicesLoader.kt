/*
 * Runs the factory with the context and returns its result, or logs the AdServicesInfo version and
 * returns null on NoClassDefFoundError.
 */
package app.adservices

import android.content.Context
import android.util.Log

object AdServicesLoader {
    fun <T> invokeSafely(context: Context, tag: String, manager: (Context) -> T): T? {
        try {
            return manager.invoke(context)
        } catch (e: NoClassDefFoundError) {
            Log.d(tag, "Unable to find adservices code, check manifest for uses-library tag, versionS=" + AdServicesInfo.version())
            return null
        }
    }
}
