package annotations

/** Marks the app.dsl configuration builder (ConfigBuilderKt). */
annotation class ConfigDsl

/** Marks app.dsl's configuration entry as experimental (ConfigBuilderKt). */
annotation class ExperimentalConfig
