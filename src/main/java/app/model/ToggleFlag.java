/*
 * Mutable boolean holder: the public enabled field is set by the constructor and by setEnabled,
 * and read by isEnabled.
 */
package app.model;

public final class ToggleFlag {
    public boolean enabled;
    
    public ToggleFlag(boolean enabled) {
        this.enabled = enabled;
    }
    
    public final void setEnabled(boolean z) {
        this.enabled = z;
    }
    
    public final boolean isEnabled() {
        return this.enabled;
    }
}
