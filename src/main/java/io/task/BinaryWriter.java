/*
 * Closeable interface for writing byte arrays, doubles, ints, longs and strings, each method
 * taking an int first argument, plus flush.
 */
package io.task;

import java.io.Closeable;

import org.jetbrains.annotations.NotNull;

public interface BinaryWriter extends Closeable {
    
    void writeBytes(int n, @NotNull byte[] input);
    
    void writeDouble(int n, double bytes);
    
    void writeInt(int n);
    
    void writeLong(int n, long input);
    
    void writeString(int n, @NotNull String input);
    
    void flush();
}
