/*
 * Value holder for one mutable openState flag, with value-based equality, hashing and a readable
 * toString. copy builds a fresh instance, and the static copy overload takes a bitmask that
 * chooses whether to keep the source's flag.
 */
package app.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VipResultEvent {
    
    public boolean openState;
    
    public VipResultEvent(boolean openState) {
        super();
        this.openState = openState;
    }
    
    /**
     * When bit 0 of i is set, the z argument is ignored and the source's openState is reused.
     * Example: copy(e, false, 1, null) with e.openState true returns a new instance holding true.
     */
    public static VipResultEvent copy(VipResultEvent vipResultEvent, boolean z, int i, Object obj) {
        if ((i & 1) != 0) {
            z = vipResultEvent.openState;
        }
        return vipResultEvent.copy(z);
    }
    
    public final @NotNull VipResultEvent copy(boolean openState) {
        return new app.model.VipResultEvent(openState);
    }
    
    public final boolean isOpenState() {
        return openState;
    }
    
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VipResultEvent)) {
            return false;
        }
        VipResultEvent that = (VipResultEvent) obj;
        // Two events are equal exactly when their flags match, and hashCode uses that same single
        // field, so both stay consistent.
        return this.openState == that.openState;
    }
    
    @Override
    public int hashCode() {
        return Boolean.hashCode(this.openState);
    }
    
    public final boolean getOpenState() {
        return this.openState;
    }
    
    @Override
    public @NotNull String toString() {
        return "VipResultEvent(openState=" + this.openState + ")";
    }
    
    public final void setOpenState(boolean isData) {
        this.openState = isData;
    }
}
