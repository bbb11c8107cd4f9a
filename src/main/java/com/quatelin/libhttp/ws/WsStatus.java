/*
 * Websocket connection states, each declared with a numeric code; getEntries returns a list of all
 * four constants built once at class load.
 */
package com.quatelin.libhttp.ws;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum WsStatus {
    /**
     * 连接成功
     */
    CONNECTED(1000),
    /**
     * 连接中
     */
    CONNECTING(2000),
    /**
     * 重新连接中
     */
    RECONNECT(3000),
    /**
     * 连接断开
     */
    DISCONNECTED(-999);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * The code argument is not stored anywhere.
     */
    WsStatus(int code) {}

    @NotNull
    public static EnumEntries<WsStatus> getEntries() {
        return $ENTRIES;
    }
}
