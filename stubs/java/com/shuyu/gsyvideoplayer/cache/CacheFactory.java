// Stand-in for GSYVideoPlayer (io.github.carguo:gsyvideoplayer, not served): the cache manager
// class the app chooses at start (OKApp), kept for the player to read.
package com.shuyu.gsyvideoplayer.cache;

public class CacheFactory {
    private static Class<?> cacheManager;

    public static void setCacheManager(Class<?> manager) {
        cacheManager = manager;
    }

    public static Class<?> getCacheManager() {
        return cacheManager;
    }
}
