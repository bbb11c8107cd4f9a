/*
 * Carries a notification id and two flags, all set once in the constructor. The fields and the
 * getters expose the same values, so callers may use either.
 */
package app.model;

/**
 * Immutable after construction; each getter returns its public final field unchanged.
 */
public final class NotifyCancelEvent {
    public final int notifyId;
    
    public final boolean isRefresh;
    
    public final boolean clearUserRemoved;
    
    public NotifyCancelEvent(int notifyId, boolean isRefresh, boolean clearUserRemoved) {
        this.notifyId = notifyId;
        this.isRefresh = isRefresh;
        this.clearUserRemoved = clearUserRemoved;
    }

    public final boolean getClearUserRemoved() {
        return clearUserRemoved;
    }

    public final int getNotifyId() {
        return notifyId;
    }

    public final boolean isRefresh() {
        return isRefresh;
    }
}
