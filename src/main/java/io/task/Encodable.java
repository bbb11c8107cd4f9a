/*
 * Contract for objects that write themselves to a BinaryWriter and report their size and name.
 */
package io.task;

import org.jetbrains.annotations.NotNull;

public interface Encodable {
    
    void writeTo(@NotNull BinaryWriter writer);
    
    int getSize();
    
   @NotNull String getName();
}
