/*
 * A BinaryWriter that also reports an optional label, a delay, a timestamp and a priority, and can
 * be executed.
 */
package io.task;

import org.jetbrains.annotations.Nullable;

public interface Job extends BinaryWriter {
    
    @Nullable
    String getLabel();
    
    long getDelay();
    
    long getTimestamp();
    
    void execute();
    
    int getPriority();
}
