package app.model;

/**
 * Immutable after construction; each getter returns its public final field unchanged.
 */
public final class PlaybackFlags {
    public final int mode;
    
    public final boolean muted;
    
    public final boolean looping;
    
    public PlaybackFlags(int mode, boolean muted, boolean looping) {
        this.mode = mode;
        this.muted = muted;
        this.looping = looping;
    }

    public final boolean getLooping() {
        return looping;
    }

    public final int getMode() {
        return mode;
    }

    public final boolean getMuted() {
        return muted;
    }
}
