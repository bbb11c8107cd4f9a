package app.dsl

/** The receiver of `configure { }` (ConfigBuilderKt); it holds no settings yet. */
class ConfigBuilder

/** Marks a configuration entry point (ConfigBuilderKt). */
annotation class ConfigEntry
