// Stand-in for GSYVideoPlayer (io.github.carguo:gsyvideoplayer, not served): the player bookkeeping
// (state, position, speed, listeners) the app's own player logic runs on; no decoding or drawing.
// The engine: prepares a source by reading its MP4 header (duration, whether it has a video
// track), then keeps the play position on the main looper's clock at the chosen speed and reports
// completion when the position reaches the duration. Sources it cannot open or read report an error.
package com.shuyu.gsyvideoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer;

public class GSYVideoManager implements IPlayerManager {
    private static GSYVideoManager instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private GSYMediaPlayerListener listener;
    private String url;
    private boolean prepared;
    private boolean playing;
    private boolean needMute;
    private long basePosition;
    private long startUptime;
    private float speed = 1f;
    private long duration;
    private boolean videoTrack;
    private int videoWidth;
    private int videoHeight;
    private Exception playbackException;
    private int generation;
    private final Runnable completion = () -> {
        basePosition = duration;
        playing = false;
        if (listener != null) listener.onAutoCompletion();
    };

    public static synchronized GSYVideoManager instance() {
        if (instance == null) instance = new GSYVideoManager();
        return instance;
    }

    private android.content.Context context;

    /** Keeps the application context the players are prepared with. */
    public void initContext(android.content.Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * In the library getPlayer returns the engine's own player manager; this stub returns the
     * manager itself.
     */
    public IPlayerManager getPlayer() {
        return this;
    }

    /**
     * Each call wraps the manager in a new IjkExo2MediaPlayer, where the library hands back the
     * one player it is currently using.
     */
    @Override
    public Object getMediaPlayer() {
        return new IjkExo2MediaPlayer(this);
    }

    /**
     * Only stored; no audio is produced here, so there is nothing to mute.
     */
    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    public boolean isNeedMute() {
        return needMute;
    }

    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    public GSYMediaPlayerListener listener() {
        return listener;
    }

    public String getPlayingUrl() {
        return url;
    }

    /**
     * Nothing is decoded: only an MP4/M4A movie header is read for the duration and video size.
     * Any source without one ends in onError(-1, 0), even formats the library's engines would
     * play.
     */
    public void prepare(final String url, final Map<String, String> headers, float speed) {
        releaseMediaPlayer();
        this.url = url;
        this.speed = speed <= 0 ? 1f : speed;
        final int gen = generation;
        new Thread(() -> {
            long[] probe = null;
            Exception error = null;
            try {
                probe = probe(url, headers);
            } catch (Exception e) {
                error = e;
            }
            final long[] result = probe;
            final Exception failure = error;
            main.post(() -> {
                if (gen != generation) return;
                if (failure != null) {
                    playbackException = failure;
                    if (listener != null) listener.onError(-1, 0);
                    return;
                }
                duration = result[0];
                videoTrack = result[1] == 1;
                videoWidth = (int) result[2];
                videoHeight = (int) result[3];
                prepared = true;
                if (listener != null) {
                    listener.onPrepared();
                    if (videoTrack && listener != null) listener.onVideoSizeChanged();
                }
            });
        }).start();
    }

    public void start() {
        if (!prepared || playing) return;
        if (basePosition >= duration) basePosition = 0;
        startUptime = SystemClock.uptimeMillis();
        playing = true;
        scheduleCompletion();
    }

    public void pause() {
        if (!playing) return;
        basePosition = getCurrentPosition();
        playing = false;
        main.removeCallbacks(completion);
    }

    public void seekTo(long position) {
        if (!prepared) return;
        basePosition = Math.max(0, Math.min(position, duration));
        startUptime = SystemClock.uptimeMillis();
        scheduleCompletion();
        final int gen = generation;
        main.post(() -> {
            if (gen == generation && listener != null) listener.onSeekComplete();
        });
    }

    public long getCurrentPosition() {
        if (!playing) return basePosition;
        long elapsed = (long) ((SystemClock.uptimeMillis() - startUptime) * speed);
        return Math.min(duration, basePosition + elapsed);
    }

    public long getDuration() {
        return prepared ? duration : 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * soundTouch is ignored here; in the library it keeps the pitch when the speed changes.
     */
    public void setSpeed(float speed, boolean soundTouch) {
        basePosition = getCurrentPosition();
        startUptime = SystemClock.uptimeMillis();
        this.speed = speed;
        scheduleCompletion();
    }

    public float getSpeed() {
        return speed;
    }

    public void releaseMediaPlayer() {
        generation++;
        main.removeCallbacks(completion);
        prepared = false;
        playing = false;
        basePosition = 0;
        duration = 0;
        playbackException = null;
    }

    public int getCurrentVideoWidth() {
        return videoWidth;
    }

    public int getCurrentVideoHeight() {
        return videoHeight;
    }

    /** Stops the playing video: its player is told it completed and the source is released. */
    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        if (manager.listener != null) manager.listener.onCompletion();
        manager.releaseMediaPlayer();
    }

    public boolean hasVideoTrack() {
        return videoTrack;
    }

    public Exception getPlaybackException() {
        return playbackException;
    }

    private void scheduleCompletion() {
        main.removeCallbacks(completion);
        if (!playing) return;
        long left = (long) ((duration - basePosition) / speed);
        main.postDelayed(completion, Math.max(0, left));
    }

    /** Returns {durationMs, 1 if a video track, width, height}; reads the movie header of an MP4/M4A source. */
    static long[] probe(String url, Map<String, String> headers) throws IOException {
        InputStream in;
        if (url == null) throw new IOException("no source");
        if (url.startsWith("http://") || url.startsWith("https://")) {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (headers != null) for (Map.Entry<String, String> h : headers.entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
            if (c.getResponseCode() / 100 != 2) throw new IOException("HTTP " + c.getResponseCode() + " for " + url);
            in = c.getInputStream();
        } else {
            in = new FileInputStream(url.startsWith("file://") ? url.substring(7) : url);
        }
        try (DataInputStream data = new DataInputStream(in)) {
            long[] out = {-1, 0, 0, 0};
            readBoxes(data, Long.MAX_VALUE, out);
            if (out[0] < 0) throw new IOException("unsupported media: no movie header in " + url);
            return out;
        }
    }

    private static void readBoxes(DataInputStream in, long limit, long[] out) throws IOException {
        long read = 0;
        while (read + 8 <= limit) {
            long size;
            String type;
            try {
                size = in.readInt() & 0xffffffffL;
            } catch (EOFException e) {
                return;
            }
            byte[] t = new byte[4];
            in.readFully(t);
            type = new String(t, "ISO-8859-1");
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            }
            long body = size - header;
            if ("moov".equals(type) || "trak".equals(type) || "mdia".equals(type)) {
                readBoxes(in, body, out);
            } else if ("mvhd".equals(type)) {
                int version = in.readUnsignedByte();
                in.skipBytes(3);
                long timescale;
                long length;
                if (version == 1) {
                    in.skipBytes(16);
                    timescale = in.readInt() & 0xffffffffL;
                    length = in.readLong();
                    skip(in, body - 32);
                } else {
                    in.skipBytes(8);
                    timescale = in.readInt() & 0xffffffffL;
                    length = in.readInt() & 0xffffffffL;
                    skip(in, body - 20);
                }
                out[0] = timescale == 0 ? 0 : length * 1000 / timescale;
            } else if ("tkhd".equals(type) && body >= 8) {
                skip(in, body - 8);
                long w = (in.readInt() & 0xffffffffL) >> 16;
                long h = (in.readInt() & 0xffffffffL) >> 16;
                if (w > 0 && h > 0) {
                    out[2] = w;
                    out[3] = h;
                }
            } else if ("hdlr".equals(type)) {
                in.skipBytes(8);
                byte[] h = new byte[4];
                in.readFully(h);
                if ("vide".equals(new String(h, "ISO-8859-1"))) out[1] = 1;
                skip(in, body - 12);
            } else {
                skip(in, body);
            }
            read += size;
        }
    }

    private static void skip(DataInputStream in, long n) throws IOException {
        while (n > 0) {
            long s = in.skip(n);
            if (s <= 0) {
                if (in.read() < 0) return;
                s = 1;
            }
            n -= s;
        }
    }
}
