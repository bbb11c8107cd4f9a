/*
 * Resolves an autowired route argument by removing the SoftReference stored under the item's key
 * in the shared navigator arguments and returning its referent. Because the entry is removed, a
 * second parse for the same key returns null, as does a referent already cleared by the garbage
 * collector.
 */
package cache;

import com.therouter.router.AutowiredItem;
import com.therouter.router.NavigatorKt;

import java.lang.ref.SoftReference;

import com.therouter.router.interceptor.AutowiredParser;

import androidx.annotation.Nullable;

public final class RouteCacheFetcher implements AutowiredParser {
    @Override
    @Nullable
    public <T> T parse(@Nullable String name, @Nullable Object target, @Nullable AutowiredItem item) {
        Object result = null;
        // Items with id 0 take their object out of the soft-reference cache
        if (item != null && item.getId() == 0 && NavigatorKt.getArguments().keySet().contains(item.getKey())) {
            // The stored value is cast to SoftReference unchecked, so any other type under this
            // key throws ClassCastException.
            SoftReference<Object> reference = (SoftReference) NavigatorKt.getArguments().remove(item.getKey());
            if (reference != null) {
                result = reference.get();
            }
        }
        return (T) result;
    }
}
