package config

/** Build-wide switches. */
object AppConfig {
    val isDebug: Boolean get() = com.quatelin.android.BuildConfig.DEBUG
}
