/*
 * Holds app-wide switches: one read from the build's debug flag, one set at run time.
 */
package config

/** Build-wide switches. */
object AppConfig {
    val isDebug: Boolean get() = com.quatelin.android.BuildConfig.DEBUG

    /** The sniffer probes sites with a plain OkHttpClient instead of the app's API client. */
    var useDefaultClient: Boolean = false
}
