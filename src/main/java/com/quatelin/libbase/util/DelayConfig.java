/*
 * Holds one 500 ms delay constant and a shared instance.
 */
package com.quatelin.libbase.util;

import org.jetbrains.annotations.NotNull;

public final class DelayConfig {

    public static final int DELAY_MS = 500;

    @NotNull
    public static final DelayConfig INSTANCE = new DelayConfig();
}
