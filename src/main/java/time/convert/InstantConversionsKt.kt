package time.convert

import kotlin.time.ExperimentalTime
import kotlin.time.Instant

/**
 * Converts the given [java.time.Instant] to a [kotlin.time.Instant].
 */
@ExperimentalTime
@SinceKotlin("2.1")
public fun java.time.Instant.toKotlinInstant(): Instant =
    Instant.fromEpochSeconds(epochSecond, nano)

/**
 * Converts the given [kotlin.time.Instant] to
 * a [java.time.Instant].
 */
@ExperimentalTime
@SinceKotlin("2.1")
public fun Instant.toJavaInstant(): java.time.Instant =
    java.time.Instant.ofEpochSecond(epochSeconds, nanosecondsOfSecond.toLong())
