/*
 * Supplies a non-null OkHttpClient and, for each integer region, an optional pair of strings that
 * may be null.
 */
package backup;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import okhttp3.OkHttpClient;

public interface NetworkConfig {
    @NotNull
    OkHttpClient getHttpClient();

    @Nullable
    Pair<String, String> getLabels(int region);
}
