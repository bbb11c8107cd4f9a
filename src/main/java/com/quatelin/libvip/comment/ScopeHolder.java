/*
 * Holds one process-wide coroutine scope, built lazily on the first getScope call and returned
 * unchanged afterwards.
 */
package com.quatelin.libvip.comment;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;

import org.jetbrains.annotations.NotNull;

public final class ScopeHolder {
    @NotNull
    public static final ScopeHolder INSTANCE = new ScopeHolder();
    @NotNull
    public static final Lazy scopeLazy = LazyKt.lazy(() -> createScope());

    /**
     * A SupervisorJob lets one child coroutine fail without cancelling the scope or its other
     * children.
     */
    public static final CoroutineScope createScope() {
        return CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null));
    }

    @NotNull
    public final CoroutineScope getScope() {
        return (CoroutineScope) scopeLazy.getValue();
    }
}
