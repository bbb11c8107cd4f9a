package app.dsl

import annotations.ConfigDsl
import annotations.ExperimentalConfig

@ConfigEntry
@SinceKotlin(version = "1.3")
@ExperimentalConfig
@ConfigDsl
fun configure(builder: ConfigBuilder.() -> Unit) {
    // The builder is never invoked here.
}
