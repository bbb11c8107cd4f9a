/*
 * Thin static wrappers over android.util.Log that tag every message with StartupLogger; info, warn
 * and error map to Log.i, Log.w and Log.e, and error also passes an optional throwable whose stack
 * trace is logged.
 */
package startup;

import android.util.Log;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * startup库内部使用的日志类
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class StartupLogger {

    public static final boolean DEBUG = false;

    public static final String TAG = "StartupLogger";

    public static void info(@NonNull String message) {
        Log.i(TAG, message);
    }

    public static void error(@NonNull String message, @Nullable Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    public static void warn(@NonNull String message) {
        Log.w(TAG, message);
    }

}
