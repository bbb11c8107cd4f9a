/*
 * Declares, through TheRouter's ServiceProvider annotation, a factory for Refreshable whose
 * refresh releases the shared FloatVideoHelper instance.
 */
package providers;

import com.therouter.inject.ServiceProvider;

import com.quatelin.media.video.FloatVideoHelper;

import org.jetbrains.annotations.NotNull;

import backup.Refreshable;

public final class ProviderFactory {
    @ServiceProvider(returnType = Refreshable.class)
    public static final @NotNull Refreshable createProvider() {
        // Each call builds a new anonymous object; nothing is cached.
        return new Refreshable() {
            @Override
            public void refresh() {
                FloatVideoHelper.INSTANCE.release();
            }
        };
    }

}
